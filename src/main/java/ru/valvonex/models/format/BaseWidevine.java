/*
 * Fixes the DRM flag to true, so subclass constructors pass only type and name.
 */
package ru.valvonex.models.format;

/**
 * Common base of the Widevine registries; every Widevine format is DRM.
 */
public abstract class BaseWidevine extends MediaFormat {

	protected BaseWidevine(ContentType type, String name) {
		super(type, name, true);
	}
}
