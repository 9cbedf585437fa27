/*
 * Single-method callback that receives one value of type T; usable as a lambda.
 */
package com.brimevo.divantv.intefaces;

@FunctionalInterface
public interface Acceptor<T> {
    void accept(T data);
}
