/*
 * A leanback list row that also carries the Movie list it was built from, plus a row count that
 * defaults to 1 and is only stored here for callers to read and write.
 */
package com.brimevo.divantv;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.brimevo.divantv.models.Movie;

import java.util.List;

public class CustomListRow extends ListRow {
    private static final String TAG = "CustomListRow";
    private int mNumRows = 1;
    /**
     * Set only by the three-argument constructor or setMovies; rows built any other way return
     * null from getMovies until it is set.
     */
    private List<Movie> movies;

    public void setMovies(final List<Movie> movies) {
        this.movies = movies;
    }

    public List<Movie> getMovies() {
        return movies;
    }

    public CustomListRow(long id, HeaderItem headerItem, ObjectAdapter adapter) {
        super(id, headerItem, adapter);
    }

    public CustomListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header, adapter);
    }

    public CustomListRow(HeaderItem header, ObjectAdapter adapter, List<Movie> movies) {
        super(header, adapter);
        setMovies(movies);
    }

    public CustomListRow(ObjectAdapter adapter) {
        super(adapter);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        super.setContentDescription(contentDescription);
    }

    public void setmNumRows(int mNumRows) {
        this.mNumRows = mNumRows;
    }

    public int getmNumRows() {
        return mNumRows;
    }
}
