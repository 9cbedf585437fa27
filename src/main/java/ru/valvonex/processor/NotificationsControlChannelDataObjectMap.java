/*
 * Binds the four fields of NotificationsControlChannelData to named field handlers, so a generic
 * mapper can create instances, parse them from JSON with Jackson, write and read them through a
 * Parcel, and copy them field by field. fill registers one anonymous handler per JSON key. Each
 * handler pairs a JSON read, a Parcel read and write, a clone step and a qualified name. For every
 * field, the Parcel read has to consume exactly what the matching write produced.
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
import ru.valvonex.models.notificationscontrol.NotificationsControlChannelData;

public final class NotificationsControlChannelDataObjectMap extends ObjectMap<String, IFieldInfo> {
	/**
	 * The cl argument is ignored, and each call returns a fresh NotificationsControlChannelData.
	 * Because the cast is unchecked, a caller that expects another type gets a ClassCastException
	 * where it assigns the result.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T create(Class<T> cl) { return (T)new NotificationsControlChannelData(); }
	/**
	 * Returns an array of count null slots for the caller to fill; a negative count throws
	 * NegativeArraySizeException.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T[] createArray(int count) { return (T[])(new NotificationsControlChannelData[count]); }
	/**
	 * Keys are the JSON property names, and each one is put once; a repeated put under the same
	 * key would replace the earlier handler.
	 */
	@SuppressWarnings("unchecked")
	@Override public void fill(Map map) {
		// id uses the int handler: the JSON value goes through tryParseInteger, and the Parcel
		// carries it as a plain int on both sides.
		map.put("id", new JacksonJsoner.FieldInfoInt<NotificationsControlChannelData>() {
			@Override public void read(NotificationsControlChannelData object, JsonParser jp, JsonNode node) throws IOException { object.id = JacksonJsoner.tryParseInteger(jp);}
			@Override public void read(NotificationsControlChannelData object, Parcel parcel) { object.id = parcel.readInt(); }
			@Override public void write(NotificationsControlChannelData object, Parcel parcel) { parcel.writeInt(object.id); }
			@Override public void clone(NotificationsControlChannelData to, NotificationsControlChannelData from) { to.id = from.id; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlChannelData.id"; }
		});
		// Strings are interned after reading, so equal values across many records share one
		// instance. The null check is required because calling intern on null would throw, so a
		// JSON null or a null Parcel string stays null.
		map.put("state", new JacksonJsoner.FieldInfo<NotificationsControlChannelData, String>() {
			@Override public void read(NotificationsControlChannelData object, JsonParser jp, JsonNode node) throws IOException { object.state = jp.getValueAsString(); if (object.state != null) object.state = object.state.intern();}
			@Override public void read(NotificationsControlChannelData object, Parcel parcel) { object.state = parcel.readString(); if (object.state != null) object.state = object.state.intern(); }
			@Override public void write(NotificationsControlChannelData object, Parcel parcel) { parcel.writeString(object.state); }
			// Copying the reference is a complete copy here because String is immutable.
			@Override public void clone(NotificationsControlChannelData to, NotificationsControlChannelData from) { to.state = from.state; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlChannelData.state"; }
		});
		map.put("title", new JacksonJsoner.FieldInfo<NotificationsControlChannelData, String>() {
			@Override public void read(NotificationsControlChannelData object, JsonParser jp, JsonNode node) throws IOException { object.title = jp.getValueAsString(); if (object.title != null) object.title = object.title.intern();}
			@Override public void read(NotificationsControlChannelData object, Parcel parcel) { object.title = parcel.readString(); if (object.title != null) object.title = object.title.intern(); }
			@Override public void write(NotificationsControlChannelData object, Parcel parcel) { parcel.writeString(object.title); }
			@Override public void clone(NotificationsControlChannelData to, NotificationsControlChannelData from) { to.title = from.title; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlChannelData.title"; }
		});
		map.put("type", new JacksonJsoner.FieldInfo<NotificationsControlChannelData, String>() {
			@Override public void read(NotificationsControlChannelData object, JsonParser jp, JsonNode node) throws IOException { object.type = jp.getValueAsString(); if (object.type != null) object.type = object.type.intern();}
			@Override public void read(NotificationsControlChannelData object, Parcel parcel) { object.type = parcel.readString(); if (object.type != null) object.type = object.type.intern(); }
			@Override public void write(NotificationsControlChannelData object, Parcel parcel) { parcel.writeString(object.type); }
			@Override public void clone(NotificationsControlChannelData to, NotificationsControlChannelData from) { to.type = from.type; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlChannelData.type"; }
		});
	}
	/**
	 * Reports a hard-coded version constant; nothing in this class derives it from the fields
	 * registered above.
	 */
	@Override public int getCurrentVersion() { return 1185334046; }
}
