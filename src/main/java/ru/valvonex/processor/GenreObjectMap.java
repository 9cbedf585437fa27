/*
 * Registers one handler for each of the five Genre fields in the map passed to fill:
 * catalogue_count, hru, id, priority and title. Each handler reads its field from a JSON parser or
 * a Parcel, writes it to a Parcel, and copies it from one Genre to another. createArray and create
 * build the Genre instances that these handlers fill. Each handler reads and writes only its own
 * field, so the entries do not depend on each other.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.content.Genre;

public final class GenreObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public <T> T[] createArray(int size) {
		// The cast is unchecked: the array is always Genre[], whatever T the caller names, so only
		// a caller that expects Genre elements can use the result.
		return (T[])new Genre[size];
	}
	
	@Override
	public <T> T create(Class<T> clazz) {
		// The clazz argument is not consulted, and each call returns a new Genre.
		return (T)new Genre();
	}
	
	@Override
	public void fill(Map<String, IFieldInfo> $) {
		// catalogue_count is the only long field here. JSON goes through tryParseLong, and the
		// Parcel side pairs writeLong with readLong. Those two calls must stay matched, so a value
		// written here reads back as the same long.
		$.put("catalogue_count", new JacksonJsoner.FieldInfoLong<Genre>() {

			@Override
			public void read(Genre that, JsonParser jp, JsonNode __) throws IOException {
				that.catalogue_count = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public void read(Genre that, Parcel in) {
				that.catalogue_count = in.readLong();
			}

			@Override
			public void write(Genre that, Parcel out) {
				out.writeLong(that.catalogue_count);
			}

			@Override
			public void clone(Genre formDst, Genre formSrc) {
				formDst.catalogue_count = formSrc.catalogue_count;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Genre.catalogue_count";
			}

		});
		$.put("hru", new JacksonJsoner.FieldInfo<Genre, String>() {

			@Override
			public void read(Genre that, JsonParser jp, JsonNode __) throws IOException {
				// getValueAsString can return null, so the null check keeps intern from throwing.
				// intern returns the pooled String instance, so every Genre with an equal hru
				// shares one object.
				that.hru = jp.getValueAsString();
				if (that.hru != null) {
					that.hru = that.hru.intern();
				}
			}

			@Override
			public void read(Genre that, Parcel in) {
				that.hru = in.readString();
				if (that.hru != null) {
					that.hru = that.hru.intern();
				}
			}

			@Override
			public void write(Genre that, Parcel out) {
				out.writeString(that.hru);
			}

			@Override
			public void clone(Genre formDst, Genre formSrc) {
				// Strings are immutable, so copying the reference gives formDst the same value
				// without a new allocation.
				formDst.hru = formSrc.hru;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Genre.hru";
			}

		});
		// id and priority use the int handler variant: JSON values go through tryParseInteger, and
		// the Parcel stores them with writeInt and readInt.
		$.put("id", new JacksonJsoner.FieldInfoInt<Genre>() {

			@Override
			public void read(Genre that, JsonParser jp, JsonNode __) throws IOException {
				that.id = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(Genre that, Parcel in) {
				that.id = in.readInt();
			}

			@Override
			public void write(Genre that, Parcel out) {
				out.writeInt(that.id);
			}

			@Override
			public void clone(Genre formDst, Genre formSrc) {
				formDst.id = formSrc.id;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Genre.id";
			}

		});
		$.put("priority", new JacksonJsoner.FieldInfoInt<Genre>() {

			@Override
			public void read(Genre that, JsonParser jp, JsonNode __) throws IOException {
				that.priority = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(Genre that, Parcel in) {
				that.priority = in.readInt();
			}

			@Override
			public void write(Genre that, Parcel out) {
				out.writeInt(that.priority);
			}

			@Override
			public void clone(Genre formDst, Genre formSrc) {
				formDst.priority = formSrc.priority;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Genre.priority";
			}

		});
		$.put("title", new JacksonJsoner.FieldInfo<Genre, String>() {

			@Override
			public void read(Genre that, JsonParser jp, JsonNode __) throws IOException {
				that.title = jp.getValueAsString();
				if (that.title != null) {
					that.title = that.title.intern();
				}
			}

			@Override
			public void read(Genre that, Parcel in) {
				that.title = in.readString();
				// The Parcel read repeats the interning done for JSON, so titles restored from a
				// Parcel are pooled as well.
				if (that.title != null) {
					that.title = that.title.intern();
				}
			}

			@Override
			public void write(Genre that, Parcel out) {
				out.writeString(that.title);
			}

			@Override
			public void clone(Genre formDst, Genre formSrc) {
				formDst.title = formSrc.title;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Genre.title";
			}

		});
	}
	
	@Override
	public int getCurrentVersion() {
		// A fixed constant. Nothing in this class derives it from the registered fields, so it
		// changes only when edited here.
		return 2025419302;
	}
}
