/*
 * Maps each field of a VersionInfo model to a handler object, so the mapping layer can populate,
 * serialize and copy it through direct field access. fill registers one JacksonJsoner.FieldInfo
 * per field under the field's bare name. Every handler can read the field from a Jackson parser,
 * read it from a Parcel, write it to a Parcel, copy it from one VersionInfo to another, and report
 * a qualified name. create and createArray supply the VersionInfo instances and arrays those
 * handlers act on, and getCurrentVersion returns a fixed constant. The handlers hold no state of
 * their own: each call touches only the VersionInfo objects and the parser or Parcel passed in.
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
import ru.valvonex.models.DeviceSettings;
import ru.valvonex.models.PasswordRules;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.AdvCampaign;
import ru.valvonex.models.adv.AdvTimeoutParams;
import ru.valvonex.models.player.settings.PlayerSettings;

/**
 * Final subclass of ObjectMap keyed by String with IFieldInfo values. It declares no fields; the
 * per-field handlers it produces live in whatever map the caller passes to fill.
 */
public final class VersionInfoObjectMap extends ObjectMap<java.lang.String, IFieldInfo> {
	/**
	 * The Class argument is not consulted: every call allocates a fresh VersionInfo and casts it
	 * to T without a check. Nothing is cached or shared between calls.
	 */
	@Override
	public <T> T create(Class<T> clazz) {
		return (T)new VersionInfo();
	}

	/**
	 * Allocates a VersionInfo array of the requested length with every slot null. A size of 0
	 * gives an empty array, and a negative size throws NegativeArraySizeException before anything
	 * is returned.
	 */
	@Override
	public <T> T[] createArray(int size) {
		return (T[])new VersionInfo[size];
	}

