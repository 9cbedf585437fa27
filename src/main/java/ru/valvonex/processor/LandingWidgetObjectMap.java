/*
 * Registers accessors for seven LandingWidget fields, each able to read its field from JSON, read
 * or write it through a Parcel, copy it between instances and report its qualified name. fill puts
 * them into the caller's map by field name, while create and createArray give blank targets. Enum
 * fields are read from the JSON value's string form through JacksonJsoner.readEnum and go through
 * the Parcel by Serializer.readEnum and writeEnum. The boolean travels as one byte, the int as
 * readInt and writeInt, and features is a nested BlockFeature array.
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

public final class LandingWidgetObjectMap extends ObjectMap<String, IFieldInfo> {
	public LandingWidgetObjectMap() {
		super();
	}

	/**
	 * Returns a fixed constant on every call, separate from the ones in the other landing maps.
	 */
	@Override
	public int getCurrentVersion() {
		return -1913316175;
	}

	@Override
	public void fill(final Map map) {
		// Enum field: JSON supplies it as a string value that readEnum maps to an Action, while
		// the parcel uses readEnum and writeEnum together.
		map.put("action", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingWidget, ru.valvonex.models.Action>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode)
					throws IOException {
				// getValueAsString may return null here, and that result is passed straight to
				// readEnum without a check.
				obj.action = JacksonJsoner.readEnum(jp.getValueAsString(), ru.valvonex.models.Action.class);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.action = Serializer.readEnum(parcel, ru.valvonex.models.Action.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				Serializer.writeEnum(parcel, obj.action);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				// Enum constants are single shared instances, so copying the reference is a full
				// copy.
				out.action = in.action;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.action";
			}
		});
		// Nested ActionParams object, handled like the images in LandingBlockObjectMap:
		// class-aware read and write, with clone through Copier.cloneObject.
		map.put("action_params", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingWidget, ru.valvonex.models.ActionParams>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.action_params = JacksonJsoner.readObject(jp, parentNode, ru.valvonex.models.ActionParams.class);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.action_params = Serializer.read(parcel, ru.valvonex.models.ActionParams.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				Serializer.write(parcel, obj.action_params, ru.valvonex.models.ActionParams.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				out.action_params = Copier.cloneObject(in.action_params, ru.valvonex.models.ActionParams.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.action_params";
			}
		});
		// Interned string: both reads guard against null before intern(), and clone shares the
		// immutable value.
		map.put("caption", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingWidget, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.caption = jp.getValueAsString();
				if (obj.caption!=null) {
					obj.caption = obj.caption.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.caption = parcel.readString();
				if (obj.caption!=null) {
					obj.caption = obj.caption.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				parcel.writeString(obj.caption);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				out.caption = in.caption;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.caption";
			}
		});
		// Array of BlockFeature: JSON read builds a collection and converts it, while the parcel
		// and clone paths use the array helpers with the element class.
		map.put("features", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingWidget, ru.valvonex.models.landing.BlockFeature[]>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				// toArray sizes the result to the collection, so two parsed features give a
				// BlockFeature[2].
				obj.features = JacksonJsoner.readArray(jp, parentNode, ru.valvonex.models.landing.BlockFeature.class).toArray(new ru.valvonex.models.landing.BlockFeature[0]);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.features = Serializer.readArray(parcel,ru.valvonex.models.landing.BlockFeature.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				Serializer.writeArray(parcel, obj.features,ru.valvonex.models.landing.BlockFeature.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				out.features = Copier.cloneArray(in.features, ru.valvonex.models.landing.BlockFeature.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.features";
			}
		});
		// Boolean stored as one byte in the parcel; the read and write below must keep the same
		// encoding.
		map.put("has_action", new JacksonJsoner.FieldInfoBoolean<ru.valvonex.models.landing.LandingWidget>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.has_action = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				// Only a byte equal to 1 reads as true, so 0 and any other byte value give false.
				obj.has_action = (parcel.readByte()==1);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				// Writes 1 for true and 0 for false, for example has_action true is written as 1
				// and read back as true.
				parcel.writeByte((byte) (obj.has_action? 1:0));
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				out.has_action = in.has_action;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.has_action";
			}
		});
		// Primitive int with a matching readInt and writeInt pair; clone copies the value.
		map.put("id", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.landing.LandingWidget>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.id = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.id = parcel.readInt();
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				parcel.writeInt(obj.id);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				out.id = in.id;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.id";
			}
		});
		// Second enum field, handled like action but with the WidgetType class.
		map.put("type", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingWidget, ru.valvonex.models.landing.WidgetType>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final JsonParser jp, final JsonNode parentNode)
					throws IOException {
				obj.type = JacksonJsoner.readEnum(jp.getValueAsString(), ru.valvonex.models.landing.WidgetType.class);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				obj.type = Serializer.readEnum(parcel, ru.valvonex.models.landing.WidgetType.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingWidget obj, final Parcel parcel) {
				Serializer.writeEnum(parcel, obj.type);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingWidget out, final ru.valvonex.models.landing.LandingWidget in) {
				// Enum constants are shared instances, so copying the reference is enough.
				out.type = in.type;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingWidget.type";
			}
		});
	}

	/**
	 * Ignores clazz and always returns a new LandingWidget, so callers must ask for that type.
	 */
	@Override
	public <T> T create(final Class<T> clazz) {
		return (T) new ru.valvonex.models.landing.LandingWidget();
	}

	/**
	 * Every slot of the returned array is null until filled; a negative size throws
	 * NegativeArraySizeException.
	 */
	@Override
	public <T> T[] createArray(final int size) {
		return (T[]) new ru.valvonex.models.landing.LandingWidget[size];
	}

}
