/*
 * Registers accessors for nine LandingBlock fields, each able to read its field from a Jackson
 * parser, read or write it through a Parcel, copy it between two instances and report its
 * qualified name. fill puts these accessors into the caller's map keyed by the field name, while
 * create and createArray give the blank instance or array that the accessors then populate. String
 * fields are interned after both kinds of read. The two images are handled as nested LandingImage
 * objects and widgets as a LandingWidget array, the same type mapped in LandingWidgetObjectMap.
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

/**
 * Declares no fields of its own; all per-field behaviour lives in the anonymous FieldInfo objects
 * built in fill.
 */
public final class LandingBlockObjectMap extends ObjectMap<String, IFieldInfo> {
	public LandingBlockObjectMap() {
		super();
	}

	/**
	 * Returns the same fixed constant on every call; it is not computed from the fields registered
	 * below.
	 */
	@Override
	public int getCurrentVersion() {
		return -1971425877;
	}

	/**
	 * The map is raw, so nothing here checks key or value types; each key is a string equal to a
	 * model field name and each value is a FieldInfo. Putting a key that is already present
	 * replaces the earlier accessor.
	 */
	@Override
	public void fill(final Map map) {
		// Nested LandingImage: every operation passes the LandingImage class to the helper so the
		// right type is built, and clone goes through Copier.cloneObject rather than assigning the
		// reference from in.
		map.put("background_image", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, ru.valvonex.models.landing.LandingImage>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.background_image = JacksonJsoner.readObject(jp, parentNode, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.background_image = Serializer.read(parcel, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				Serializer.write(parcel, obj.background_image, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.background_image = Copier.cloneObject(in.background_image, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.background_image";
			}
		});
		map.put("block_type", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				// getValueAsString can return null, for example on a JSON null, so interning is
				// guarded; calling intern() on null would throw NullPointerException.
				obj.block_type = jp.getValueAsString();
				if (obj.block_type!=null) {
					// intern() swaps the parsed string for the JVM pool's canonical copy, so
					// blocks that carry an equal type string share one object.
					obj.block_type = obj.block_type.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				// Mirrors the JSON read, interning included, so an equal value ends up as the same
				// pooled instance whichever source it came from.
				obj.block_type = parcel.readString();
				if (obj.block_type!=null) {
					obj.block_type = obj.block_type.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				// Must stay paired with readString in the parcel read above; changing only one
				// side would make the parcel read back a different value.
				parcel.writeString(obj.block_type);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				// Java strings are immutable, so sharing the reference between in and out is
				// enough for a copy.
				out.block_type = in.block_type;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.block_type";
			}
		});
		// Same string handling as block_type: guarded intern after both reads, writeString for the
		// parcel, reference copy on clone.
		map.put("groot_identifier", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.groot_identifier = jp.getValueAsString();
				if (obj.groot_identifier!=null) {
					obj.groot_identifier = obj.groot_identifier.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.groot_identifier = parcel.readString();
				if (obj.groot_identifier!=null) {
					obj.groot_identifier = obj.groot_identifier.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				parcel.writeString(obj.groot_identifier);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.groot_identifier = in.groot_identifier;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.groot_identifier";
			}
		});
		// FieldInfoInt variant for a primitive int: JSON goes through tryParseInteger, the parcel
		// uses a matching readInt and writeInt pair, and clone copies the value.
		map.put("id", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.landing.LandingBlock>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.id = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.id = parcel.readInt();
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				parcel.writeInt(obj.id);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.id = in.id;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.id";
			}
		});
		// Handled exactly like background_image, as a second nested LandingImage.
		map.put("main_icon_image", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, ru.valvonex.models.landing.LandingImage>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.main_icon_image = JacksonJsoner.readObject(jp, parentNode, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.main_icon_image = Serializer.read(parcel, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				Serializer.write(parcel, obj.main_icon_image, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.main_icon_image = Copier.cloneObject(in.main_icon_image, ru.valvonex.models.landing.LandingImage.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.main_icon_image";
			}
		});
		// Same interned-string pattern as block_type.
		map.put("main_text", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.main_text = jp.getValueAsString();
				if (obj.main_text!=null) {
					obj.main_text = obj.main_text.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.main_text = parcel.readString();
				if (obj.main_text!=null) {
					obj.main_text = obj.main_text.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				parcel.writeString(obj.main_text);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.main_text = in.main_text;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.main_text";
			}
		});
		// Same interned-string pattern as block_type.
		map.put("subtitle", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.subtitle = jp.getValueAsString();
				if (obj.subtitle!=null) {
					obj.subtitle = obj.subtitle.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.subtitle = parcel.readString();
				if (obj.subtitle!=null) {
					obj.subtitle = obj.subtitle.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				parcel.writeString(obj.subtitle);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.subtitle = in.subtitle;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.subtitle";
			}
		});
		// Same interned-string pattern as block_type.
		map.put("title", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, String>() {

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				obj.title = jp.getValueAsString();
				if (obj.title!=null) {
					obj.title = obj.title.intern();
				}
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.title = parcel.readString();
				if (obj.title!=null) {
					obj.title = obj.title.intern();
				}
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				parcel.writeString(obj.title);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				out.title = in.title;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.title";
			}
		});
		// Array of LandingWidget; the JSON read builds a collection first, while the parcel and
		// clone paths work on the array directly.
		map.put("widgets", new JacksonJsoner.FieldInfo<ru.valvonex.models.landing.LandingBlock, ru.valvonex.models.landing.LandingWidget[]>() {
			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final JsonParser jp, final JsonNode parentNode) throws IOException {
				// toArray(new LandingWidget[0]) uses the empty array only for its element type and
				// allocates one sized to the collection, so three parsed widgets give a
				// LandingWidget[3].
				obj.widgets = JacksonJsoner.readArray(jp, parentNode, ru.valvonex.models.landing.LandingWidget.class).toArray(new ru.valvonex.models.landing.LandingWidget[0]);
			}

			@Override
			public void read(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				obj.widgets = Serializer.readArray(parcel,ru.valvonex.models.landing.LandingWidget.class);
			}

			@Override
			public void write(final ru.valvonex.models.landing.LandingBlock obj, final Parcel parcel) {
				Serializer.writeArray(parcel, obj.widgets,ru.valvonex.models.landing.LandingWidget.class);
			}

			@Override
			public void clone(final ru.valvonex.models.landing.LandingBlock out, final ru.valvonex.models.landing.LandingBlock in) {
				// Goes through Copier.cloneArray with the element class rather than assigning
				// in.widgets to out.
				out.widgets = Copier.cloneArray(in.widgets, ru.valvonex.models.landing.LandingWidget.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.landing.LandingBlock.widgets";
			}
		});
	}

	/**
	 * clazz is not consulted: each call returns a new LandingBlock, and because the cast is
	 * unchecked, a caller expecting another type fails with ClassCastException where it uses the
	 * result.
	 */
	@Override
	public <T> T create(final Class<T> clazz) {
		return (T) new ru.valvonex.models.landing.LandingBlock();
	}

	/**
	 * The returned array has the requested length with every slot null; a negative size throws
	 * NegativeArraySizeException.
	 */
	@Override
	public <T> T[] createArray(final int size) {
		return (T[]) new ru.valvonex.models.landing.LandingBlock[size];
	}

}
