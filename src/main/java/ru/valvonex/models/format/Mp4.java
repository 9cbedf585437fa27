/*
 * Registers five plain MP4 formats with the DRM flag false, filing each in a set and a by-name map
 * that fromName and Values read.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Mp4 extends MediaFormat {
	/**
	 * Must precede the constants, since static fields initialize top to bottom and each
	 * constructor adds here.
	 */
	private static final Set<Mp4> mFormats = new HashSet<Mp4>();
	private static final Map<String, Mp4> mFormatsByName = new HashMap<String, Mp4>();

	public static final Collection<Mp4> Values = Collections.unmodifiableSet(mFormats);

	public static final Mp4 HD_1080 = new Mp4("HD1080");
	public static final Mp4 HD_720 = new Mp4("HD720");
	public static final Mp4 SUPER_HIGH = new Mp4("SHQ");
	public static final Mp4 HIGH = new Mp4("hi");
	public static final Mp4 LOW = new Mp4("lo");

	private Mp4(String name) {
		super(ContentType.MP4, name, false);
		mFormats.add(this);
		mFormatsByName.put(Name, this);
	}

	public static Mp4 fromName(String name) {
		return mFormatsByName.get(name);
	}
}
