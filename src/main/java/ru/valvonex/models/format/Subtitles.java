/*
 * Each constant registers itself under its inherited Name in a static map while the class
 * initializes, so fromName finds it; the map is declared before SRT because static fields
 * initialize in source order.
 */
package ru.valvonex.models.format;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the subtitle formats; a subtitle format has no quality, so it is a plain
 * ContentFormat.
 */
public final class Subtitles extends ContentFormat {
	private static final Map<String, Subtitles> mFormatsByName = new HashMap<String, Subtitles>();

	public static final Subtitles SRT = new Subtitles(ContentType.SRT);

	private Subtitles(ContentType type) {
		super(type, null);
		mFormatsByName.put(Name, this);
	}

	/**
	 * Returns null for an unknown or null name.
	 */
	public static Subtitles fromName(String name) {
		return mFormatsByName.get(name);
	}
}
