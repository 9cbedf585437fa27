/*
 * Turns objects into org.json trees and rebuilds them from Jackson trees by walking the annotated
 * fields that getAllFields collects and caches per class. Writing goes from write to toJson for
 * each field, recursing into arrays, collections, maps and nested models. Reading goes from parse
 * to readNode, which picks a branch by target type, builds models through newInstance and fills
 * them in readFields. After the annotated fields, a CustomJsonable model handles its own keys, and
 * a CustomAfterRead model is notified last. The class key lets readNode build a concrete subclass
 * when the declared type is wider.
 */
package ru.valvonex.mapping;

import com.fasterxml.jackson.core.Base64Variants;
import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.valvonex.processor.Value;

/**
 * JSON through reflection over the @Value fields of a class (superclass fields first). A field's
 * key is its jsonKey, or its name when it has none. The server form (allFields false) holds only
 * fields with a jsonKey; the stored form (allFields true) holds all of them, and toString adds the
 * class name so read(String) can rebuild the object. A class read here needs a no-argument
 * constructor.
 */
public final class Jsoner {
    /**
     * Written beside the fields in the stored form: by toString at top level, and by toJson for
     * nested values whose runtime class differs from the declared one.
     */
    private static final String CLASS_KEY = "@class";

    /**
     * Per-class cache shared by all threads. Two threads may build the same list at once, but both
     * lists are equal and the last put wins.
     */
    private static final Map<Class<?>, Collection<JsonableFieldInfo>> sFields = new ConcurrentHashMap<>();

    /**
     * Pairs a reflected field with its annotation. The constructor makes the field accessible, so
     * private fields can be read and set later.
     */
    public static final class JsonableFieldInfo {
        public final Field Field;
        private final Value mValue;

        JsonableFieldInfo(Field field, Value value) {
            Field = field;
            mValue = value;
            field.setAccessible(true);
        }

        public String getJsonKey() {
            return mValue.jsonKey();
        }

        public boolean isServerField() {
            return mValue.serverField();
        }

        public boolean containsValues() {
            return mValue.containsValues();
        }

        public Class[] getFieldClassAlternatives() {
            return mValue.alternatives();
        }

        /**
         * Value.EMPTY_KEY marks a field without a jsonKey, which is then keyed by its Java name;
         * for example, a field mTitle with no jsonKey is written as "mTitle".
         */
        String getKey() {
            return Value.EMPTY_KEY.equals(mValue.jsonKey()) ? Field.getName() : mValue.jsonKey();
        }
    }

    private Jsoner() {
    }

