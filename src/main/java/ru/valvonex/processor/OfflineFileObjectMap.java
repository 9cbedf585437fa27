/*
 * Builds the table of field handlers for OfflineFile, keyed by JSON property name, used to read
 * from JSON, read and write a Parcel, and copy one instance into another. Each handler is an
 * anonymous FieldInfo subclass bound to one field, and it keeps the JSON read, the parcel read,
 * the parcel write and the clone for that field side by side. Primitive fields are copied by
 * value. Strings are interned on both read paths, and int arrays are copied with Arrays.copyOf.
 * Enum arrays, nested objects and object arrays go through the Serializer and Copier helpers.
 * create and createArray supply empty OfflineFile instances and arrays, and getCurrentVersion
 * returns a fixed constant.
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
import ru.valvonex.models.DownloadErrorType;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.Property;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.rpc.RpcContext;

/**
 * Exposes one IFieldInfo per JSON key for OfflineFile, while the generic factory methods return
 * OfflineFile values through unchecked casts. The warning suppression covers the whole class,
 * including every anonymous handler inside fill.
 */
@SuppressWarnings("unused")
public final class OfflineFileObjectMap extends ObjectMap<String, IFieldInfo> {

	/**
	 * Returns one hard-coded constant. Nothing in this class derives it from the handlers
	 * registered in fill, so adding, removing or retyping a field leaves it unchanged unless it is
	 * edited here by hand.
	 */
	@Override
	public int getCurrentVersion() {
		return -735309635;
	}

	/**
	 * Ignores its type argument and always builds a fresh OfflineFile. Because of erasure the cast
	 * is not checked inside this method, so a caller that asks for some other class gets a
	 * ClassCastException only where the result is assigned to that class.
	 */
	@Override
	public <T> T create(Class<T> type) {
		//noinspection unchecked
		return (T) new OfflineFile();
	}

	/**
	 * Allocates an OfflineFile array of the requested length with every slot null. A size of 0
	 * gives an empty array, and a negative size throws NegativeArraySizeException. The cast is
	 * unchecked, so assigning the result to an array of a different element type fails at the
	 * caller.
	 */
	@Override
	public <T> T[] createArray(int size) {
		//noinspection unchecked
		return (T[]) new OfflineFile[size];
	}

