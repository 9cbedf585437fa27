/*
 * Handles video links that carry an id: it requests the movie description, converts it with the
 * injected MovieMapper, and opens DetailViewExampleActivity with the converted movie and the auth
 * key, using the same "DVR" and "ApiKey" extra keys as the dvr handler.
 */
package com.brimevo.divantv.deeplink;

import android.content.Intent;

import com.brimevo.divantv.activity.DetailViewExampleActivity;
import com.brimevo.divantv.api.movies.DescriptionMovieRequest;
import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.etc.Setting;

public class DeepLinkMovieIdHandler extends AbstractChain {
    private final MovieMapper movieMapper;

    public DeepLinkMovieIdHandler(MovieMapper movieMapper) {
        this.movieMapper = movieMapper;
    }

    @Override
    boolean match(Request request) {
        return request.getId() != null && "video".equals(request.getGroup());
    }

    @Override
    void execute(Request request) {
        new DescriptionMovieRequest(null, request.getContext(),
                request.getId(), (model, flag) -> {
            // A null model opens nothing, but handle has already returned true for this request.
            if (model != null) {
                Intent intent = new Intent(request.getContext(), DetailViewExampleActivity.class);
                intent.putExtra("DVR", movieMapper.toMovie(model));
                intent.putExtra("ApiKey", Setting.getAuthKey(request.getContext()));
                request.getContext().startActivity(intent);
            }
        });

    }
}
