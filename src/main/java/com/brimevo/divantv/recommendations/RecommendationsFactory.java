/*
 * Builds Android TV recommendation notifications from channels, movies and archive entries, and
 * keeps them in step with what NotificationStorage records as posted. loadRecommend fetches all
 * three lists and replaces every stored notification, while markNotificationAsViewed refetches one
 * type and drops the notification for the viewed item. Both end in addNotificationsToQueue, whose
 * Acceptor first prunes the stored list and counts what stays, then new items are capped per type,
 * numbered and saved with the last id. Posting runs on an AsyncTask, where each item's image comes
 * from the ImageFactory and the shared builder produces the notification.
 */
package com.brimevo.divantv.recommendations;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.RecommendationActivity;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.channels.ChanelsListRequest;
import com.brimevo.divantv.api.dvr.EPGListRequest;
import com.brimevo.divantv.api.movies.MoviesListRequest;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.ListPromise;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class RecommendationsFactory  {

    public static final String NOTIFICATION_CHANNEL_ID = "1";
    public static final String NOTIFICATION_CHANNEL_NAME = "Default";
    private static final int CARD_WIDTH = 480;
    private static final int CARD_HEIGHT = 360;

    /**
     * Upper bound per Type, counting both the notifications kept from storage and those newly
     * queued.
     */
    public static final int MAX_NOTIF_COUNT_EACH_TYPE = 2;


    private final NotificationManager mNotificationManager;
    /**
     * One builder is shared by all notifications from this factory; createNotification sets its
     * fields again before each build.
     */
    private final NotificationCompat.Builder builder;
    private final ImageFactory cacheImagePolicy;
    private final NotificationStorage notificationStorage;

    public RecommendationsFactory(NotificationManager mNotificationManager, NotificationCompat.Builder builder,
                                  ImageFactory cacheImagePolicy,
                                  NotificationStorage notificationStorage) {
        this.mNotificationManager = mNotificationManager;
        this.builder = builder;
        this.cacheImagePolicy = cacheImagePolicy;
        this.notificationStorage = notificationStorage;
    }

    public void init() {
        Timber.d("Creating RecommendationsFactory");
    }

    /**
     * Filter notification if they are more than #MAX_NOTIF_COUNT_EACH_TYPE, choose recommendation to load,
     * delete old not and schedule new ones
     *
     * @param context
     * @param movies
     */
    public void addNotificationsToQueue(Context context, List<Data> movies, Acceptor accepptor) {

        Timber.d("filtering from %d notifications to queue" , movies.size());
        // Shuffling makes the subset chosen for an over-full type random; it reorders the caller's
        // list in place.
        Collections.shuffle(movies);
        List<StoredData> stored = notificationStorage.getStoredNotification();
        // Ids continue from the last one saved, so each batch numbers upward from where the
        // previous one stopped.
        Integer notificationId = notificationStorage.getLastNotificationId();

        Map<Type, Integer> typeCount = new HashMap<>();
        // Every Type starts at zero so incrementCount always finds an entry to unbox.
        for(Type t : Type.values()) {
            typeCount.put(t, 0);
        }
        // The acceptor may remove entries from stored and must add one to typeCount for each entry
        // it keeps, so kept notifications count against the cap.
        accepptor.accept(stored, typeCount);

        List<Data> forSend = new ArrayList<>();
        for (Data movie : movies) {
            // Counting happens before the check: with the cap of 2 and one kept channel, the first
            // new channel raises the count to 2 and is sent, while the second raises it to 3 and
            // is skipped.
            incrementCount(typeCount, movie.getType());
            Integer typeCount1 = typeCount.get(movie.getType());
            if(typeCount1 > MAX_NOTIF_COUNT_EACH_TYPE) {
                continue;
            }

            forSend.add(movie);
            notificationId++;
            // The item joins the stored list as a StoredData so later runs can find it by type and
            // movie id; setting its id after adding still reaches the stored entry because the
            // list holds this same object.
            stored.add(movie);
            movie.setNotificationId(notificationId);
        }
        // Posting runs on an AsyncTask; the id counter and list are saved here without waiting for
        // it.
        new NotificationTask(context).execute(forSend.toArray(new Data[forSend.size()]));
        notificationStorage.setLastNotificationId(notificationId);
        notificationStorage.setStoredNotification(stored);
    }

    //mark view as seen : remove nofication when user has viewed some content (movie, epg or channel)

    public void markNotificationAsViewed(Context context, Type type, Long movieId) {
        OnFinish request;
        // Only these three types have a request; any other value, including null, returns without
        // doing anything.
        if(type == Type.MOVIE) {
            request = getMoviesRequest(context);
        } else if (type == Type.CHANNEL) {
            request = getChannelsRequest(context);
        }else if(type == Type.ARCHIVE){
            request = getEpgRequest(context);
        } else {
            return;
        }
        // A null list, as on an error, does nothing, so the viewed item's notification stays
        // posted.
        request.execute((BaseSimpleRequest.OnResponseListener<List>) (movies, error) -> {
            if(movies != null ) {
                List<Data> list = new ArrayList<>();
                append(movies, list, type);
                // The acceptor drops the stored entry for the viewed item and counts each other
                // entry by type. Example: with two stored movies and the cap at 2, viewing one
                // leaves a count of 1, so one fresh movie can be posted.
                addNotificationsToQueue(context, list, (stored, typeCount) -> {
                    Iterator<StoredData> iterator = stored.iterator();
                    StoredData removedItem = null;
                    while (iterator.hasNext()) {
                        StoredData next = iterator.next();
                        if(next.getType() == type && movieId.equals(next.getMovieId())) {
                            iterator.remove();
                            removedItem = next;

                        } else {
                            incrementCount(typeCount, next.getType());
                        }
                    }
                    removeNot(context, removedItem);
                });
            }
        });
    }

    /**
     * A null item means nothing matched, so nothing is cancelled. Otherwise the notification is
     * cancelled by its stored id and the image the ImageFactory kept for that identifier is
     * discarded.
     */
    private void removeNot(Context context, StoredData removedItem) {
        if(removedItem != null) {
            Timber.d("Canceling notfication %s", removedItem);
            mNotificationManager.cancel(removedItem.getNotificationId());
            cacheImagePolicy.removeUrl(context, removedItem.getIdentifier());
        }
    }

    private void incrementCount(Map<Type, Integer> typeCount, Type type1) {
        // Requires an existing entry for the type, since a missing one would unbox null.
        typeCount.put(type1, typeCount.get(type1) + 1);
    }

    /**
     * Converts each Movie into a Data tagged with the given type and appends it; a null list adds
     * nothing and is logged.
     */
    private void append(List<Movie> result, List<Data> movies, Type type) {
        if (result != null) {
            for (Movie movie : result) {
                Data m = new Data(Long.valueOf(movie.getId()), type, movie.getCardImageUrl(), movie.getmTitle(), movie.getDesc());
                movies.add(m);
            }
        } else {
            Timber.e("Can't load %s recommendation", type);
        }
    }

    //load channels, movies and archive, then replace all previous notifications with new ones
    public void loadRecommend(Context context) {
        Timber.d("Loading recommendations now");
        ArrayList<Movie> mChannels = new ArrayList<>();
        ArrayList<Movie> mMovies = new ArrayList<>();
        ArrayList<Movie> mEpgResult = new ArrayList<>();
        ArrayList<Data> result = new ArrayList<>();
        // Each request fills the list paired with it, and the then() callback reads all three
        // lists.
        new ListPromise().add(getChannelsRequest(context), mChannels)
                .add(getMoviesRequest(context), mMovies)
                .add(getEpgRequest(context), mEpgResult)
                .then(() -> {
                    append(mChannels, result, Type.CHANNEL);
                    append(mMovies, result, Type.MOVIE);
                    append(mEpgResult, result, Type.ARCHIVE);
                    // Every stored notification is cancelled and its image removed, and clearing
                    // the list leaves all counts at zero, so up to 2 of each type are posted
                    // afresh.
                    addNotificationsToQueue(context, result, (stored, typeCount) -> {
                       for(StoredData storedData: stored) {
                           removeNot(context, storedData);
                       }
                       stored.clear();
                    });
                });
    }

    @NonNull
    private EPGListRequest getEpgRequest(Context context) {
        return new EPGListRequest(context,null,null,50, 0);
    }

    @NonNull
    private MoviesListRequest getMoviesRequest(Context context) {
        return new MoviesListRequest(null,context, 0, 0, 0, Constants.Http.CURRENT_YEAR, 20, 0, null);
    }

    @NonNull
    private ChanelsListRequest getChannelsRequest(Context context) {
        return new ChanelsListRequest(null, context, 0, 0,
                70);
    }

    /**
     * Represents the task to process recommendations requests in background
     */
    private class NotificationTask extends AsyncTask<Data, Void, Void> {
        private final Context mContext;

        public NotificationTask(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected Void doInBackground(Data... params) {
            Timber.d("sending %s notifications to notManager" , Arrays.toString(params));
            for (Data notification : params) {
                Notification notif = createNotification(notification);
                // Posting under the stored id lets a later cancel with that id remove exactly this
                // notification, and a repeated id replaces the earlier one.
                mNotificationManager.notify(notification.getNotificationId(), notif);
                Timber.d("mNotificationManager has been notified with %s", notif);
            }
            return null;
        }



        private Notification createNotification(Data data) {

            Bundle extras = new Bundle();

            // Blocks on the download; the returned URL becomes the background image, a content URI
            // for the caching factory and the remote URL otherwise.
            BitmapResult bp = cacheImagePolicy.getBitMap(mContext, data);

            extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, bp.getUrl());


            PendingIntent intent = buildPendingIntent(data.getNotificationId(), data.getMovieId(), data.getType(), mContext);

            // setOngoing stops the user from swiping it away, while setAutoCancel removes it once
            // it is opened; notifications are grouped by Type name.
            NotificationCompat.Builder recomm = builder
                    .setAutoCancel(true)
                    .setContentTitle(data.getmTitle())
                    .setContentText(data.getmDescription())
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setLocalOnly(true)
                    .setOngoing(true)
                    .setGroup(data.getType().toString())
                    .setSortKey("1")
                    .setColor(mContext.getResources().getColor(R.color.fastlane_background))
                    .setCategory(Notification.CATEGORY_RECOMMENDATION)
                    .setLargeIcon(bp.getBitmap())
                    .setSmallIcon(R.drawable.app_banner)
                    .setContentIntent(intent)
                    .setExtras(extras);
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(recomm);
            return style.build();
        }
    }

    private PendingIntent buildPendingIntent(int notificationId, long id, Type type, Context context) {

        Intent detailsIntent = new Intent(context, RecommendationActivity.class);

        detailsIntent.putExtra("Id", id);
        detailsIntent.putExtra("Type", type);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addParentStack puts the manifest-declared parent of RecommendationActivity ahead of the
        // details screen, so Back leads there.
        stackBuilder.addParentStack(RecommendationActivity.class);

        stackBuilder.addNextIntent(detailsIntent);

        // A distinct action per notification id makes the intents differ under
        // Intent.filterEquals, which ignores extras, so FLAG_UPDATE_CURRENT does not overwrite
        // another recommendation's Id and Type extras.
        detailsIntent.setAction(Long.toString(notificationId));

        // Ensure a unique PendingIntents, otherwise all recommendations end up with the same
        // PendingIntent
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Callback run before new items are counted: it receives the stored list, which it may edit,
     * and the zeroed per-type counts, which it raises for each entry it keeps.
     */
    @FunctionalInterface
    interface Acceptor {
        void accept(List<StoredData> stored, Map<Type, Integer> typeCount);
    }
}