	/**
	 * Puts one handler per JSON key into the supplied raw map. Map.put replaces any handler
	 * already stored under the same key, so calling fill twice on one map still leaves exactly one
	 * handler per key, each a newly created instance. Keys are added in ASCII order, where
	 * uppercase letters sort before the underscore; that is why lastPlayedSec comes before
	 * last_episode. A new field placed at its ASCII position keeps that order.
	 */
	@Override
	public void fill(Map map) {
		// Long fields use the FieldInfoLong specialization and pair writeLong with readLong, so
		// both parcel directions agree on a 64-bit value. A size such as 5368709120, above the int
		// maximum of 2147483647, fits only because this field and its parcel calls are long.
		map.put("bytes", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			// Takes the value from the token the parser is currently positioned on. The node
			// argument is ignored here. Among all the handlers, only the nested-object and
			// object-array reads pass node on.
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.bytes = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.bytes = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.bytes);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.bytes = src.bytes;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.bytes";
			}
		});
		// Int-array fields read JSON with JacksonJsoner.readIntArray and use static Serializer
		// helpers that take the parcel as an argument, rather than methods on Parcel itself.
		map.put("categories", new JacksonJsoner.FieldInfo<OfflineFile, int[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.categories = JacksonJsoner.readIntArray(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.categories = Serializer.readIntArray(parcel);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeIntArray(parcel, object.categories);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Copies deeply with Arrays.copyOf at the source length. For a source of {4, 9},
				// dest receives a new {4, 9}, and setting dest[0] = 1 leaves the source unchanged.
				// A null source gives null instead of throwing.
				dest.categories = (src.categories == null ? null : Arrays.copyOf(src.categories, src.categories.length));
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.categories";
			}
		});
		// Int fields use FieldInfoInt, parse JSON with tryParseInteger, and put a 32-bit value
		// into the parcel through readInt and writeInt.
		map.put("compilation", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.compilation = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.compilation = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.compilation);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.compilation = src.compilation;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.compilation";
			}
		});
		map.put("compilationTitle", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// getValueAsString returns null for a JSON null token and for non-scalar tokens
				// such as an object start. The null check before intern() is needed because
				// calling intern() on null would throw NullPointerException.
				object.compilationTitle = jp.getValueAsString();
				if (object.compilationTitle != null) {
					// Interning makes equal titles from different records share one pooled
					// instance. Many files that repeat the same text then hold a single copy, at
					// the cost of a lookup in the JVM string pool on each read.
					object.compilationTitle = object.compilationTitle.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.compilationTitle = parcel.readString();
				// The parcel path interns as well, so an equal string has the same identity
				// whether it arrived from JSON or from a parcel.
				if (object.compilationTitle != null){
					object.compilationTitle = object.compilationTitle.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.compilationTitle);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Shares the reference rather than copying the text. String is immutable, so
				// neither instance can change the other through this field.
				dest.compilationTitle = src.compilationTitle;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.compilationTitle";
			}
		});
		// Each enum-array helper receives ContentPaidType.class on every path, because generic
		// code cannot recover the enum type from an erased type parameter.
		map.put("content_paid_types", new JacksonJsoner.FieldInfo<OfflineFile, ContentPaidType[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.content_paid_types = JacksonJsoner.readEnumArray(jp, ContentPaidType.class);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.content_paid_types = Serializer.readEnumArray(parcel, ContentPaidType.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeEnumArray(parcel, object.content_paid_types, ContentPaidType.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Unlike the int arrays, this copy is handed to Copier.cloneArray together with
				// the element class, instead of using Arrays.copyOf.
				dest.content_paid_types = Copier.cloneArray(src.content_paid_types, ContentPaidType.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.content_paid_types";
			}
		});
		map.put("country", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Follows the same int pattern as compilation. The handler keeps no lookup or
				// validation, so any 32-bit value from the source is stored unchanged.
				object.country = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.country = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.country);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.country = src.country;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.country";
			}
		});
		map.put("description", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Reads this free-text field the same way as the other strings: null stays null,
				// and any other value is interned.
				object.description = jp.getValueAsString();
				if (object.description != null) {
					object.description = object.description.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.description = parcel.readString();
				if (object.description != null){
					object.description = object.description.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.description);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.description = src.description;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.description";
			}
		});
		// Holds a long with no unit conversion anywhere in this handler. Whatever unit the writer
		// uses is carried unchanged through JSON, the parcel and clone, as it is for the other
		// download times that follow.
		map.put("downloadDurationTime", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.downloadDurationTime = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.downloadDurationTime = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.downloadDurationTime);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.downloadDurationTime = src.downloadDurationTime;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.downloadDurationTime";
			}
		});
		map.put("downloadProgress", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Accepts any 32-bit value without a range check. A progress value outside the
				// range callers expect is stored, parceled and cloned as given.
				object.downloadProgress = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.downloadProgress = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.downloadProgress);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.downloadProgress = src.downloadProgress;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.downloadProgress";
			}
		});
		map.put("downloadResumeTime", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same long pattern as the other time fields. No ordering between the
				// start, resume, duration and finish values is checked, so the handlers store
				// whatever combination the source holds.
				object.downloadResumeTime = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.downloadResumeTime = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.downloadResumeTime);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.downloadResumeTime = src.downloadResumeTime;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.downloadResumeTime";
			}
		});
		map.put("downloadStartTime", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.downloadStartTime = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.downloadStartTime = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.downloadStartTime);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.downloadStartTime = src.downloadStartTime;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.downloadStartTime";
			}
		});
		// Kept separately from duration_minutes below. Neither handler derives one value from the
		// other, so each must be supplied by the source data on its own.
		map.put("duration", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.duration = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.duration = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.duration);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.duration = src.duration;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.duration";
			}
		});
		map.put("duration_minutes", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Parses this value independently of duration above. A record may carry one, both
				// or neither, and each defaults to whatever OfflineFile assigns when nothing is
				// read.
				object.duration_minutes = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.duration_minutes = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.duration_minutes);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.duration_minutes = src.duration_minutes;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.duration_minutes";
			}
		});
		map.put("episode", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same int pattern as the other counters. It does not depend on season or
				// last_episode, which are registered and read separately.
				object.episode = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.episode = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.episode);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.episode = src.episode;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.episode";
			}
		});
		map.put("files", new JacksonJsoner.FieldInfo<OfflineFile, MediaFile[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Passes both parser and node to readArray, one of the few reads that uses node.
				// toArray(new MediaFile[0]) then allocates a correctly typed array of the result's
				// size, so three parsed entries give a MediaFile[3].
				object.files = JacksonJsoner.<MediaFile>readArray(jp, node, MediaFile.class).toArray(new MediaFile[0]);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				// The parcel form of an object array is produced and consumed by
				// Serializer.readArray and writeArray, with the element class naming what to
				// build.
				object.files = Serializer.readArray(parcel, MediaFile.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeArray(parcel, object.files, MediaFile.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Delegates the copy to Copier with the element class, rather than sharing the
				// source array reference as the scalar clones do.
				dest.files = Copier.cloneArray(src.files, MediaFile.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.files";
			}
		});
		map.put("finishTime", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same long pattern as the download times. The value is stored as read,
				// with no check that it is later than the start time.
				object.finishTime = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.finishTime = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.finishTime);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.finishTime = src.finishTime;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.finishTime";
			}
		});
		map.put("firstPlayTime", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Follows the same long pattern as the download times; JSON, the parcel and clone
				// carry it unchanged.
				object.firstPlayTime = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.firstPlayTime = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.firstPlayTime);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.firstPlayTime = src.firstPlayTime;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.firstPlayTime";
			}
		});
		map.put("genres", new JacksonJsoner.FieldInfo<OfflineFile, int[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same int-array path as categories, so it takes the same JacksonJsoner
				// and Serializer helpers.
				object.genres = JacksonJsoner.readIntArray(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.genres = Serializer.readIntArray(parcel);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeIntArray(parcel, object.genres);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Uses the same null-preserving copy as categories. An empty source produces a new
				// empty array, not the shared source instance.
				dest.genres = (src.genres == null ? null : Arrays.copyOf(src.genres, src.genres.length));
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.genres";
			}
		});
		map.put("id", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.id = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.id = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.id);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Copies the id by value, so after clone both instances report the same id. clone
				// makes no attempt to give the copy a distinct identity.
				dest.id = src.id;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.id";
			}
		});
		// Float fields use FieldInfoFloat with readFloat and writeFloat, so a JSON rating such as
		// 7.85 is kept only at float precision, about seven significant digits.
		map.put("imdb_rating", new JacksonJsoner.FieldInfoFloat<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.imdb_rating = JacksonJsoner.tryParseFloat(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.imdb_rating = parcel.readFloat();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeFloat(object.imdb_rating);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.imdb_rating = src.imdb_rating;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.imdb_rating";
			}
		});
		// Boolean flags go into the parcel as a single byte, 1 for true and 0 for false, instead
		// of a typed boolean call.
		map.put("isDownloaded", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.isDownloaded = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				// Only the byte value 1 reads as true. Any other byte, for example 2 or -1, reads
				// as false, which is stricter than a non-zero test.
				object.isDownloaded = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isDownloaded ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isDownloaded = src.isDownloaded;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isDownloaded";
			}
		});
		map.put("isError", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same byte encoding as isDownloaded. The handler records only the flag,
				// while the error's kind has its own enum field further down.
				object.isError = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isError = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isError ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isError = src.isError;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isError";
			}
		});
		map.put("isExpired", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same one-byte encoding as the other flags. Nothing here recomputes the
				// flag from times or other fields; it only carries the stored value.
				object.isExpired = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isExpired = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isExpired ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isExpired = src.isExpired;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isExpired";
			}
		});
		map.put("isOnSdCard", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same one-byte flag encoding. The handler stores only the boolean and
				// does not resolve where the file lives.
				object.isOnSdCard = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isOnSdCard = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isOnSdCard ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isOnSdCard = src.isOnSdCard;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isOnSdCard";
			}
		});
		map.put("isPaused", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// The flag handlers do not link to each other, so combinations such as paused and
				// downloaded both true are stored exactly as given.
				object.isPaused = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isPaused = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isPaused ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isPaused = src.isPaused;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isPaused";
			}
		});
		map.put("isVerimatrixUser", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.isVerimatrixUser = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isVerimatrixUser = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isVerimatrixUser ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isVerimatrixUser = src.isVerimatrixUser;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isVerimatrixUser";
			}
		});
		map.put("isVideo", new JacksonJsoner.FieldInfoBoolean<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Carries one flag in a single parcel byte, like the flags above.
				object.isVideo = JacksonJsoner.tryParseBoolean(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.isVideo = parcel.readByte() == 1;
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeByte((byte) (object.isVideo ? 1 : 0));
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.isVideo = src.isVideo;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.isVideo";
			}
		});
		map.put("ivi_rating_10", new JacksonJsoner.FieldInfoFloat<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same float handling as the rating registered above, read through
				// tryParseFloat and held at float precision.
				object.ivi_rating_10 = JacksonJsoner.tryParseFloat(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.ivi_rating_10 = parcel.readFloat();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeFloat(object.ivi_rating_10);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.ivi_rating_10 = src.ivi_rating_10;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.ivi_rating_10";
			}
		});
		map.put("kind", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// A plain int with no mapping to constants in this handler. Whatever number the
				// source holds is parsed, parceled and copied as is.
				object.kind = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.kind = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.kind);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.kind = src.kind;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.kind";
			}
		});
		map.put("kp_rating", new JacksonJsoner.FieldInfoFloat<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same 32-bit float treatment as the two other ratings.
				object.kp_rating = JacksonJsoner.tryParseFloat(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.kp_rating = parcel.readFloat();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeFloat(object.kp_rating);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.kp_rating = src.kp_rating;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.kp_rating";
			}
		});
		map.put("lastExceptionType", new JacksonJsoner.FieldInfo<OfflineFile, DownloadErrorType>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Reads the JSON enum value as text through getValueAsString, then resolves it
				// against DownloadErrorType with readEnum. The parcel side uses
				// Serializer.readEnum and writeEnum instead.
				object.lastExceptionType = JacksonJsoner.readEnum(jp.getValueAsString(), DownloadErrorType.class);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.lastExceptionType = Serializer.readEnum(parcel, DownloadErrorType.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeEnum(parcel, object.lastExceptionType);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				// Shares the enum reference. Enum constants are singletons, so sharing them
				// between src and dest is equivalent to copying.
				dest.lastExceptionType = src.lastExceptionType;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.lastExceptionType";
			}
		});
		map.put("lastPlayedSec", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// An int, so the stored position is limited to the 32-bit range, like the other
				// int counters.
				object.lastPlayedSec = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.lastPlayedSec = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.lastPlayedSec);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.lastPlayedSec = src.lastPlayedSec;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.lastPlayedSec";
			}
		});
		map.put("last_episode", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same int pattern as episode. The handler enforces no relation between
				// the two values.
				object.last_episode = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.last_episode = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.last_episode);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.last_episode = src.last_episode;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.last_episode";
			}
		});
		map.put("localRpcContext", new JacksonJsoner.FieldInfo<OfflineFile, RpcContext>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Single nested objects use readObject with both parser and node, Serializer.read
				// and write with the class, and Copier.cloneObject for the copy.
				object.localRpcContext = JacksonJsoner.<RpcContext>readObject(jp, node, RpcContext.class);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.localRpcContext = Serializer.read(parcel, RpcContext.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.write(parcel, object.localRpcContext, RpcContext.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.localRpcContext = Copier.cloneObject(src.localRpcContext, RpcContext.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.localRpcContext";
			}
		});
		map.put("localizations", new JacksonJsoner.FieldInfo<OfflineFile, Localization[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same array path as files: readArray with node, then a typed toArray.
				object.localizations = JacksonJsoner.<Localization>readArray(jp, node, Localization.class).toArray(new Localization[0]);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.localizations = Serializer.readArray(parcel, Localization.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeArray(parcel, object.localizations, Localization.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.localizations = Copier.cloneArray(src.localizations, Localization.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.localizations";
			}
		});
		map.put("posterOriginal", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Stored like the other strings, as text only. Nothing in the handler checks that
				// it is a valid address.
				object.posterOriginal = jp.getValueAsString();
				if (object.posterOriginal != null) {
					object.posterOriginal = object.posterOriginal.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.posterOriginal = parcel.readString();
				if (object.posterOriginal != null){
					object.posterOriginal = object.posterOriginal.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.posterOriginal);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.posterOriginal = src.posterOriginal;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.posterOriginal";
			}
		});
		map.put("productOptions", new JacksonJsoner.FieldInfo<OfflineFile, ProductOptions>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same nested-object pattern as localRpcContext, typed to ProductOptions
				// on all four paths.
				object.productOptions = JacksonJsoner.<ProductOptions>readObject(jp, node, ProductOptions.class);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.productOptions = Serializer.read(parcel, ProductOptions.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.write(parcel, object.productOptions, ProductOptions.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.productOptions = Copier.cloneObject(src.productOptions, ProductOptions.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.productOptions";
			}
		});
		map.put("properties", new JacksonJsoner.FieldInfo<OfflineFile, Property[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same object-array path as files and localizations, with Property as the
				// element class.
				object.properties = JacksonJsoner.<Property>readArray(jp, node, Property.class).toArray(new Property[0]);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.properties = Serializer.readArray(parcel, Property.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeArray(parcel, object.properties, Property.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.properties = Copier.cloneArray(src.properties, Property.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.properties";
			}
		});
		map.put("quality", new JacksonJsoner.FieldInfo<OfflineFile, ContentQuality>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Resolved from text like lastExceptionType, but against ContentQuality. clone
				// likewise copies the constant reference.
				object.quality = JacksonJsoner.readEnum(jp.getValueAsString(), ContentQuality.class);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.quality = Serializer.readEnum(parcel, ContentQuality.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeEnum(parcel, object.quality);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.quality = src.quality;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.quality";
			}
		});
		map.put("restrict", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// A plain int that the handler does not interpret. The value from the source is
				// stored and copied unchanged.
				object.restrict = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.restrict = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.restrict);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.restrict = src.restrict;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.restrict";
			}
		});
		map.put("season", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Independent of episode and last_episode; each of the three is parsed and copied
				// on its own.
				object.season = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.season = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.season);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.season = src.season;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.season";
			}
		});
		map.put("subtitles", new JacksonJsoner.FieldInfo<OfflineFile, SubtitlesFile[]>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Uses the same object-array path as files, with SubtitlesFile as the element
				// class and its own typed toArray.
				object.subtitles = JacksonJsoner.<SubtitlesFile>readArray(jp, node, SubtitlesFile.class).toArray(new SubtitlesFile[0]);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.subtitles = Serializer.readArray(parcel, SubtitlesFile.class);
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				Serializer.writeArray(parcel, object.subtitles, SubtitlesFile.class);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.subtitles = Copier.cloneArray(src.subtitles, SubtitlesFile.class);
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.subtitles";
			}
		});
		map.put("thumbOriginal", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Read like posterOriginal: the text is interned and never validated.
				object.thumbOriginal = jp.getValueAsString();
				if (object.thumbOriginal != null) {
					object.thumbOriginal = object.thumbOriginal.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.thumbOriginal = parcel.readString();
				if (object.thumbOriginal != null){
					object.thumbOriginal = object.thumbOriginal.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.thumbOriginal);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.thumbOriginal = src.thumbOriginal;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.thumbOriginal";
			}
		});
		map.put("title", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Interned on read like every other string field, so repeated titles across
				// records share one instance.
				object.title = jp.getValueAsString();
				if (object.title != null) {
					object.title = object.title.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.title = parcel.readString();
				if (object.title != null){
					object.title = object.title.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.title);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.title = src.title;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.title";
			}
		});
		map.put("titleString", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Independent of title above. Each string field is read, written and copied on its
				// own, so the two can hold different text.
				object.titleString = jp.getValueAsString();
				if (object.titleString != null) {
					object.titleString = object.titleString.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.titleString = parcel.readString();
				if (object.titleString != null){
					object.titleString = object.titleString.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.titleString);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.titleString = src.titleString;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.titleString";
			}
		});
		map.put("url", new JacksonJsoner.FieldInfo<OfflineFile, String>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Stored as interned text with no parsing or normalisation, so two differently
				// written forms of the same address stay distinct strings.
				object.url = jp.getValueAsString();
				if (object.url != null) {
					object.url = object.url.intern();
				}
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.url = parcel.readString();
				if (object.url != null){
					object.url = object.url.intern();
				}
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeString(object.url);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.url = src.url;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.url";
			}
		});
		map.put("userId", new JacksonJsoner.FieldInfoLong<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				// Typed long on the JSON, parcel and clone paths, so ids above the int range fit
				// the field.
				object.userId = JacksonJsoner.tryParseLong(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.userId = parcel.readLong();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeLong(object.userId);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.userId = src.userId;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.userId";
			}
		});
		// The last registration. After it, fill returns with every handler in place, and nothing
		// else in this class touches the map.
		map.put("year", new JacksonJsoner.FieldInfoInt<OfflineFile>() {
			public final void read(final OfflineFile object, final JsonParser jp, final JsonNode node) throws IOException {
				object.year = JacksonJsoner.tryParseInteger(jp);
			}

			@Override
			public final void read(final OfflineFile object, final Parcel parcel) {
				object.year = parcel.readInt();
			}

			@Override
			public final void write(final OfflineFile object, final Parcel parcel) {
				parcel.writeInt(object.year);
			}

			@Override
			public void clone(final OfflineFile dest, final OfflineFile src) {
				dest.year = src.year;
			}

			@Override
			public final String getName() {
				return "ru.valvonex.models.OfflineFile.year";
			}
		});
	}
}
