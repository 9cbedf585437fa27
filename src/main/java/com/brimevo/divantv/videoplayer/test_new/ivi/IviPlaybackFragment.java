/*
 * Leanback VideoFragment that declares fields for a rows adapter, a media session, an IviPlayer,
 * an Ivi container, the current movie and a channel list; creation does nothing beyond the
 * parent's own setup.
 */
package com.brimevo.divantv.videoplayer.test_new.ivi;

import android.os.Bundle;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import android.support.v4.media.session.MediaSessionCompat;

import com.brimevo.divantv.models.ConteinerIvi;
import com.brimevo.divantv.models.Movie;

import java.util.ArrayList;

import ru.valvonex.sdk.IviPlayer;

public class IviPlaybackFragment extends VideoFragment {
    private static final String TAG = "IviPlaybackFragment";

    private ArrayObjectAdapter mRowsAdapter;
    private MediaSessionCompat mSession;
    /* Переменные для хранения данных о том, что воспроизводим*/
    private ConteinerIvi conteinerIvi;
    private Movie movie;
    private ArrayList<Movie> channels;
    private IviPlayer mPlayer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
