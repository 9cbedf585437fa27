/*
 * Registers one handler per wire key of an RpcAdvContext, and each handler moves only its own
 * field between the object and three other forms: a Jackson token stream, a Parcel, and a second
 * RpcAdvContext. Each handler is a small bundle of two reads, a write, a clone and a name, keyed
 * in the map by the JSON field name. To process a whole object, a caller walks or looks up these
 * entries. create and createArray supply the empty instances that the reads fill in. For every
 * field the Parcel read and write use matching primitives, so the two sides must be changed
 * together.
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
import ru.valvonex.models.rpc.RpcAdvContext;

/**
 * Handler table for RpcAdvContext: keys are String wire names and values are IFieldInfo handlers.
 */
public final class RpcAdvContextObjectMap extends ObjectMap<String, IFieldInfo> {

	@Override
	public int getCurrentVersion() {
		// Fixed constant reported through the ObjectMap contract; nothing in this file derives it
		// from the field list, so adding or removing a handler does not change it.
		return -1882483561;
	}

	@Override
	public <T> T create(Class<T> cls) {
		// The cls argument is not consulted: every call returns a new RpcAdvContext with its
		// default field values, so this map serves that one type only.
		return (T) new RpcAdvContext();
	}

	@Override
	public <T> T[] createArray(int size) {
		// Every slot starts as null and must be filled by the caller; a negative size throws
		// NegativeArraySizeException.
		return (T[]) new RpcAdvContext[size];
	}

