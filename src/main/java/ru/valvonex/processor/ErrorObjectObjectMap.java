/*
 * Describes ErrorObject to the mapping framework. fill registers one handler per field, keyed by
 * its JSON name. Each handler reads the field from a Jackson parser or a Parcel, writes it back to
 * a Parcel, copies it between two instances, and reports its qualified name. Numeric and string
 * fields are copied by value, and the nested Controls object is handed to the shared Serializer,
 * JacksonJsoner and Copier helpers.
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
import ru.valvonex.models.Controls;
import ru.valvonex.models.response.ErrorObject;

public final class ErrorObjectObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public int getCurrentVersion() {
		return -1095394794;
	}

	@Override
	public <T> T create(Class<T> clazz) {
		//noinspection unchecked
		return (T) new ErrorObject();
	}

	@Override
	public <T> T[] createArray(int length) {
		//noinspection unchecked
		return (T[]) new ErrorObject[length];
	}

	@Override
	public void fill(Map fields) {
		// The map is raw, so keys and handler types are not checked by the compiler, and a second
		// put with the same key would replace the earlier handler.
		fields.put("code", new JacksonJsoner.FieldInfoInt<ErrorObject>() {
			@Override
			public void read(ErrorObject object, JsonParser jp, JsonNode obj) throws IOException {
				object.code = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(ErrorObject object, Parcel in) {
				// A Parcel read must consume exactly what the matching write produced, which for
				// this field is a single int.
				object.code = in.readInt();
			}

			@Override
			public void write(ErrorObject object, Parcel to) {
				to.writeInt(object.code);
			}

			@Override
			public void clone(ErrorObject to, ErrorObject from) {
				to.code = from.code;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.response.ErrorObject.code";
			}
		});
		fields.put("controls", new JacksonJsoner.FieldInfo<ErrorObject, Controls>() {
			@Override
			public void read(ErrorObject object, JsonParser jp, JsonNode obj) throws IOException {
				// Parsing of the nested object is delegated to whatever mapping JacksonJsoner
				// holds for Controls.
				object.controls = JacksonJsoner.readObject(jp, obj, Controls.class);
			}

			@Override
			public void read(ErrorObject object, Parcel in) {
				object.controls = Serializer.read(in, Controls.class);
			}

			@Override
			public void write(ErrorObject object, Parcel to) {
				Serializer.write(to, object.controls, Controls.class);
			}

			@Override
			public void clone(ErrorObject to, ErrorObject from) {
				// Controls goes through Copier instead of plain assignment, unlike the string
				// fields.
				to.controls = Copier.cloneObject(from.controls, Controls.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.response.ErrorObject.controls";
			}
		});
		fields.put("message", new JacksonJsoner.FieldInfo<ErrorObject, String>() {
			@Override
			public void read(ErrorObject object, JsonParser jp, JsonNode obj) throws IOException {
				// getValueAsString yields null for a JSON null or a non-scalar token, so the null
				// check keeps intern from failing, and equal messages end up sharing one String
				// instance.
				object.message = jp.getValueAsString();
				if (object.message != null) {
					object.message = object.message.intern();
				}
			}

			@Override
			public void read(ErrorObject object, Parcel in) {
				object.message = in.readString();
				if (object.message != null) {
					object.message = object.message.intern();
				}
			}

			@Override
			public void write(ErrorObject object, Parcel to) {
				to.writeString(object.message);
			}

			@Override
			public void clone(ErrorObject to, ErrorObject from) {
				// Assigning the reference is enough here because String is immutable.
				to.message = from.message;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.response.ErrorObject.message";
			}
		});
		// user_message is handled the same way as message: nulls are kept, and non-null values are
		// interned on both read paths.
		fields.put("user_message", new JacksonJsoner.FieldInfo<ErrorObject, String>() {
			@Override
			public void read(ErrorObject object, JsonParser jp, JsonNode obj) throws IOException {
				object.user_message = jp.getValueAsString();
				if (object.user_message != null) {
					object.user_message = object.user_message.intern();
				}
			}

			@Override
			public void read(ErrorObject object, Parcel in) {
				object.user_message = in.readString();
				if (object.user_message != null) {
					object.user_message = object.user_message.intern();
				}
			}

			@Override
			public void write(ErrorObject object, Parcel to) {
				to.writeString(object.user_message);
			}

			@Override
			public void clone(ErrorObject to, ErrorObject from) {
				to.user_message = from.user_message;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.response.ErrorObject.user_message";
			}
		});
	}
}
