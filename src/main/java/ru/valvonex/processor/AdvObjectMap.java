/*
 * Tells a generic mapping layer how to build, parse, stream and copy an Adv. create and
 * createArray make empty instances, and fill registers one handler per Adv field in a map the
 * caller supplies, keyed by the field name. Each handler reads its field from a Jackson
 * JsonParser, reads it from a Parcel, writes it to a Parcel, copies it from another Adv and
 * reports a qualified name. Strings are interned on both read paths, booleans travel as one byte
 * and ints as Parcel ints, while arrays and nested objects are passed to JacksonJsoner, Serializer
 * and Copier. The Parcel write and read of each handler must stay exact mirrors.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.IAdvStatistics;
import ru.valvonex.models.adv.Vast;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.rpc.RpcAdvContext;

/**
 * Keeps no instance fields of its own. String keys are Adv field names and values are anonymous
 * field handlers, created anew on every fill call, so handlers placed in different maps never
 * share an instance and one AdvObjectMap can fill any number of maps.
 */
public final class AdvObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Ignores clazz and always returns a new Adv carrying whatever defaults the Adv constructor
     * sets. The unchecked cast is erased at runtime, so asking for a class that Adv cannot be
     * assigned to does not fail here; the ClassCastException appears only where the caller stores
     * or uses the result as that type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(final java.lang.Class<T> clazz) {
        return (T) new Adv();
    }

    /**
     * Always allocates an Adv array, whatever T the caller names. A size of 0 gives an empty array
     * and a negative size throws NegativeArraySizeException. Every slot starts as null and nothing
     * here fills them. As with create, a T[] that Adv[] cannot be cast to fails only at the
     * caller.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(final int size) {
        return (T[]) new Adv[size];
    }

    /**
     * Returns the same constant on every call. Nothing in this class derives it from the handlers
     * registered in fill, so adding, removing or retyping a field handler leaves it unchanged
     * unless it is edited by hand.
     */
    @Override
    public int getCurrentVersion() {
        return 1802586864;
    }

    /**
     * Adds every handler with Map.put, so an existing entry under the same key is replaced and
     * calling fill twice on one map leaves the same key set with new handler instances.
     * Registration follows the ASCII order of the keys (for example "adId" before "addClick",
     * since 'I' sorts before 'd'), but whether that order survives depends on the Map
     * implementation passed in. Keys equal the Adv field names, so JSON property names must match
     * them exactly, including case and underscores.
     */
    @Override
    public void fill(final java.util.Map<String, IFieldInfo> to) {
        // Plain String handler. The other single-String entries below repeat it with only the
        // field changed: both read paths intern any non-null value, write sends the raw reference,
        // and clone shares the reference because a String cannot be modified.
        to.put("adId", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // getValueAsString returns the text of a JSON string and the textual form of other
                // scalar values, so 123 becomes "123" and true becomes "true". A JSON null, object
                // or array yields null. String handlers never use the node argument.
                object.adId = jp.getValueAsString();
                
                // intern maps equal strings to one canonical instance, so many Adv objects holding
                // the same adId share a single String. The null guard is needed because calling
                // intern on null throws NullPointerException.
                if (object.adId != null) object.adId = object.adId.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Must consume exactly what write below produced for this field. A Parcel gives
                // values back in the order they were written, so changing one side alone shifts
                // every value read after it.
                object.adId = parcel.readString();
                
                // Interned here as well, so an Adv restored from a Parcel ends up with the same
                // canonical strings as one parsed from JSON.
                if (object.adId != null) object.adId = object.adId.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                // A null field is passed straight to writeString. It comes back as null only as
                // far as readString maps that encoding back to null; the read above already
                // tolerates null before interning.
                parcel.writeString(object.adId);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Reference copy. Both Adv objects then point at one String, which cannot be
                // changed, so no deeper copy is involved.
                object.adId = from.adId;
            }

            @Override
            public String getName() {
                // Returns the package-qualified class name followed by the field name, which
                // differs from the short map key "adId". Each getName in this class follows the
                // same pattern for its own field.
                return "ru.valvonex.models.adv.Adv.adId";
            }
        });
        
        // String handler for addClick, same shape as adId. A JSON number such as 7 is stored as
        // the interned text "7", and JSON null leaves the field null.
        to.put("addClick", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Whatever the field held before is overwritten, including with null when the JSON
                // value is null or structured.
                object.addClick = jp.getValueAsString();
                
                if (object.addClick != null) object.addClick = object.addClick.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.addClick = parcel.readString();
                
                if (object.addClick != null) object.addClick = object.addClick.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.addClick);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.addClick = from.addClick;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.addClick";
            }
        });
        
        // String handler for adriverPixel. Both read paths intern non-null values, so equal values
        // parsed into many Adv objects share one String instance; clone copies the reference.
        to.put("adriverPixel", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.adriverPixel = jp.getValueAsString();
                
                if (object.adriverPixel != null) object.adriverPixel = object.adriverPixel.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.adriverPixel = parcel.readString();
                
                if (object.adriverPixel != null) object.adriverPixel = object.adriverPixel.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.adriverPixel);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.adriverPixel = from.adriverPixel;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.adriverPixel";
            }
        });
        
        // Handler for a nested object typed by the IAdvStatistics interface. It is the shape also
        // used for mraidFile and rpcAdvContext: JacksonJsoner.readObject for JSON, the Serializer
        // read and write pair for the Parcel, and Copier.cloneObject for copying.
        to.put("advStatistics", new JacksonJsoner.FieldInfo<Adv, IAdvStatistics>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Unlike the string handlers, this one passes node on to JacksonJsoner.readObject
                // and supplies the interface class token rather than a concrete class.
                object.advStatistics = JacksonJsoner.readObject(jp, node, IAdvStatistics.class);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Uses the same IAdvStatistics token as write below, so both halves of the Parcel
                // format for this field name the same type. Changing the token on one side only
                // breaks that pairing.
                object.advStatistics = ru.valvonex.mapping.Serializer.read(parcel, IAdvStatistics.class);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                // The declared type is given explicitly because the field is typed by an interface
                // and its value may be null; the Serializer call receives the token rather than
                // relying on the value's runtime class.
                ru.valvonex.mapping.Serializer.write(parcel, object.advStatistics, IAdvStatistics.class);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Not a reference assignment as in the String handlers: the nested value is routed
                // through Copier.cloneObject with the interface token.
                object.advStatistics = ru.valvonex.mapping.Copier.cloneObject(from.advStatistics, IAdvStatistics.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.advStatistics";
            }
        });
        
        // String handler for adv_network_logo_url. It uses the same intern-on-read logic as adId.
        // The key keeps its underscores, so a JSON property spelled "advNetworkLogoUrl" would not
        // match this entry.
        to.put("adv_network_logo_url", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.adv_network_logo_url = jp.getValueAsString();
                
                if (object.adv_network_logo_url != null) object.adv_network_logo_url = object.adv_network_logo_url.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.adv_network_logo_url = parcel.readString();
                
                if (object.adv_network_logo_url != null) object.adv_network_logo_url = object.adv_network_logo_url.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.adv_network_logo_url);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.adv_network_logo_url = from.adv_network_logo_url;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.adv_network_logo_url";
            }
        });
        
        // String handler for adv_network_title. Same pattern as adId. A JSON array under this key
        // yields null from getValueAsString, so the title is cleared rather than joined from its
        // elements.
        to.put("adv_network_title", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.adv_network_title = jp.getValueAsString();
                
                if (object.adv_network_title != null) object.adv_network_title = object.adv_network_title.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.adv_network_title = parcel.readString();
                
                if (object.adv_network_title != null) object.adv_network_title = object.adv_network_title.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.adv_network_title);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.adv_network_title = from.adv_network_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.adv_network_title";
            }
        });
        
        // int handler for campaign_id. The int fields that follow share this shape:
        // JacksonJsoner.tryParseInteger for JSON, and readInt with writeInt for the Parcel.
        to.put("campaign_id", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Turning the current token into an int is left entirely to
                // JacksonJsoner.tryParseInteger; the node argument is not used.
                object.campaign_id = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // readInt pairs with writeInt below, one int per field, so a campaign_id of 42
                // written out comes back as 42. Neither side applies a range check.
                object.campaign_id = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.campaign_id);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Primitive copy. An int has no identity, so the two Adv objects stay fully
                // independent for this field.
                object.campaign_id = from.campaign_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.campaign_id";
            }
        });
        
        // Boolean handler for can_skip. The other boolean fields follow this shape:
        // JacksonJsoner.tryParseBoolean for JSON and a single byte on the Parcel.
        to.put("can_skip", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Interpreting the token as a boolean is left to JacksonJsoner.tryParseBoolean;
                // node is not consulted.
                object.can_skip = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Only byte 1 reads back as true. A 0 and any other value, say 2, read as false,
                // which agrees with write producing nothing but 1 or 0.
                object.can_skip = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                // Encodes true as 1 and false as 0. For example, can_skip true is written as 1 and
                // the read above turns it back into true.
                parcel.writeByte(object.can_skip ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.can_skip = from.can_skip;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.can_skip";
            }
        });
        
        // String-array handler for clickTracking. It is the shape shared by the pxVastAudit*,
        // px_audit and px_audits_* entries: JacksonJsoner.readArray for JSON, Serializer's
        // string-array pair for the Parcel, and Copier.cloneArray for copying.
        to.put("clickTracking", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // readArray collects the JSON array elements as Strings, and toArray(new
                // String[0]) allocates a new String[] of the right length. So ["a","b"] becomes a
                // two-element array and [] an empty one. Elements are not interned, unlike single
                // String fields.
                object.clickTracking = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // String arrays use Serializer's dedicated readStringArray and writeStringArray
                // pair, not the generic readArray with a class token used for files.
                object.clickTracking = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.clickTracking);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Goes through Copier.cloneArray with the String element type, whereas single
                // String fields are assigned directly.
                object.clickTracking = ru.valvonex.mapping.Copier.cloneArray(from.clickTracking, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.clickTracking";
            }
        });
        
        // Boolean handler for clicked, same byte encoding as can_skip. A clicked of false is
        // written as 0 and read back as false, because 0 is not equal to 1.
        to.put("clicked", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.clicked = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.clicked = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.clicked ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.clicked = from.clicked;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.clicked";
            }
        });
        
        // Boolean handler for closeAct. On the Parcel it takes exactly one byte, so a later field
        // starts one byte after this one; replacing it with an int encoding on only one side would
        // misalign the rest.
        to.put("closeAct", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.closeAct = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.closeAct = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.closeAct ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.closeAct = from.closeAct;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.closeAct";
            }
        });
        
        // String handler for close_px_audit. It holds a single String, not an array like px_audit,
        // even though the names are similar.
        to.put("close_px_audit", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Same conversion as elsewhere: a JSON string is taken as is, other scalars become
                // their text, and null or structured values become null.
                object.close_px_audit = jp.getValueAsString();
                
                if (object.close_px_audit != null) object.close_px_audit = object.close_px_audit.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.close_px_audit = parcel.readString();
                
                if (object.close_px_audit != null) object.close_px_audit = object.close_px_audit.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.close_px_audit);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.close_px_audit = from.close_px_audit;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.close_px_audit";
            }
        });
        
        // String handler for content_type, interned on both read paths. Repeated values across
        // many Adv objects therefore share one instance, and identity comparison happens to work
        // for them, though nothing here requires it.
        to.put("content_type", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.content_type = jp.getValueAsString();
                
                if (object.content_type != null) object.content_type = object.content_type.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.content_type = parcel.readString();
                
                if (object.content_type != null) object.content_type = object.content_type.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.content_type);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.content_type = from.content_type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.content_type";
            }
        });
        
        // int handler for duration. The JSON and Parcel paths mirror campaign_id. The value is
        // stored exactly as tryParseInteger returns it, with no unit conversion or bounds check in
        // this class.
        to.put("duration", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.duration = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.duration = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                // One Parcel int per field. For example, a duration of 30 goes out and comes back
                // as 30.
                parcel.writeInt(object.duration);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.duration = from.duration;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.duration";
            }
        });
        
        // Array handler for files, whose elements are MediaFile objects rather than Strings. Every
        // step receives the MediaFile class token: readArray for JSON, Serializer.readArray and
        // writeArray for the Parcel, and Copier.cloneArray for copying.
        to.put("files", new JacksonJsoner.FieldInfo<Adv, MediaFile[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // The collection returned by readArray is converted with toArray(new
                // MediaFile[0]), which allocates a MediaFile[] sized to the element count; three
                // JSON objects give a three-element array.
                object.files = JacksonJsoner.readArray(jp, node, MediaFile.class).toArray(new MediaFile[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // The generic Serializer.readArray is used here, not readStringArray, and it must
                // match the writeArray call below that uses the same element class.
                object.files = ru.valvonex.mapping.Serializer.readArray(parcel, MediaFile.class);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeArray(parcel, object.files, MediaFile.class);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Copier.cloneArray is given MediaFile.class so it knows the element type of the
                // new array; compare the String.class token in the string-array handlers.
                object.files = ru.valvonex.mapping.Copier.cloneArray(from.files, MediaFile.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.files";
            }
        });
        
        // String handler for fiveSecondPoint, interned on read. It is stored as text, so a JSON
        // value of 5 is kept as "5" rather than as a number.
        to.put("fiveSecondPoint", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.fiveSecondPoint = jp.getValueAsString();
                
                if (object.fiveSecondPoint != null) object.fiveSecondPoint = object.fiveSecondPoint.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.fiveSecondPoint = parcel.readString();
                
                if (object.fiveSecondPoint != null) object.fiveSecondPoint = object.fiveSecondPoint.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.fiveSecondPoint);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.fiveSecondPoint = from.fiveSecondPoint;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.fiveSecondPoint";
            }
        });
        
        // int handler for id. It is separate from the String adId above; the two keys map to
        // different fields of different types and nothing here keeps them in sync.
        to.put("id", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Read back as one Parcel int, matching the writeInt below; an id of 0 and an
                // absent value look the same once written, since an int has no null state.
                object.id = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.id);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.id = from.id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.id";
            }
        });
        
        // Boolean handler for isClickable. The JSON key keeps its "is" prefix and matches the
        // field name exactly.
        to.put("isClickable", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.isClickable = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.isClickable = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                // For example, isClickable false is written as byte 0; reading it back compares 0
                // with 1 and yields false.
                parcel.writeByte(object.isClickable ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.isClickable = from.isClickable;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.isClickable";
            }
        });
        
        // Boolean handler for isVpaid, using the one-byte encoding shared by every boolean here.
        // Any byte other than 1 restores it as false.
        to.put("isVpaid", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.isVpaid = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.isVpaid = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.isVpaid ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.isVpaid = from.isVpaid;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.isVpaid";
            }
        });
        
        // String handler for link, interned on read and shared by reference on clone.
        to.put("link", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // A link given as JSON null clears the field; the intern step below is skipped for
                // null.
                object.link = jp.getValueAsString();
                
                if (object.link != null) object.link = object.link.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.link = parcel.readString();
                
                if (object.link != null) object.link = object.link.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.link);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.link = from.link;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.link";
            }
        });
        
        // String handler for linkText. It is a separate field from link, and each handler reads
        // and writes only its own field.
        to.put("linkText", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.linkText = jp.getValueAsString();
                
                if (object.linkText != null) object.linkText = object.linkText.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.linkText = parcel.readString();
                
                if (object.linkText != null) object.linkText = object.linkText.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.linkText);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.linkText = from.linkText;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.linkText";
            }
        });
        
        // Nested-object handler for mraidFile, typed Vast.AdvMediaFile, which is a different type
        // from the MediaFile elements of files. It uses the same readObject, Serializer and
        // Copier.cloneObject sequence as advStatistics.
        to.put("mraidFile", new JacksonJsoner.FieldInfo<Adv, Vast.AdvMediaFile>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.mraidFile = JacksonJsoner.readObject(jp, node, Vast.AdvMediaFile.class);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // The read must name the same Vast.AdvMediaFile token as the write below, or the
                // two halves of this field's Parcel format stop naming the same type.
                object.mraidFile = ru.valvonex.mapping.Serializer.read(parcel, Vast.AdvMediaFile.class);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.write(parcel, object.mraidFile, Vast.AdvMediaFile.class);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.mraidFile = ru.valvonex.mapping.Copier.cloneObject(from.mraidFile, Vast.AdvMediaFile.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.mraidFile";
            }
        });
        
        // String handler for mraidUrl. It is kept separately from mraidFile, and neither handler
        // reads or sets the other field.
        to.put("mraidUrl", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.mraidUrl = jp.getValueAsString();
                
                if (object.mraidUrl != null) object.mraidUrl = object.mraidUrl.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.mraidUrl = parcel.readString();
                
                if (object.mraidUrl != null) object.mraidUrl = object.mraidUrl.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.mraidUrl);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.mraidUrl = from.mraidUrl;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.mraidUrl";
            }
        });
        
        // Boolean handler for needShowControls. As a primitive it has no null state, so an Adv
        // that was never given this field still writes one byte for it.
        to.put("needShowControls", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.needShowControls = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.needShowControls = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.needShowControls ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.needShowControls = from.needShowControls;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.needShowControls";
            }
        });
        
        // int handler for order_id, structured like campaign_id. The Parcel int round-trips
        // exactly; an order_id of 1001 comes back as 1001.
        to.put("order_id", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.order_id = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.order_id = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.order_id);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.order_id = from.order_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.order_id";
            }
        });
        
        // int handler for percent_to_mark. No range is enforced here, so a value such as 150 or -5
        // is stored and written unchanged.
        to.put("percent_to_mark", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.percent_to_mark = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.percent_to_mark = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                // Written as a plain Parcel int; the read above restores it as the same number
                // with no clamping.
                parcel.writeInt(object.percent_to_mark);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.percent_to_mark = from.percent_to_mark;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.percent_to_mark";
            }
        });
        
        // String handler for phone, stored as text so formatting such as leading zeros or a plus
        // sign survives. A JSON number here, however, arrives as its numeric text, which has
        // already lost any leading zeros.
        to.put("phone", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.phone = jp.getValueAsString();
                
                if (object.phone != null) object.phone = object.phone.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.phone = parcel.readString();
                
                if (object.phone != null) object.phone = object.phone.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.phone);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.phone = from.phone;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.phone";
            }
        });
        
        // String-array handler for pxVastAudit, same structure as clickTracking. A JSON array of
        // two strings becomes a String[] of length two; each element is kept as parsed, without
        // interning.
        to.put("pxVastAudit", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.pxVastAudit = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Paired with writeStringArray below; the two must remain a matched pair so the
                // array length and elements read back line up with what was written.
                object.pxVastAudit = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.pxVastAudit);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.pxVastAudit = ru.valvonex.mapping.Copier.cloneArray(from.pxVastAudit, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.pxVastAudit";
            }
        });
        
        // String-array handler for pxVastAuditPause. It is independent of pxVastAudit; each array
        // is parsed, written and cloned on its own.
        to.put("pxVastAuditPause", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.pxVastAuditPause = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.pxVastAuditPause = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.pxVastAuditPause);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.pxVastAuditPause = ru.valvonex.mapping.Copier.cloneArray(from.pxVastAuditPause, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.pxVastAuditPause";
            }
        });
        
        // String-array handler for pxVastAuditResume, same pattern as pxVastAuditPause. An empty
        // JSON array gives a zero-length String[].
        to.put("pxVastAuditResume", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.pxVastAuditResume = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.pxVastAuditResume = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.pxVastAuditResume);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.pxVastAuditResume = ru.valvonex.mapping.Copier.cloneArray(from.pxVastAuditResume, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.pxVastAuditResume";
            }
        });
        
        // String-array handler for px_audit. The key is identical to the field name, unlike the
        // similar close_px_audit, which is a single String.
        to.put("px_audit", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // readArray with String.class produces the elements, and toArray(new String[0])
                // sizes the result; ["x"] becomes a one-element array.
                object.px_audit = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.px_audit);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit = ru.valvonex.mapping.Copier.cloneArray(from.px_audit, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit";
            }
        });
        
        // Single String handler for px_audit_100. Be careful: px_audits_100, with an extra "s", is
        // a String[] handled by a different entry further down.
        to.put("px_audit_100", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Scalar conversion as in adId. A JSON array under this key yields null here
                // rather than an element, since it belongs under px_audits_100.
                object.px_audit_100 = jp.getValueAsString();
                
                if (object.px_audit_100 != null) object.px_audit_100 = object.px_audit_100.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit_100 = parcel.readString();
                
                if (object.px_audit_100 != null) object.px_audit_100 = object.px_audit_100.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.px_audit_100);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit_100 = from.px_audit_100;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit_100";
            }
        });
        
        // Single String handler for px_audit_25. Its array counterpart is px_audits_25, and the
        // two never touch each other's field.
        to.put("px_audit_25", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audit_25 = jp.getValueAsString();
                
                if (object.px_audit_25 != null) object.px_audit_25 = object.px_audit_25.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit_25 = parcel.readString();
                
                if (object.px_audit_25 != null) object.px_audit_25 = object.px_audit_25.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.px_audit_25);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit_25 = from.px_audit_25;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit_25";
            }
        });
        
        // Single String handler for px_audit_50, same shape as px_audit_25. It is interned on both
        // read paths and shared by reference on clone.
        to.put("px_audit_50", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audit_50 = jp.getValueAsString();
                
                if (object.px_audit_50 != null) object.px_audit_50 = object.px_audit_50.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit_50 = parcel.readString();
                
                if (object.px_audit_50 != null) object.px_audit_50 = object.px_audit_50.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.px_audit_50);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit_50 = from.px_audit_50;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit_50";
            }
        });
        
        // Single String handler for px_audit_75. It follows the same pattern as px_audit_50;
        // px_audits_75 holds the array form separately.
        to.put("px_audit_75", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audit_75 = jp.getValueAsString();
                
                if (object.px_audit_75 != null) object.px_audit_75 = object.px_audit_75.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit_75 = parcel.readString();
                
                if (object.px_audit_75 != null) object.px_audit_75 = object.px_audit_75.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.px_audit_75);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit_75 = from.px_audit_75;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit_75";
            }
        });
        
        // Single String handler for px_audit_click. It is stored apart from the clickTracking
        // array, and nothing here merges the two.
        to.put("px_audit_click", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // getValueAsString returns null for a JSON array, so supplying a list under this
                // key clears the field instead of failing.
                object.px_audit_click = jp.getValueAsString();
                
                if (object.px_audit_click != null) object.px_audit_click = object.px_audit_click.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audit_click = parcel.readString();
                
                if (object.px_audit_click != null) object.px_audit_click = object.px_audit_click.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.px_audit_click);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audit_click = from.px_audit_click;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audit_click";
            }
        });
        
        // String-array handler for px_audits_100, the array counterpart of the single String
        // px_audit_100. It uses the same read, write and clone helpers as clickTracking.
        to.put("px_audits_100", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // For example, ["a","b","c"] becomes a three-element String[]. The elements keep
                // their parsed instances, without intern.
                object.px_audits_100 = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audits_100 = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.px_audits_100);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audits_100 = ru.valvonex.mapping.Copier.cloneArray(from.px_audits_100, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audits_100";
            }
        });
        
        // String-array handler for px_audits_25. It pairs readStringArray with writeStringArray in
        // the same way as the other string arrays.
        to.put("px_audits_25", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audits_25 = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audits_25 = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.px_audits_25);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audits_25 = ru.valvonex.mapping.Copier.cloneArray(from.px_audits_25, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audits_25";
            }
        });
        
        // String-array handler for px_audits_50. Copying goes through Copier.cloneArray with
        // String.class, as for every string array in this class.
        to.put("px_audits_50", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audits_50 = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audits_50 = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.px_audits_50);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audits_50 = ru.valvonex.mapping.Copier.cloneArray(from.px_audits_50, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audits_50";
            }
        });
        
        // String-array handler for px_audits_75. It is the last of the px_audits_* group and
        // identical in form to px_audits_25.
        to.put("px_audits_75", new JacksonJsoner.FieldInfo<Adv, String[]>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.px_audits_75 = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.px_audits_75 = ru.valvonex.mapping.Serializer.readStringArray(parcel);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.writeStringArray(parcel, object.px_audits_75);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.px_audits_75 = ru.valvonex.mapping.Copier.cloneArray(from.px_audits_75, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.px_audits_75";
            }
        });
        
        // Nested-object handler for rpcAdvContext, typed by the concrete RpcAdvContext class. It
        // uses the readObject, Serializer and Copier.cloneObject sequence shown for advStatistics.
        to.put("rpcAdvContext", new JacksonJsoner.FieldInfo<Adv, RpcAdvContext>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.rpcAdvContext = JacksonJsoner.readObject(jp, node, RpcAdvContext.class);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                // Matches the Serializer.write call below by the RpcAdvContext token; the two must
                // be kept identical for the Parcel layout of this field to agree.
                object.rpcAdvContext = ru.valvonex.mapping.Serializer.read(parcel, RpcAdvContext.class);
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                ru.valvonex.mapping.Serializer.write(parcel, object.rpcAdvContext, RpcAdvContext.class);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                // Routed through Copier.cloneObject instead of assigning from.rpcAdvContext
                // directly, as the other nested-object fields are.
                object.rpcAdvContext = ru.valvonex.mapping.Copier.cloneObject(from.rpcAdvContext, RpcAdvContext.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.rpcAdvContext";
            }
        });
        
        // Boolean handler for save_show, using the same one-byte encoding as can_skip. A byte of 1
        // restores true; anything else restores false.
        to.put("save_show", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.save_show = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.save_show = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.save_show ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.save_show = from.save_show;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.save_show";
            }
        });
        
        // int handler for sec_to_mark. It is kept separately from percent_to_mark, and this class
        // neither relates nor validates the two.
        to.put("sec_to_mark", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.sec_to_mark = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.sec_to_mark = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                // One Parcel int. For example, a sec_to_mark of 10 is written and read back as 10.
                parcel.writeInt(object.sec_to_mark);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.sec_to_mark = from.sec_to_mark;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.sec_to_mark";
            }
        });
        
        // Boolean handler for show_move_adv_site. The underscore-style key must match the JSON
        // property exactly for this handler to be found under it.
        to.put("show_move_adv_site", new JacksonJsoner.FieldInfoBoolean<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.show_move_adv_site = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.show_move_adv_site = parcel.readByte() == 1;
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeByte(object.show_move_adv_site ? (byte)1 : (byte)0);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.show_move_adv_site = from.show_move_adv_site;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.show_move_adv_site";
            }
        });
        
        // String handler for skipAdv. It holds text, not a flag, so it is independent of the
        // boolean can_skip; a JSON true here is stored as the string "true".
        to.put("skipAdv", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Because getValueAsString stringifies scalars, a boolean or number under this key
                // is kept as its text rather than rejected.
                object.skipAdv = jp.getValueAsString();
                
                if (object.skipAdv != null) object.skipAdv = object.skipAdv.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.skipAdv = parcel.readString();
                
                if (object.skipAdv != null) object.skipAdv = object.skipAdv.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.skipAdv);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.skipAdv = from.skipAdv;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.skipAdv";
            }
        });
        
        // int handler for skipTime, parsed through tryParseInteger and streamed as one Parcel int.
        to.put("skipTime", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.skipTime = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.skipTime = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.skipTime);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.skipTime = from.skipTime;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.skipTime";
            }
        });
        
        // int handler for skipTime2. It is a separate field from skipTime, and nothing in this
        // class orders or compares the two values.
        to.put("skipTime2", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.skipTime2 = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.skipTime2 = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.skipTime2);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.skipTime2 = from.skipTime2;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.skipTime2";
            }
        });
        
        // int handler for startTime. Like every int here, a value written as 0 reads back as 0,
        // and there is no separate marker for an absent value.
        to.put("startTime", new JacksonJsoner.FieldInfoInt<Adv>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.startTime = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.startTime = parcel.readInt();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                parcel.writeInt(object.startTime);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.startTime = from.startTime;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.startTime";
            }
        });
        
        // String handler for third_party_adv_xml_link. Only the link text is stored; this handler
        // does not fetch or parse anything it points to.
        to.put("third_party_adv_xml_link", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // A JSON null or object here leaves the field null, and the intern below is
                // skipped in that case.
                object.third_party_adv_xml_link = jp.getValueAsString();
                
                if (object.third_party_adv_xml_link != null) object.third_party_adv_xml_link = object.third_party_adv_xml_link.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.third_party_adv_xml_link = parcel.readString();
                
                if (object.third_party_adv_xml_link != null) object.third_party_adv_xml_link = object.third_party_adv_xml_link.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.third_party_adv_xml_link);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.third_party_adv_xml_link = from.third_party_adv_xml_link;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.third_party_adv_xml_link";
            }
        });
        
        // String handler for title, separate from adv_network_title. Both are interned on read and
        // copied by reference on clone.
        to.put("title", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                object.title = jp.getValueAsString();
                
                if (object.title != null) object.title = object.title.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.title = parcel.readString();
                
                if (object.title != null) object.title = object.title.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.title);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.title = from.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.title";
            }
        });
        
        // String handler for type, the last entry put into the map. Its key and getName follow the
        // same field-name rule as every entry above.
        to.put("type", new JacksonJsoner.FieldInfo<Adv, String>() {
            @Override
            public void read(final Adv object, final com.fasterxml.jackson.core.JsonParser jp, final com.fasterxml.jackson.databind.JsonNode node)
            throws java.io.IOException {
                // Any scalar is kept as its text, so a numeric JSON type such as 2 is stored as
                // the interned string "2".
                object.type = jp.getValueAsString();
                
                if (object.type != null) object.type = object.type.intern();
            }

            @Override
            public void read(final Adv object, final Parcel parcel) {
                object.type = parcel.readString();
                
                // Interning on the Parcel path too means equal type values restored from a Parcel
                // share the canonical instance produced by JSON reads.
                if (object.type != null) object.type = object.type.intern();
            }

            @Override
            public void write(final Adv object, final Parcel parcel) {
                
                parcel.writeString(object.type);
            }

            @Override
            public void clone(final Adv object, final Adv from) {
                
                object.type = from.type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.adv.Adv.type";
            }
        });
        
    }
}
