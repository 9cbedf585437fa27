/*
 * Base for media formats: it derives each format's quality from its name and carries a DRM flag.
 * Its static helpers answer format questions by probing the per-type name registries. Each isX
 * helper is true only when that registry knows the name, so one name such as "HD1080" matches
 * several types at once.
 */
package ru.valvonex.models.format;

import ru.valvonex.utils.Assert;

public abstract class MediaFormat extends ContentFormat {
	public final ContentQuality Quality;

	public final boolean IsDrm;

	protected MediaFormat(ContentType type, String name, boolean isDrm) {
		super(type, name);

		// The name must be non-empty, and ContentQuality.fromFormatName must return non-null for
		// it, so any new format name needs a matching quality.
		Assert.assertFalse(name == null || name.length() == 0);
		Quality = ContentQuality.fromFormatName(name);
		Assert.assertNotNull(Quality);

		IsDrm = isDrm;
	}

	public static MediaFormat fromName(String name) {
		final ContentFormat format = ContentFormat.fromName(name);
		// A name that resolves to a non-media ContentFormat yields null rather than a cast
		// failure.
		return (format instanceof MediaFormat) ? (MediaFormat) format : null;
	}

	public boolean isUhd() {
		return isUhd(Quality.getFrameSize());
	}

	public static boolean isDrm(String formatName) {
		final MediaFormat format = fromName(formatName);
		return (format != null) && format.IsDrm;
	}

	public static boolean isMp4(String formatName) {
		return Mp4.fromName(formatName) != null;
	}

	public static boolean isHls(String formatName) {
		return Hls.fromName(formatName) != null;
	}

	public static boolean isHlsAes(String formatName) {
		return HlsAes.fromName(formatName) != null;
	}

	public static boolean isHlsVcas(String formatName) {
		return HlsVcas.fromName(formatName) != null;
	}

	public static boolean isWidevine(String formatName) {
		return Widevine.fromName(formatName) != null;
	}

	public static boolean isWidevineAdaptive(String formatName) {
		return WidevineAdaptive.fromName(formatName) != null;
	}

	public static boolean isDashHevc(String formatName) {
		return DashHevc.fromName(formatName) != null;
	}

	public static boolean isDashWidevine(String formatName) {
		return (DashWidevine.fromName(formatName) != null) || (DashWidevineAdaptive.fromName(formatName) != null);
	}

	public static boolean isDashPlayready(String formatName) {
		return DashPlayready.fromName(formatName) != null;
	}

	/**
	 * The comparison is strict, so HD_1080's own frame size does not count as UHD.
	 */
	public static boolean isUhd(int frameSize) {
		return (frameSize > ContentQuality.HD_1080.getFrameSize());
	}

	public static boolean isAdaptive(String formatName) {
			return (DashAdaptive.fromName(formatName) != null)
					|| (DashWidevineAdaptive.fromName(formatName) != null);
	}

}
