/*
 * Immutable pair of session strings, the regular one and the Verimatrix one, set in the
 * constructor and read through getters.
 */
package ru.valvonex.models;

/**
 * The two sessions joined by the Verimatrix merge request.
 */
public final class Merge {
    private final String mSession;
    private final String mVerimatrixSession;

    public Merge(final String session, final String verimatrixSession) {
        mSession = session;
        mVerimatrixSession = verimatrixSession;
    }

    public String getSession() {
        return mSession;
    }

    public String getVerimatrixSession() {
        return mVerimatrixSession;
    }
}
