/*
 * Holds the id of the movie a message action opens, stored without any check.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens one movie; -1 when the message gave no id.
 */
public class MovieInfoAction extends BaseAction {
    int movieId;

    public MovieInfoAction(int movieId) {
        this.movieId = movieId;
    }

    public int getMovieId() {
        return movieId;
    }
}
