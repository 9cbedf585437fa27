/*
 * No-argument functional callback that builds rows; usable as a lambda.
 */
package com.brimevo.divantv.intefaces;

@FunctionalInterface
public interface Resolve {
    void createRows();
}
