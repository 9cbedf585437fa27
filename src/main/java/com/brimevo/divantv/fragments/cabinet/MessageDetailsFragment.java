/*
 * Shows one Message from the fragment arguments as a Leanback details screen: its title, body, an
 * image loaded with Glide, and up to two buttons. On creation it marks a new message as read and
 * tells the host activity through MessageChangedListener. The detail button reports the message as
 * completed, then picks a destination from the concrete BaseAction subtype. Some destinations open
 * at once; others first fetch data under the wait dialog. The delete button only passes the
 * message id to the host, and onAttach requires the host activity to implement the listener.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.DetailsOverviewRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.activity.MoviesActivity;
import com.brimevo.divantv.activity.cabinet.DepositActivity;
import com.brimevo.divantv.activity.cabinet.FeedbackActivity;
import com.brimevo.divantv.activity.cabinet.PlansActivity;
import com.brimevo.divantv.activity.cabinet.PromocodeActivity;
import com.brimevo.divantv.api.RadioInfoRequest;
import com.brimevo.divantv.api.cabinet.MarkMessageAsCompleted;
import com.brimevo.divantv.api.cabinet.MarkMessageAsReadRequest;
import com.brimevo.divantv.api.cabinet.PlanInfoRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.message_actions.BaseAction;
import com.brimevo.divantv.api.message_actions.ChannelsBrowseAction;
import com.brimevo.divantv.api.message_actions.ChannelsInfoAction;
import com.brimevo.divantv.api.message_actions.ExternalUrlAction;
import com.brimevo.divantv.api.message_actions.MovieInfoAction;
import com.brimevo.divantv.api.message_actions.MoviesBrowseAction;
import com.brimevo.divantv.api.message_actions.PaymentsAction;
import com.brimevo.divantv.api.message_actions.PlanInfoAction;
import com.brimevo.divantv.api.message_actions.PlansBrowseAction;
import com.brimevo.divantv.api.message_actions.ProfileAction;
import com.brimevo.divantv.api.message_actions.PromocodeAction;
import com.brimevo.divantv.api.message_actions.RadioBrowseAction;
import com.brimevo.divantv.api.message_actions.RadioInfoAction;
import com.brimevo.divantv.api.message_actions.SendFeedbackAction;
import com.brimevo.divantv.api.message_actions.TvArchiveAction;
import com.brimevo.divantv.api.movies.DescriptionMovieRequest;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.radio.MusicExampleActivity;
import com.brimevo.divantv.fragments.wait.DetailsFragmentWithWaitDialog;
import com.brimevo.divantv.models.Message;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.videoplayer.GluePlayerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import timber.log.Timber;

/**
 * Uses the wait dialog from its base class for the requests that fetch movie, channel and radio
 * data before navigating.
 */
public class MessageDetailsFragment extends DetailsFragmentWithWaitDialog{

    private static final String TAG = MessageDetailsFragment.class.getSimpleName();
    /**
     * Argument key that must hold a serializable Message; both displayData and doAction read it
     * from the arguments rather than keeping a field.
     */
    public static final String MESSAGE_KEY = "message_key";
    public static final String PLAN_ID_KEY = "plan_id";
    private ArrayObjectAdapter adapter;
    private DetailsOverviewRowPresenter mDorPresenter;
    private ClassPresenterSelector mClassPresenterSelector;
    /**
     * These two values are both the Leanback action ids and the keys in the sparse adapter, which
     * orders by key, so the detail button comes before delete.
     */
    private int ACTION_DETAIL = 1;
    private int ACTION_DELETE = 2;
    private MessageChangedListener listener;
    /**
     * The message's action, or null when the message has none; doAction does nothing while it is
     * null.
     */
    private BaseAction action;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity does not implement
        // MessageChangedListener, so every host must.
        listener = (MessageChangedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selector maps DetailsOverviewRow to this presenter, so the single row added in
        // displayData is drawn by PlanDetailsDescriptionPresenter.
        mDorPresenter = new DetailsOverviewRowPresenter(new PlanDetailsDescriptionPresenter());
        mDorPresenter.setBackgroundColor(getResources().getColor(R.color.settings_view_bg));
        mClassPresenterSelector = new ClassPresenterSelector();
        mClassPresenterSelector.addClassPresenter(DetailsOverviewRow.class, mDorPresenter);

        adapter = new ArrayObjectAdapter(mClassPresenterSelector);
        setAdapter(adapter);

            // Runs during onCreate, so the fragment arguments must already be set when the
            // fragment is created.
            displayData();
    }


