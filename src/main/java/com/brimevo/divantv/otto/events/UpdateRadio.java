/*
 * Event shaped like UpdateChannels: a Movie and an isRemove flag, both fixed by the constructor
 * and read through getters.
 */
package com.brimevo.divantv.otto.events;

import com.brimevo.divantv.models.Movie;

public class UpdateRadio  {

    public boolean isRemove() {
        return isRemove;
    }

    public Movie getItem() {
        return item;
    }

    private boolean isRemove;

    public UpdateRadio(boolean isRemove, Movie item) {
        this.isRemove = isRemove;
        this.item = item;
    }

    private Movie item;

}
