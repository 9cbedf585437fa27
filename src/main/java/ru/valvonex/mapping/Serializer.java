/*
 * Turns a model into Parcel bytes and back by walking the field tables the installed IValueMap
 * returns. write and read mirror each other step by step: a marker, an optional class name, then
 * either a plain boxed value or the table version, every field in table order and the
 * CustomSerializable tail. Any change to one side must be made on the other. Arrays and enums go
 * in as a length or a name that the read methods use to rebuild them. Every mismatch or short
 * buffer while reading ends in VersionChangedException.
 */
package ru.valvonex.mapping;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;

import ru.valvonex.mapping.value.IUniqueFieldsMap;
import ru.valvonex.mapping.value.IValueMap;

/**
 * Writes models to a Parcel through their field tables and reads them back. An object is a marker
 * (null, of the declared class, of another class followed by its name), the version of its
 * ObjectMap, its fields in table order and, for a CustomSerializable, its own keyed values. A
 * class without a field table counts as one with no fields and version 0 (it is built through its
 * no-argument constructor); an object that can't be built that way is written as null.
 */
public final class Serializer {
    /**
     * Object markers; any other byte in their place makes read throw.
     */
    private static final byte NULL = 0;
    private static final byte DECLARED_CLASS = 1;
    private static final byte OTHER_CLASS = 2;

    /**
     * Until setValueMap runs, every lookup yields null, so each non-plain class is handled as one
     * with no fields and version 0.
     */
    private static IValueMap sValueMap;
    private static IUniqueFieldsMap sUniqueFieldsMap;

    /**
     * The stored data was written with another field layout (or is cut short) and can't be read.
     */
    public static class VersionChangedException extends RuntimeException {
        public VersionChangedException(String message) {
            super(message);
        }
    }

    private Serializer() {
    }

    public static void setValueMap(IValueMap valueMap) {
        sValueMap = valueMap;
    }

    public static void setUniqueFieldsMap(IUniqueFieldsMap uniqueFieldsMap) {
        sUniqueFieldsMap = uniqueFieldsMap;
    }

    /**
     * Wraps write in a fresh Parcel; read the result back with the same cls, since a
     * DECLARED_CLASS marker carries no class name.
     */
    public static byte[] toBytes(Object object, Class<?> cls) {
        final Parcel parcel = new Parcel();
        write(parcel, object, cls);
        return parcel.marshall();
    }

    public static <T> T read(byte[] data, Class<T> cls) {
        // Reading past the end of the data surfaces as BufferUnderflowException, for example bytes
        // cut short right after the version int. Rethrowing it as VersionChangedException gives
        // callers one exception for any data they can't read.
        try {
            return read(new Parcel(data), cls);
        } catch (BufferUnderflowException e) {
            throw new VersionChangedException("data too short for " + cls.getName());
        }
    }

