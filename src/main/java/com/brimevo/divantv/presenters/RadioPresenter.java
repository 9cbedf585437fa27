/*
 * Shows Movie items in RadioCardView cards and keeps an unread message badge on the card whose
 * title equals the notifications string. That card's ViewHolder is cached on bind so
 * updateUnreadMessagesCount can later change the badge without a rebind.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.RadioCardView;

public class RadioPresenter extends Presenter {

    private Context context;
    private int unreadMessagesCount;

    // cached ViewHolder for notifications row to update unread messages count
    Presenter.ViewHolder notificationsViewHolder;

    public RadioPresenter(Context context, int unreadMessagesCount) {

        this.context = context;
        this.unreadMessagesCount = unreadMessagesCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        RadioCardView view = new RadioCardView(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        Movie movie = (Movie) item;

        // Matched by title against the localized notifications string, so any item with that same
        // title takes over the cached holder; a null title throws here.
        if (movie.getmTitle().equals(context.getString(R.string.notifications))) {
            // if this is notifications row, cache ViewHolder and update unread messages count
            notificationsViewHolder = viewHolder;
            // Applies the count given to the constructor or the count last passed to
            // updateUnreadMessagesCount.
            updateUnreadMessagesCount(unreadMessagesCount);
        }

        ((RadioCardView) viewHolder.view).updateUi(movie.getmTitle(), movie.getCardImageUrl(), movie.isHistory());
    }

    public void updateUnreadMessagesCount(int unreadMessagesCount) {

        this.unreadMessagesCount = unreadMessagesCount;
        if (notificationsViewHolder == null) {
            return;
        }

        // The cached card must contain unread_messages_count_text. A count of 5 shows "5", and 0
        // or less hides the badge.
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
