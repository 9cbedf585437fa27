/*
 * Builds a MovieListPlaylistAdapter positioned on the active movie, finding it in the list by
 * video URL or appending it when it is absent.
 */
package com.brimevo.divantv.videoplayer.test_new.playlist;

import android.content.Context;

import com.brimevo.divantv.models.Movie;

import java.util.List;

public class MockPlaylistAdapterFactory {

    private static Context context;

    public MockPlaylistAdapterFactory(Context context) {
        // Static field: each construction overwrites the one context shared by all instances.
        MockPlaylistAdapterFactory.context = context;
    }


    public static MovieListPlaylistAdapter createMoviePlaylistAdapterWithActiveMovieId(List<Movie> movies,
                                                                                       Context context,
                                                                                       Movie activeMovie) {
        int index = -1;
        // The last list entry with the same non-null video URL wins, and the list's own object
        // replaces activeMovie.
        for (int i = 0; i < movies.size(); i++) {
            Movie movie = movies.get(i);
            if (movie.getVideoUrl() != null) {
                if (movie.getVideoUrl().equals(activeMovie.getVideoUrl())) {
                    activeMovie = movie;
                    index = i;
                }
            }
        }
        // With no match, the movie is appended to the caller's list; for example, three movies
        // without a match give index 3.
        if (index < 0) {
            movies.add(activeMovie);
            index = movies.size() - 1;
        }

        return new MovieListPlaylistAdapter(movies, index, context, activeMovie);
    }

}
