/*
 * Declares NotificationsCount, a final BaseValue subclass adding no fields or methods.
 */
package ru.valvonex.models.notifications;

import ru.valvonex.models.BaseValue;

public final class NotificationsCount extends BaseValue {
}
