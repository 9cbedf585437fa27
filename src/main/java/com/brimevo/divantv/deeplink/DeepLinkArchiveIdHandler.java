/*
 * Handles dvr links that carry an id: it fetches programme info through EPGInfoRequest and, once a
 * result arrives, opens DetailViewExampleActivity with the item under "DVR" and the stored auth
 * key under "ApiKey".
 */
package com.brimevo.divantv.deeplink;

import android.content.Intent;

import com.brimevo.divantv.activity.DetailViewExampleActivity;
import com.brimevo.divantv.api.dvr.EPGInfoRequest;
import com.brimevo.divantv.etc.Setting;

public class DeepLinkArchiveIdHandler extends AbstractChain {
    @Override
    boolean match(Request request) {
        return request.getId() != null && "dvr".equals(request.getGroup());
    }

    @Override
    void execute(Request request) {
        new EPGInfoRequest(null, request.getContext(), request.getId(), (movie, isLoading) -> {
                // A null result opens nothing, but the chain has already reported the link as
                // handled.
                if (movie != null) {
                    Intent intent = new Intent(request.getContext(), DetailViewExampleActivity.class);

                    intent.putExtra("DVR", movie);
                    intent.putExtra("ApiKey", Setting.getAuthKey(request.getContext()));
                    request.getContext().startActivity(intent);
                }
        });
    }
}
