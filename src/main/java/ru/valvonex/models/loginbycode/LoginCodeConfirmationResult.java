/*
 * Declares LoginCodeConfirmationResult, a final BaseValue subclass with no members of its own.
 */
package ru.valvonex.models.loginbycode;

import ru.valvonex.models.BaseValue;

public final class LoginCodeConfirmationResult extends BaseValue {
}
