/*
 * Shows Movie items in MovieCardView cards, choosing the subtitle by item type and the logo and
 * lock state by aggregator id. It also keeps an unread message count and writes it to the badge of
 * notificationsViewHolder once that holder is set.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.MovieCardView;

public class MoviePresenter extends Presenter {

    private Context context;
    private int unreadMessagesCount;

    // cached ViewHolder for notifications row to update unread messages count
    Presenter.ViewHolder notificationsViewHolder;

    public MoviePresenter(Context context, int unreadMessagesCount) {

        this.context = context;
        this.unreadMessagesCount = unreadMessagesCount;
    }

    /**
     * Leaves the unread count at 0.
     */
    public MoviePresenter(Context context) {

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        MovieCardView view = new MovieCardView(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        Movie movie = (Movie) item;
        String s;
        // EPG items with a nonzero start time show a month-style time; an EPG item whose start is
        // 0 falls back to year/country like the other types.
        if(movie.getType()== Movie.Type.EPG && movie.getStartTs() != 0)
            s = Utils.convertFromTimeMonth(movie.getStartTs());
        else s = movie.getYearCountry();
        // Items whose aggregator id is IVI_ID_AGREGATOR or TVZAVR_ID_AGREGATOR get an empty logo
        // and are never shown as locked, whatever isLocked returns.
        if (movie.getAggregator_id()== Constants.Http.AMEDIATECK_ID_AGREGATOR)
            ((MovieCardView) viewHolder.view).updateUi(movie.getmTitle(), s, movie.getCardImageUrl(),R.drawable.amedia_logo_vector, movie.isLocked());
        else if (movie.getAggregator_id()!= Constants.Http.IVI_ID_AGREGATOR &&
                movie.getAggregator_id()!= Constants.Http.TVZAVR_ID_AGREGATOR)
            ((MovieCardView) viewHolder.view).updateUi(movie.getmTitle(), s, movie.getCardImageUrl(), movie.getSourceChannelLogoUrl(), movie.isLocked());
        else
            ((MovieCardView) viewHolder.view).updateUi(movie.getmTitle(), s, movie.getCardImageUrl(),"", false);

    }

    /**
     * Stores the new count even when no badge view is known, so it can be used later. With a view,
     * a positive count is shown as text, and zero or less hides the badge.
     */
    public void updateUnreadMessagesCount(int unreadMessagesCount) {

        this.unreadMessagesCount = unreadMessagesCount;
        if (notificationsViewHolder == null) {
            return;
        }

        TextView notificationBadge = (TextView) notificationsViewHolder.view.findViewById(R.id.unread_messages_count_text);
        if (unreadMessagesCount > 0) {
            notificationBadge.setText(String.valueOf(this.unreadMessagesCount));
            notificationBadge.setVisibility(View.VISIBLE);
        } else {
            notificationBadge.setVisibility(View.GONE);
        }
    }
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
