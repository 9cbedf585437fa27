/*
 * Stored under its JSON key in a model's ObjectMap. JacksonJsoner calls the JSON read, and Copier
 * calls clone with the copy first and the original second.
 */
package ru.valvonex.mapping;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

/**
 * One field of a model: read from JSON, read from and written to a Parcel, copied.
 */
public interface IFieldInfo<T> {
    /**
     * The parser stands on the field's value, which is never a JSON null; node is the tree built
     * for a CustomJsonable, otherwise the node the caller passed.
     */
    void read(T object, JsonParser parser, JsonNode node) throws IOException;

    void read(T object, Parcel parcel);

    void write(T object, Parcel parcel);

    void clone(T to, T from);

    String getName();
}