    private void displayData(){
        final Message message = (Message) getArguments().getSerializable(MESSAGE_KEY);
        // Marking happens before the row is built, so the host hears of the read as soon as the
        // screen opens.
        markAsRead(message);
        DetailsOverviewRow row = new DetailsOverviewRow(message);
        if (message != null){
            action = message.getAction();
        }

        // The detail button is added only when the message has an action title; the delete button
        // is always present.
        SparseArrayObjectAdapter sparseArrayObjectAdapter = new SparseArrayObjectAdapter();
        if (message.getActionTitle() != null){
            sparseArrayObjectAdapter.set(ACTION_DETAIL, new Action(ACTION_DETAIL, message.getActionTitle()));
        }sparseArrayObjectAdapter.set(ACTION_DELETE, new Action(ACTION_DELETE, getString(R.string.delete)));
        row.setActionsAdapter(sparseArrayObjectAdapter);

        int width = Utils.convertDpToPixel(getActivity(), (int) getActivity().getResources().getDimension(R.dimen.default_message_background_width));
        int height = Utils.convertDpToPixel(getActivity(), (int) getActivity().getResources().getDimension(R.dimen.default_message_background_height));

        // Loads the message image as a bitmap, centre-cropped to width by height. All three
        // callbacks route through setLoadedImage, so the row first shows the placeholder, then the
        // bitmap or the error drawable.
        Glide.with(getActivity())
                .load(message.getImage())
                .asBitmap()
                .centerCrop()
                .override(width, height)
                .placeholder(R.drawable.default_message_background)
                .error(R.drawable.default_message_background)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        setLoadedImage(row, resource, null);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        setLoadedImage(row, null, placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        setLoadedImage(row, null, errorDrawable);
                    }
                });

        adapter.add(row);
        // The lambda parameter shadows the action field: here it is the clicked button, while
        // doAction uses the field holding the message's BaseAction.
        mDorPresenter.setOnActionClickedListener((Action action) -> {
            if (action.getId() == ACTION_DETAIL){
                doAction();
            }else if (action.getId() == ACTION_DELETE){
                // The id is turned into a String because the listener's delete callback takes it
                // in that form.
                listener.onDeleteMessageClick(String.valueOf(message.getId()));
            }
        });
    }

    /**
     * A non-null bitmap wins; otherwise the drawable is used, which is either the placeholder or
     * the error drawable. Any exception from updating the row is caught and ignored, so it never
     * propagates into Glide's callback.
     */
    private void setLoadedImage(DetailsOverviewRow row, Bitmap loadedImage, Drawable drawable) {
        try {
            if (loadedImage != null) {
                row.setImageBitmap(getActivity(), loadedImage);
            } else {
                row.setImageDrawable(drawable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only messages flagged as new are sent; the request has no wait dialog and no callback. The
     * host is told right away rather than after the server answers.
     */
    private void markAsRead(Message message){
        if (message.isNew()){
            new MarkMessageAsReadRequest(getActivity(), null, message.getId(), null);
            listener.onMessageRead(message.getId());
        }
    }

    private void loadPlanInfo() {
        new PlanInfoRequest(getActivity(), getWaitDialog(), getArguments().getLong(PLAN_ID_KEY), (data, error) -> {
        });
    }

    @SuppressLint("TimberArgCount")
    private void doAction(){

        if (action != null) {
            Message message = (Message) getArguments().getSerializable(MESSAGE_KEY);
            new MarkMessageAsCompleted(getActivity(), null, message.getId(), String.valueOf(message.getAction().getAction_id()), (result, error) -> {
                Timber.w("Sucess!!", result);
                System.out.println("Succes FFF ___ " + message.getId() + "  " + message.getAction().getAction_id());
            });

            // Each of category, minimum year and maximum year is put in the intent only when it is
            // not -1. A group id other than -1 becomes the id of an otherwise blank Movie.
            if (action instanceof MoviesBrowseAction) {
                Intent intent = new Intent(getActivity(), MoviesActivity.class);

                int categoryId = ((MoviesBrowseAction) action).getCategoryId();
                int year_min = ((MoviesBrowseAction) action).getMinYear();
                int year_max = ((MoviesBrowseAction) action).getMaxYear();
                int groupId = ((MoviesBrowseAction) action).getGroupId();

                Movie movie = new Movie();

                if (categoryId != -1) {
                    intent.putExtra("category_id", categoryId);
                }

                if (year_min != -1) {
                    intent.putExtra("min_year", year_min);
                }

                if (year_max != -1) {
                    intent.putExtra("max_year", year_max);
                }

                if (groupId != -1) {
                    movie.setId(groupId);
                }

                // The Movie is passed even when groupId is -1, in which case it keeps its default
                // id, and the should_start flag is always true.
                intent.putExtra(getResources().getString(R.string.movie), movie);
                intent.putExtra(getResources().getString(R.string.should_start), true);
                startActivity(intent);
            } else if (action instanceof MovieInfoAction) {
                int movie_id = ((MovieInfoAction) action).getMovieId();

                // Fetches the movie description under the wait dialog. The callback copies the
                // returned fields into a new Movie, sent to DetailsActivity under the key "Movie",
                // keeping the id taken from the action.
                new DescriptionMovieRequest(getWaitDialog(), getActivity(), movie_id, (data, error) -> {
                    Intent intent2 = new Intent(getActivity(), DetailsActivity.class);
                    Movie movie = new Movie();
                    movie.setVideoUrl(data.getPriview());
                    movie.setId(movie_id);
                    movie.setCardImageUrl(data.getCardImageUrl());
                    movie.setmTitle(data.getTitle());
                    movie.setCountry(data.getCountryName());
                    movie.setYear(data.getYear());
                    movie.setDesc(data.getDescription());
                    movie.setActors(data.getActors());
                    movie.setLanguage(data.getLanguage());
                    movie.setDirectors(data.getDirectors());
                    movie.setDuration(data.getDuration());
                    intent2.putExtra("Movie", movie);
                    startActivity(intent2);
                });

            } else if (action instanceof ChannelsBrowseAction) {
                // Both ids are put without any -1 check, and the action name goes under "action";
                // radio browsing and the TV archive use the same MainActivity target and key.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                int categoryId = ((ChannelsBrowseAction) action).getCategoryId();
                int countriId = ((ChannelsBrowseAction) action).getCountryId();
                intent.putExtra("category_id", categoryId);
                intent.putExtra("country_id", countriId);
                intent.putExtra("action", action.getActionName());
                startActivity(intent);
            } else if (action instanceof ChannelsInfoAction) {
                int channel_id = ((ChannelsInfoAction) action).getChannelId();
                // Unlike the other requests, this one is built first and started by execute. It
                // navigates only when data is non-null, passing a Movie that holds just the video
                // URL and favourite flag.
                ChannelInfoRequest request3 = new ChannelInfoRequest(getWaitDialog(), getActivity(), channel_id);
                request3.execute((data, error) -> {
                    if (data != null) {
                        Intent intent3 = new Intent(getActivity(), GluePlayerActivity.class);
                        Movie movie = new Movie();
                        movie.setVideoUrl(data.getVideoUrl());
                        movie.setIsFavorite(data.getFavorite());

                        intent3.putExtra(getResources().getString(R.string.movie), movie);
                        intent3.putExtra(getResources().getString(R.string.should_start), true);
                        startActivity(intent3);
                    }
                });

            } else if (action instanceof RadioBrowseAction) {
                int categoryId = ((RadioBrowseAction) action).getCategoryId();
                int countryId = ((RadioBrowseAction) action).getCountryId();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("category_id", categoryId);
                intent.putExtra("country_id", countryId);
                intent.putExtra("action", action.getActionName());
                startActivity(intent);
            } else if (action instanceof RadioInfoAction) {
                int stationId = ((RadioInfoAction) action).getStationId();
                // The station id is sent as a String; the returned data object itself is passed to
                // the player under "Radio", and nothing opens when data is null.
                new RadioInfoRequest(getActivity(), getWaitDialog(), String.valueOf(stationId), (data, error) -> {
                    if (data != null) {
                        Intent intent4 = new Intent(getActivity(), MusicExampleActivity.class);
                        intent4.putExtra("Radio", data);
                        getActivity().startActivity(intent4);
                    }
                });
            } else if (action instanceof PlansBrowseAction) {
                Intent intent = new Intent(getActivity(), PlansActivity.class);
                // Despite its name, this local holds the plan type, which goes under the "type"
                // extra.
                int action_id = ((PlansBrowseAction) action).getType();
                int categoryId = ((PlansBrowseAction) action).getCategoryId();
                intent.putExtra("category_id", categoryId);
                intent.putExtra("type", action_id);
                intent.putExtra("action", action.getActionName());
                startActivity(intent);
            } else if (action instanceof PlanInfoAction) {
                Intent intent = new Intent(getActivity(), PlansActivity.class);
                int plan_id = ((PlanInfoAction) action).getPlanId();
                // The isMessageAction flag travels with plan_id so PlansActivity receives both the
                // flag and the plan id in one intent.
                intent.putExtra("isMessageAction", true);
                intent.putExtra("plan_id", plan_id);
                startActivity(intent);
            } else if (action instanceof ProfileAction) {
                Utils.openSettings(getActivity());
            } else if (action instanceof PaymentsAction) {
                Intent intent = new Intent(getActivity(), DepositActivity.class);
                startActivity(intent);
            } else if (action instanceof TvArchiveAction) {
                final Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("action", action.getActionName());
                startActivity(intent);
            } else if (action instanceof PromocodeAction){
                Intent intent = new Intent(getActivity(), PromocodeActivity.class);
                startActivity(intent);
            } else if (action instanceof SendFeedbackAction){
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            } else if (action instanceof ExternalUrlAction){
                ((ExternalUrlAction) action).getUrl();
                Toaster.showShort(getActivity(), "Coming soon");

            } else  {
                // Any BaseAction subtype not matched above ends here with a short toast.
                Toaster.showShort(getActivity(), "Unknown action");
            }
        }
    }


    /**
     * Inflates message_details_layout and fills its title and body from the Message. It keeps the
     * last bound holder in a field so changeTitleTextSize can reach it.
     */
    class PlanDetailsDescriptionPresenter extends Presenter {

        /**
         * Holds only the most recently bound holder; each bind overwrites it.
         */
        private PlanDetailsViewHolder viewHolder;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_details_layout, parent, false);
            return new PlanDetailsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder vh, Object item) {
            PlanDetailsViewHolder holder = (PlanDetailsViewHolder) vh;
            this.viewHolder = holder;

            Message message = (Message) item;

            holder.mTitle.setText(message.getTitle());
            // Called after setText; its posted check runs after layout, when the line count
            // reflects the new title.
            changeTitleTextSize();

            holder.mBody.setText(message.getMessage());

            // Limit the body to as many lines as fit into its laid-out height
            holder.mBody.post(() -> {
                // The line count is the laid-out height without padding divided by the height of
                // one line, e.g. 300px / 40px gives 10 lines, and the division truncates.
                int singleLineHeight = holder.mBody.getLineHeight();
                int textViewHeight = holder.mBody.getHeight() - holder.mBody.getPaddingTop() - holder.mBody.getPaddingBottom();
                holder.mBody.setMaxLines(textViewHeight/singleLineHeight);
            });

        }

        /**
         * Halves the title's text size once if it wraps, e.g. a title laid out on 2 lines at 40
         * becomes 20. It does not check again after shrinking.
         */
        public void changeTitleTextSize(){
            // onBindViewHolder sets the field before calling, so this guard matters only for calls
            // made before any bind.
            if (viewHolder == null) return;

            viewHolder.mTitle.post(() -> {
                int linesCount = viewHolder.mTitle.getLineCount();
                if (linesCount > 1) {
                    viewHolder.mTitle.setTextSize(viewHolder.mTitle.getTextSize() / 2);
                }

            });

        }

        /**
         * Nothing is released on unbind; the holder field keeps the last bound holder.
         */
        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        /**
         * Looks up the title and body by the Leanback description ids inside the inflated layout.
         */
        class PlanDetailsViewHolder extends Presenter.ViewHolder {
            TextView mTitle;
            TextView mBody;

            PlanDetailsViewHolder(View view) {
                super(view);
                mTitle = (TextView) view.findViewById(R.id.lb_details_description_title);
                mBody = (TextView) view.findViewById(R.id.lb_details_description_body);
            }
        }
    }

    /**
     * Fills the stock Leanback description views with the message's body and title, and leaves
     * them untouched for a null item.
     */
    class MessageDetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter{

        @Override
        protected void onBindDescription(ViewHolder vh, Object item) {
            Message message = (Message) item;
            if (message != null){
                vh.getBody().setText(message.getMessage());
                vh.getTitle().setText(message.getTitle());
            }
        }
    }

    /**
     * Implemented by the host activity: onMessageRead receives the numeric id, and
     * onDeleteMessageClick receives the id already converted to a String.
     */
    public interface MessageChangedListener{
        void onMessageRead(int id);
        void onDeleteMessageClick(String messageId);
    }
}
