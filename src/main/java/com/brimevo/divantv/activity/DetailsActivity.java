/*
 * Inflates activity_details as its whole screen and declares public string constants that other
 * classes can reference; it reads no intent data itself.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brimevo.divantv.R;

public class DetailsActivity extends Activity {
    public static final String SHARED_ELEMENT_NAME = "play";

    public final static String MOVIE = "Movie";
    public final static String CHANNELS = "Channels";
    public final static String PLAN = "plan";
    public final static String CATEGORIES = "Categories";
    public final static String MOVIEDESC = "DESC";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
    }
}
