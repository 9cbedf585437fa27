/*
 * Registers per-field handlers that copy each Promo field between a Jackson JSON parser, a Parcel
 * binary stream and another Promo instance. create and createArray supply blank Promo objects and
 * arrays, and fill adds one anonymous FieldInfo per field to the caller's map. Each handler
 * carries five operations that must agree: read from JSON, read from a Parcel, write to a Parcel,
 * clone from another Promo, and getName. Primitive and String fields are copied directly, while
 * arrays and nested objects go through the JacksonJsoner, Serializer and Copier helpers with an
 * explicit element or object class. The class keeps no state of its own, so every handler works
 * only on the objects passed to it.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.PromoCatalogFilters;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.promo.PromoImage;

/**
 * All state lives in the map handed to fill, so the same instance can populate any number of maps.
 */
public final class PromoObjectMap extends ObjectMap<String, IFieldInfo> {
    
    /**
     * The clazz argument is ignored and a new Promo is always returned; because the cast is
     * unchecked, a caller expecting an unrelated type only fails with ClassCastException where it
     * uses the result.
     */
    @Override
    public <T> T create(final Class<T> clazz) {
        return (T) new Promo();
    }
    
    @Override
    public <T> T[] createArray(final int size) {
        // The array is created with size null slots and no Promo objects in it; a size of 0 gives
        // an empty array and a negative size throws NegativeArraySizeException.
        return (T[]) new Promo[size];
    }
    
