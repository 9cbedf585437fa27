/*
 * Declares TvChannelCast, a final BaseValue subclass adding no fields or methods.
 */
package ru.valvonex.models.tv;

import ru.valvonex.models.BaseValue;

public final class TvChannelCast extends BaseValue {
}
