/*
 * Single-method builder; any failure while building is thrown to the caller.
 */
package ru.valvonex.player.vigo;

/**
 * Builds the full url of one VIGO request.
 */
public interface VigoRequestBuilder {
    String build() throws Exception;
}
