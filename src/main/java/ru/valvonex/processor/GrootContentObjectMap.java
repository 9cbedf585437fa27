/*
 * Supplies five field handlers for GrootContent: compilationId, id, kind and seasonId as ints, and
 * contentPaidTypes as an array of ContentPaidType enums. Each handler reads its field from a JSON
 * parser or a Parcel, writes it to a Parcel, and copies it between two instances. fill stores each
 * handler in the caller's map under the field's key. The int entries do their work inline, while
 * the enum array entry passes every operation to the JacksonJsoner, Serializer and Copier helpers.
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
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.GrootContent;

public final class GrootContentObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public <T> T[] createArray(int size) {
		// Unchecked cast: the array is always GrootContent[], so only callers expecting that
		// element type can use it.
		return (T[])new GrootContent[size];
	}

	@Override
	public <T> T create(Class<T> clazz) {
		// clazz is not consulted, and each call returns a new GrootContent.
		return (T)new GrootContent();
	}

	@Override
	public void fill(Map<String, IFieldInfo> $) {
		// compilationId uses the int variant: tryParseInteger for JSON, and writeInt paired with
		// readInt for the Parcel.
		$.put("compilationId", new JacksonJsoner.FieldInfoInt<GrootContent>() {

			@Override
			public void read(GrootContent that, JsonParser jp, JsonNode __) throws IOException {
				that.compilationId = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContent that, Parcel in) {
				that.compilationId = in.readInt();
			}

			@Override
			public void write(GrootContent that, Parcel out) {
				out.writeInt(that.compilationId);
			}

			@Override
			public void clone(GrootContent formDst, GrootContent formSrc) {
				formDst.compilationId = formSrc.compilationId;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContent.compilationId";
			}

		});
		// The only non-scalar field in this file, so each of its four operations needs the
		// ContentPaidType.class token.
		$.put("contentPaidTypes", new JacksonJsoner.FieldInfo<GrootContent, ContentPaidType[]>() {

			@Override
			public void read(GrootContent that, JsonParser jp, JsonNode __) throws IOException {
				// How JSON values become ContentPaidType constants is decided inside
				// readEnumArray; this handler only stores the result.
				that.contentPaidTypes = JacksonJsoner.readEnumArray(jp, ContentPaidType.class);
			}

			@Override
			public void read(GrootContent that, Parcel in) {
				that.contentPaidTypes = Serializer.readEnumArray(in, ContentPaidType.class);
			}

			@Override
			public void write(GrootContent that, Parcel out) {
				// The Parcel write and the readEnumArray call above use the same enum class, so
				// what is written here reads back as ContentPaidType values.
				Serializer.writeEnumArray(out, that.contentPaidTypes, ContentPaidType.class);
			}

			@Override
			public void clone(GrootContent formDst, GrootContent formSrc) {
				// The array is not assigned by reference; formDst receives whatever
				// Copier.cloneArray returns for formSrc's array.
				formDst.contentPaidTypes = Copier.cloneArray(formSrc.contentPaidTypes, ContentPaidType.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContent.contentPaidTypes";
			}

		});
		$.put("id", new JacksonJsoner.FieldInfoInt<GrootContent>() {

			@Override
			public void read(GrootContent that, JsonParser jp, JsonNode __) throws IOException {
				that.id = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContent that, Parcel in) {
				that.id = in.readInt();
			}

			@Override
			public void write(GrootContent that, Parcel out) {
				out.writeInt(that.id);
			}

			@Override
			public void clone(GrootContent formDst, GrootContent formSrc) {
				formDst.id = formSrc.id;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContent.id";
			}

		});
		// kind is kept as a plain int, not an enum, and goes through the same tryParseInteger and
		// readInt/writeInt path as the other ints.
		$.put("kind", new JacksonJsoner.FieldInfoInt<GrootContent>() {

			@Override
			public void read(GrootContent that, JsonParser jp, JsonNode __) throws IOException {
				that.kind = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContent that, Parcel in) {
				that.kind = in.readInt();
			}

			@Override
			public void write(GrootContent that, Parcel out) {
				out.writeInt(that.kind);
			}

			@Override
			public void clone(GrootContent formDst, GrootContent formSrc) {
				formDst.kind = formSrc.kind;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContent.kind";
			}

		});
		$.put("seasonId", new JacksonJsoner.FieldInfoInt<GrootContent>() {

			@Override
			public void read(GrootContent that, JsonParser jp, JsonNode __) throws IOException {
				that.seasonId = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public void read(GrootContent that, Parcel in) {
				that.seasonId = in.readInt();
			}

			@Override
			public void write(GrootContent that, Parcel out) {
				out.writeInt(that.seasonId);
			}

			@Override
			public void clone(GrootContent formDst, GrootContent formSrc) {
				formDst.seasonId = formSrc.seasonId;
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.GrootContent.seasonId";
			}

		});
	}

	@Override
	public int getCurrentVersion() {
		// A fixed constant that is not derived from the registered fields; it changes only when
		// edited here.
		return 1889181625;
	}
}
