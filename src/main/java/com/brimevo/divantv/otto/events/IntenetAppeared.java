/*
 * Event with no data; its type alone tells receivers what happened.
 */
package com.brimevo.divantv.otto.events;

public class IntenetAppeared {

    public IntenetAppeared() {

    }

}
