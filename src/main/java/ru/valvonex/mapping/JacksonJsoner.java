/*
 * Maps JSON text to model objects by streaming tokens from a shared Jackson parser. The entry
 * points open a parser over a string or ResponseData and call readObject, which fills a JSON
 * object through the model's ObjectMap field entries, falls back to a tree-based Jsoner read, or
 * converts a scalar through readScalar. The static maps are set at startup; when one is left null,
 * the lenient fallbacks apply. Every reader leaves the parser on the last token of the value it
 * read, and readFields and readArray rely on this to step to the next key or item.
 */
package ru.valvonex.mapping;

import android.util.Pair;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;

import java.io.IOException;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.valvonex.mapping.value.IEnumTokensMap;
import ru.valvonex.mapping.value.IUniqueFieldsMap;
import ru.valvonex.mapping.value.IValueMap;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.mapping.value.TokenizedEnum;

/**
 * Reads models from JSON with a Jackson parser, field by field through their ObjectMaps. A JSON
 * null or an unknown key leaves the field as it is. A class without an ObjectMap is read through
 * its @Value fields (Jsoner).
 */
public final class JacksonJsoner {
    /**
     * One shared mapper, used only to create parsers and read trees, which Jackson allows from
     * several threads once configured.
     */
    static final ObjectMapper MAPPER = new ObjectMapper();

    private static final String RESULT = "result";
    private static final String ERROR = "error";
    private static final String ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";
    /**
     * Patterns are tried in order until one parses: milliseconds with a colon offset, a colon
     * offset, an offset without a colon, no zone (device time zone), then date only at midnight.
     */
    private static final String[] ISO8601_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", ISO8601_FORMAT,
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private static IValueMap sValueMap;
    private static IEnumTokensMap sEnumTokensMap;
    private static IUniqueFieldsMap sUniqueFieldsMap;

    public static abstract class FieldInfo<T, V> implements IFieldInfo<T> {
    }

    public static abstract class FieldInfoInt<T> extends FieldInfo<T, Integer> {
    }

    public static abstract class FieldInfoBoolean<T> extends FieldInfo<T, Boolean> {
    }

    public static abstract class FieldInfoLong<T> extends FieldInfo<T, Long> {
    }

    public static abstract class FieldInfoFloat<T> extends FieldInfo<T, Float> {
    }

    private JacksonJsoner() {
    }

    public static void setValueMap(IValueMap valueMap) {
        sValueMap = valueMap;
    }

    public static void setEnumTokenMap(IEnumTokensMap enumTokensMap) {
        sEnumTokensMap = enumTokensMap;
    }

    public static void setUniqueFieldsMap(IUniqueFieldsMap uniqueFieldsMap) {
        sUniqueFieldsMap = uniqueFieldsMap;
    }

    public static <T> T read(String json, Class<T> cls) throws IOException {
        // An empty string yields no first token, so readObject returns null for it as well.
        if (json == null) {
            return null;
        }
        // try-with-resources closes the parser even when reading throws.
        try (JsonParser jp = MAPPER.getFactory().createParser(json)) {
            return readObject(jp, null, cls);
        }
    }

