/*
 * Event pairing a Movie with an isRemove flag; the constructor sets both, and afterwards they can
 * only be read through getters.
 */
package com.brimevo.divantv.otto.events;

import com.brimevo.divantv.models.Movie;

public class UpdateChannels {

    public boolean isRemove() {
        return isRemove;
    }

    public Movie getItem() {
        return item;
    }

    private boolean isRemove;

    public UpdateChannels(boolean isRemove, Movie item) {
        this.isRemove = isRemove;
        this.item = item;
    }

    private Movie item;

}
