/*
 * Forwards type, name and the DRM flag unchanged to MediaFormat; each subclass chooses the DRM
 * flag itself.
 */
package ru.valvonex.models.format;

/**
 * Common base of the DASH registries; ExoPlayerAdapter plays every subclass as DASH.
 */
public abstract class BaseDash extends MediaFormat {

	protected BaseDash(ContentType type, String name, boolean isDrm) {
		super(type, name, isDrm);
	}
}
