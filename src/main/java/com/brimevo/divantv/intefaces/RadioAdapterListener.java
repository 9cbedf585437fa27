/*
 * Two callbacks that add or remove a given Movie.
 */
package com.brimevo.divantv.intefaces;

import com.brimevo.divantv.models.Movie;

public interface RadioAdapterListener {
    void addMovieToAdapter(Movie movie);
    void removeMovieFromAdapter(Movie movie);


}
