package com.brimevo.divantv.videoplayer.test_new.playlist;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.support.v4.media.MediaDescriptionCompat;

import com.brimevo.divantv.models.Movie;

import java.util.List;

/**
 * Адаптер для хранения списков воспроизведения, превращает полученный список
 * в список воспроизведения из медиа дескрипторов
 */

public class MovieListPlaylistAdapter extends ListPlaylistAdapter<Movie> {

    private Context context;

    private Movie currentMovie;

    /**
     * Constructor of {@code MovieListPlaylistAdapter}.
     *
     * @param playlist           playlist to play video.
     * @param activeMediaId      index of the active item in the playlist.
     * @param context
     * @param currentMovie
     */
    public MovieListPlaylistAdapter(List<Movie> playlist, int activeMediaId, Context context, Movie currentMovie) {
        super(playlist, activeMediaId);
        this.context = context;
        this.currentMovie = currentMovie;
    }

    public Movie getCurrentMovie() {
        return currentMovie;
    }

    @NonNull
    @Override
    protected MediaDescriptionCompat map(Movie data) {
        // Each mapped item becomes the current movie, so this tracks the last mapped entry rather
        // than the played one.
        currentMovie = data;
        return mapToDescription(data);
    }

    public static MediaDescriptionCompat mapToDescription(Movie movie) {
        Bundle bundle = new Bundle();
        // The card image doubles as background art through this extra key.
        bundle.putString("extra_background_art", movie.getCardImageUrl());

        return new MediaDescriptionCompat.Builder()
                .setTitle(movie.getmTitle())
                .setDescription(movie.getDesc() == null ? movie.getmTitle() : movie.getDesc())
                .setMediaUri(movie.getVideoUrl() == null ? null : Uri.parse(movie.getVideoUrl()))
                .setIconUri(Uri.parse(movie.getCardImageUrl()))
                .setMediaId(String.valueOf(movie.getId()))
                .setExtras(bundle)
                .build();
    }
}
