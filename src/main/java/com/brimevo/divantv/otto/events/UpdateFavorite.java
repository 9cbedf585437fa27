/*
 * Event carrying one favourite flag; Lombok generates its accessors, a toString, and equality and
 * hashing over that flag.
 */
package com.brimevo.divantv.otto.events;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode
@ToString
public class UpdateFavorite {

    private boolean isFavorite;

    public UpdateFavorite(boolean isFavorite){
        this.isFavorite = isFavorite;
    }
}
