/*
 * Reading may throw IOException, while writing declares no checked exception.
 */
package ru.valvonex.mapping;

import java.io.IOException;

/**
 * A model that stores part of its state in a Parcel by hand, after the field table.
 */
public interface CustomSerializable {
    void read(SerializableReader reader) throws IOException;

    void write(SerializableWriter writer);
}