	@Override
	public void fill(Map fields) {
		// Keys are wire names, and several differ from the Java field they fill
		// (previous_campaigns sets prevCampaigns, shown_campaign_ids sets campaignIds). Map.put
		// replaces any earlier handler under the same key, so each key must appear once.
		fields.put("additional_data_id",
				new JacksonJsoner.FieldInfo<RpcAdvContext, java.lang.String>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// Jackson returns null here for a JSON null or a non-scalar token, so the
						// intern call is guarded. Non-null ids are interned so that equal ids read
						// across many objects share one String instance.
						instance.additionalDataId = jp.getValueAsString();
						if (instance.additionalDataId != null) {
							instance.additionalDataId = instance.additionalDataId.intern();
						}
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						// The Parcel route applies the same null check and interning, so both read
						// paths leave the field in the same shape.
						instance.additionalDataId = parcel.readString();
						if (instance.additionalDataId != null) {
							instance.additionalDataId = instance.additionalDataId.intern();
						}
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						parcel.writeString(instance.additionalDataId);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						// Strings are immutable, so sharing the reference gives the copy an equal
						// value that later edits to the source object's field cannot alter.
						instance.additionalDataId = source.additionalDataId;
					}

					@Override
					public String getName() {
						// The name joins the model's fully qualified class name with the wire key
						// rather than the Java field name, so it ends in additional_data_id, not
						// additionalDataId.
						return "ru.valvonex.models.rpc.RpcAdvContext.additional_data_id";
					}
				});
		fields.put("advVideoId",
				new JacksonJsoner.FieldInfoInt<RpcAdvContext>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// Parsing is delegated to the shared integer helper, and the result is
						// stored straight into advVideoId.
						instance.advVideoId = JacksonJsoner.tryParseInteger(jp);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						// Must stay readInt to mirror the writeInt in write below; with a
						// different primitive on either side, the value read back would not match
						// the one written.
						instance.advVideoId = parcel.readInt();
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						parcel.writeInt(instance.advVideoId);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.advVideoId = source.advVideoId;
					}

					@Override
					public String getName() {
						// This wire key is itself camelCase, so the name happens to end in the
						// same text as the Java field.
						return "ru.valvonex.models.rpc.RpcAdvContext.advVideoId";
					}
				});
		fields.put("adv_device_id",
				new JacksonJsoner.FieldInfo<RpcAdvContext, java.lang.String>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						instance.advDeviceId = jp.getValueAsString();
						if (instance.advDeviceId != null) {
							instance.advDeviceId = instance.advDeviceId.intern();
						}
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.advDeviceId = parcel.readString();
						if (instance.advDeviceId != null) {
							instance.advDeviceId = instance.advDeviceId.intern();
						}
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						parcel.writeString(instance.advDeviceId);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.advDeviceId = source.advDeviceId;
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.adv_device_id";
					}
				});
		fields.put("exclude_orders",
				new JacksonJsoner.FieldInfo<RpcAdvContext, int[]>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// The JSON array is read into a primitive int array in one call, with no
						// per-element conversion in this handler.
						instance.excludeOrders = JacksonJsoner.readIntArray(jp);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.excludeOrders = Serializer.readIntArray(parcel);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						// Goes through the Serializer helper so that the read above, via
						// Serializer.readIntArray, sees the same layout.
						Serializer.writeIntArray(parcel, instance.excludeOrders);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						// Unlike the String fields, this array is copied with Arrays.copyOf, so
						// later edits to the source array do not reach the clone, and a null
						// source stays null. For example, source {3, 7} yields a new array {3, 7}
						// of length 2.
						instance.excludeOrders = source.excludeOrders == null ? null : Arrays.copyOf(source.excludeOrders, source.excludeOrders.length);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.exclude_orders";
					}
				});
		fields.put("previous_campaigns",
				new JacksonJsoner.FieldInfo<RpcAdvContext, ru.valvonex.models.PreviousData>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// The four previous_* entries share one shape. Each handles a nested
						// PreviousData through the generic readObject, Serializer and Copier
						// helpers, passing the class explicitly, and each differs only in the
						// field it targets.
						instance.prevCampaigns = JacksonJsoner.readObject(jp, node, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.prevCampaigns = Serializer.read(parcel, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.write(parcel, instance.prevCampaigns, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						// Copying of the nested object is delegated to Copier.cloneObject with the
						// target class; this handler does nothing else to it.
						instance.prevCampaigns = Copier.cloneObject(source.prevCampaigns, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.previous_campaigns";
					}
				});
		fields.put("previous_orders",
				new JacksonJsoner.FieldInfo<RpcAdvContext, ru.valvonex.models.PreviousData>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						instance.prevOrders = JacksonJsoner.readObject(jp, node, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.prevOrders = Serializer.read(parcel, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.write(parcel, instance.prevOrders, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.prevOrders = Copier.cloneObject(source.prevOrders, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.previous_orders";
					}
				});
		fields.put("previous_sites",
				new JacksonJsoner.FieldInfo<RpcAdvContext, ru.valvonex.models.PreviousData>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						instance.prevSites = JacksonJsoner.readObject(jp, node, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.prevSites = Serializer.read(parcel, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.write(parcel, instance.prevSites, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.prevSites = Copier.cloneObject(source.prevSites, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.previous_sites";
					}
				});
		fields.put("previous_videos",
				new JacksonJsoner.FieldInfo<RpcAdvContext, ru.valvonex.models.PreviousData>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						instance.prevVideos = JacksonJsoner.readObject(jp, node, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.prevVideos = Serializer.read(parcel, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.write(parcel, instance.prevVideos, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.prevVideos = Copier.cloneObject(source.prevVideos, ru.valvonex.models.PreviousData.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.previous_videos";
					}
				});
		fields.put("shown_campaign_ids",
				new JacksonJsoner.FieldInfo<RpcAdvContext, java.lang.String[]>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// The parsed collection is turned into an array with toArray(new
						// String[0]), which allocates an array of the collection's own size; a
						// JSON array of two ids, for example, gives a String[2]. Unlike the
						// single-string fields, these elements are not interned.
						instance.campaignIds = JacksonJsoner.readArray(jp, node, java.lang.String.class).toArray(new java.lang.String[0]);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.campaignIds = Serializer.readStringArray(parcel);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.writeStringArray(parcel, instance.campaignIds);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						// Cloning is delegated to Copier.cloneArray with String as the element
						// class, unlike exclude_orders, which is copied directly with
						// Arrays.copyOf.
						instance.campaignIds = Copier.cloneArray(source.campaignIds, java.lang.String.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.shown_campaign_ids";
					}
				});
		fields.put("shown_order_ids",
				new JacksonJsoner.FieldInfo<RpcAdvContext, java.lang.String[]>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// Same conversion as shown_campaign_ids; only the target field, orderIds,
						// differs.
						instance.orderIds = JacksonJsoner.readArray(jp, node, java.lang.String.class).toArray(new java.lang.String[0]);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.orderIds = Serializer.readStringArray(parcel);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.writeStringArray(parcel, instance.orderIds);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.orderIds = Copier.cloneArray(source.orderIds, java.lang.String.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.shown_order_ids";
					}
				});
		fields.put("shown_video_ids",
				new JacksonJsoner.FieldInfo<RpcAdvContext, java.lang.String[]>() {
					@Override
					public void read(RpcAdvContext instance, JsonParser jp, JsonNode node) throws IOException {
						// Same conversion again, this time filling videoIds.
						instance.videoIds = JacksonJsoner.readArray(jp, node, java.lang.String.class).toArray(new java.lang.String[0]);
					}

					@Override
					public void read(RpcAdvContext instance, Parcel parcel) {
						instance.videoIds = Serializer.readStringArray(parcel);
					}

					@Override
					public void write(RpcAdvContext instance, Parcel parcel) {
						Serializer.writeStringArray(parcel, instance.videoIds);
					}

					@Override
					public void clone(RpcAdvContext instance, RpcAdvContext source) {
						instance.videoIds = Copier.cloneArray(source.videoIds, java.lang.String.class);
					}

					@Override
					public String getName() {
						return "ru.valvonex.models.rpc.RpcAdvContext.shown_video_ids";
					}
				});
	}
}
