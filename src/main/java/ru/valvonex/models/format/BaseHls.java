/*
 * Forwards type, name and a subclass-chosen DRM flag unchanged to MediaFormat.
 */
package ru.valvonex.models.format;

/**
 * Common base of the HLS registries (Hls, HlsAes, HlsVcas).
 */
public abstract class BaseHls extends MediaFormat {

	protected BaseHls(ContentType type, String name, boolean isDrm) {
		super(type, name, isDrm);
	}
}
