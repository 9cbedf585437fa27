/*
 * Starts the purchase flow for a selected movie or channel. A logged-in user has plans looked up
 * by channel id, and the result is shown in PlansActivity. Anyone else is sent to AuthActivity
 * with the NextActivity value passed in. The requests answer through listeners, so buy returns
 * before any screen opens, and its result only says whether a channel id could be found.
 */
package com.brimevo.divantv.strategies;

import android.content.Context;
import android.content.Intent;

import com.brimevo.divantv.App;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.activity.cabinet.PlansActivity;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.cabinet.AllPlansListRequest;
import com.brimevo.divantv.api.cabinet.PlansListRequestByChannel;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.etc.NextActivity;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Plan;

import java.io.Serializable;
import java.util.List;

public class BuyMovie {

    /**
     * Returns true only when the user is logged in and no channel id can be derived. Every other
     * path returns false, whether or not a request was started.
     */
    public boolean buy(final Movie mSelectedMovie, final Context context, final PlansMapper mapper, final String buyPlan, final NextActivity activity) {

        if (Setting.getIsUserLoggined(context)) {
            // A channel uses its own id; any other type uses its source channel's id, or null when
            // it has no source channel.
            final Long channelId =
                    (mSelectedMovie.getType() == Movie.Type.CHANNELS) ? mSelectedMovie.getId() :
                            (mSelectedMovie.getSourceChannelInfo() != null) ? mSelectedMovie.getSourceChannelInfo().getId() : null;
            if (channelId == null)
                return true;

            // With channel id 0 and known plans, each of the movie's plans is swapped for the full
            // Plan with the same id from the complete list. This branch does not return, so the
            // by-channel request below is still sent.
            if (channelId == 0 && !mSelectedMovie.getAvailablePlans().isEmpty()) {
                new AllPlansListRequest(context, null, new BaseSimpleRequest.OnResponseListener<List<Plan>>() {
                    @Override
                    public void onResponse(List<Plan> response, boolean fromCache) {
                        if (response != null && response.size() > 0) {
                            for (Plan os : response) {
                                for (Plan op : mSelectedMovie.getAvailablePlans()) {
                                    if (op.getId() == os.getId()) {
                                        // The list is changed inside a for-each over itself, but
                                        // break follows at once, so the iterator is never advanced
                                        // after the change.
                                        mSelectedMovie.getAvailablePlans().remove(op);
                                        mSelectedMovie.getAvailablePlans().add(os);
                                        break;
                                    }
                                }
                            }
                            System.out.println("Plans---- " + mSelectedMovie.getAvailablePlans());
                            Intent intent2 = new Intent(App.getAppContext(), PlansActivity.class);
                            // buyPlan is the extra key, so the caller chooses the name the plans
                            // are stored under. The cast requires the list implementation to be
                            // Serializable.
                            intent2.putExtra(buyPlan, (Serializable) mSelectedMovie.getAvailablePlans());
                            intent2.putExtra("movie_name", mSelectedMovie.getmTitle());
                            intent2.putExtra("movie_type", mSelectedMovie.getType());
                            context.startActivity(intent2);
                        }
                    }
                });
            }

            // intValue narrows the Long id; a null response opens nothing.
            new PlansListRequestByChannel(context, null, channelId.intValue(), (response, fromCache) -> {
                if (response != null) {
                    Intent intent2 = new Intent(App.getAppContext(), PlansActivity.class);
                    intent2.putExtra(buyPlan, (Serializable) response);
                    intent2.putExtra("movie_name", mSelectedMovie.getmTitle());
                    intent2.putExtra("movie_type", mSelectedMovie.getType());
                    context.startActivity(intent2);
                }
            });
        } else {
            // The NextActivity passed in travels with the intent under next_activity.
            Intent intent = new Intent(context, AuthActivity.class);
            intent.putExtra("next_activity", activity);
            context.startActivity(intent);
        }
        return false;
    }
}
