/*
 * Mapped model nesting a WhoAmI and a VersionInfo, so the two map together as one object.
 */
package ru.valvonex.models;

import ru.valvonex.processor.Value;

/**
 * Version data cached per actual app version: the WhoAmI answer and the VersionInfo loaded for it.
 */
public final class VersionContext extends BaseValue {

    @Value
    public WhoAmI WhoAmI;
    @Value
    public VersionInfo VersionInfo;
}
