/*
 * Lets callers add stations to, or remove them from, one leanback adapter through the
 * RadioAdapterListener calls, while separately holding a station.
 */
package com.brimevo.divantv.fragments.radio;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.brimevo.divantv.intefaces.RadioAdapterListener;
import com.brimevo.divantv.models.Movie;

public class RadioObserver implements RadioAdapterListener {

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    public Movie getMovie() {
        return movie;
    }

    private Movie movie;
    /**
     * Per instance: add and remove act on the adapter given to this RadioObserver.
     */
    private ArrayObjectAdapter objectAdapter;

    /**
     * Each observer acts only on the adapter it was given here.
     */
    public RadioObserver(ArrayObjectAdapter adapter, Movie movie){
        this.movie =  movie;
        objectAdapter = adapter;
    }

    @Override
    public void addMovieToAdapter(Movie movie) {
        objectAdapter.add(movie);
    }

    @Override
    public void removeMovieFromAdapter(Movie movie) {
        objectAdapter.remove(movie);
    }
}
