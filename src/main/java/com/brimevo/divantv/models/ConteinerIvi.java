/*
 * Holds a mutable list that callers fill through getMovies, which returns that same list.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The playlist handed to the video SDK player as one intent extra.
 */
public class ConteinerIvi implements Serializable {

    private ArrayList<Movie> movies = new ArrayList<>();

    public ArrayList<Movie> getMovies() {
        return movies;
    }
}
