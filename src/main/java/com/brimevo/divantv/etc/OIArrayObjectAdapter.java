/*
 * Declares no members of its own, so what OrderedAdapter asks of it comes from ArrayObjectAdapter
 * or the interface itself.
 */
package com.brimevo.divantv.etc;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;

import com.brimevo.divantv.intefaces.OrderedAdapter;

/**
 * Rows adapter that takes rows at a given index, so rows loaded in any order can be placed in
 * their own order (see Utils.addRowO).
 */
public class OIArrayObjectAdapter extends ArrayObjectAdapter implements OrderedAdapter {

    public OIArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }
}
