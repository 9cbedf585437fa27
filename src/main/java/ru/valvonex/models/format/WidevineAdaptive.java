/*
 * Registers two adaptive formats, named "HD" and "SD", under ContentType.WIDEVINE. Lookups use
 * this class's own registry, not Widevine's.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class WidevineAdaptive extends BaseWidevine {
	/**
	 * Must precede the constants, since static initialization runs top to bottom and each
	 * constructor adds here.
	 */
	private static final Set<WidevineAdaptive> mFormats = new HashSet<WidevineAdaptive>();
	private static final Map<String, WidevineAdaptive> mFormatsByName = new HashMap<String, WidevineAdaptive>();

	public static final Collection<WidevineAdaptive> Values = Collections.unmodifiableSet(mFormats);

	public static final WidevineAdaptive HD_720 = new WidevineAdaptive("HD");
	public static final WidevineAdaptive SUPER_HIGH = new WidevineAdaptive("SD");

	private WidevineAdaptive(String name) {
		super(ContentType.WIDEVINE, name);
		mFormats.add(this);
		mFormatsByName.put(Name, this);
	}

	/**
	 * Unknown names return null.
	 */
	public static WidevineAdaptive fromName(String name) {
		return mFormatsByName.get(name);
	}
}
