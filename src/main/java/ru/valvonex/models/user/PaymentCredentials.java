/*
 * Declares PaymentCredentials, a final BaseValue subclass with no members of its own.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;

public final class PaymentCredentials extends BaseValue {
}
