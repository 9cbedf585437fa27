/*
 * Lets any implementer report a numeric identifier as a long.
 */
package com.brimevo.divantv.intefaces;

public interface GetId {

    public long getId();

}
