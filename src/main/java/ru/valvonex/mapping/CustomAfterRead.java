/*
 * JacksonJsoner calls afterRead last, after the fields and any custom read have been applied.
 */
package ru.valvonex.mapping;

/**
 * Called once a model has been read from JSON.
 */
public interface CustomAfterRead {
    void afterRead();
}