    @SuppressWarnings("unchecked")
    public static void write(Parcel parcel, Object object, Class<?> cls) {
        // Plain boxed types skip the table lookup; for a model, map is null when no table is
        // registered for its exact class.
        final Class<?> type = object == null ? null : object.getClass();
        final ObjectMap<String, IFieldInfo> map = type == null || isPlain(type) ? null : getObjectMap(type);
        // Null, or a model with neither a table nor a constructor that Jsoner finds, is written as
        // the lone NULL byte and reads back as null.
        if (type == null || map == null && !isPlain(type) && Jsoner.getConstructor(type) == null) {
            parcel.writeByte(NULL);
            return;
        }
        // Exact class equality decides the marker. A subclass instance, or an Integer declared as
        // int.class, takes OTHER_CLASS and writes its class name, for example marker 2 followed by
        // java.lang.Integer.
        if (type == cls) {
            parcel.writeByte(DECLARED_CLASS);
        } else {
            parcel.writeByte(OTHER_CLASS);
            parcel.writeString(type.getName());
        }
        if (isPlain(type)) {
            writePlain(parcel, object);
            return;
        }
        // Version 0 stands for a class without a table; read compares this number with its own
        // table's version and rejects any difference.
        parcel.writeInt(map == null ? 0 : map.getCurrentVersion());
        if (map != null) {
            // Field order here must match the order read walks; each IFieldInfo writes its own
            // field's format.
            for (IFieldInfo field : map.values()) {
                field.write(object, parcel);
            }
        }
        // Keyed values come after all table fields, which is the order read consumes them.
        if (object instanceof CustomSerializable) {
            final SerializableWriter writer = new SerializableWriter();
            ((CustomSerializable) object).write(writer);
            writer.writeTo(parcel);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T read(Parcel parcel, Class<T> cls) {
        final byte marker = parcel.readByte();
        if (marker == NULL) {
            return null;
        }
        if (marker != DECLARED_CLASS && marker != OTHER_CLASS) {
            throw new VersionChangedException("bad object marker " + marker);
        }
        final Class<?> type = marker == DECLARED_CLASS ? cls : forName(parcel.readString());
        if (isPlain(type)) {
            return (T) readPlain(parcel, type);
        }
        // The stored version is checked before anything is built, so a mismatch (stored 3 against
        // current 4) throws without returning a half-filled object.
        final ObjectMap<String, IFieldInfo> map = getObjectMap(type);
        final int version = parcel.readInt();
        final int currentVersion = map == null ? 0 : map.getCurrentVersion();
        if (version != currentVersion) {
            throw new VersionChangedException(type.getName() + " version " + version + " != " + currentVersion);
        }
        // A class without a table is built through Jsoner.newInstance, the counterpart of the
        // Jsoner.getConstructor check in write; a null result ends in VersionChangedException.
        final Object object = map != null ? map.create(type) : Jsoner.newInstance(type);
        if (object == null) {
            throw new VersionChangedException("can't create " + type.getName());
        }
        if (map != null) {
            for (IFieldInfo field : map.values()) {
                field.read(object, parcel);
            }
        }
        if (object instanceof CustomSerializable) {
            // An IOException from the model's own reader is rethrown unchecked as
            // VersionChangedException, so every read failure has one type.
            try {
                ((CustomSerializable) object).read(new SerializableReader(parcel));
            } catch (IOException e) {
                throw new VersionChangedException(e.toString());
            }
        }
        return (T) object;
    }

    public static void writeArray(Parcel parcel, Object[] array, Class<?> cls) {
        // Length -1 marks a null array, distinct from an empty one written as 0; the read methods
        // return null for any negative length.
        if (array == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(array.length);
        for (Object item : array) {
            // Each item carries its own marker, so null items and subclass items survive. With cls
            // Foo, a null item is byte 0 and a Bar item is byte 2 plus Bar's name.
            write(parcel, item, cls);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] readArray(Parcel parcel, Class<T> cls) {
        final int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        final T[] array = (T[]) Array.newInstance(cls, length);
        for (int i = 0; i < length; i++) {
            array[i] = read(parcel, cls);
        }
        return array;
    }

    public static void writeEnum(Parcel parcel, Enum<?> value) {
        // Only the constant name is stored, not its ordinal, so reordering the constants leaves
        // old data readable; a null enum is stored as a null string.
        parcel.writeString(value == null ? null : value.name());
    }

    public static <T extends Enum<T>> T readEnum(Parcel parcel, Class<T> cls) {
        final String name = parcel.readString();
        if (name == null) {
            return null;
        }
        try {
            // A name the enum no longer has makes valueOf throw IllegalArgumentException; it reads
            // back as null instead of failing the whole object.
            return Enum.valueOf(cls, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void writeEnumArray(Parcel parcel, Enum<?>[] array, Class<?> cls) {
        if (array == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(array.length);
        for (Enum<?> item : array) {
            writeEnum(parcel, item);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T[] readEnumArray(Parcel parcel, Class<T> cls) {
        final int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        final T[] array = (T[]) Array.newInstance(cls, length);
        for (int i = 0; i < length; i++) {
            array[i] = readEnum(parcel, cls);
        }
        return array;
    }

    public static void writeIntArray(Parcel parcel, int[] array) {
        if (array == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(array.length);
        for (int item : array) {
            parcel.writeInt(item);
        }
    }

    public static int[] readIntArray(Parcel parcel) {
        final int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        final int[] array = new int[length];
        for (int i = 0; i < length; i++) {
            array[i] = parcel.readInt();
        }
        return array;
    }

    public static void writeStringArray(Parcel parcel, String[] array) {
        if (array == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(array.length);
        for (String item : array) {
            parcel.writeString(item);
        }
    }

    public static String[] readStringArray(Parcel parcel) {
        final int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        final String[] array = new String[length];
        for (int i = 0; i < length; i++) {
            array[i] = parcel.readString();
        }
        return array;
    }

    public static void writeByteArray(Parcel parcel, byte[] array) {
        if (array == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(array.length);
        for (byte item : array) {
            parcel.writeByte(item);
        }
    }

    public static byte[] readByteArray(Parcel parcel) {
        final int length = parcel.readInt();
        if (length < 0) {
            return null;
        }
        final byte[] array = new byte[length];
        for (int i = 0; i < length; i++) {
            array[i] = parcel.readByte();
        }
        return array;
    }

    static Class<?> forName(String name) {
        try {
            // Loads and initializes the class through this class's loader. A null name makes
            // Class.forName throw NullPointerException, which is reported like an unknown class.
            return Class.forName(name, true, Serializer.class.getClassLoader());
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new VersionChangedException("unknown class " + name);
        }
    }

    private static ObjectMap<String, IFieldInfo> getObjectMap(Class<?> cls) {
        return sValueMap == null ? null : sValueMap.getObjectMap(cls);
    }

    private static boolean isPlain(Class<?> cls) {
        // Exact class comparisons: the primitive class int.class is not plain, while the boxed
        // Integer.class is.
        return cls == String.class || cls == Integer.class || cls == Long.class || cls == Float.class
                || cls == Double.class || cls == Boolean.class;
    }

    private static void writePlain(Parcel parcel, Object value) {
        if (value instanceof String) {
            parcel.writeString((String) value);
        } else if (value instanceof Integer) {
            parcel.writeInt((Integer) value);
        } else if (value instanceof Long) {
            parcel.writeLong((Long) value);
        } else if (value instanceof Float) {
            parcel.writeFloat((Float) value);
        } else if (value instanceof Double) {
            // Double goes through its raw long bits and readPlain reverses this with
            // longBitsToDouble, so values such as -0.0 come back bit for bit.
            parcel.writeLong(Double.doubleToLongBits((Double) value));
        } else {
            // write calls this only for isPlain types, so what is left is a Boolean: true is byte
            // 1, false is byte 0.
            parcel.writeByte((byte) ((Boolean) value ? 1 : 0));
        }
    }

    private static Object readPlain(Parcel parcel, Class<?> cls) {
        if (cls == String.class) {
            return parcel.readString();
        } else if (cls == Integer.class) {
            return parcel.readInt();
        } else if (cls == Long.class) {
            return parcel.readLong();
        } else if (cls == Float.class) {
            return parcel.readFloat();
        } else if (cls == Double.class) {
            return Double.longBitsToDouble(parcel.readLong());
        }
        // Boolean is the remaining plain class; only byte 1 reads as true, and any other byte
        // reads as false.
        return parcel.readByte() == 1;
    }
}
