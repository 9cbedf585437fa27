/*
 * Maps each JSON key of a Content object to a handler that reads, writes and copies one field of
 * Content. fill registers one anonymous handler per key. Each handler reads the value from a
 * Jackson parser, reads it from a Parcel, writes it to a Parcel, copies it from one Content to
 * another, and reports the field's qualified name. Primitive fields use the int, float or boolean
 * handler kinds, and string fields are interned on read. Arrays and nested objects are handed to
 * JacksonJsoner, Serializer and Copier together with their element class. create and createArray
 * supply the Content instances and arrays that those reads fill.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.AdditionalDataInfo;
import ru.valvonex.models.content.Content;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.Image;
import ru.valvonex.models.content.ReleaseInfo;
import ru.valvonex.models.promo.PromoImage;

/**
 * Field table for Content. Every handler it registers is typed to Content, so a handler from this
 * map must only be given Content objects.
 */
public final class ContentObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public void fill(Map map) {
		// Pattern for arrays of model objects. JSON is read into a list and turned into a typed
		// array, while the Parcel and copy paths pass the element class so the helpers can build
		// elements of the right type.
		map.put("additional_data", new JacksonJsoner.FieldInfo<Content, AdditionalDataInfo[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// toArray with a zero-length array makes the list allocate an array of exactly the
				// right size and component type. For example, a JSON list of three entries becomes
				// an AdditionalDataInfo[3].
				object.additional_data = JacksonJsoner.<AdditionalDataInfo>readArray(parser, node, AdditionalDataInfo.class).toArray(new AdditionalDataInfo[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				// Must consume exactly what write below puts into the Parcel for this field. If
				// one of the two changes, the other must change with it, or every later read from
				// the same Parcel goes out of step.
				object.additional_data = Serializer.readArray(p, AdditionalDataInfo.class);
			}

			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeArray(dest, object.additional_data, AdditionalDataInfo.class);
			}

			@Override
			public void clone(Content to, Content in) {
				// Copying is left to Copier with the element class. Whether elements are
				// duplicated or shared is decided there, not here.
				to.additional_data = Copier.cloneArray(in.additional_data, AdditionalDataInfo.class);
			}
			@Override
			public String getName() {
				// Gives the qualified name of the Content field, which differs from the short map
				// key used for JSON.
				return "ru.valvonex.models.content.Content.additional_data";
			}
		});
		// String arrays use the dedicated string-array Parcel helpers instead of the generic
		// readArray/writeArray with an element class. The JSON side still goes through readArray
		// with String.class.
		map.put("available_in_countries", new JacksonJsoner.FieldInfo<Content, String[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.available_in_countries = JacksonJsoner.readArray(parser, node, String.class).toArray(new String[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.available_in_countries = Serializer.readStringArray(p);
			}

			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeStringArray(dest, object.available_in_countries);
			}

			@Override
			public void clone(Content to, Content in) {
				to.available_in_countries = Copier.cloneArray(in.available_in_countries, String.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.available_in_countries";
			}
		});
		map.put("categories", new JacksonJsoner.FieldInfo<Content, int[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Only the parser is used here; the node argument is ignored for int arrays.
				object.categories = JacksonJsoner.readIntArray(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				// Read and write go through the matching int-array helpers of Serializer, so the
				// two must stay paired.
				object.categories = Serializer.readIntArray(p);
			}

			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeIntArray(dest, object.categories);
			}

			@Override
			public void clone(Content to, Content in) {
				// Arrays.copyOf gives a new array that is independent of the source, so later
				// edits to one Content's categories do not show in the other. A null source stays
				// null instead of throwing. For example, [4, 7, 9] is copied into a new int[3]
				// with the same values.
				to.categories = in.categories == null ? null : Arrays.copyOf(in.categories, in.categories.length);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.categories";
			}
		});
		map.put("content_paid_types", new JacksonJsoner.FieldInfo<Content, ContentPaidType[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Enum arrays are read with the enum class, so each JSON value can be matched to a
				// ContentPaidType constant.
				object.content_paid_types = JacksonJsoner.readEnumArray(parser, ContentPaidType.class);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.content_paid_types = Serializer.readEnumArray(p, ContentPaidType.class);
			}
			@Override
			public void write(Content object, Parcel dest) {
				// Passes the enum class as on the read side, keeping the Parcel layout of this
				// field symmetric.
				Serializer.writeEnumArray(dest, object.content_paid_types, ContentPaidType.class);
			}

			@Override
			public void clone(Content to, Content in) {
				// Uses the same Copier.cloneArray path as the object arrays, with the enum class
				// as the element type.
				to.content_paid_types = Copier.cloneArray(in.content_paid_types, ContentPaidType.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.content_paid_types";
			}
		});
		map.put("country", new JacksonJsoner.FieldInfoInt<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Integer fields come from tryParseInteger instead of reading the token directly.
				// How a non-numeric token is handled is decided in JacksonJsoner.
				object.country = JacksonJsoner.tryParseInteger(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				// Each int field takes a single readInt, matched by a single writeInt in write.
				object.country = p.readInt();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeInt(object.country);
			}

			@Override
			public void clone(Content to, Content in) {
				to.country = in.country;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.country";
			}
		});
		map.put("description", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// getValueAsString can give null, for example when the token is not a scalar
				// value, so the result is checked before interning.
				object.description = parser.getValueAsString();
				// intern makes equal strings share one instance. If two Content objects both read
				// the description "A", they hold the same String reference. The null check is
				// needed because calling intern on null would throw a NullPointerException.
				if (object.description != null) object.description = object.description.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.description = p.readString();
				// The Parcel path interns as well, so strings restored from a Parcel are shared
				// the same way as strings parsed from JSON.
				if (object.description != null) object.description = object.description.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.description);
			}

			@Override
			public void clone(Content to, Content in) {
				// Only the reference is copied. Java strings are immutable, so both objects
				// pointing at one instance cannot affect each other.
				to.description = in.description;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.description";
			}
		});
		map.put("fake", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Boolean fields come from tryParseBoolean. The result is stored in a primitive,
				// so there is no null state.
				object.fake = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				// Only a byte equal to 1 reads as true; any other byte reads as false. write emits
				// 1 for true and 0 for false, so true goes out as 1 and comes back as true.
				object.fake = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				// The boolean takes one byte in the Parcel, and the read above depends on that
				// width.
				dest.writeByte((byte) (object.fake ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.fake = in.fake;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.fake";
			}
		});
		map.put("genres", new JacksonJsoner.FieldInfo<Content, int[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Read in the same way as categories: an int array taken straight from the parser.
				object.genres = JacksonJsoner.readIntArray(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.genres = Serializer.readIntArray(p);
			}
			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeIntArray(dest, object.genres);
			}

			@Override
			public void clone(Content to, Content in) {
				// An independent copy, as for categories; a null source stays null.
				to.genres = in.genres == null ? null : Arrays.copyOf(in.genres, in.genres.length);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.genres";
			}
		});
		map.put("has_awards", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern as fake: tryParseBoolean from JSON, and one byte of 1 or 0
				// in the Parcel.
				object.has_awards = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.has_awards = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.has_awards ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.has_awards = in.has_awards;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.has_awards";
			}
		});
		map.put("has_creators", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern as fake. The Parcel read and write each use one byte.
				object.has_creators = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.has_creators = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.has_creators ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.has_creators = in.has_creators;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.has_creators";
			}
		});
		map.put("has_reviews", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern as fake. Keep the Parcel read and write in step if the
				// encoding changes.
				object.has_reviews = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.has_reviews = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.has_reviews ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.has_reviews = in.has_reviews;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.has_reviews";
			}
		});
		map.put("hru", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.hru = parser.getValueAsString();
				// Interned like description; a null value from the parser is kept as null.
				if (object.hru != null) object.hru = object.hru.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.hru = p.readString();
				if (object.hru != null) object.hru = object.hru.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.hru);
			}

			@Override
			public void clone(Content to, Content in) {
				to.hru = in.hru;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.hru";
			}
		});
		map.put("id", new JacksonJsoner.FieldInfoInt<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same integer pattern as country: tryParseInteger from JSON, and one int in the
				// Parcel.
				object.id = JacksonJsoner.tryParseInteger(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.id = p.readInt();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeInt(object.id);
			}

			@Override
			public void clone(Content to, Content in) {
				to.id = in.id;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.id";
			}
		});
		map.put("imdb_rating", new JacksonJsoner.FieldInfoFloat<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Float fields use tryParseFloat from JSON, and readFloat/writeFloat in the
				// Parcel.
				object.imdb_rating = JacksonJsoner.tryParseFloat(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.imdb_rating = p.readFloat();
			}
			@Override
			public void write(Content object, Parcel dest) {
				// Exactly one float per field is written, and read back in read above.
				dest.writeFloat(object.imdb_rating);
			}

			@Override
			public void clone(Content to, Content in) {
				to.imdb_rating = in.imdb_rating;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.imdb_rating";
			}
		});
		map.put("ivi_pseudo_release_date", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// The value is kept as the string the parser delivers; it is not parsed into a
				// date type here. It is interned when not null.
				object.ivi_pseudo_release_date = parser.getValueAsString();
				if (object.ivi_pseudo_release_date != null) object.ivi_pseudo_release_date = object.ivi_pseudo_release_date.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.ivi_pseudo_release_date = p.readString();
				if (object.ivi_pseudo_release_date != null) object.ivi_pseudo_release_date = object.ivi_pseudo_release_date.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.ivi_pseudo_release_date);
			}

			@Override
			public void clone(Content to, Content in) {
				to.ivi_pseudo_release_date = in.ivi_pseudo_release_date;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.ivi_pseudo_release_date";
			}
		});
		map.put("ivi_rating_10", new JacksonJsoner.FieldInfoFloat<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.ivi_rating_10 = JacksonJsoner.tryParseFloat(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.ivi_rating_10 = p.readFloat();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeFloat(object.ivi_rating_10);
			}

			@Override
			public void clone(Content to, Content in) {
				to.ivi_rating_10 = in.ivi_rating_10;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.ivi_rating_10";
			}
		});
		map.put("ivi_release_date", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.ivi_release_date = parser.getValueAsString();
				if (object.ivi_release_date != null) object.ivi_release_date = object.ivi_release_date.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.ivi_release_date = p.readString();
				if (object.ivi_release_date != null) object.ivi_release_date = object.ivi_release_date.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.ivi_release_date);
			}

			@Override
			public void clone(Content to, Content in) {
				to.ivi_release_date = in.ivi_release_date;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.ivi_release_date";
			}
		});
		map.put("ivi_release_info", new JacksonJsoner.FieldInfo<Content, ReleaseInfo>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// A single nested object, read with the node and its class instead of as a list.
				// readArray is used only for the array fields.
				object.ivi_release_info = JacksonJsoner.readObject(parser, node, ReleaseInfo.class);
			}

			@Override
			public void read(Content object, Parcel p) {
				// Serializer.read and Serializer.write take the same class argument, so the Parcel
				// layout of the nested object is decided in one place.
				object.ivi_release_info = Serializer.read(p,ReleaseInfo.class);
			}
			@Override
			public void write(Content object, Parcel dest) {
				Serializer.write(dest, object.ivi_release_info, ReleaseInfo.class);
			}

			@Override
			public void clone(Content to, Content in) {
				// The nested object is copied through Copier.cloneObject with its class. What
				// happens on null input is decided there.
				to.ivi_release_info = Copier.cloneObject(in.ivi_release_info, ReleaseInfo.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.ivi_release_info";
			}
		});
		map.put("kind", new JacksonJsoner.FieldInfoInt<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same integer pattern as id and country.
				object.kind = JacksonJsoner.tryParseInteger(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.kind = p.readInt();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeInt(object.kind);
			}

			@Override
			public void clone(Content to, Content in) {
				to.kind = in.kind;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.kind";
			}
		});
		map.put("kp_rating", new JacksonJsoner.FieldInfoFloat<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same float pattern as the other rating fields: one float in the Parcel.
				object.kp_rating = JacksonJsoner.tryParseFloat(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.kp_rating = p.readFloat();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeFloat(object.kp_rating);
			}

			@Override
			public void clone(Content to, Content in) {
				to.kp_rating = in.kp_rating;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.kp_rating";
			}
		});
		map.put("poster_originals", new JacksonJsoner.FieldInfo<Content, Image[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Built the same way as additional_data, giving an Image array sized to the JSON
				// list.
				object.poster_originals = JacksonJsoner.<Image>readArray(parser, node, Image.class).toArray(new Image[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.poster_originals = Serializer.readArray(p, Image.class);
			}

			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeArray(dest, object.poster_originals, Image.class);
			}

			@Override
			public void clone(Content to, Content in) {
				to.poster_originals = Copier.cloneArray(in.poster_originals, Image.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.poster_originals";
			}
		});
		map.put("preorderable", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern: tryParseBoolean from JSON, and one byte of 1 or 0 in the
				// Parcel.
				object.preorderable = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.preorderable = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.preorderable ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.preorderable = in.preorderable;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.preorderable";
			}
		});
		map.put("promo_images", new JacksonJsoner.FieldInfo<Content, PromoImage[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// The elements are PromoImage rather than Image, so this array and the Image
				// arrays cannot share handlers.
				object.promo_images = JacksonJsoner.<PromoImage>readArray(parser, node, PromoImage.class).toArray(new PromoImage[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.promo_images = Serializer.readArray(p, PromoImage.class);
			}
			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeArray(dest, object.promo_images, PromoImage.class);
			}

			@Override
			public void clone(Content to, Content in) {
				to.promo_images = Copier.cloneArray(in.promo_images, PromoImage.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.promo_images";
			}
		});
		map.put("restrict", new JacksonJsoner.FieldInfoInt<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same integer pattern as the other int fields.
				object.restrict = JacksonJsoner.tryParseInteger(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.restrict = p.readInt();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeInt(object.restrict);
			}

			@Override
			public void clone(Content to, Content in) {
				to.restrict = in.restrict;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.restrict";
			}
		});
		map.put("subsites_availability", new JacksonJsoner.FieldInfo<Content, String[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same string-array handling as available_in_countries.
				object.subsites_availability = JacksonJsoner.readArray(parser, node, String.class).toArray(new String[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.subsites_availability = Serializer.readStringArray(p);
			}
			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeStringArray(dest, object.subsites_availability);
			}

			@Override
			public void clone(Content to, Content in) {
				to.subsites_availability = Copier.cloneArray(in.subsites_availability, String.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.subsites_availability";
			}
		});
		map.put("synopsis", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.synopsis = parser.getValueAsString();
				// Interned like the other string fields, and only when not null.
				if (object.synopsis != null) object.synopsis = object.synopsis.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.synopsis = p.readString();
				if (object.synopsis != null) object.synopsis = object.synopsis.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.synopsis);
			}

			@Override
			public void clone(Content to, Content in) {
				to.synopsis = in.synopsis;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.synopsis";
			}
		});
		map.put("thumb_originals", new JacksonJsoner.FieldInfo<Content, Image[]>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Built the same way as poster_originals, with Image elements.
				object.thumb_originals = JacksonJsoner.<Image>readArray(parser, node, Image.class).toArray(new Image[0]);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.thumb_originals = Serializer.readArray(p, Image.class);
			}
			@Override
			public void write(Content object, Parcel dest) {
				Serializer.writeArray(dest, object.thumb_originals, Image.class);
			}

			@Override
			public void clone(Content to, Content in) {
				to.thumb_originals = Copier.cloneArray(in.thumb_originals, Image.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.thumb_originals";
			}
		});
		map.put("title", new JacksonJsoner.FieldInfo<Content, String>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				object.title = parser.getValueAsString();
				// Interned like the other string fields. A null title stays null both here and in
				// the Parcel read below.
				if (object.title != null) object.title = object.title.intern();
			}

			@Override
			public void read(Content object, Parcel p) {
				object.title = p.readString();
				if (object.title != null) object.title = object.title.intern();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeString(object.title);
			}

			@Override
			public void clone(Content to, Content in) {
				to.title = in.title;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.title";
			}
		});
		map.put("unavailable_on_current_subsite", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern: one byte, with only 1 reading back as true.
				object.unavailable_on_current_subsite = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.unavailable_on_current_subsite = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.unavailable_on_current_subsite ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.unavailable_on_current_subsite = in.unavailable_on_current_subsite;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.unavailable_on_current_subsite";
			}
		});
		map.put("used_to_be_paid", new JacksonJsoner.FieldInfoBoolean<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same boolean pattern as the other flags.
				object.used_to_be_paid = JacksonJsoner.tryParseBoolean(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.used_to_be_paid = p.readByte() == 1;
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeByte((byte) (object.used_to_be_paid ? 1 : 0));
			}

			@Override
			public void clone(Content to, Content in) {
				to.used_to_be_paid = in.used_to_be_paid;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.used_to_be_paid";
			}
		});
		map.put("year", new JacksonJsoner.FieldInfoInt<Content>() {

			@Override
			public void read(Content object, JsonParser parser, JsonNode node) throws IOException {
				// Same integer pattern; the value is stored as a primitive int.
				object.year = JacksonJsoner.tryParseInteger(parser);
			}

			@Override
			public void read(Content object, Parcel p) {
				object.year = p.readInt();
			}
			@Override
			public void write(Content object, Parcel dest) {
				dest.writeInt(object.year);
			}

			@Override
			public void clone(Content to, Content in) {
				to.year = in.year;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.content.Content.year";
			}
		});
	}

	@Override
	public int getCurrentVersion() {
		return 158832138;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T create(Class<T> objectClass) {
		return (T) new Content();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T[] createArray(int size) {
		return (T[]) new Content[size];
	}
}
