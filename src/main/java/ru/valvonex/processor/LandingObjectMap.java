/*
 * Registers accessors for three fields of Landing, the top level above LandingBlock, letting
 * callers read each field from JSON, move it through a Parcel and copy it between instances. fill
 * supplies the accessors keyed by field name, and create and createArray provide blank targets for
 * them. Blocks are handled as a LandingBlock array, the type whose fields LandingBlockObjectMap
 * describes.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;

public final class LandingObjectMap extends ObjectMap<String, IFieldInfo> {
	public LandingObjectMap() {
		super();
	}

	/**
	 * Returns a fixed constant on every call, separate from the one in LandingBlockObjectMap.
	 */
	@Override
	public int getCurrentVersion() {
		return -304573504;
	}

	@Override
	public void fill(final Map map) {
		// Each block is a nested LandingBlock, so every path passes the LandingBlock class to the
		// array helper it calls.
		map.put("blocks", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.Landing, ru.valvonex.models.landing.LandingBlock[]>() {
			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				// The collection from readArray becomes an array of its own size; an empty JSON
				// array gives a LandingBlock[0].
				obj.blocks = JacksonJsoner.readArray(jp, parentNode, ru.valvonex.models.landing.LandingBlock.class).toArray(new ru.valvonex.models.landing.LandingBlock[0]);
			}

			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				obj.blocks = Serializer.readArray(parcel,ru.valvonex.models.landing.LandingBlock.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				Serializer.writeArray(parcel, obj.blocks,ru.valvonex.models.landing.LandingBlock.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.Landing out, final ru.valvonex.models.landing.Landing in) {
				out.blocks = Copier.cloneArray(in.blocks, ru.valvonex.models.landing.LandingBlock.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.Landing.blocks";
			}
		});
		// Guarded intern after both reads, since getValueAsString or readString may yield null;
		// clone shares the immutable string.
		map.put("groot_identifier", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.Landing, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.groot_identifier = jp.getValueAsString();
				if (obj.groot_identifier!=null) {
					obj.groot_identifier = obj.groot_identifier.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				obj.groot_identifier = parcel.readString();
				if (obj.groot_identifier!=null) {
					obj.groot_identifier = obj.groot_identifier.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				parcel.writeString(obj.groot_identifier);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.Landing out, final ru.valvonex.models.landing.Landing in) {
				out.groot_identifier = in.groot_identifier;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.Landing.groot_identifier";
			}
		});
		// Same interned-string pattern as groot_identifier.
		map.put("title", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.Landing, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.title = jp.getValueAsString();
				if (obj.title!=null) {
					obj.title = obj.title.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				obj.title = parcel.readString();
				if (obj.title!=null) {
					obj.title = obj.title.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.Landing obj, final Parcel parcel) {
				// Paired with readString in the parcel read above; the two must change together.
				parcel.writeString(obj.title);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.Landing out, final ru.valvonex.models.landing.Landing in) {
				out.title = in.title;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.Landing.title";
			}
		});
	}

	/**
	 * Ignores clazz and always returns a new Landing, so callers must ask for that type.
	 */
	@Override
	public <T> T create(final Class<T> clazz) {
		return (T) new ru.valvonex.models.landing.Landing();
	}

	/**
	 * Every slot of the returned array is null until filled; a negative size throws
	 * NegativeArraySizeException.
	 */
	@Override
	public <T> T[] createArray(final int size) {
		return (T[]) new ru.valvonex.models.landing.Landing[size];
	}

}
