/*
 * A User subtype that adds no fields or behaviour of its own.
 */
package ru.valvonex.models.user;

public final class VerimatrixUser extends User {

}