    public static <T> T read(ResponseData data, Class<T> cls) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (JsonParser jp = MAPPER.getFactory().createParser(data.getData())) {
            return readObject(jp, null, cls);
        }
    }

    public static <T> T[] readArray(ResponseData data, Class<T> cls) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        try (JsonParser jp = MAPPER.getFactory().createParser(data.getData())) {
            // A body that is not a JSON array gives an empty array rather than null.
            return toArray(readArray(jp, null, cls), cls);
        }
    }

    /**
     * Reads an answer of the form {"result": ..., "error": {...}}; either side may be null.
     */
    public static <T, E> Pair<T, E> readResultObjectOrError(ResponseData data, Class<T> cls, Class<E> errorCls) throws IOException {
        // The body is read as a tree once, so both keys can be taken from it; a body that is not a
        // JSON object gives a pair of nulls.
        final JsonNode root = readRoot(data);
        if (root == null) {
            return new Pair<>(null, null);
        }
        // A missing key or a JSON null gives null on that side, and the two sides are read
        // independently.
        return new Pair<>(readNode(root.get(RESULT), cls), readNode(root.get(ERROR), errorCls));
    }

    public static <T, E> Pair<T[], E> readResultArrayOrError(ResponseData data, Class<T> cls, Class<E> errorCls) throws IOException {
        final JsonNode root = readRoot(data);
        if (root == null) {
            return new Pair<>(null, null);
        }
        final JsonNode result = root.get(RESULT);
        // A missing or null result gives a null array, while a result that is present but not an
        // array gives an empty array.
        final T[] array = result == null || result.isNull()
                ? null : toArray(readArray(result.traverse(MAPPER), result, cls), cls);
        return new Pair<>(array, readNode(root.get(ERROR), errorCls));
    }

    /**
     * Reads the whole value at the parser's current token; a parser that has not started yet is
     * moved to its first token. String and Object give an object or array as its JSON text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T readObject(JsonParser jp, JsonNode node, Class<T> cls) throws IOException {
        // A fresh parser has no current token yet. Inside readFields or readArray, the current
        // token is already the value's first.
        final JsonToken token = jp.currentToken() != null ? jp.currentToken() : jp.nextToken();
        if (token == null || token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (cls == String.class || cls == Object.class) {
            if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                // readTree consumes up to the matching end token, leaving the parser where callers
                // expect it.
                return (T) MAPPER.readTree(jp).toString();
            }
            // Worked: for String, 5 gives "5" and true gives "true"; for Object, 5 gives a Number
            // and true gives a Boolean.
            return (T) (cls == String.class || token == JsonToken.VALUE_STRING ? jp.getValueAsString()
                    : token.isNumeric() ? jp.getNumberValue() : Boolean.valueOf(jp.getValueAsBoolean()));
        }
        // An array or scalar for a non-string class. readScalar converts a scalar and gives null
        // for anything else, and skipChildren moves past an array so the caller stays in step.
        if (token != JsonToken.START_OBJECT) {
            final Object value = readScalar(jp, cls);
            jp.skipChildren();
            return (T) value;
        }
        final ObjectMap<String, IFieldInfo> map = sValueMap == null ? null : sValueMap.getObjectMap(cls);
        if (map == null) {
            try {
                // With no field table, Jsoner reads the object as a whole tree. Its JSONException
                // is wrapped so that callers handle only IOException.
                return (T) Jsoner.readNode(MAPPER.readTree(jp), cls, null);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        // The ObjectMap creates the empty instance that the field entries then fill.
        final Object object = map.create(cls);
        if (object instanceof CustomJsonable) {
            // The object is buffered as a tree so the field table and the custom read see the same
            // content. The outer parser ends on the object's END_OBJECT.
            final JsonNode tree = MAPPER.readTree(jp);
            final JsonParser treeParser = tree.traverse(MAPPER);
            // This moves the tree parser onto START_OBJECT, the position readFields expects before
            // its first nextToken.
            treeParser.nextToken();
            readFields(treeParser, tree, map, object);
            ((CustomJsonable) object).read(new JsonableReader(tree));
        } else {
            // Streaming path: jp stands on START_OBJECT, and readFields consumes up to END_OBJECT.
            readFields(jp, node, map, object);
        }
        if (object instanceof CustomAfterRead) {
            ((CustomAfterRead) object).afterRead();
        }
        return (T) object;
    }

    /**
     * Never null: anything but a JSON array gives an empty list. Null items are dropped.
     */
    public static <T> List<T> readArray(JsonParser jp, JsonNode node, Class<T> cls) throws IOException {
        final List<T> list = new ArrayList<>();
        // startArray has already stepped past a non-array value, so returning the empty list
        // leaves the parser consistent.
        if (startArray(jp)) {
            while (nextItem(jp)) {
                // Worked: [{...}, null, 3] read as a model class gives one item. The null is
                // dropped, and 3 gives null from readScalar and is dropped too.
                final T item = readObject(jp, node, cls);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static int[] readIntArray(JsonParser jp) throws IOException {
        // Unlike readArray, a non-array gives null here.
        if (!startArray(jp)) {
            return null;
        }
        final List<Integer> list = new ArrayList<>();
        while (nextItem(jp)) {
            // Worked: [1, "2", "x", {"a": 1}] gives {1, 2, 0}. Numeric strings are parsed,
            // unreadable ones read as 0, and the object is skipped.
            if (jp.currentToken().isScalarValue()) {
                list.add(tryParseInteger(jp));
            }
            // skipChildren moves past a nested object or array and does nothing on a scalar.
            jp.skipChildren();
        }
        final int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * A base64 string.
     */
    public static byte[] readByteArray(JsonParser jp) throws IOException {
        final JsonToken token = jp.currentToken();
        // Any other token gives null, and an object or array is skipped so the caller stays in
        // step.
        if (token == JsonToken.VALUE_STRING || token == JsonToken.VALUE_EMBEDDED_OBJECT) {
            return jp.getBinaryValue();
        }
        jp.skipChildren();
        return null;
    }

    /**
     * Unknown tokens are left out.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] readEnumArray(JsonParser jp, Class<T> cls) throws IOException {
        if (!startArray(jp)) {
            return null;
        }
        final List<T> list = new ArrayList<>();
        while (nextItem(jp)) {
            // findEnum has no default fallback, so unknown tokens are dropped even for a
            // TokenizedEnum.
            final T value = jp.currentToken().isScalarValue() ? findEnum(jp.getValueAsString(), cls) : null;
            if (value != null) {
                list.add(value);
            }
            jp.skipChildren();
        }
        return list.toArray((T[]) Array.newInstance(cls, list.size()));
    }

    /**
     * Matches the token exactly, then ignoring case. Null for a null token; an unknown token gives
     * the enum's default when it is a TokenizedEnum, otherwise null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T readEnum(String token, Class<T> cls) {
        if (token == null) {
            return null;
        }
        final T value = findEnum(token, cls);
        if (value == null) {
            final T[] constants = cls.getEnumConstants();
            // The default is asked of the first declared constant; an enum with no constants gives
            // null.
            if (constants.length > 0 && constants[0] instanceof TokenizedEnum) {
                return ((TokenizedEnum<T>) constants[0]).getDefault();
            }
        }
        return value;
    }

    /**
     * Numbers, numeric strings and booleans (1/0); anything else gives 0.
     */
    public static int tryParseInteger(JsonParser jp) throws IOException {
        return jp.getValueAsInt(0);
    }

    /**
     * Same conversions as tryParseInteger, giving a long.
     */
    public static long tryParseLong(JsonParser jp) throws IOException {
        return jp.getValueAsLong(0);
    }

    public static float tryParseFloat(JsonParser jp) throws IOException {
        // Read as a double and narrowed to float; unreadable values give 0.
        return (float) jp.getValueAsDouble(0);
    }

    /**
     * true, a non-zero number, "true" or "1"; anything else gives false.
     */
    public static boolean tryParseBoolean(JsonParser jp) throws IOException {
        if (jp.currentToken() == JsonToken.VALUE_STRING) {
            // Strings are trimmed and compared without case: " TRUE " gives true, while "yes"
            // gives false.
            final String text = jp.getText().trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return jp.getValueAsBoolean(false);
    }

    /**
     * Milliseconds of an ISO 8601 date; a string of digits is taken as milliseconds already. 0 for
     * null or an unreadable date.
     */
    public static long tryParseIso8601Timestamp(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        // Worked: "1500" is returned as 1500 ms with no date parsing.
        if (text.matches("\\d+")) {
            return Long.parseLong(text);
        }
        for (String pattern : ISO8601_PATTERNS) {
            // A new formatter is made for each pattern, because SimpleDateFormat keeps parse state
            // and cannot be shared across threads.
            final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Non-lenient, so out-of-range fields such as month 13 fail and the next pattern is
            // tried.
            format.setLenient(false);
            try {
                return format.parse(text).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return 0;
    }

    static String formatIso8601(long time) {
        // Output uses the device time zone and whole seconds, matching the second parse pattern,
        // so a round trip loses the milliseconds.
        return new SimpleDateFormat(ISO8601_FORMAT, Locale.US).format(new Date(time));
    }

    static boolean toBoolean(JsonNode node) {
        if (node.isTextual()) {
            final String text = node.asText().trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        // Worked: 2 gives true, 0.5 gives false because asInt truncates it to 0, and "1" gives
        // true.
        return node.isNumber() ? node.asInt() != 0 : node.asBoolean();
    }

    /**
     * Text of a value; an object or array gives its JSON text, a missing value or JSON null null.
     */
    static String toText(JsonNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        // Worked: the number 5 gives "5", and {"a":1} gives its JSON text.
        return node.isValueNode() ? node.asText() : node.toString();
    }

    static String getToken(Enum<?> value) {
        // Enum matching uses this on both sides, so a TokenizedEnum is matched by its token, not
        // by its name.
        return value instanceof TokenizedEnum ? ((TokenizedEnum<?>) value).getToken() : value.name();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Enum<T>> T findEnum(String token, Class<T> cls) {
        final Map<String, ? extends Enum<?>> tokens = sEnumTokensMap == null ? null : sEnumTokensMap.getEnumTokens(cls);
        final T value = tokens == null ? null : (T) tokens.get(token);
        if (value != null) {
            return value;
        }
        // Unregistered enum, or a token in another letter case ("ok" for OK).
        for (T constant : cls.getEnumConstants()) {
            // When two tokens differ only in case, the first constant in declaration order wins.
            if (getToken(constant).equalsIgnoreCase(token)) {
                return constant;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readScalar(JsonParser jp, Class<?> cls) throws IOException {
        if (!jp.currentToken().isScalarValue()) {
            return null;
        }
        // Boxed and primitive classes are both accepted, since field types may be either. String
        // never reaches this method.
        if (cls == Integer.class || cls == int.class) {
            return tryParseInteger(jp);
        } else if (cls == Long.class || cls == long.class) {
            return tryParseLong(jp);
        } else if (cls == Float.class || cls == float.class) {
            return tryParseFloat(jp);
        } else if (cls == Double.class || cls == double.class) {
            return jp.getValueAsDouble(0);
        } else if (cls == Boolean.class || cls == boolean.class) {
            return tryParseBoolean(jp);
        } else if (cls.isEnum()) {
            return readEnum(jp.getValueAsString(), (Class) cls);
        }
        // Any other class, such as a model given a bare number, gives null.
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void readFields(JsonParser jp, JsonNode node, Map<String, IFieldInfo> map, Object object) throws IOException {
        // The loop ends at END_OBJECT, or at the end of input, where nextToken returns null.
        while (jp.nextToken() == JsonToken.FIELD_NAME) {
            final IFieldInfo field = map.get(jp.getCurrentName());
            // The parser always advances to the value, even for an unknown key. A JSON null is
            // never passed on, so the field keeps its current value.
            if (jp.nextToken() != JsonToken.VALUE_NULL && field != null) {
                field.read(object, jp, node);
            }
            final JsonToken token = jp.currentToken();
            // A field entry that consumed its value leaves the parser on an END token. An unknown
            // key, or an entry left on the value's start token, is skipped here so the next
            // nextToken reaches the next key.
            if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                jp.skipChildren();
            }
        }
    }

    private static boolean startArray(JsonParser jp) throws IOException {
        final JsonToken token = jp.currentToken() != null ? jp.currentToken() : jp.nextToken();
        if (token == JsonToken.START_ARRAY) {
            return true;
        }
        // skipChildren moves past an object so the caller stays on the value's last token; a
        // scalar is left as it is.
        jp.skipChildren();
        return false;
    }

    private static boolean nextItem(JsonParser jp) throws IOException {
        final JsonToken token = jp.nextToken();
        // The end of input stops the loop as well as END_ARRAY.
        return token != null && token != JsonToken.END_ARRAY;
    }

    private static JsonNode readRoot(ResponseData data) throws IOException {
        if (data == null || data.getData() == null) {
            return null;
        }
        final JsonNode root = MAPPER.readTree(data.getData());
        // Anything but a JSON object, such as an array body, gives null.
        return root != null && root.isObject() ? root : null;
    }

    private static <T> T readNode(JsonNode node, Class<T> cls) throws IOException {
        // traverse gives a parser with no current token, which readObject moves onto the node's
        // first token; a JSON null node then yields null.
        return node == null ? null : readObject(node.traverse(MAPPER), node, cls);
    }

    @SuppressWarnings("unchecked")
    private static <T> T[] toArray(List<T> list, Class<T> cls) {
        // Array.newInstance creates an array of the runtime class cls, so the cast to T[] holds
        // for callers.
        return list.toArray((T[]) Array.newInstance(cls, list.size()));
    }
}
