/*
 * Declares LandingImage, a final BaseValue subclass adding no fields or methods.
 */
package ru.valvonex.models.landing;

import ru.valvonex.models.BaseValue;

public final class LandingImage extends BaseValue {
}
