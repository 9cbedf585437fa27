/*
 * Supplies six field handlers for GrootContentContext: one for the nested GrootContent object in
 * content, and five for its scalar fields (objectId, position, rotatorId and sectionPosition as
 * ints, and objectIdPropName as a String). Each handler reads its field from a JSON parser or a
 * Parcel, writes it to a Parcel, and copies it between two instances. fill places each handler in
 * the caller's map under the field's key. The content entry passes all four operations to the
 * JacksonJsoner, Serializer and Copier helpers with GrootContent.class, while the scalar entries
 * do the work inline.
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
import ru.valvonex.models.content.GrootContent;
import ru.valvonex.models.content.GrootContentContext;

public final class GrootContentContextObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public <T> T[] createArray(int size) {
		// Unchecked cast: the array is always GrootContentContext[], so only callers expecting
		// that element type can use it.
		return (T[])new GrootContentContext[size];
	}

	@Override
	public <T> T create(Class<T> clazz) {
		// clazz is ignored, and each call returns a fresh GrootContentContext.
		return (T)new GrootContentContext();
	}

	@Override
	public void fill(Map<String, IFieldInfo> $) {
		// content is the only field in this file that holds another mapped object instead of a
		// primitive or String.
		$.put("content", new JacksonJsoner.FieldInfo<GrootContentContext, GrootContent>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				// This is the only read in this file that passes the JsonNode argument on; the
				// scalar handlers ignore it.
				that.content = JacksonJsoner.readObject(jp, __, GrootContent.class);
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.content = Serializer.read(in, GrootContent.class);
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				// Serializer.write and Serializer.read at the entry above take the same class
				// token, so what is written here reads back as a GrootContent.
				Serializer.write(out, that.content, GrootContent.class);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				// Unlike the scalar fields, the nested object is not assigned by reference;
				// formDst receives whatever Copier.cloneObject returns for formSrc's content.
				formDst.content = Copier.cloneObject(formSrc.content, GrootContent.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.content";
			}

		});
		$.put("objectId", new JacksonJsoner.FieldInfoInt<GrootContentContext>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				// tryParseInteger handles the JSON value, and the Parcel pairs writeInt with
				// readInt; changing one side without the other would break the round trip.
				that.objectId = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.objectId = in.readInt();
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				out.writeInt(that.objectId);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				formDst.objectId = formSrc.objectId;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.objectId";
			}

		});
		$.put("objectIdPropName", new JacksonJsoner.FieldInfo<GrootContentContext, String>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				that.objectIdPropName = jp.getValueAsString();
				// getValueAsString may yield null, so interning is skipped in that case. Otherwise
				// equal property names share one pooled instance.
				if (that.objectIdPropName != null) {
					that.objectIdPropName = that.objectIdPropName.intern();
				}
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.objectIdPropName = in.readString();
				if (that.objectIdPropName != null) {
					that.objectIdPropName = that.objectIdPropName.intern();
				}
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				out.writeString(that.objectIdPropName);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				// The String is immutable, so a reference copy is enough for clone.
				formDst.objectIdPropName = formSrc.objectIdPropName;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.objectIdPropName";
			}

		});
		// position, rotatorId and sectionPosition below follow the same int pattern as objectId,
		// each touching only its own field.
		$.put("position", new JacksonJsoner.FieldInfoInt<GrootContentContext>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				that.position = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.position = in.readInt();
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				out.writeInt(that.position);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				formDst.position = formSrc.position;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.position";
			}

		});
		$.put("rotatorId", new JacksonJsoner.FieldInfoInt<GrootContentContext>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				that.rotatorId = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.rotatorId = in.readInt();
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				out.writeInt(that.rotatorId);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				formDst.rotatorId = formSrc.rotatorId;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.rotatorId";
			}

		});
		$.put("sectionPosition", new JacksonJsoner.FieldInfoInt<GrootContentContext>() {

			@Override
			public void read(GrootContentContext that, JsonParser jp, JsonNode __) throws IOException {
				that.sectionPosition = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContentContext that, Parcel in) {
				that.sectionPosition = in.readInt();
			}

			@Override
			public void write(GrootContentContext that, Parcel out) {
				out.writeInt(that.sectionPosition);
			}

			@Override
			public void clone(GrootContentContext formDst, GrootContentContext formSrc) {
				formDst.sectionPosition = formSrc.sectionPosition;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContentContext.sectionPosition";
			}

		});
	}

	@Override
	public int getCurrentVersion() {
		// A fixed constant that is not computed from the registered fields; it changes only when
		// edited here.
		return -1070036057;
	}
}
