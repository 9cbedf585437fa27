/*
 * Registers five HLS formats of type HLS_AES. Each constructor adds itself to a set and a name
 * map, which fromName and Values read.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HlsAes extends BaseHls {
	/**
	 * These must stay above the constants, because static fields initialize in text order and
	 * every constructor adds to them.
	 */
	private static final Set<HlsAes> mFormats = new HashSet<HlsAes>();
	private static final Map<String, HlsAes> mFormatsByName = new HashMap<String, HlsAes>();

	public static final Collection<HlsAes> Values = Collections.unmodifiableSet(mFormats);

	public static final HlsAes HD_1080 = new HlsAes("HD1080");
	public static final HlsAes HD_720 = new HlsAes("HD720");
	public static final HlsAes SUPER_HIGH = new HlsAes("SHQ");
	public static final HlsAes HIGH = new HlsAes("hi");
	public static final HlsAes LOW = new HlsAes("lo");

	private HlsAes(String name) {
		super(ContentType.HLS_AES, name, true);
		mFormats.add(this);
		mFormatsByName.put(Name, this);
	}

	/**
	 * Returns null for unknown names.
	 */
	public static HlsAes fromName(String name) {
		return mFormatsByName.get(name);
	}
}
