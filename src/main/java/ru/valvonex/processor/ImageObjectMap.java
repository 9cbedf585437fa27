/*
 * Registers the single field handler for Image, which reads path from JSON or a Parcel as an
 * interned String, writes it to a Parcel, and copies it between two instances.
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
import ru.valvonex.models.content.Image;

public final class ImageObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public <T> T[] createArray(int size) {
		// Unchecked cast: the array is always Image[], and create below ignores its clazz
		// argument.
		return (T[])new Image[size];
	}

	@Override
	public <T> T create(Class<T> clazz) {
		return (T)new Image();
	}

	@Override
	public void fill(Map<String, IFieldInfo> $) {
		$.put("path", new JacksonJsoner.FieldInfo<Image, String>() {

			@Override
			public void read(Image that, JsonParser jp, JsonNode __) throws IOException {
				// getValueAsString may return null, so interning is skipped then. Otherwise equal
				// paths share one pooled String.
				that.path = jp.getValueAsString();
				if (that.path != null) {
					that.path = that.path.intern();
				}
			}

			@Override
			public void read(Image that, Parcel in) {
				that.path = in.readString();
				if (that.path != null) {
					that.path = that.path.intern();
				}
			}

			@Override
			public void write(Image that, Parcel out) {
				out.writeString(that.path);
			}

			@Override
			public void clone(Image formDst, Image formSrc) {
				// Strings are immutable, so assigning the reference is the whole copy.
				formDst.path = formSrc.path;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.Image.path";
			}

		});
	}

	@Override
	public int getCurrentVersion() {
		// A fixed constant that is not computed from the fields; it changes only when edited here.
		return 1195259493;
	}
}
