/*
 * A single boolean query that implementers answer with the current connectivity state.
 */
package com.brimevo.divantv.intefaces;

public interface InternetAvailability {

    boolean isAvailable();
}
