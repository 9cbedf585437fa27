/*
 * Registers five HLS formats of type HLS_VCAS, passing true to BaseHls. Each constructor files
 * itself in a set and a name map for lookup.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HlsVcas extends BaseHls {
	/**
	 * Declared before the constants because static initializers run top to bottom and each
	 * constructor writes here.
	 */
	private static final Set<HlsVcas> mFormats = new HashSet<HlsVcas>();
	private static final Map<String, HlsVcas> mFormatsByName = new HashMap<String, HlsVcas>();

	public static final Collection<HlsVcas> Values = Collections.unmodifiableSet(mFormats);

	public static final HlsVcas HD_1080 = new HlsVcas("HD1080");
	public static final HlsVcas HD_720 = new HlsVcas("HD720");
	public static final HlsVcas SUPER_HIGH = new HlsVcas("SHQ");
	public static final HlsVcas HIGH = new HlsVcas("hi");
	public static final HlsVcas LOW = new HlsVcas("lo");

	private HlsVcas(String name) {
		super(ContentType.HLS_VCAS, name, true);
		mFormats.add(this);
		mFormatsByName.put(Name, this);
	}

	/**
	 * Unknown or null names give null.
	 */
	public static HlsVcas fromName(String name) {
		return mFormatsByName.get(name);
	}
}
