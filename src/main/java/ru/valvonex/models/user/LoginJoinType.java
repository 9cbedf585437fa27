/*
 * Declares LoginJoinType, an enum with no constants, so only null fits it.
 */
package ru.valvonex.models.user;

public enum LoginJoinType {
}
