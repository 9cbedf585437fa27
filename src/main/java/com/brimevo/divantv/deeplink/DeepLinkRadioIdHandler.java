/*
 * Handles radio links that carry an id: it looks the station up through the RetrofitApi singleton,
 * converts the result with the injected RadioMapper, and opens MusicExampleActivity with it under
 * "Radio" and the recommended label under "HeaderName".
 */
package com.brimevo.divantv.deeplink;

import android.content.Intent;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;
import com.brimevo.divantv.fragments.radio.MusicExampleActivity;

public class DeepLinkRadioIdHandler extends AbstractChain {
    private final RadioMapper rm;

    public DeepLinkRadioIdHandler(RadioMapper rm) {
        this.rm = rm;
    }

    @Override
    boolean match(Request request) {
        return request.getId() != null && "radio".equals(request.getGroup());
    }

    @Override
    void execute(Request request) {
        RetrofitApi.getInstance().getRadioById(request.getId(), radio -> {
            // When no station comes back nothing is started, though the chain still reports the
            // link as handled.
            if (radio != null) {
                Intent intent = new Intent(request.getContext(), MusicExampleActivity.class);

                intent.putExtra("Radio", rm.toMovie(radio));
                intent.putExtra("HeaderName", request.getContext().getString(R.string.recommended));
                request.getContext().startActivity(intent);
            }
        });

    }
}
