/*
 * Lets callers insert an untyped object at a given index.
 */
package com.brimevo.divantv.intefaces;

public interface OrderedAdapter {
    void add(int index, Object object);
}
