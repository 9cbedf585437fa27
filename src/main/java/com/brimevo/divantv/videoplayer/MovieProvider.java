/*
 * Holds movies in static collections shared across the process: a sorted set that rejects nulls
 * and a plain saved list. Every MovieProvider instance reads and writes the same static set, so
 * clearMovies on one instance clears it for all.
 */
package com.brimevo.divantv.videoplayer;

import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import timber.log.Timber;

public class MovieProvider {

    /**
     * A TreeSet with no comparator orders and deduplicates by Movie's natural ordering, so movies
     * that compare equal are dropped.
     */
    public static TreeSet<Movie> mItems = new NonNullTreeSet<>();
    public static ArrayList<Movie> saved = new ArrayList<>();

    private static final String TAG = "MovieProvider";

    private Movie movie;


    public static ArrayList<Movie> getSaved() {
        return saved;
    }

    public TreeSet<Movie> getMovieItems() {
        return mItems;
    }

    public void addMovie(Movie movie) {
        // mItems is null only if other code reassigned the public field; the replacement is a
        // plain TreeSet without the null check.
        if (mItems == null) {
            mItems = new TreeSet<>();
        }
        mItems.add(movie);
    }

    public void clearMovies() {
        if (!mItems.isEmpty()) mItems.clear();
    }

    static class NonNullTreeSet<T> extends TreeSet<T> {
        @Override
        public boolean add(T datum) {
            if (datum == null) {
                throw new IllegalArgumentException("Item can't be null");
            }
            return super.add(datum);
        }

        @Override
        public boolean addAll(Collection<? extends T> collection) {
            // Every element is checked before any is added, so a single null rejects the whole
            // batch; pos counts from 1.
            int pos = 0;
            for (T datum : collection) {
                pos++;
                if (datum == null) {
                    throw new IllegalArgumentException("Item at pos " + pos + " can't be null");
                }
            }
            return super.addAll(collection);
        }

        @Override
        public void clear() {
            super.clear();
            Timber.d("cleared");
        }
    }
}
