/*
 * Event carrying a category number; the no-argument constructor leaves it at zero.
 */
package com.brimevo.divantv.otto.events;

public class GoToCategory {


    public GoToCategory(){}

    public GoToCategory(int i) {
        cat = i;
    }

    private int cat;

    public int getCat() {
        return cat;
    }
}
