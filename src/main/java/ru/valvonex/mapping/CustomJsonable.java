/*
 * JacksonJsoner reads a CustomJsonable fully into a tree, runs the field table on it, and then
 * passes the same tree to read.
 */
package ru.valvonex.mapping;

import org.json.JSONException;

import java.io.IOException;

/**
 * A model that reads and writes part of its JSON by hand, after the field table has run.
 */
public interface CustomJsonable {
    void read(JsonableReader reader) throws IOException;

    void write(JsonableWriter writer) throws JSONException;
}