    /**
     * Adds fourteen entries, each keyed by exactly the name of the Promo field it handles and
     * added in alphabetical key order; Map.put replaces any earlier handler under the same key, so
     * filling one map twice still leaves one handler per key.
     */
    @Override
    public void fill(Map map) {
        // Parcel form is a single byte, written as 1 for true and 0 for false.
        map.put("autoplay", new JacksonJsoner.FieldInfoBoolean<Promo>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.autoplay = JacksonJsoner.tryParseBoolean(parser);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                // Only a byte equal to 1 reads back as true; any other byte, such as 0, 2 or -1,
                // gives false, which matches write because write emits only 0 or 1.
                object.autoplay = in.readByte() == 1;
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeByte((byte) (object.autoplay ? 1 : 0));
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.autoplay = from.autoplay;
            }
            
            @Override
            public String getName() {
                // A fixed literal made of the class name plus the field name, not computed by
                // reflection, so renaming the field means editing this string too.
                return "ru.valvonex.models.promo.Promo.autoplay";
            }
        });
        // Same pattern as px_audit: a String array read from JSON as a collection and stored as a
        // plain array.
        map.put("click_audit", new JacksonJsoner.FieldInfo<Promo, String[]>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                // readArray returns a collection, and toArray with a zero-length String array
                // makes a new array sized to it, so three JSON elements give a String[3].
                object.click_audit = JacksonJsoner.readArray(parser, node, String.class).toArray(new String[0]);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                // readStringArray must consume exactly what writeStringArray produces below, so a
                // change to one side of the pair needs the same change to the other.
                object.click_audit = Serializer.readStringArray(in);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.writeStringArray(dest, object.click_audit);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                // Arrays are copied through Copier.cloneArray, while the scalar and String fields
                // elsewhere in this map are assigned directly.
                object.click_audit = Copier.cloneArray(from.click_audit, String.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.click_audit";
            }
        });
        // Int field stored as a primitive, so it has no null state.
        map.put("id", new JacksonJsoner.FieldInfoInt<Promo>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.id = JacksonJsoner.tryParseInteger(parser);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                // readInt pairs with the writeInt below; reading any other width would shift every
                // later value in the same Parcel.
                object.id = in.readInt();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeInt(object.id);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.id = from.id;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.id";
            }
        });
        // PromoImage.class is passed to each helper because an erased generic cannot tell it the
        // element type, and toArray needs a typed PromoImage array.
        map.put("images", new JacksonJsoner.FieldInfo<Promo, PromoImage[]>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.images = JacksonJsoner.readArray(parser, node, PromoImage.class).toArray(new PromoImage[0]);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.images = Serializer.readArray(in, PromoImage.class);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                // The element class given here must match the one given to readArray above so the
                // Parcel round trip rebuilds PromoImage elements.
                Serializer.writeArray(dest, object.images, PromoImage.class);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.images = Copier.cloneArray(from.images, PromoImage.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.images";
            }
        });
        // String field, interned on both read paths.
        map.put("link", new JacksonJsoner.FieldInfo<Promo, String>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.link = parser.getValueAsString();
                // The null check is needed because calling intern on null throws
                // NullPointerException; interning makes equal link values share a single String
                // instance.
                if (object.link != null) object.link = object.link.intern();
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.link = in.readString();
                // Interning on the Parcel path too means a link read from either source ends up as
                // the same shared instance.
                if (object.link != null) object.link = object.link.intern();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeString(object.link);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                // Strings are immutable, so the clone just shares the reference.
                object.link = from.link;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.link";
            }
        });
        // Int field handled the same way as id.
        map.put("object_id", new JacksonJsoner.FieldInfoInt<Promo>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.object_id = JacksonJsoner.tryParseInteger(parser);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.object_id = in.readInt();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeInt(object.object_id);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.object_id = from.object_id;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.object_id";
            }
        });
        // The untyped variant: Object.class is the declared type given to readObject, Serializer
        // and Copier, so the concrete type stored here depends on what those helpers return for
        // it.
        map.put("object_info", new JacksonJsoner.FieldInfo<Promo, java.lang.Object>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.object_info = JacksonJsoner.readObject(parser, node, java.lang.Object.class);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.object_info = Serializer.read(in, java.lang.Object.class);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.write(dest, object.object_info, java.lang.Object.class);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.object_info = Copier.cloneObject(from.object_info, java.lang.Object.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.object_info";
            }
        });
        // Each typed object_info_* variant has its own key and its own field, and reading one sets
        // only that field, so object_info and any of the typed fields can be filled independently
        // of each other.
        map.put("object_info_CollectionInfo", new JacksonJsoner.FieldInfo<Promo, CollectionInfo>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.object_info_CollectionInfo = JacksonJsoner.readObject(parser, node, CollectionInfo.class);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.object_info_CollectionInfo = Serializer.read(in, CollectionInfo.class);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.write(dest, object.object_info_CollectionInfo, CollectionInfo.class);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.object_info_CollectionInfo = Copier.cloneObject(from.object_info_CollectionInfo, CollectionInfo.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.object_info_CollectionInfo";
            }
        });
        // Same shape as object_info_CollectionInfo, using PromoCatalogFilters.class for reading,
        // writing and cloning.
        map.put("object_info_PromoCatalogFilters", new JacksonJsoner.FieldInfo<Promo, PromoCatalogFilters>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.object_info_PromoCatalogFilters = JacksonJsoner.readObject(parser, node, PromoCatalogFilters.class);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.object_info_PromoCatalogFilters = Serializer.read(in, PromoCatalogFilters.class);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.write(dest, object.object_info_PromoCatalogFilters, PromoCatalogFilters.class);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.object_info_PromoCatalogFilters = Copier.cloneObject(from.object_info_PromoCatalogFilters, PromoCatalogFilters.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.object_info_PromoCatalogFilters";
            }
        });
        // Same shape again, with UserlistContent.class as the declared type on every path.
        map.put("object_info_UserlistContent", new JacksonJsoner.FieldInfo<Promo, UserlistContent>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.object_info_UserlistContent = JacksonJsoner.readObject(parser, node, UserlistContent.class);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.object_info_UserlistContent = Serializer.read(in, UserlistContent.class);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.write(dest, object.object_info_UserlistContent, UserlistContent.class);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.object_info_UserlistContent = Copier.cloneObject(from.object_info_UserlistContent, UserlistContent.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.object_info_UserlistContent";
            }
        });
        // Same pattern as click_audit; its Serializer string-array calls must stay paired in the
        // same way.
        map.put("px_audit", new JacksonJsoner.FieldInfo<Promo, String[]>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.px_audit = JacksonJsoner.readArray(parser, node, String.class).toArray(new String[0]);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.px_audit = Serializer.readStringArray(in);
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                Serializer.writeStringArray(dest, object.px_audit);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.px_audit = Copier.cloneArray(from.px_audit, String.class);
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.px_audit";
            }
        });
        // This key is camelCase while the others use underscores; the key must match the field
        // name exactly as written.
        map.put("seasonCompilationId", new JacksonJsoner.FieldInfoInt<Promo>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.seasonCompilationId = JacksonJsoner.tryParseInteger(parser);
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.seasonCompilationId = in.readInt();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeInt(object.seasonCompilationId);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.seasonCompilationId = from.seasonCompilationId;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.seasonCompilationId";
            }
        });
        // String field, handled like link, including the null-guarded intern on both read paths.
        map.put("title", new JacksonJsoner.FieldInfo<Promo, String>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.title = parser.getValueAsString();
                if (object.title != null) object.title = object.title.intern();
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.title = in.readString();
                if (object.title != null) object.title = object.title.intern();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeString(object.title);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.title = from.title;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.title";
            }
        });
        // String field, handled like link and title.
        map.put("type", new JacksonJsoner.FieldInfo<Promo, String>() {
            @Override
            public void read(Promo object, JsonParser parser, JsonNode node) throws java.io.IOException {
                object.type = parser.getValueAsString();
                if (object.type != null) object.type = object.type.intern();
            }
            
            @Override
            public void read(Promo object, Parcel in) {
                object.type = in.readString();
                if (object.type != null) object.type = object.type.intern();
            }
            
            @Override
            public void write(Promo object, Parcel dest) {
                dest.writeString(object.type);
            }
            
            @Override
            public void clone(Promo object, Promo from) {
                object.type = from.type;
            }
            
            @Override
            public String getName() {
                return "ru.valvonex.models.promo.Promo.type";
            }
        });
    }
    
    /**
     * A fixed constant, not computed from the registered fields, so adding or removing an entry in
     * fill does not change it on its own.
     */
    @Override
    public int getCurrentVersion() {
        return 51930370;
    }
}