	/**
	 * Puts one handler per VersionInfo field into the raw map supplied by the caller, keyed by the
	 * field's bare name, such as "description". Map.put replaces any value already under the same
	 * key, so calling fill twice on one map still leaves one handler per key. Each handler is an
	 * anonymous subclass of JacksonJsoner.FieldInfo, or of its Boolean or Int variant for
	 * primitive fields, and writes straight to the public field of the VersionInfo it is given.
	 * Entries run in ASCII order of key, uppercase names first.
	 */
	@Override
	public void fill(Map _map) {
		// Nested object fields share one shape. JSON goes through JacksonJsoner.readObject, Parcel
		// data through Serializer.read and Serializer.write, and copies through
		// Copier.cloneObject, and each of these helpers is given the field's class explicitly.
		_map.put("AdvCampaign", new JacksonJsoner.FieldInfo<VersionInfo, AdvCampaign>() {
			// Replaces the field with the object read from jp and node. An IOException from the
			// parser is not caught here and reaches the caller.
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.AdvCampaign = JacksonJsoner.readObject(jp, node, AdvCampaign.class);
			}
			// Reads the nested object back with the same class token that write uses. The two must
			// stay paired, because Parcel reads take no key and consume data in the format that
			// was written.
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.AdvCampaign = Serializer.read(parcel, AdvCampaign.class);
			}
			// Hands the current value, which may be null, to Serializer.write. How null is encoded
			// is left to Serializer, and Serializer.read with the same class must decode whatever
			// it emits.
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.write(parcel, object.AdvCampaign, AdvCampaign.class);
			}
			// The previous value of out is replaced unconditionally by whatever Copier.cloneObject
			// returns; in is only read.
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.AdvCampaign = Copier.cloneObject(in.AdvCampaign, AdvCampaign.class);
			}
			// Returns the model's qualified class name plus the field name, which differs from the
			// bare map key used in fill. If the field is renamed, the key, this string and every
			// field access in the handler must change together.
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.AdvCampaign";
			}
		});
		// Array fields follow the nested-object shape but use the array helpers: readArray for
		// JSON, Serializer.readArray and Serializer.writeArray for Parcel data, and
		// Copier.cloneArray for copies.
		_map.put("AllAdvCampaigns", new JacksonJsoner.FieldInfo<VersionInfo, AdvCampaign[]>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				// readArray returns a result that toArray turns into a typed AdvCampaign[].
				// Passing a zero-length array lets toArray allocate one of exactly the right size,
				// so three parsed campaigns give a new array of length 3, and an empty result
				// gives a zero-length array.
				object.AllAdvCampaigns = JacksonJsoner.readArray(jp, node, AdvCampaign.class).toArray(new AdvCampaign[0]);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				// The Parcel path needs no conversion: Serializer.readArray returns the
				// AdvCampaign[] directly, from what writeArray stored for the same element class.
				object.AllAdvCampaigns = Serializer.readArray(parcel, AdvCampaign.class);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.writeArray(parcel, object.AllAdvCampaigns, AdvCampaign.class);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				// The element class is passed along with the source array, matching the class
				// token used on the read and write paths.
				out.AllAdvCampaigns = Copier.cloneArray(in.AllAdvCampaigns, AdvCampaign.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.AllAdvCampaigns";
			}
		});
		// Same nested-object pattern as the first entry, with DeviceSettings as the class token on
		// every path. Changing the field's type means updating the generic argument and all four
		// class literals together.
		_map.put("DeviceSettings", new JacksonJsoner.FieldInfo<VersionInfo, DeviceSettings>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.DeviceSettings = JacksonJsoner.readObject(jp, node, DeviceSettings.class);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.DeviceSettings = Serializer.read(parcel, DeviceSettings.class);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.write(parcel, object.DeviceSettings, DeviceSettings.class);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.DeviceSettings = Copier.cloneObject(in.DeviceSettings, DeviceSettings.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.DeviceSettings";
			}
		});
		// PasswordRules entry. The JSON, Parcel and clone paths each pass PasswordRules.class, and
		// a null field is handed to Serializer.write and Copier.cloneObject as it is.
		_map.put("PasswordRules", new JacksonJsoner.FieldInfo<VersionInfo, PasswordRules>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.PasswordRules = JacksonJsoner.readObject(jp, node, PasswordRules.class);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.PasswordRules = Serializer.read(parcel, PasswordRules.class);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.write(parcel, object.PasswordRules, PasswordRules.class);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.PasswordRules = Copier.cloneObject(in.PasswordRules, PasswordRules.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.PasswordRules";
			}
		});
		// PlayerSettings is the last nested-object entry. After it the keys switch to lowercase
		// names, which in ASCII sort after every uppercase key.
		_map.put("PlayerSettings", new JacksonJsoner.FieldInfo<VersionInfo, PlayerSettings>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.PlayerSettings = JacksonJsoner.readObject(jp, node, PlayerSettings.class);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.PlayerSettings = Serializer.read(parcel, PlayerSettings.class);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.write(parcel, object.PlayerSettings, PlayerSettings.class);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.PlayerSettings = Copier.cloneObject(in.PlayerSettings, PlayerSettings.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.PlayerSettings";
			}
		});
		// String fields use no helper. JSON text comes from the parser's current token, Parcel
		// data from readString and writeString, and clone copies the reference, which is enough
		// because String is immutable.
		_map.put("abtest_exoplayer_for_mp4", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				// getValueAsString returns the text of a JSON string and the textual form of other
				// scalars, so 42 becomes "42" and true becomes "true". A JSON null gives null.
				object.abtest_exoplayer_for_mp4 = jp.getValueAsString();
				// intern is only called on a non-null value, because calling it on null would
				// throw NullPointerException. After interning, equal strings read into many
				// VersionInfo objects share one canonical instance.
				if (object.abtest_exoplayer_for_mp4 != null) {
					object.abtest_exoplayer_for_mp4 = object.abtest_exoplayer_for_mp4.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				// The Parcel read repeats the same null check and intern, so a string restored
				// from a Parcel is the same instance as an equal one parsed from JSON.
				object.abtest_exoplayer_for_mp4 = parcel.readString();
				if (object.abtest_exoplayer_for_mp4 != null) {
					object.abtest_exoplayer_for_mp4 = object.abtest_exoplayer_for_mp4.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				// writeString receives the field unchanged, null included. The read method's null
				// guard covers the case where readString then yields null.
				parcel.writeString(object.abtest_exoplayer_for_mp4);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				// Plain reference copy: out and in end up sharing one immutable String, or both
				// hold null.
				out.abtest_exoplayer_for_mp4 = in.abtest_exoplayer_for_mp4;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.abtest_exoplayer_for_mp4";
			}
		});
		// Boolean fields use the FieldInfoBoolean variant. JSON goes through
		// JacksonJsoner.tryParseBoolean, and the Parcel form is a single byte holding 1 for true
		// and 0 for false.
		_map.put("allow_google_plus", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				// The primitive result of tryParseBoolean is stored directly. How non-boolean JSON
				// is handled is decided inside that helper, not here.
				object.allow_google_plus = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				// Decodes by comparing with 1 only: byte 1 gives true and 0 gives false, but any
				// other byte, such as 2 or -1, would also give false.
				object.allow_google_plus = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				// Encodes true as (byte)1 and false as (byte)0, the exact inverse of the read
				// above, so a true written here reads back as true.
				parcel.writeByte(object.allow_google_plus ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				// Primitive copy; no helper is needed because a boolean carries no shared state.
				out.allow_google_plus = in.allow_google_plus;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.allow_google_plus";
			}
		});
		// Same boolean pattern. The one-byte Parcel encoding must stay the same between the read
		// and the write of this field.
		_map.put("allow_sms_registration", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.allow_sms_registration = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.allow_sms_registration = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.allow_sms_registration ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.allow_sms_registration = in.allow_sms_registration;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.allow_sms_registration";
			}
		});
		// Boolean entry. A Parcel round trip of false writes 0 and then reads 0 == 1, which gives
		// false again.
		_map.put("authorize_on_entry", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.authorize_on_entry = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.authorize_on_entry = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.authorize_on_entry ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.authorize_on_entry = in.authorize_on_entry;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.authorize_on_entry";
			}
		});
		// Boolean handler for this key. clone assigns the primitive, so out and in stay
		// independent after the copy.
		_map.put("bind_registration_tokens", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.bind_registration_tokens = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.bind_registration_tokens = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.bind_registration_tokens ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.bind_registration_tokens = in.bind_registration_tokens;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.bind_registration_tokens";
			}
		});
		// Another boolean entry: JSON via tryParseBoolean, Parcel via one byte, clone by
		// assignment. Renaming the field means changing the key, the getName string and five field
		// accesses.
		_map.put("chromecast_disabled", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.chromecast_disabled = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.chromecast_disabled = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.chromecast_disabled ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.chromecast_disabled = in.chromecast_disabled;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.chromecast_disabled";
			}
		});
		// Boolean entry whose JSON read and Parcel read both overwrite the field without looking
		// at its previous value.
		_map.put("confirm_email_trial", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.confirm_email_trial = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.confirm_email_trial = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.confirm_email_trial ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.confirm_email_trial = in.confirm_email_trial;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.confirm_email_trial";
			}
		});
		// Last boolean entry before the two int-valued keys that follow. It uses the same one-byte
		// encoding.
		_map.put("connectsdk_disabled", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.connectsdk_disabled = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.connectsdk_disabled = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.connectsdk_disabled ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.connectsdk_disabled = in.connectsdk_disabled;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.connectsdk_disabled";
			}
		});
		// Int fields use the FieldInfoInt variant: JSON through JacksonJsoner.tryParseInteger,
		// Parcel data through writeInt and readInt, and clone by assignment.
		_map.put("content_onboarding_default_select_required", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				// tryParseInteger returns an int that is stored as it is. What it yields for
				// non-numeric input is decided inside that helper.
				object.content_onboarding_default_select_required = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				// readInt must be matched by writeInt in the write method below. A value such as
				// -7 or Integer.MAX_VALUE survives the round trip unchanged, because writeInt
				// takes the whole int.
				object.content_onboarding_default_select_required = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				// No range check: zero, negative and very large values are written exactly as
				// held.
				parcel.writeInt(object.content_onboarding_default_select_required);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.content_onboarding_default_select_required = in.content_onboarding_default_select_required;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.content_onboarding_default_select_required";
			}
		});
		// Int entry next to the one above. The two are parsed and stored independently, and
		// nothing here checks one against the other.
		_map.put("content_onboarding_min_select_required", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.content_onboarding_min_select_required = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.content_onboarding_min_select_required = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.content_onboarding_min_select_required);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.content_onboarding_min_select_required = in.content_onboarding_min_select_required;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.content_onboarding_min_select_required";
			}
		});
		// Int entry read from JSON by tryParseInteger and kept as a plain int, so this class
		// applies no unit or scaling.
		_map.put("cookie_lifetime", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.cookie_lifetime = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.cookie_lifetime = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.cookie_lifetime);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.cookie_lifetime = in.cookie_lifetime;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.cookie_lifetime";
			}
		});
		// Boolean entry placed between int keys, because entries follow key order, not value type.
		_map.put("critical_update", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.critical_update = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.critical_update = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.critical_update ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.critical_update = in.critical_update;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.critical_update";
			}
		});
		// Int entry. The JSON value goes through tryParseInteger, and the Parcel carries it with
		// writeInt and readInt.
		_map.put("day_count_for_mastercard", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.day_count_for_mastercard = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.day_count_for_mastercard = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.day_count_for_mastercard);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.day_count_for_mastercard = in.day_count_for_mastercard;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.day_count_for_mastercard";
			}
		});
		// Int entry handled exactly like its neighbour. clone copies the value, so later changes
		// to out leave in untouched.
		_map.put("day_count_for_trial_for_buyers", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.day_count_for_trial_for_buyers = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.day_count_for_trial_for_buyers = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.day_count_for_trial_for_buyers);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.day_count_for_trial_for_buyers = in.day_count_for_trial_for_buyers;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.day_count_for_trial_for_buyers";
			}
		});
		// Boolean entry. false round-trips through the Parcel methods as byte 0 and true as byte
		// 1.
		_map.put("default_mediaplayer", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.default_mediaplayer = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.default_mediaplayer = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.default_mediaplayer ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.default_mediaplayer = in.default_mediaplayer;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.default_mediaplayer";
			}
		});
		// String entry with the same intern-on-read handling on both read paths; write and clone
		// pass the value through as it is.
		_map.put("description", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.description = jp.getValueAsString();
				if (object.description != null) {
					object.description = object.description.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.description = parcel.readString();
				if (object.description != null) {
					object.description = object.description.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.description);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.description = in.description;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.description";
			}
		});
		// Boolean entry. As with every FieldInfoBoolean here, only a Parcel byte equal to 1
		// restores true.
		_map.put("disable_fake_bufs_filter", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.disable_fake_bufs_filter = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.disable_fake_bufs_filter = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.disable_fake_bufs_filter ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.disable_fake_bufs_filter = in.disable_fake_bufs_filter;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.disable_fake_bufs_filter";
			}
		});
		// Boolean entry using the same JSON helper and the same one-byte Parcel form.
		_map.put("disabled_rebilling", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.disabled_rebilling = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.disabled_rebilling = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.disabled_rebilling ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.disabled_rebilling = in.disabled_rebilling;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.disabled_rebilling";
			}
		});
		// Boolean entry whose handler reads and writes only its own field of the VersionInfo.
		_map.put("enable_mraid", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.enable_mraid = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.enable_mraid = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.enable_mraid ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.enable_mraid = in.enable_mraid;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.enable_mraid";
			}
		});
		// Boolean entry following the common pattern; clone assigns the primitive from in to out.
		_map.put("enable_vigo", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.enable_vigo = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.enable_vigo = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.enable_vigo ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.enable_vigo = in.enable_vigo;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.enable_vigo";
			}
		});
		// Int entry, the first of three adjacent int keys that share a prefix but share no logic.
		_map.put("endscreen_nextvideo_timer", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.endscreen_nextvideo_timer = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.endscreen_nextvideo_timer = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.endscreen_nextvideo_timer);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.endscreen_nextvideo_timer = in.endscreen_nextvideo_timer;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.endscreen_nextvideo_timer";
			}
		});
		// Int entry, stored exactly as tryParseInteger or readInt returns it.
		_map.put("endscreen_rating_timer", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.endscreen_rating_timer = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.endscreen_rating_timer = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.endscreen_rating_timer);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.endscreen_rating_timer = in.endscreen_rating_timer;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.endscreen_rating_timer";
			}
		});
		// Int entry, again with no range check, so any int, negative included, reaches the model
		// unchanged.
		_map.put("endscreen_variant", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.endscreen_variant = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.endscreen_variant = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.endscreen_variant);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.endscreen_variant = in.endscreen_variant;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.endscreen_variant";
			}
		});
		// The only String[] field. Unlike AllAdvCampaigns, it uses Serializer's dedicated
		// readStringArray and writeStringArray for Parcel data, while JSON and clone still go
		// through the generic array helpers with String.class.
		_map.put("excluded_cast_receivers", new JacksonJsoner.FieldInfo<VersionInfo, String[]>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				// Elements come from readArray with String.class and are copied into a new
				// String[] by toArray. Unlike the single-string fields, these elements are not
				// interned.
				object.excluded_cast_receivers = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				// readStringArray takes no class token, and it must decode what writeStringArray
				// produced for this field.
				object.excluded_cast_receivers = Serializer.readStringArray(parcel);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.writeStringArray(parcel, object.excluded_cast_receivers);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				// out gets whatever Copier.cloneArray returns for in's array and String.class,
				// instead of a direct assignment of in's array reference.
				out.excluded_cast_receivers = Copier.cloneArray(in.excluded_cast_receivers, String.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.excluded_cast_receivers";
			}
		});
		// Boolean entry; its read and write use the same one-byte encoding as the rest.
		_map.put("extended_logging", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.extended_logging = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.extended_logging = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.extended_logging ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.extended_logging = in.extended_logging;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.extended_logging";
			}
		});
		// Boolean entry. Its value comes from tryParseBoolean on the JSON path and from a byte
		// comparison on the Parcel path.
		_map.put("failed_version", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.failed_version = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.failed_version = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.failed_version ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.failed_version = in.failed_version;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.failed_version";
			}
		});
		// Boolean entry, the first of two that share a prefix; each is handled independently.
		_map.put("fz_show_payment_credentials_form", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.fz_show_payment_credentials_form = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.fz_show_payment_credentials_form = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.fz_show_payment_credentials_form ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.fz_show_payment_credentials_form = in.fz_show_payment_credentials_form;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.fz_show_payment_credentials_form";
			}
		});
		// Second boolean with that prefix; the same one-byte Parcel form applies.
		_map.put("fz_show_payment_statement_button", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.fz_show_payment_statement_button = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.fz_show_payment_statement_button = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.fz_show_payment_statement_button ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.fz_show_payment_statement_button = in.fz_show_payment_statement_button;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.fz_show_payment_statement_button";
			}
		});
		// String entry, interned on both read paths like the other string fields. A JSON null
		// leaves the field null.
		_map.put("ga_id", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.ga_id = jp.getValueAsString();
				if (object.ga_id != null) {
					object.ga_id = object.ga_id.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.ga_id = parcel.readString();
				if (object.ga_id != null) {
					object.ga_id = object.ga_id.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.ga_id);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.ga_id = in.ga_id;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.ga_id";
			}
		});
		// Int entry. tryParseInteger supplies the JSON value, and the Parcel stores it with
		// writeInt.
		_map.put("hit_lifetime", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.hit_lifetime = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.hit_lifetime = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.hit_lifetime);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.hit_lifetime = in.hit_lifetime;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.hit_lifetime";
			}
		});
		// Int entry, held as a raw int exactly as read, with no parsing beyond tryParseInteger or
		// readInt.
		_map.put("last_version_id", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.last_version_id = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.last_version_id = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.last_version_id);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.last_version_id = in.last_version_id;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.last_version_id";
			}
		});
		// Nested object entry using AdvTimeoutParams.class on all four paths. Like every other
		// key, its key is the exact field name, which places it between the l and p keys.
		_map.put("mAdvTimeoutParams", new JacksonJsoner.FieldInfo<VersionInfo, AdvTimeoutParams>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.mAdvTimeoutParams = JacksonJsoner.readObject(jp, node, AdvTimeoutParams.class);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.mAdvTimeoutParams = Serializer.read(parcel, AdvTimeoutParams.class);
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				Serializer.write(parcel, object.mAdvTimeoutParams, AdvTimeoutParams.class);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.mAdvTimeoutParams = Copier.cloneObject(in.mAdvTimeoutParams, AdvTimeoutParams.class);
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.mAdvTimeoutParams";
			}
		});
		// Boolean entry with the usual tryParseBoolean read and one-byte Parcel form.
		_map.put("paywall", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.paywall = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.paywall = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.paywall ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.paywall = in.paywall;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.paywall";
			}
		});
		// Int entry. Any int from the JSON helper or the Parcel is stored without validation.
		_map.put("player_log_level", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.player_log_level = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.player_log_level = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.player_log_level);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.player_log_level = in.player_log_level;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.player_log_level";
			}
		});
		// First of three int entries sharing a prefix; each is parsed, written and copied
		// separately.
		_map.put("promo_count_blockbusters", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.promo_count_blockbusters = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.promo_count_blockbusters = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.promo_count_blockbusters);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.promo_count_blockbusters = in.promo_count_blockbusters;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.promo_count_blockbusters";
			}
		});
		// Second int entry of that group, handled identically.
		_map.put("promo_count_main", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.promo_count_main = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.promo_count_main = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.promo_count_main);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.promo_count_main = in.promo_count_main;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.promo_count_main";
			}
		});
		// Third int entry of the group; the Parcel form is one writeInt for this field.
		_map.put("promo_count_subscription", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.promo_count_subscription = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.promo_count_subscription = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.promo_count_subscription);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.promo_count_subscription = in.promo_count_subscription;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.promo_count_subscription";
			}
		});
		// String entry kept as raw text: the value is interned but not parsed or checked for any
		// format.
		_map.put("publication_date", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.publication_date = jp.getValueAsString();
				if (object.publication_date != null) {
					object.publication_date = object.publication_date.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.publication_date = parcel.readString();
				if (object.publication_date != null) {
					object.publication_date = object.publication_date.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.publication_date);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.publication_date = in.publication_date;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.publication_date";
			}
		});
		// Int entry handled like the earlier variant field. The two are separate keys with
		// separate storage.
		_map.put("series_endscreen_variant", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.series_endscreen_variant = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.series_endscreen_variant = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.series_endscreen_variant);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.series_endscreen_variant = in.series_endscreen_variant;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.series_endscreen_variant";
			}
		});
		// Boolean entry; the JSON read and the Parcel read each replace the field outright.
		_map.put("show_adv_refusing_button", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.show_adv_refusing_button = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.show_adv_refusing_button = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.show_adv_refusing_button ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.show_adv_refusing_button = in.show_adv_refusing_button;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.show_adv_refusing_button";
			}
		});
		// Boolean entry following the shared pattern: tryParseBoolean, one Parcel byte, clone by
		// assignment.
		_map.put("show_login_by_code", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.show_login_by_code = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.show_login_by_code = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.show_login_by_code ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.show_login_by_code = in.show_login_by_code;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.show_login_by_code";
			}
		});
		// Boolean entry; clone copies it by value.
		_map.put("show_privacy_policy", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.show_privacy_policy = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.show_privacy_policy = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.show_privacy_policy ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.show_privacy_policy = in.show_privacy_policy;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.show_privacy_policy";
			}
		});
		// Int entry; the value is used as read, with no conversion of units.
		_map.put("start_auth_motivation_period", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.start_auth_motivation_period = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.start_auth_motivation_period = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.start_auth_motivation_period);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.start_auth_motivation_period = in.start_auth_motivation_period;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.start_auth_motivation_period";
			}
		});
		// Int entry, written with writeInt and restored with readInt.
		_map.put("startscreen_promo_period", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.startscreen_promo_period = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.startscreen_promo_period = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.startscreen_promo_period);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.startscreen_promo_period = in.startscreen_promo_period;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.startscreen_promo_period";
			}
		});
		// Int entry; zero, negative and positive values are all stored as given.
		_map.put("subsite_id", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.subsite_id = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.subsite_id = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.subsite_id);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.subsite_id = in.subsite_id;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.subsite_id";
			}
		});
		// Int entry, the last FieldInfoInt in key order.
		_map.put("trial_availability_period", new JacksonJsoner.FieldInfoInt<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.trial_availability_period = JacksonJsoner.tryParseInteger(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.trial_availability_period = parcel.readInt();
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeInt(object.trial_availability_period);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.trial_availability_period = in.trial_availability_period;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.trial_availability_period";
			}
		});
		// String entry handled like the other strings: interned on both read paths, then written
		// and copied unchanged.
		_map.put("trial_for_buyers_certificate_key", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.trial_for_buyers_certificate_key = jp.getValueAsString();
				if (object.trial_for_buyers_certificate_key != null) {
					object.trial_for_buyers_certificate_key = object.trial_for_buyers_certificate_key.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.trial_for_buyers_certificate_key = parcel.readString();
				if (object.trial_for_buyers_certificate_key != null) {
					object.trial_for_buyers_certificate_key = object.trial_for_buyers_certificate_key.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.trial_for_buyers_certificate_key);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.trial_for_buyers_certificate_key = in.trial_for_buyers_certificate_key;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.trial_for_buyers_certificate_key";
			}
		});
		// String entry whose name matches the previous one in pattern, with identical handling and
		// separate storage.
		_map.put("trial_for_mastercard_certificate_key", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.trial_for_mastercard_certificate_key = jp.getValueAsString();
				if (object.trial_for_mastercard_certificate_key != null) {
					object.trial_for_mastercard_certificate_key = object.trial_for_mastercard_certificate_key.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.trial_for_mastercard_certificate_key = parcel.readString();
				if (object.trial_for_mastercard_certificate_key != null) {
					object.trial_for_mastercard_certificate_key = object.trial_for_mastercard_certificate_key.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.trial_for_mastercard_certificate_key);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.trial_for_mastercard_certificate_key = in.trial_for_mastercard_certificate_key;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.trial_for_mastercard_certificate_key";
			}
		});
		// Boolean entry; its one-byte Parcel encoding is the same as every other boolean here.
		_map.put("tvchannels_enabled", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.tvchannels_enabled = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.tvchannels_enabled = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.tvchannels_enabled ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.tvchannels_enabled = in.tvchannels_enabled;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.tvchannels_enabled";
			}
		});
		// Last boolean entry; its key sorts just before the two final string keys because '_'
		// comes before 'r' in ASCII.
		_map.put("use_content_onboarding", new JacksonJsoner.FieldInfoBoolean<VersionInfo>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.use_content_onboarding = JacksonJsoner.tryParseBoolean(jp);
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.use_content_onboarding = parcel.readByte() == 1;
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeByte(object.use_content_onboarding ? (byte)1 : (byte)0);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.use_content_onboarding = in.use_content_onboarding;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.use_content_onboarding";
			}
		});
		// String entry. Interning on read means equal values from separate VersionInfo objects
		// share one String instance.
		_map.put("userecho_token", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.userecho_token = jp.getValueAsString();
				if (object.userecho_token != null) {
					object.userecho_token = object.userecho_token.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.userecho_token = parcel.readString();
				if (object.userecho_token != null) {
					object.userecho_token = object.userecho_token.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.userecho_token);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.userecho_token = in.userecho_token;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.userecho_token";
			}
		});
		// Final string entry. The same null guard protects intern on both read paths, and write
		// passes null through to writeString.
		_map.put("version", new JacksonJsoner.FieldInfo<VersionInfo, String>() {
			@Override
			public void read(final VersionInfo object, final JsonParser jp, final JsonNode node) throws IOException {
				object.version = jp.getValueAsString();
				if (object.version != null) {
					object.version = object.version.intern();
				}
			}
			@Override
			public void read(final VersionInfo object, final Parcel parcel) {
				object.version = parcel.readString();
				if (object.version != null) {
					object.version = object.version.intern();
				}
			}
			@Override
			public void write(final VersionInfo object, final Parcel parcel) {
				parcel.writeString(object.version);
			}
			@Override
			public void clone(final VersionInfo out, final VersionInfo in) {
				out.version = in.version;
			}
			@Override
			public String getName() {
				return "ru.valvonex.models.VersionInfo.version";
			}
		});
	}

	/**
	 * Returns the same literal constant on every call. The number is fixed in the source and is
	 * not computed from the handlers registered in fill, so it does not change when fill's entries
	 * do.
	 */
	@Override
	public int getCurrentVersion() {
		return -959260746;
	}
}
