/*
 * Gives the mapping framework a per-field description of Notification: create and createArray
 * build empty instances, and fill registers a handler under each JSON property name. Every handler
 * pairs a Jackson read, a Parcel read and write, a clone step and a qualified name. The field kind
 * decides the path taken: strings are interned after reading, the Action enum and the nested
 * ActionParams go through JacksonJsoner, Serializer and Copier, the int array is copied with
 * Arrays.copyOf, and ints, longs and booleans use primitive Parcel calls, booleans as a single
 * byte.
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
import ru.valvonex.models.Action;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.notifications.Notification;

public final class NotificationObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> cl) {
        // The cl argument is ignored; each call returns a new Notification.
        return (T) new Notification();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Array element type is fixed to Notification whatever T is; the unchecked cast fails only
        // where the caller uses a different type.
        return (T[]) new Notification[size];
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant, not derived from the handlers in fill.
        return 1780088150;
    }

    @Override
    public void fill(Map map) {
        map.put("action", new JacksonJsoner.FieldInfo<Notification, Action>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // The enum is resolved from the token's text through readEnum with the Action
                // class.
                object.action = JacksonJsoner.readEnum(jp.getValueAsString(), Action.class);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // Enum read and write both go through Serializer so their Parcel form stays
                // matched.
                object.action = Serializer.readEnum(in, Action.class);
            }

            @Override
            public void write(Notification object, Parcel out) {
                Serializer.writeEnum(out, object.action);
            }

            @Override
            public void clone(Notification object, Notification in) {
                // Enum constants are singletons, so copying the reference fully copies the value.
                object.action = in.action;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.action";
            }
        });
        // Keys are distinct, so each property has one handler; a repeated put would replace the
        // earlier one.
        map.put("action_params", new JacksonJsoner.FieldInfo<Notification, ActionParams>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // The nested object is parsed by readObject with the parser, the root node and the
                // target class.
                object.action_params = JacksonJsoner.readObject(jp, root, ActionParams.class);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // Serializer.read and Serializer.write take the same class so the Parcel form of
                // action_params is symmetric.
                object.action_params = Serializer.read(in, ActionParams.class);
            }

            @Override
            public void write(Notification object, Parcel out) {
                Serializer.write(out, object.action_params, ActionParams.class);
            }

            @Override
            public void clone(Notification object, Notification in) {
                // The copy receives Copier.cloneObject's result rather than the source's
                // reference, unlike the enum and String fields.
                object.action_params = Copier.cloneObject(in.action_params, ActionParams.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.action_params";
            }
        });
        map.put("delivery_types", new JacksonJsoner.FieldInfo<Notification, int[]>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // Delivery types arrive as a JSON array of ints read by readIntArray.
                object.delivery_types = JacksonJsoner.readIntArray(jp);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // Parcel read and write use the matching int-array helpers of Serializer.
                object.delivery_types = Serializer.readIntArray(in);
            }

            @Override
            public void write(Notification object, Parcel out) {
                Serializer.writeIntArray(out, object.delivery_types);
            }

            @Override
            public void clone(Notification object, Notification in) {
                // null stays null; otherwise Arrays.copyOf with the full length makes a separate
                // array, so a source of {1, 3} gives a new {1, 3} whose later changes do not touch
                // in.delivery_types.
                object.delivery_types = in.delivery_types == null ? null : Arrays.copyOf(in.delivery_types, in.delivery_types.length);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.delivery_types";
            }
        });
        map.put("id", new JacksonJsoner.FieldInfo<Notification, String>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // getValueAsString can be null, for a JSON null for example, so intern is called
                // only on actual text; interning lets equal strings share one instance.
                object.id = jp.getValueAsString();
                if (object.id != null) {
                    object.id = object.id.intern();
                }
            }

            @Override
            public void read(Notification object, Parcel in) {
                // Parcel strings get the same null-guarded interning.
                object.id = in.readString();
                if (object.id != null) {
                    object.id = object.id.intern();
                }
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeString(object.id);
            }

            @Override
            public void clone(Notification object, Notification in) {
                // String is immutable and already interned when read, so the reference is copied
                // as is.
                object.id = in.id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.id";
            }
        });
        map.put("img", new JacksonJsoner.FieldInfo<Notification, String>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // img uses the same null guard before intern.
                object.img = jp.getValueAsString();
                if (object.img != null) {
                    object.img = object.img.intern();
                }
            }

            @Override
            public void read(Notification object, Parcel in) {
                object.img = in.readString();
                if (object.img != null) {
                    object.img = object.img.intern();
                }
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeString(object.img);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.img = in.img;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.img";
            }
        });
        map.put("message_type", new JacksonJsoner.FieldInfoInt<Notification>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // message_type is parsed by tryParseInteger into a primitive int.
                object.message_type = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // readInt must stay paired with writeInt below so later values in the Parcel keep
                // their positions.
                object.message_type = in.readInt();
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeInt(object.message_type);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.message_type = in.message_type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.message_type";
            }
        });
        map.put("read", new JacksonJsoner.FieldInfoBoolean<Notification>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                object.read = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // The flag is one byte: only 1 reads as true, so 0, 2 or any other byte gives
                // false.
                object.read = in.readByte() == 1;
            }

            @Override
            public void write(Notification object, Parcel out) {
                // true goes out as 1 and false as 0, the two values the read above distinguishes.
                out.writeByte(object.read ? (byte) 1 : (byte) 0);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.read = in.read;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.read";
            }
        });
        map.put("start_datetime", new JacksonJsoner.FieldInfoLong<Notification>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // start_datetime is a long, parsed with tryParseLong.
                object.start_datetime = JacksonJsoner.tryParseLong(jp);
            }

            @Override
            public void read(Notification object, Parcel in) {
                // Read and written as a long on both sides, matching the field's type.
                object.start_datetime = in.readLong();
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeLong(object.start_datetime);
            }

            @Override
            public void clone(Notification object, Notification in) {
                // Primitive copy; no shared state between the two objects.
                object.start_datetime = in.start_datetime;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.start_datetime";
            }
        });
        map.put("text", new JacksonJsoner.FieldInfo<Notification, String>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // Same null-guarded interning as id.
                object.text = jp.getValueAsString();
                if (object.text != null) {
                    object.text = object.text.intern();
                }
            }

            @Override
            public void read(Notification object, Parcel in) {
                // text read from the Parcel is interned as the JSON value is.
                object.text = in.readString();
                if (object.text != null) {
                    object.text = object.text.intern();
                }
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeString(object.text);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.text = in.text;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.text";
            }
        });
        map.put("url", new JacksonJsoner.FieldInfo<Notification, String>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // url follows the same JSON read as id, with interning after the null check.
                object.url = jp.getValueAsString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }

            @Override
            public void read(Notification object, Parcel in) {
                // The Parcel read interns url as well, keeping both paths consistent.
                object.url = in.readString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeString(object.url);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.url = in.url;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.notifications.Notification.url";
            }
        });
        map.put("valid_until", new JacksonJsoner.FieldInfoLong<Notification>() {
            @Override
            public void read(Notification object, JsonParser jp, JsonNode root) throws IOException {
                // valid_until is a long parsed like start_datetime and carried as a long in the
                // Parcel.
                object.valid_until = JacksonJsoner.tryParseLong(jp);
            }

            @Override
            public void read(Notification object, Parcel in) {
                object.valid_until = in.readLong();
            }

            @Override
            public void write(Notification object, Parcel out) {
                out.writeLong(object.valid_until);
            }

            @Override
            public void clone(Notification object, Notification in) {
                object.valid_until = in.valid_until;
            }

            @Override
            public String getName() {
                // Names are the qualified class name plus the field, while the map key above is
                // the bare JSON property name.
                return "ru.valvonex.models.notifications.Notification.valid_until";
            }
        });

    }
}
