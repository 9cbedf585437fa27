/*
 * Fills a details pane from a Movie. onCreateViewHolder inflates the detail layout;
 * onBindViewHolder wraps that view in a fresh IdHolder, binds its fields by view id through
 * ButterKnife, then lets IdHolder write the title, country and year, genre, channel, start and
 * storage times, duration, description, actors and directors. Rows with no usable value are hidden
 * with GONE. The presenter's context supplies both the inflater and the label strings.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.ResourceCache;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;

public class DetailsDescriptionPresenterDVR extends Presenter {

    private Context mContext;
    private ResourceCache mResourceCache = new ResourceCache();

    /**
     * Holds the views of one inflated detail layout; its fields are only filled by binding against
     * the bound view, so setElements must not run before that.
     */
    class IdHolder {
        @BindView(R.id.details_view_content_country_holder)
        LinearLayout countryHolder;
        @BindView(R.id.details_view_content_title)
        TextView title;
        @BindView(R.id.details_view_content_country)
        TextView country;
        @BindView(R.id.details_view_content_divider)
        TextView divider;
        @BindView(R.id.details_view_content_year)
        TextView year;

        @BindView(R.id.details_view_content_genre)
        TextView ganre;

        @BindView(R.id.details_view_content_actors)
        TextView actors;
        @BindView(R.id.details_view_content_directors)
        TextView directors;

        @BindView(R.id.details_view_content_startPlay)
        TextView startPlay;
        @BindView(R.id.details_view_content_availableTo)
        TextView availableTo;
        @BindView(R.id.details_view_content_duration)
        TextView duration;
        @BindView(R.id.details_view_conten_channel)
        TextView channel;
        @BindView(R.id.details_view_content_rating)
        TextView rating;

        @BindView(R.id.details_view_content_description)
        TextView description;

        /**
         * item must be a Movie, or the cast throws ClassCastException. Visibility is only ever set
         * to GONE here, so a view hidden for one item stays hidden if the same view is bound
         * again.
         */
        public void setElements(Object item) {
            Movie movie = (Movie) item;

            title.setText(movie.getmTitle());
            country.setText(movie.getCountry());

            // A year that is null or contains the text "null" hides the whole country/year row,
            // including the country text set just above.
            if (movie.getYear()!=null&&!movie.getYear().contains("null")) {
                // The separator between country and year is written whenever country is non-null.
                if(movie.getCountry()!=null && (movie.getCountry().length()!=0 || !movie.getCountry().contains("null"))) divider.setText("|");
                year.setText(movie.getYear());
            }
            else{
                countryHolder.setVisibility(View.GONE);
            }
            // Without categories the genre view keeps whatever text the layout gives it rather
            // than being hidden.
            if (movie.getmCategories()!=null&&movie.getmCategories().length()>0) ganre.setText(mContext.getString(R.string.genre)+"  "+movie.getmCategories());

            channel.setText(mContext.getString(R.string.channel)+"  "+movie.getChannels());
            // Both timestamps reach the formatter as decimal strings of the long values held by
            // the Movie.
            startPlay.setText(mContext.getString(R.string.record_time)+"    "+ Utils.convertFromTimeStampLong(String.valueOf(movie.getStartTs())));
            availableTo.setText(mContext.getString(R.string.record_to_date)+"  "+Utils.convertFromTimeStampLong(String.valueOf(movie.getStorageTillTs())));
            duration.setText(mContext.getString(R.string.duration)+" "+movie.getDurationFromTimeStamp(movie.getStartTs(),movie.getStopTs()));

            description.setText((movie.getDesc()));
            if (movie.getActors()!=null&&movie.getActors().length()!=0) actors.setText(mContext.getString(R.string.actors)+":  "+movie.getActors());
            else actors.setVisibility(View.GONE);

            if (movie.getDirectors()!=null&&movie.getDirectors().length()!=0) directors.setText(mContext.getString(R.string.directors)+": "+movie.getDirectors());
            else directors.setVisibility(View.GONE);

            // Rating text is not set here; the view is only hidden when the rating is null or
            // empty.
            if (movie.getRating()==null||movie.getRating().length()==0) rating.setVisibility(View.GONE);
        }
    }

    public DetailsDescriptionPresenterDVR(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Inflated with no parent, so layout attributes on the layout's root that depend on a
        // parent are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.detail_view_content,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item) {
        // A new holder is created and bound on every bind, so all fourteen views are looked up
        // again each time and nothing is stored in the ViewHolder.
        final DetailsDescriptionPresenterDVR.IdHolder idHolder = new DetailsDescriptionPresenterDVR.IdHolder();
        ButterKnife.bind(idHolder,holder.view);
        idHolder.setElements(item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // no op
    }
}
