/*
 * Maps each JSON key of a CatalogInfo record to an accessor object that moves one field between a
 * CatalogInfo and three places: a Jackson token stream, a Parcel, and another CatalogInfo. create
 * supplies a blank instance, and fill loads the accessors into a caller-supplied map keyed by JSON
 * name. Each entry's read, write and clone act only on the objects and streams passed in, and
 * getName reports the qualified field name. The accessors keep no state of their own, so one
 * filled map can serve any number of objects. getCurrentVersion returns a fixed number alongside
 * the table.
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
import ru.valvonex.models.content.CatalogInfo;
import ru.valvonex.models.content.CatalogType;
import ru.valvonex.models.content.ContentPaidType;

/**
 * Declares no fields, so every method here depends only on its arguments and the map it is handed.
 */
public final  class CatalogInfoObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * The clazz argument is ignored and a new CatalogInfo is returned on every call. The cast to T
     * is unchecked, so a caller that asks for an unrelated type gets a ClassCastException where
     * the result is assigned, not inside this method.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T)new  CatalogInfo();
    }

    /**
     * Allocates a CatalogInfo[] of the requested length whatever T is, with every slot null. A
     * size of 0 yields an empty array and a negative size throws NegativeArraySizeException. If T
     * is inferred as another element type at the call site, the cast fails there.
     */
    public <T> T[] createArray(int size) {
        return (T[]) new CatalogInfo[size];
    }

    /**
     * Adds 25 entries, one per CatalogInfo field, under the JSON key. Map.put replaces any entry
     * already stored under the same key, so calling fill twice on one map does not duplicate these
     * keys.
     */
    public void fill(final Map<String, IFieldInfo> result) {

        // Integer fields share one pattern: the JSON path hands the current token to
        // tryParseInteger, the Parcel path reads and writes a single int, and clone copies the
        // primitive value.
        result.put("age", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.age = JacksonJsoner.tryParseInteger(jp);
            }

            // Must consume exactly what write emits for this field, because both sides use one
            // Parcel stream; a mismatch would misalign whatever is read after it.
            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.age = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.age);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.age = from.age;
            }

            // The returned name differs from the map key: the key is age, while the name is the
            // full class name followed by .age.
            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.age";
            }
        });

        // Booleans travel through the Parcel as one byte, 1 for true and 0 for false.
        result.put("allowDownload", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.allowDownload = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                // Only the byte 1 reads as true. Any other value, for example 2 or -1, reads as
                // false, so an unexpected byte gives false rather than an error.
                object.allowDownload = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                // The ternary yields the int 1 or 0, which is narrowed to a byte so that exactly
                // one byte is written for the flag.
                out.writeByte(((byte) (object.allowDownload ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.allowDownload = from.allowDownload;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.allowDownload";
            }
        });

        result.put("allowSubtitles", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            // The JSON value is converted by tryParseBoolean. The Parcel encoding is the same
            // single byte used for allowDownload.
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.allowSubtitles = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.allowSubtitles = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.allowSubtitles ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.allowSubtitles = from.allowSubtitles;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.allowSubtitles";
            }
        });

        result.put("canLoadingElse", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.canLoadingElse = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.canLoadingElse = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.canLoadingElse ? 1 : 0)));
            }

            // Copying the primitive flag keeps the two objects independent; a later change to
            // either leaves the other untouched.
            public void clone(CatalogInfo to, CatalogInfo from) {
                to.canLoadingElse = from.canLoadingElse;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.canLoadingElse";
            }
        });

        // An enum field: the JSON path reads text, while the Parcel path uses the Serializer enum
        // helpers.
        result.put("catalogType", new JacksonJsoner.FieldInfo<CatalogInfo, CatalogType>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The JSON value is read as text with getValueAsString and passed to readEnum
                // together with CatalogType.class to obtain the constant.
                object.catalogType = JacksonJsoner.readEnum(jp.getValueAsString(), CatalogType.class);
            }

            public void read(CatalogInfo object, Parcel in) {
                // The Parcel form is produced by Serializer.writeEnum and read back by
                // Serializer.readEnum, so the two calls must stay paired.
                object.catalogType = Serializer.readEnum(in, CatalogType.class);
            }

            public void write(CatalogInfo object, Parcel out) {
                Serializer.writeEnum(out, object.catalogType);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                // Enum constants are single shared instances, so copying the reference is enough
                // for an independent clone.
                to.catalogType = from.catalogType;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.catalogType";
            }
        });

        result.put("category", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // Like age, the category value is whatever tryParseInteger returns for the current
                // token.
                object.category = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.category = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.category);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.category = from.category;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.category";
            }
        });

        result.put("countryId", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // countryId is kept as a plain int; no lookup or validation happens here.
                object.countryId = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.countryId = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.countryId);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.countryId = from.countryId;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.countryId";
            }
        });

        // endYear and startYear are separate entries, and nothing here checks that one precedes
        // the other.
        result.put("endYear", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.endYear = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.endYear = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.endYear);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.endYear = from.endYear;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.endYear";
            }
        });

        result.put("fullTitle", new JacksonJsoner.FieldInfo<CatalogInfo, String>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns null when the current token is JSON null or a structure
                // such as an object, hence the null check before intern.
                object.fullTitle = jp.getValueAsString();
                // Interning lets equal titles across many records share one String instance. For
                // example, 500 records with the same full title keep one copy instead of 500.
                if (object.fullTitle != null) object.fullTitle = object.fullTitle.intern();
            }

            public void read(CatalogInfo object, Parcel in) {
                // The Parcel path interns as well, so strings restored from a Parcel share
                // instances with equal ones parsed from JSON.
                object.fullTitle = in.readString();
                if (object.fullTitle != null) object.fullTitle = object.fullTitle.intern();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeString(object.fullTitle);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                // Strings are immutable, so sharing the reference in clone cannot let one object
                // change the other's title.
                to.fullTitle = from.fullTitle;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.fullTitle";
            }
        });

        result.put("gender", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // gender is handled as a plain int by the same integer pattern, with no range
                // check.
                object.gender = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.gender = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.gender);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.gender = from.gender;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.gender";
            }
        });

        result.put("genres", new JacksonJsoner.FieldInfo<CatalogInfo, int[]>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The whole JSON array is read in one call to readIntArray, which leaves the
                // parser past the array for the next key.
                object.genres = JacksonJsoner.readIntArray(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                // Serializer.readIntArray must mirror Serializer.writeIntArray in write, since
                // both handle the array's length and elements on the same stream.
                object.genres = Serializer.readIntArray(in);
            }

            public void write(CatalogInfo object, Parcel out) {
                Serializer.writeIntArray(out, object.genres);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                // Arrays.copyOf gives the clone its own array, so editing to.genres later does not
                // change from.genres. A null source stays null instead of throwing. For example,
                // genres {3, 7} is copied into a new two-element array holding 3 and 7.
                to.genres = from.genres == null ? null : Arrays.copyOf(from.genres, from.genres.length);
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.genres";
            }
        });

        // hdAvailable is stored as an int rather than a flag, so it follows the integer pattern,
        // and any numeric value survives a round trip through the Parcel.
        result.put("hdAvailable", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.hdAvailable = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.hdAvailable = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.hdAvailable);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.hdAvailable = from.hdAvailable;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.hdAvailable";
            }
        });

        result.put("isLoading", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // Boolean fields use tryParseBoolean for JSON and the one-byte Parcel encoding.
                object.isLoading = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.isLoading = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.isLoading ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.isLoading = from.isLoading;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.isLoading";
            }
        });

        result.put("isOpenFromUrlScheme", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // Same flag handling as the other booleans; a stored byte of 1 is the only value
                // that restores true.
                object.isOpenFromUrlScheme = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.isOpenFromUrlScheme = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.isOpenFromUrlScheme ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.isOpenFromUrlScheme = from.isOpenFromUrlScheme;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.isOpenFromUrlScheme";
            }
        });

        result.put("isRecommendation", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // isRecommendation follows the same flag pattern, so a clone copies the primitive
                // and shares nothing.
                object.isRecommendation = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.isRecommendation = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.isRecommendation ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.isRecommendation = from.isRecommendation;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.isRecommendation";
            }
        });

        // lastLoadedPage, loadingPage and pageSize are plain ints. No range is enforced here, so
        // zero or negative values pass through reads, writes and clones unchanged.
        result.put("lastLoadedPage", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.lastLoadedPage = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.lastLoadedPage = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.lastLoadedPage);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.lastLoadedPage = from.lastLoadedPage;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.lastLoadedPage";
            }
        });

        result.put("loadingPage", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.loadingPage = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.loadingPage = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.loadingPage);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.loadingPage = from.loadingPage;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.loadingPage";
            }
        });

        result.put("localizationID", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // localizationID follows the integer pattern; its JSON key keeps the exact
                // capitalisation, and the key lookup in the map is case-sensitive.
                object.localizationID = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.localizationID = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.localizationID);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.localizationID = from.localizationID;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.localizationID";
            }
        });

        result.put("metaGenre", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // metaGenre is a single int, separate from the genres array, and is copied by
                // value in clone.
                object.metaGenre = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.metaGenre = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.metaGenre);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.metaGenre = from.metaGenre;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.metaGenre";
            }
        });

        result.put("pageSize", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.pageSize = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.pageSize = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.pageSize);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.pageSize = from.pageSize;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.pageSize";
            }
        });

        // The element class ContentPaidType is passed explicitly on the JSON read, Parcel read,
        // Parcel write and clone paths, since erasure hides the array's enum type from a generic
        // helper.
        result.put("paidTypes", new JacksonJsoner.FieldInfo<CatalogInfo, ContentPaidType[]>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The whole JSON array of enum values is read in one call.
                object.paidTypes = JacksonJsoner.readEnumArray(jp, ContentPaidType.class);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.paidTypes = Serializer.readEnumArray(in, ContentPaidType.class);
            }

            public void write(CatalogInfo object, Parcel out) {
                // writeEnumArray here and readEnumArray in the Parcel read must agree on layout
                // for the field to round-trip.
                Serializer.writeEnumArray(out, object.paidTypes, ContentPaidType.class);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                // Unlike genres, copying this array is delegated to Copier.cloneArray, which is
                // again given the element class.
                to.paidTypes = Copier.cloneArray(from.paidTypes, ContentPaidType.class);
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.paidTypes";
            }
        });

        result.put("showSort", new JacksonJsoner.FieldInfoBoolean<CatalogInfo>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.showSort = JacksonJsoner.tryParseBoolean(jp);
            }

            public void read(CatalogInfo object, Parcel in) {
                object.showSort = in.readByte() == 1;
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeByte(((byte) (object.showSort ? 1 : 0)));
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.showSort = from.showSort;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.showSort";
            }
        });

        // Handled like fullTitle: read as text, interned when not null, and written with
        // writeString.
        result.put("sort", new JacksonJsoner.FieldInfo<CatalogInfo, String>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.sort = jp.getValueAsString();
                // The null check keeps a JSON null sort value as null instead of failing on
                // intern.
                if (object.sort != null) object.sort = object.sort.intern();
            }

            public void read(CatalogInfo object, Parcel in) {
                object.sort = in.readString();
                if (object.sort != null) object.sort = object.sort.intern();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeString(object.sort);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.sort = from.sort;
            }

            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.sort";
            }
        });

        result.put("startYear", new JacksonJsoner.FieldInfoInt<CatalogInfo>() {
            @Override
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                // startYear uses the integer pattern; see endYear for the absence of any ordering
                // check between them.
                object.startYear = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CatalogInfo object, Parcel in) {
                object.startYear = in.readInt();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeInt(object.startYear);
            }

            public void clone(CatalogInfo to, CatalogInfo from) {
                to.startYear = from.startYear;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.startYear";
            }
        });

        result.put("title", new JacksonJsoner.FieldInfo<CatalogInfo, String>() {
            public void read(CatalogInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.title = jp.getValueAsString();
                // Interned for the same sharing reason as fullTitle; a null title is left as null.
                if (object.title != null) object.title = object.title.intern();
            }

            public void read(CatalogInfo object, Parcel in) {
                object.title = in.readString();
                if (object.title != null) object.title = object.title.intern();
            }

            public void write(CatalogInfo object, Parcel out) {
                out.writeString(object.title);
            }

            // Each entry copies only its own field, so a full copy of an object needs clone called
            // for every entry in the map.
            public void clone(CatalogInfo to, CatalogInfo from) {
                to.title = from.title;
            }

            // Like every getName here, this returns a constant string that plays no part in
            // reading, writing or cloning.
            public String getName() {
                return "ru.valvonex.models.content.CatalogInfo.title";
            }
        });
    }

    /**
     * Returns a fixed value. Nothing in this class derives it from the field table, so adding or
     * removing an entry in fill leaves it unchanged.
     */
    public int getCurrentVersion() {
        return -604372850;
    }
}
