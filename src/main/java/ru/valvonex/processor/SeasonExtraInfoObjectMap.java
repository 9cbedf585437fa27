/*
 * Builds the field-handler table for SeasonExtraInfo, with each entry keyed by its JSON name. An
 * entry reads its field from a Jackson stream or a Parcel, writes it to a Parcel, and copies it
 * between two instances. Most entries are booleans, stored in the Parcel as a single byte of 1 or
 * 0. The rest are an int, an enum array and a nested ProductOptions, which go through the shared
 * Serializer and Copier helpers. Every wire key here matches its Java field name, so each getName
 * ends in the same text as its key.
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
import ru.valvonex.models.content.SeasonExtraInfo;

/**
 * Handler table for SeasonExtraInfo with String wire names as keys and IFieldInfo handlers as
 * values.
 */
public final class SeasonExtraInfoObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public int getCurrentVersion() {
		// Fixed constant returned through the ObjectMap contract; it is not computed from the
		// handlers registered below.
		return -1638341011;
	}

	@Override
	public <T> T create(Class<T> cls) {
		// The cls argument is ignored: each call returns a fresh SeasonExtraInfo, whatever class
		// is passed.
		return (T) new SeasonExtraInfo();
	}

	@Override
	public <T> T[] createArray(int size) {
		// The new array holds only nulls; a negative size throws NegativeArraySizeException.
		return (T[]) new SeasonExtraInfo[size];
	}

	@Override
	public void fill(Map fields) {
		// Each key must be unique, because a second Map.put under the same key silently replaces
		// the first handler.
		fields.put("allow_download",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						instance.allow_download = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						// Only byte 1 reads as true, and any other byte, such as 0 or 2, reads as
						// false. Because write emits only 1 or 0, values written there come back
						// unchanged.
						instance.allow_download = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						// A boolean takes one byte here: true becomes 1, false becomes 0, matching
						// the == 1 test in the read above.
						parcel.writeByte((byte) (instance.allow_download ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.allow_download = source.allow_download;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.allow_download";
					}
				});
		fields.put("contentPaidTypes",
				new JacksonJsoner.FieldInfo<SeasonExtraInfo, ru.valvonex.models.content.ContentPaidType[]>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						// The enum class is passed explicitly so the helper can resolve
						// ContentPaidType constants from the JSON values.
						instance.contentPaidTypes = JacksonJsoner.readEnumArray(jp, ru.valvonex.models.content.ContentPaidType.class);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						instance.contentPaidTypes = Serializer.readEnumArray(parcel, ru.valvonex.models.content.ContentPaidType.class);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						// Write and read both pass ContentPaidType.class, so the two sides agree
						// on the element type of the array.
						Serializer.writeEnumArray(parcel, instance.contentPaidTypes, ru.valvonex.models.content.ContentPaidType.class);
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						// Copying is delegated to Copier.cloneArray with the enum class; the
						// handler does no element work itself.
						instance.contentPaidTypes = Copier.cloneArray(source.contentPaidTypes, ru.valvonex.models.content.ContentPaidType.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.contentPaidTypes";
					}
				});
		fields.put("er_allow_download",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						// Same byte-free JSON path as allow_download: the shared boolean helper
						// decides how the token becomes true or false.
						instance.er_allow_download = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						// Same 1-means-true rule as allow_download, so any byte other than 1 reads
						// as false.
						instance.er_allow_download = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeByte((byte) (instance.er_allow_download ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.er_allow_download = source.er_allow_download;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.er_allow_download";
					}
				});
		fields.put("fake",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						instance.fake = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						instance.fake = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeByte((byte) (instance.fake ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.fake = source.fake;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.fake";
					}
				});
		fields.put("productOptions",
				new JacksonJsoner.FieldInfo<SeasonExtraInfo, ru.valvonex.models.billing.ProductOptions>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						// The nested ProductOptions is parsed by the generic object reader, with
						// its class passed so the reader knows what to build.
						instance.productOptions = JacksonJsoner.readObject(jp, node, ru.valvonex.models.billing.ProductOptions.class);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						instance.productOptions = Serializer.read(parcel, ru.valvonex.models.billing.ProductOptions.class);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						// Write passes the same class as the read above, keeping both Parcel sides
						// on one type.
						Serializer.write(parcel, instance.productOptions, ru.valvonex.models.billing.ProductOptions.class);
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						// Copying of the nested ProductOptions is delegated to Copier.cloneObject;
						// this handler adds nothing beyond passing the class.
						instance.productOptions = Copier.cloneObject(source.productOptions, ru.valvonex.models.billing.ProductOptions.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.productOptions";
					}
				});
		fields.put("purchasable",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						instance.purchasable = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						instance.purchasable = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeByte((byte) (instance.purchasable ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.purchasable = source.purchasable;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.purchasable";
					}
				});
		fields.put("season_id",
				new JacksonJsoner.FieldInfoInt<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						// The int is parsed by the shared integer helper and stored straight into
						// season_id.
						instance.season_id = JacksonJsoner.tryParseInteger(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						// Must stay readInt to mirror the writeInt in write below; otherwise the
						// value read back would not equal the one written.
						instance.season_id = parcel.readInt();
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeInt(instance.season_id);
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.season_id = source.season_id;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.season_id";
					}
				});
		fields.put("used_to_be_paid",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						instance.used_to_be_paid = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						// Same 1-or-0 byte scheme as the other boolean entries.
						instance.used_to_be_paid = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeByte((byte) (instance.used_to_be_paid ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.used_to_be_paid = source.used_to_be_paid;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.used_to_be_paid";
					}
				});
		fields.put("vr_allow_download",
				new JacksonJsoner.FieldInfoBoolean<SeasonExtraInfo>() {
					@Override
					public void read(SeasonExtraInfo instance, JsonParser jp, JsonNode node) throws IOException {
						// The last boolean entry follows the allow_download pattern exactly:
						// tryParseBoolean for JSON, and one byte that is true only when it equals
						// 1.
						instance.vr_allow_download = JacksonJsoner.tryParseBoolean(jp);
					}

					@Override
					public void read(SeasonExtraInfo instance, Parcel parcel) {
						instance.vr_allow_download = (parcel.readByte() == 1);
					}

					@Override
					public void write(SeasonExtraInfo instance, Parcel parcel) {
						parcel.writeByte((byte) (instance.vr_allow_download ? 1 : 0));
					}

					@Override
					public void clone(SeasonExtraInfo instance, SeasonExtraInfo source) {
						instance.vr_allow_download = source.vr_allow_download;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.content.SeasonExtraInfo.vr_allow_download";
					}
				});
	}
}
