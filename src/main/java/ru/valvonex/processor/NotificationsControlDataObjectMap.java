/*
 * Registers field handlers for NotificationsControlData, so the generic mapper can create it, read
 * it from JSON with Jackson, move it through a Parcel and copy it. Besides an int id and two
 * interned strings, the type holds a nested array of NotificationsControlChannelData. That array
 * is handled by passing the element class to the array helpers of JacksonJsoner, Serializer and
 * Copier. Each handler's Parcel read has to mirror its write.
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
import ru.valvonex.models.notificationscontrol.NotificationsControlChannelData;
import ru.valvonex.models.notificationscontrol.NotificationsControlData;

public final class NotificationsControlDataObjectMap extends ObjectMap<String, IFieldInfo> {
	/**
	 * The cl argument is ignored, and every call builds a new NotificationsControlData. The
	 * unchecked cast shifts any type mismatch to the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T create(Class<T> cl) { return (T)new NotificationsControlData(); }
	/**
	 * Gives count empty slots; a negative count throws NegativeArraySizeException.
	 */
	@SuppressWarnings("unchecked")
	@Override public <T> T[] createArray(int count) { return (T[])(new NotificationsControlData[count]); }
	@SuppressWarnings("unchecked")
	@Override public void fill(Map map) {
		// The JSON key is children, but the values land in the channel field, and getName also
		// reports children. Lookups by key or by name use children, while code that works with the
		// object itself uses channel.
		map.put("children", new JacksonJsoner.FieldInfo<NotificationsControlData, NotificationsControlChannelData[]>() {
			// The readArray result is turned into a typed array through toArray with a zero-length
			// template, which allocates an array of exactly the needed size.
			@Override public void read(NotificationsControlData object, JsonParser jp, JsonNode node) throws IOException { object.channel = JacksonJsoner.readArray(jp, node, NotificationsControlChannelData.class).toArray(new NotificationsControlChannelData[0]);}
			// Serializer.readArray receives the element class, and its reading has to match what
			// writeArray below emits for the same array.
			@Override public void read(NotificationsControlData object, Parcel parcel) { object.channel = Serializer.readArray(parcel, NotificationsControlChannelData.class); }
			@Override public void write(NotificationsControlData object, Parcel parcel) { Serializer.writeArray(parcel, object.channel, NotificationsControlChannelData.class); }
			// Unlike the string fields, the array reference is not shared: to.channel gets
			// whatever Copier.cloneArray returns for from.channel.
			@Override public void clone(NotificationsControlData to, NotificationsControlData from) { to.channel = Copier.cloneArray(from.channel, NotificationsControlChannelData.class); }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlData.children"; }
		});
		map.put("description", new JacksonJsoner.FieldInfo<NotificationsControlData, String>() {
			// Interning lets equal descriptions share one instance, and the null guard keeps
			// intern from being called on a missing value.
			@Override public void read(NotificationsControlData object, JsonParser jp, JsonNode node) throws IOException { object.description = jp.getValueAsString(); if (object.description != null) object.description = object.description.intern();}
			@Override public void read(NotificationsControlData object, Parcel parcel) { object.description = parcel.readString(); if (object.description != null) object.description = object.description.intern(); }
			@Override public void write(NotificationsControlData object, Parcel parcel) { parcel.writeString(object.description); }
			@Override public void clone(NotificationsControlData to, NotificationsControlData from) { to.description = from.description; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlData.description"; }
		});
		// The JSON value goes through tryParseInteger, and the Parcel keeps it as a raw int.
		map.put("id", new JacksonJsoner.FieldInfoInt<NotificationsControlData>() {
			@Override public void read(NotificationsControlData object, JsonParser jp, JsonNode node) throws IOException { object.id = JacksonJsoner.tryParseInteger(jp);}
			@Override public void read(NotificationsControlData object, Parcel parcel) { object.id = parcel.readInt(); }
			@Override public void write(NotificationsControlData object, Parcel parcel) { parcel.writeInt(object.id); }
			@Override public void clone(NotificationsControlData to, NotificationsControlData from) { to.id = from.id; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlData.id"; }
		});
		map.put("title", new JacksonJsoner.FieldInfo<NotificationsControlData, String>() {
			@Override public void read(NotificationsControlData object, JsonParser jp, JsonNode node) throws IOException { object.title = jp.getValueAsString(); if (object.title != null) object.title = object.title.intern();}
			@Override public void read(NotificationsControlData object, Parcel parcel) { object.title = parcel.readString(); if (object.title != null) object.title = object.title.intern(); }
			@Override public void write(NotificationsControlData object, Parcel parcel) { parcel.writeString(object.title); }
			@Override public void clone(NotificationsControlData to, NotificationsControlData from) { to.title = from.title; }
			@Override public String getName() { return "ru.valvonex.models.notificationscontrol.NotificationsControlData.title"; }
		});
	}
	/**
	 * Returns a fixed version constant that this class does not compute from its fields.
	 */
	@Override public int getCurrentVersion() { return -73278073; }
}