    public static Collection<JsonableFieldInfo> getAllFields(Class<?> cls) {
        Collection<JsonableFieldInfo> fields = sFields.get(cls);
        if (fields == null) {
            final List<JsonableFieldInfo> list = new ArrayList<>();
            // Walks from the class up the superclass chain, stopping before Object.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                final List<JsonableFieldInfo> own = new ArrayList<>();
                for (Field field : c.getDeclaredFields()) {
                    final Value value = field.getAnnotation(Value.class);
                    if (value != null && !Modifier.isStatic(field.getModifiers())) {
                        own.add(new JsonableFieldInfo(field, value));
                    }
                }
                // Inserting each class's own fields at index 0 puts superclass fields first. For B
                // extends A, B's fields are added first, then A's land in front of them. Within
                // one class, the order is whatever getDeclaredFields returns.
                list.addAll(0, own);
            }
            // Callers share the cached list, so it is made unmodifiable.
            fields = Collections.unmodifiableList(list);
            sFields.put(cls, fields);
        }
        return fields;
    }

    public static JSONObject write(Object object, boolean allFields) throws JSONException {
        final JSONObject json = new JSONObject();
        for (JsonableFieldInfo field : getAllFields(object.getClass())) {
            // Fields marked skipReadWrite are never written. In the server form, a field without a
            // jsonKey is also left out.
            if (field.mValue.skipReadWrite() || !allFields && Value.EMPTY_KEY.equals(field.getJsonKey())) {
                continue;
            }
            final Object value;
            try {
                value = toJson(field.Field.get(object), field.Field.getType(), allFields);
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
            // A null field, or a number that toJson drops, leaves the key out instead of writing
            // JSON null.
            if (value != null) {
                json.put(field.getKey(), value);
            }
        }
        // The custom write runs after the annotated fields, so its keys overwrite any field key it
        // repeats.
        if (object instanceof CustomJsonable) {
            ((CustomJsonable) object).write(new JsonableWriter(json, allFields));
        }
        return json;
    }

    public static JSONObject writeMap(Map<?, ?> map, boolean allFields) throws JSONException {
        final JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys go through String.valueOf, so an Integer key 5 becomes "5". readNode turns it
            // back into an Integer only when the map's declared key type is Integer.
            json.put(String.valueOf(entry.getKey()), toJson(entry.getValue(), null, allFields));
        }
        return json;
    }

    public static void putMap(JSONObject json, String key, Map<?, ?> map) throws JSONException {
        if (map != null) {
            // Always the server form, so nested models in the map hold only fields with a jsonKey
            // and carry no class key.
            json.put(key, writeMap(map, false));
        }
    }

    public static void putIso8601Date(JSONObject json, String key, long time) throws JSONException {
        json.put(key, JacksonJsoner.formatIso8601(time));
    }

    public static JSONArray toArray(int[] values) {
        if (values == null) {
            return null;
        }
        final JSONArray array = new JSONArray();
        for (int value : values) {
            array.put(value);
        }
        return array;
    }

    /**
     * The stored form with the class name, or null when the object can't be written.
     */
    public static String toString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // The class key is put after the fields, so it replaces any field stored under the
            // same key.
            return write(object, true).put(CLASS_KEY, object.getClass().getName()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Rebuilds an object written by toString; null when the text names no class.
     */
    public static Object read(String json) throws JSONException {
        final JsonNode node = parse(json);
        // Malformed text throws JSONException, while null text or a missing class key gives null.
        // With Object as the type, readNode takes the class from the class key.
        return node == null || !node.has(CLASS_KEY) ? null : readNode(node, Object.class, null);
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(String json, Class<T> cls) throws JSONException {
        // The class key is optional here; it can only narrow cls to a subclass, never widen it.
        return (T) readNode(parse(json), cls, null);
    }

    public static <T> T read(JSONObject json, Class<T> cls) throws JSONException {
        // Goes through text because reading works on Jackson trees, not on org.json objects.
        return json == null ? null : read(json.toString(), cls);
    }

    public static Map<Object, Object> readMap(JSONObject json) throws JSONException {
        final Map<Object, Object> map = new LinkedHashMap<>();
        final Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            // Values are stored as org.json returns them: nested objects stay JSONObject and
            // arrays stay JSONArray.
            map.put(key, json.get(key));
        }
        return map;
    }

    static Object toJson(Object value, Class<?> declared, boolean allFields) throws JSONException {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            // These are returned unchanged, so a JSONObject or JSONArray value is placed into the
            // tree as it is.
            return value;
        }
        if (value instanceof Number) {
            final double number = ((Number) value).doubleValue();
            // NaN and infinite numbers have no JSON form, so they become null and the caller omits
            // them; a Double field holding 0.0/0.0 is left out of the object.
            return Double.isNaN(number) || Double.isInfinite(number) ? null : value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return JacksonJsoner.getToken((Enum<?>) value);
        }
        if (value instanceof byte[]) {
            // A byte array becomes one Base64 string, not a JSON array of numbers, and readNode
            // reads it back with binaryValue.
            return Base64Variants.getDefaultVariant().encode((byte[]) value);
        }
        if (value.getClass().isArray() || value instanceof Collection) {
            // A collection is turned into an array first so both kinds share one loop. Only arrays
            // give an item class, so collection items always count as undeclared.
            final Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : null;
            final int length = items != null ? items.length : Array.getLength(value);
            final Class<?> itemClass = items != null ? null : value.getClass().getComponentType();
            final JSONArray array = new JSONArray();
            for (int i = 0; i < length; i++) {
                final Object item = toJson(items != null ? items[i] : Array.get(value, i), itemClass, allFields);
                array.put(item == null ? JSONObject.NULL : item);
            }
            return array;
        }
        if (value instanceof Map) {
            return writeMap((Map<?, ?>) value, allFields);
        }
        final JSONObject json = write(value, allFields);
        // In the stored form, a model whose runtime class differs from the declared one gets a
        // class key. For example, a field declared Shape that holds a Circle gets Circle's class
        // name, and a collection item, which has no declared class, always gets one.
        if (allFields && value.getClass() != declared) {
            json.put(CLASS_KEY, value.getClass().getName());
        }
        return json;
    }

    /**
     * The value of a node as the given type; null for a missing or null node, or when the type
     * can't be built. A model node may name a subclass of the type in its class key.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object readNode(JsonNode node, Class<?> type, Type genericType) throws JSONException {
        // A missing key and JSON null both give null, and readFields then leaves the field at its
        // constructed value.
        if (node == null || node.isNull()) {
            return null;
        }
        if (type == String.class) {
            return JacksonJsoner.toText(node);
        } else if (type == int.class || type == Integer.class) {
            // The scalar branches use Jackson's lenient as-conversions: text "12" read as int
            // gives 12, and text that isn't a number gives 0.
            return node.asInt();
        } else if (type == long.class || type == Long.class) {
            return node.asLong();
        } else if (type == float.class || type == Float.class) {
            return (float) node.asDouble();
        } else if (type == double.class || type == Double.class) {
            return node.asDouble();
        } else if (type == boolean.class || type == Boolean.class) {
            return JacksonJsoner.toBoolean(node);
        } else if (type.isEnum()) {
            return JacksonJsoner.readEnum(node.asText(), (Class) type);
        } else if (type == byte[].class) {
            try {
                // binaryValue decodes a Base64 text node. A malformed string surfaces as
                // JSONException.
                return node.binaryValue();
            } catch (IOException e) {
                throw new JSONException(e.toString());
            }
        } else if (type == JSONObject.class || type == JSONArray.class) {
            // Rebuilt from the node's JSON text. A mismatch, such as an array node read as
            // JSONObject, throws JSONException from the org.json constructor.
            return type == JSONObject.class ? new JSONObject(node.toString()) : new JSONArray(node.toString());
        } else if (type.isArray()) {
            if (!node.isArray()) {
                return null;
            }
            final Object array = Array.newInstance(type.getComponentType(), node.size());
            for (int i = 0; i < node.size(); i++) {
                final Object item = readNode(node.get(i), type.getComponentType(), null);
                // Items that read as null are skipped, so such an element keeps the array's
                // default: null for objects, 0 or false for primitives.
                if (item != null) {
                    Array.set(array, i, item);
                }
            }
            return array;
        } else if (Map.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            final Type[] args = genericType instanceof ParameterizedType
                    ? ((ParameterizedType) genericType).getActualTypeArguments() : null;
            if (Map.class.isAssignableFrom(type)) {
                // A map is built only from a JSON object and only when LinkedHashMap fits the
                // declared type (Map, HashMap, LinkedHashMap). Anything else, such as a TreeMap
                // field, reads as null.
                final Map map = node.isObject() && type.isAssignableFrom(LinkedHashMap.class) ? new LinkedHashMap() : null;
                if (map != null) {
                    final Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
                    while (fields.hasNext()) {
                        final Map.Entry<String, JsonNode> entry = fields.next();
                        // When Integer keys are declared, each key is parsed back, so "5" gives 5.
                        // A key that is not a number throws NumberFormatException.
                        final Object key = args != null && args[0] == Integer.class ? Integer.valueOf(entry.getKey()) : entry.getKey();
                        // For a raw Map the values are read as Object, which keeps scalars and
                        // gives containers without a class key as JSON text.
                        map.put(key, readNode(entry.getValue(), classOf(args, 1), args != null ? args[1] : null));
                    }
                }
                return map;
            }
            // Same rule as for maps: a list is built only from a JSON array and only when
            // ArrayList fits the type (List, Collection, ArrayList), so a Set field reads as null.
            final Collection list = node.isArray() && type.isAssignableFrom(ArrayList.class) ? new ArrayList() : null;
            if (list != null) {
                for (JsonNode item : node) {
                    list.add(readNode(item, classOf(args, 0), args != null ? args[0] : null));
                }
            }
            return list;
        } else if (type == Object.class && !node.has(CLASS_KEY)) {
            // An untyped value keeps numbers and booleans as themselves, gives other scalars as
            // text, and gives an object or array as its JSON text.
            return node.isContainerNode() ? node.toString() : node.isNumber() ? node.numberValue()
                    : node.isBoolean() ? (Object) node.booleanValue() : node.asText();
        }
        if (!node.isObject()) {
            return null;
        }
        Class<?> actual = type;
        final JsonNode className = node.get(CLASS_KEY);
        if (className != null) {
            try {
                // The named class is loaded without initialising it, so a name that is then
                // rejected runs no static code.
                final Class<?> named = Class.forName(className.asText(), false, Jsoner.class.getClassLoader());
                // The named class is used only if it fits the declared type. Under Object it must
                // also be a model, CustomJsonable or with annotated fields; otherwise the declared
                // type is built. An unknown name throws rather than falling back.
                if (type.isAssignableFrom(named) && (type != Object.class
                        || CustomJsonable.class.isAssignableFrom(named) || !getAllFields(named).isEmpty())) {
                    actual = named;
                }
            } catch (ClassNotFoundException e) {
                throw new JSONException("unknown class " + className.asText());
            }
        }
        // newInstance gives null for an abstract or interface type, or one without a usable
        // no-argument constructor, and then the whole value reads as null.
        final Object object = newInstance(actual);
        if (object != null) {
            readFields(object, node);
        }
        return object;
    }

    private static void readFields(Object object, JsonNode node) throws JSONException {
        try {
            for (JsonableFieldInfo field : getAllFields(object.getClass())) {
                if (!field.mValue.skipReadWrite()) {
                    // The generic type carries the type arguments of a field such as List<Item> or
                    // Map<Integer, Item> down to the collection branches.
                    final Object value = readNode(node.get(field.getKey()), field.Field.getType(), field.Field.getGenericType());
                    // A missing or unreadable key leaves the field at whatever the no-argument
                    // constructor set.
                    if (value != null) {
                        field.Field.set(object, value);
                    }
                }
            }
            // The custom read sees the whole node, including keys the annotated fields already
            // used.
            if (object instanceof CustomJsonable) {
                ((CustomJsonable) object).read(new JsonableReader(node));
            }
        } catch (IllegalAccessException | IOException e) {
            throw new JSONException(e.toString());
        }
        // afterRead runs last, outside the try, once both the annotated fields and the custom read
        // are in place.
        if (object instanceof CustomAfterRead) {
            ((CustomAfterRead) object).afterRead();
        }
    }

    private static Class<?> classOf(Type[] args, int index) {
        // Gives the raw class of a type argument: List<Item> gives Item, and List<List<Item>>
        // gives List. Wildcards, type variables and raw types (null args) fall back to Object.
        if (args != null && args[index] instanceof Class) {
            return (Class<?>) args[index];
        }
        if (args != null && args[index] instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) args[index]).getRawType();
        }
        return Object.class;
    }

    /**
     * A new object through the no-argument constructor, or null when the class has none.
     */
    static Object newInstance(Class<?> cls) {
        final Constructor<?> constructor = getConstructor(cls);
        try {
            return constructor == null ? null : constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    static Constructor<?> getConstructor(Class<?> cls) {
        // These kinds can't be built through a no-argument constructor, so they give null up
        // front.
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers()) || cls.isPrimitive() || cls.isArray()) {
            return null;
        }
        try {
            final Constructor<?> constructor = cls.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used too.
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    private static JsonNode parse(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        try {
            // Uses JacksonJsoner's shared mapper. Malformed text is rethrown as JSONException, so
            // callers deal with only one exception type.
            return JacksonJsoner.MAPPER.readTree(json);
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }
}
