/*
 * Describes how each ActionParams field is read from JSON, written to and read back from a Parcel,
 * copied between instances and named. fill registers one handler per JSON key, and each handler's
 * JSON read touches only its own field. Booleans go through a Parcel as one byte, ints as ints,
 * strings as strings and enums through Serializer, so each handler's Parcel read must mirror its
 * write exactly or later fields are misread. create and createArray give the mapping layer fresh
 * instances and arrays.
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
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.ProductQuality;

public final class ActionParamsObjectMap extends ObjectMap<java.lang.String, IFieldInfo> {
	/**
	 * Returns the same fixed constant on every call.
	 */
	@Override
	public int getCurrentVersion() {
		return 2116491623;
	}

	/**
	 * Keys are the JSON property names, while getName gives the fully qualified field name.
	 * Putting the same key twice would keep only the later handler.
	 */
	@Override
	public void fill(Map<String, IFieldInfo> map) {
		// Boolean handler; buy, play, purchase_options, rate and trailer use the same pattern.
		map.put("auto", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				// When tryParseBoolean yields null, the field keeps whatever it already held
				// instead of being cleared.
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.auto = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				// Only byte 1 reads as true, so 0 or any other byte reads as false, matching the 1
				// or 0 written below.
				object.auto = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.auto ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				// A plain value copy; the source object is left unchanged.
				dstObject.auto = srcObject.auto;
			}

			@Override
			public java.lang.String getName() {
				// Fully qualified owner and field name, distinct from the short JSON key.
				return "ru.valvonex.models.ActionParams.auto";
			}
		});

		map.put("buy", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.buy = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				// One byte per boolean, the same layout as auto.
				object.buy = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.buy ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.buy = srcObject.buy;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.buy";
			}
		});

		// String handler; url follows the same pattern.
		map.put("certificate_key", new JacksonJsoner.FieldInfo<ActionParams, java.lang.String>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				// Unlike the boolean and int handlers, this always assigns, so a JSON null sets
				// the field to null rather than keeping its old value.
				object.certificate_key = jp.getValueAsString();
				// Interning makes equal keys share one String instance across parsed objects.
				if (object.certificate_key != null) object.certificate_key = object.certificate_key.intern();
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.certificate_key = in.readString();
				// Guarded against null in the same way as the JSON path.
				if (object.certificate_key != null) object.certificate_key = object.certificate_key.intern();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeString(object.certificate_key);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				// Copies the reference; Strings are immutable, so both objects can share it.
				dstObject.certificate_key = srcObject.certificate_key;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.certificate_key";
			}
		});

		// Int handler; id, season and trailer_id use the same pattern.
		map.put("episode", new JacksonJsoner.FieldInfoInt<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				// When tryParseInteger yields null the field keeps its current value.
				final Integer value = JacksonJsoner.tryParseInteger(jp);
				if (value != null) {
					object.episode = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				// Reads exactly one int, mirroring write below.
				object.episode = in.readInt();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeInt(object.episode);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.episode = srcObject.episode;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.episode";
			}
		});

		map.put("id", new JacksonJsoner.FieldInfoInt<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				// A value that does not parse as an integer leaves the existing id in place.
				final Integer value = JacksonJsoner.tryParseInteger(jp);
				if (value != null) {
					object.id = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.id = in.readInt();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeInt(object.id);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.id = srcObject.id;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.id";
			}
		});

		// Enum handler; unlike booleans and ints, the JSON read always assigns, so the field takes
		// whatever readEnum returns for the text.
		map.put("ownership_type", new JacksonJsoner.FieldInfo<ActionParams, OwnershipType>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				object.ownership_type = JacksonJsoner.readEnum(jp.getValueAsString(), OwnershipType.class);
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				// Serializer.readEnum and writeEnum must stay paired so the Parcel encoding
				// matches.
				object.ownership_type = Serializer.readEnum(in, OwnershipType.class);
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				Serializer.writeEnum(out, object.ownership_type);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.ownership_type = srcObject.ownership_type;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.ownership_type";
			}
		});

		// Same one-byte boolean layout as auto.
		map.put("play", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.play = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.play = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.play ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.play = srcObject.play;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.play";
			}
		});

		// Boolean handler; keeps its old value when the JSON token does not parse as a boolean.
		map.put("purchase_options", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.purchase_options = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.purchase_options = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.purchase_options ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.purchase_options = srcObject.purchase_options;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.purchase_options";
			}
		});

		// Same enum pattern as ownership_type, for ProductQuality.
		map.put("quality", new JacksonJsoner.FieldInfo<ActionParams, ProductQuality>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				object.quality = JacksonJsoner.readEnum(jp.getValueAsString(), ProductQuality.class);
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.quality = Serializer.readEnum(in, ProductQuality.class);
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				Serializer.writeEnum(out, object.quality);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.quality = srcObject.quality;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.quality";
			}
		});

		// Boolean handler; its Parcel byte is read as true only when it equals 1.
		map.put("rate", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.rate = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.rate = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.rate ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.rate = srcObject.rate;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.rate";
			}
		});

		// Int handler written and read as one int.
		map.put("season", new JacksonJsoner.FieldInfoInt<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Integer value = JacksonJsoner.tryParseInteger(jp);
				if (value != null) {
					object.season = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.season = in.readInt();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeInt(object.season);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.season = srcObject.season;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.season";
			}
		});

		// Boolean handler; clone copies the value directly.
		map.put("trailer", new JacksonJsoner.FieldInfoBoolean<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Boolean value = JacksonJsoner.tryParseBoolean(jp);
				if (value != null) {
					object.trailer = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.trailer = in.readByte() == 1;
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeByte((byte) (object.trailer ? 1 : 0));
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.trailer = srcObject.trailer;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.trailer";
			}
		});

		// Int handler; when the JSON does not parse, the previous trailer_id is kept.
		map.put("trailer_id", new JacksonJsoner.FieldInfoInt<ActionParams>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				final Integer value = JacksonJsoner.tryParseInteger(jp);
				if (value != null) {
					object.trailer_id = value;
				}
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.trailer_id = in.readInt();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeInt(object.trailer_id);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.trailer_id = srcObject.trailer_id;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.trailer_id";
			}
		});

		// String handler; like certificate_key, a JSON null clears it and non-null values are
		// interned.
		map.put("url", new JacksonJsoner.FieldInfo<ActionParams, java.lang.String>() {
			@Override
			public void read(ActionParams object, JsonParser jp, JsonNode node) throws IOException {
				object.url = jp.getValueAsString();
				if (object.url != null) object.url = object.url.intern();
			}

			@Override
			public void read(ActionParams object, Parcel in) {
				object.url = in.readString();
				if (object.url != null) object.url = object.url.intern();
			}

			@Override
			public void write(ActionParams object, Parcel out) {
				out.writeString(object.url);
			}

			@Override
			public void clone(ActionParams dstObject, ActionParams srcObject) {
				dstObject.url = srcObject.url;
			}

			@Override
			public java.lang.String getName() {
				return "ru.valvonex.models.ActionParams.url";
			}
		});
	}

	/**
	 * clazz is not consulted; the result is always a new ActionParams cast to T.
	 */
	@Override
	public <T> T create(Class<T> clazz) {
		return (T) new ActionParams();
	}

	@Override
	public <T> T[] createArray(int size) {
		// Every element starts as null for the caller to fill.
		return (T[]) new ActionParams[size];
	}
}
