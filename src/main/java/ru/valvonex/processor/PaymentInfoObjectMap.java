/*
 * Describes how each of the twelve registered PaymentInfo fields is parsed from JSON with Jackson,
 * written to and read from a Parcel, and copied, so a generic mapper can handle PaymentInfo
 * without knowing its fields. fill maps each JSON key to an anonymous handler chosen by the
 * field's type. Numbers and the flag use the long, float and boolean handlers. Text uses string
 * handlers that intern, and PsKey and PsMethod use enum handlers. create and createArray supply
 * the mapper with fresh instances and arrays, and each handler's Parcel read has to consume
 * exactly what its write produced.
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
import ru.valvonex.models.billing.PaymentInfo;
import ru.valvonex.models.billing.PsKey;
import ru.valvonex.models.billing.PsMethod;

public final class PaymentInfoObjectMap extends ObjectMap<String, IFieldInfo> {
	/**
	 * The cl argument is ignored, and each call returns a new PaymentInfo through an unchecked
	 * cast. A caller expecting another type fails with ClassCastException at its own assignment.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T create(Class<T> cl) { return (T)new PaymentInfo(); }
	/**
	 * Builds an array of count nulls; a negative count throws NegativeArraySizeException.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T[] createArray(int count) { return (T[])(new PaymentInfo[count]); }
	/**
	 * Each JSON key is put once; putting the same key again would silently replace the earlier
	 * handler.
	 */
	@SuppressWarnings("unchecked")
	@Override public void fill(Map map) {
		// account_id is a long: JSON goes through tryParseLong, and the Parcel reads and writes it
		// with the long methods on both sides.
		map.put("account_id", new JacksonJsoner.FieldInfoLong<PaymentInfo>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.account_id = JacksonJsoner.tryParseLong(jp);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.account_id = parcel.readLong(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeLong(object.account_id); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.account_id = from.account_id; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.account_id"; }
		});
		// The string is interned so that repeated values share one instance. The null check is
		// needed because intern cannot be called on null, so a missing bank_key stays null.
		map.put("bank_key", new JacksonJsoner.FieldInfo<PaymentInfo, String>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.bank_key = jp.getValueAsString(); if (object.bank_key != null) object.bank_key = object.bank_key.intern();}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.bank_key = parcel.readString(); if (object.bank_key != null) object.bank_key = object.bank_key.intern(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeString(object.bank_key); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.bank_key = from.bank_key; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.bank_key"; }
		});
		// Same pattern as bank_key, with the null guard before intern.
		map.put("currency", new JacksonJsoner.FieldInfo<PaymentInfo, String>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.currency = jp.getValueAsString(); if (object.currency != null) object.currency = object.currency.intern();}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.currency = parcel.readString(); if (object.currency != null) object.currency = object.currency.intern(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeString(object.currency); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.currency = from.currency; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.currency"; }
		});
		// expires follows the account_id pattern: tryParseLong for JSON, and matching readLong and
		// writeLong calls for the Parcel.
		map.put("expires", new JacksonJsoner.FieldInfoLong<PaymentInfo>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.expires = JacksonJsoner.tryParseLong(jp);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.expires = parcel.readLong(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeLong(object.expires); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.expires = from.expires; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.expires"; }
		});
		// The JSON key expiring fills the isExpiring field. In the Parcel the flag takes one byte:
		// true writes 1 and false writes 0. On reading, only a byte of exactly 1 gives true, so a
		// stray value such as 2 reads back as false.
		map.put("expiring", new JacksonJsoner.FieldInfoBoolean<PaymentInfo>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.isExpiring = JacksonJsoner.tryParseBoolean(jp);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.isExpiring = parcel.readByte() == 1; }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeByte((byte) (object.isExpiring ? 1 : 0)); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.isExpiring = from.isExpiring; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.expiring"; }
		});
		// price is a float parsed with tryParseFloat, and the Parcel keeps it as a float. A value
		// such as 0.1 therefore holds only float precision through every path.
		map.put("price", new JacksonJsoner.FieldInfoFloat<PaymentInfo>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.price = JacksonJsoner.tryParseFloat(jp);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.price = parcel.readFloat(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeFloat(object.price); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.price = from.price; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.price"; }
		});
		// Interned after reading, with null passed through untouched so that intern is never
		// called on it.
		map.put("ps_display_name", new JacksonJsoner.FieldInfo<PaymentInfo, String>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.ps_display_name = jp.getValueAsString(); if (object.ps_display_name != null) object.ps_display_name = object.ps_display_name.intern();}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.ps_display_name = parcel.readString(); if (object.ps_display_name != null) object.ps_display_name = object.ps_display_name.intern(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeString(object.ps_display_name); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.ps_display_name = from.ps_display_name; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.ps_display_name"; }
		});
		// ps_key is an enum. The JSON text value is handed to readEnum together with PsKey.class
		// to select a constant, and the Parcel side uses Serializer's readEnum and writeEnum,
		// which have to agree with each other.
		map.put("ps_key", new JacksonJsoner.FieldInfo<PaymentInfo, PsKey>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.ps_key = JacksonJsoner.readEnum(jp.getValueAsString(), PsKey.class);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.ps_key = Serializer.<PsKey>readEnum(parcel, PsKey.class); }
			@Override public void write(PaymentInfo object, Parcel parcel) { Serializer.writeEnum(parcel, object.ps_key); }
			// Enum constants are singletons, so sharing the reference is a full copy.
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.ps_key = from.ps_key; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.ps_key"; }
		});
		// PsMethod follows the same enum path as ps_key: JSON text goes through readEnum with the
		// PsMethod class, and the Parcel side goes through Serializer's enum helpers.
		map.put("ps_method", new JacksonJsoner.FieldInfo<PaymentInfo, PsMethod>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.ps_method = JacksonJsoner.readEnum(jp.getValueAsString(), PsMethod.class);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.ps_method = Serializer.<PsMethod>readEnum(parcel, PsMethod.class); }
			@Override public void write(PaymentInfo object, Parcel parcel) { Serializer.writeEnum(parcel, object.ps_method); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.ps_method = from.ps_method; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.ps_method"; }
		});
		// Interned like the other strings, and the null check keeps a missing ps_type as null.
		map.put("ps_type", new JacksonJsoner.FieldInfo<PaymentInfo, String>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.ps_type = jp.getValueAsString(); if (object.ps_type != null) object.ps_type = object.ps_type.intern();}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.ps_type = parcel.readString(); if (object.ps_type != null) object.ps_type = object.ps_type.intern(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeString(object.ps_type); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.ps_type = from.ps_type; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.ps_type"; }
		});
		// Interned after reading, with the null guard protecting the intern call.
		map.put("title", new JacksonJsoner.FieldInfo<PaymentInfo, String>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.title = jp.getValueAsString(); if (object.title != null) object.title = object.title.intern();}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.title = parcel.readString(); if (object.title != null) object.title = object.title.intern(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeString(object.title); }
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.title = from.title; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.title"; }
		});
		// user_price mirrors price: tryParseFloat for JSON, and float reads and writes for the
		// Parcel.
		map.put("user_price", new JacksonJsoner.FieldInfoFloat<PaymentInfo>() {
			@Override public void read(PaymentInfo object, JsonParser jp, JsonNode node) throws IOException { object.user_price = JacksonJsoner.tryParseFloat(jp);}
			@Override public void read(PaymentInfo object, Parcel parcel) { object.user_price = parcel.readFloat(); }
			@Override public void write(PaymentInfo object, Parcel parcel) { parcel.writeFloat(object.user_price); }
			// Copying a primitive float copies the value itself, so later changes to from do not
			// affect to.
			@Override public void clone(PaymentInfo to, PaymentInfo from) { to.user_price = from.user_price; }
			@Override public String getName() { return "ru.valvonex.models.billing.PaymentInfo.user_price"; }
		});
	}
	/**
	 * Reports a fixed version constant; nothing here recomputes it when fields are added or
	 * removed above.
	 */
	@Override public int getCurrentVersion() { return -632330483; }
}
