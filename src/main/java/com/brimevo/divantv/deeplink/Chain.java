/*
 * Contract for one link of the deep-link chain: setNext attaches a successor and handle reports
 * whether the request was consumed.
 */
package com.brimevo.divantv.deeplink;

public interface Chain {
    Chain setNext(Chain c);
    Boolean handle(Request request);
}
