/*
 * Binds a Movie into the three text views of a details row. Title and subtitle come straight from
 * the movie. The body is assembled line by line through appendLine, so each missing value drops
 * only its own line.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;

import org.json.JSONException;

import timber.log.Timber;

/**
 * Movie description in the details row: title, year and country, then the description with
 * genre, actors and directors lines (a line is left out when its value is empty).
 */
public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {
    private final Context mContext;

    public DetailsDescriptionPresenter(Context context) {
        mContext = context;
    }

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        Movie movie = (Movie) item;
        viewHolder.getTitle().setText(movie.getmTitle());
        viewHolder.getSubtitle().setText(movie.getYearCountry());

        StringBuilder body = new StringBuilder();
        // With no description the body starts empty, so the first appended line begins with a
        // newline.
        if (movie.getDesc() != null)
            body.append(movie.getDesc());
        try {
            // getCategoriesFromJson parses the stored categories. If it throws, only the genre
            // line is skipped; actors and directors are still added.
            appendLine(body, mContext.getString(R.string.genre) + " ", movie.getCategoriesFromJson(movie.getmCategories()));
        } catch (JSONException e) {
            Timber.w(e, "Genres not shown");
        }
        appendLine(body, mContext.getString(R.string.actors) + ": ", movie.getActors());
        appendLine(body, mContext.getString(R.string.directors) + ": ", movie.getDirectors());
        viewHolder.getBody().setText(body);
    }

    /**
     * Appends a newline, the label and the value; a null or empty value appends nothing. For
     * example, actors "" adds no line at all.
     */
    private void appendLine(StringBuilder body, String label, String value) {
        if (value != null && value.length() != 0)
            body.append("\n").append(label).append(value);
    }
}
