/*
 * Registers five formats of type WIDEVINE through BaseWidevine. Each constructor adds itself to
 * this class's own set and name map, separate from WidevineAdaptive's.
 */
package ru.valvonex.models.format;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Widevine extends BaseWidevine {
	private static final Set<Widevine> mFormats = new HashSet<Widevine>();
	private static final Map<String, Widevine> mFormatsByName = new HashMap<String, Widevine>();

	/**
	 * An unmodifiable view over the set, so it shows the constants added below it.
	 */
	public static final Collection<Widevine> Values = Collections.unmodifiableSet(mFormats);

	public static final Widevine HD_1080 = new Widevine("HD1080");
	public static final Widevine HD_720 = new Widevine("HD720");
	public static final Widevine SUPER_HIGH = new Widevine("SHQ");
	public static final Widevine HIGH = new Widevine("hi");
	public static final Widevine LOW = new Widevine("lo");

	private Widevine(String name) {
		super(ContentType.WIDEVINE, name);
		mFormats.add(this);
		mFormatsByName.put(Name, this);
	}

	/**
	 * Returns null for names not registered in this class.
	 */
	public static Widevine fromName(String name) {
		return mFormatsByName.get(name);
	}
}
