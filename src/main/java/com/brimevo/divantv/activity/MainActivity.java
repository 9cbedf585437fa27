/*
 * Inflates the main layout, takes a DeepLinkHandler from the application's injector and keeps the
 * screen on. Each start and each new intent passes the current intent to the handler, and the
 * search key opens SearchActivity.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.deeplink.DeepLinkHandler;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends Activity {

    @Inject
    DeepLinkHandler dph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App app = (App) getApplication();
        // Injection happens in onCreate, before onStart first uses dph.
        app.getDaggerInjector().inject(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replays the current intent on every start, so the handler sees it again after a return
        // from the background too.
        onNewIntent(getIntent());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
            Timber.d("Key %s has been pressed", event);
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            return true;
        }
        try {
            return super.dispatchKeyEvent(event);
        } catch(Exception e){
            Timber.e(e, "Exception inside leanback");
        }
        // An exception from the default dispatch is logged and the event is reported as handled.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the replay in onStart, see the newest
        // intent.
        setIntent(intent);
        this.dph.onNewIntent(this, intent);
    }
}
