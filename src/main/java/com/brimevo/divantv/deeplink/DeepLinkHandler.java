/*
 * Entry point for deep links: onNewIntent parses the intent's URL with RegexMatcher into an id and
 * a group, wraps them with the activity and the main menu fragment in a Request, and passes it
 * down a fixed chain of handlers. The constructor sets that order: the tv, video, dvr and radio id
 * handlers come first, then the main-menu screen switches for archive, tv, radio and video, and
 * Finisher last. Because the id handlers come first, a link with an id opens its content before a
 * group-only screen handler can match it.
 */
package com.brimevo.divantv.deeplink;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.MainMenuFragment;

import javax.inject.Inject;

@dagger.Module
public class DeepLinkHandler {

    @Inject
    RegexMatcher rm;
    @Inject
    DeepLinkRadioIdHandler dph;

    private Chain starter;

    public DeepLinkHandler(DeepLinkRadioIdHandler dph, DeepLinkMovieIdHandler movieIdHandler) {
        this.dph = dph;
        this.rm = new RegexMatcher();
        // starter holds the head; each setNext returns its argument, so the chain grows in the
        // order written, and Finisher's setNext returns null, so nothing can follow it.
        this.starter = new ChannelIdDeepLink();
        this.starter
                .setNext(movieIdHandler)
                .setNext(new DeepLinkArchiveIdHandler())
                .setNext(dph)
                .setNext(new MainMenuScreenDeepLink("archive", 3))
                .setNext(new MainMenuScreenDeepLink("tv", 2))
                .setNext(new MainMenuScreenDeepLink("radio", 5))
                .setNext(new MainMenuScreenDeepLink("video", 4))
                .setNext(new Finisher());
    }

    public void onNewIntent(Activity activity, Intent intent) {
        String action = intent.getAction();
        String dataString = intent.getDataString();
        Fragment mmf = activity.getFragmentManager().findFragmentById(R.id.main_browse_fragment);
        // Only VIEW intents with a URL are considered, and only while the main browse fragment is
        // a MainMenuFragment; in any other case the intent is left unchanged.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null && mmf instanceof MainMenuFragment) {
            RegexMatcher.GrId gid = rm.match(dataString);
            if (gid != null) {
                Request r = new Request(gid.getId(), gid.getType(), activity, (MainMenuFragment) mmf);
                // Once a handler accepts the link, the intent's extras, action, data and flags are
                // cleared so a later pass over the same intent finds no link to run again.
                if (starter.handle(r)) {
                    intent.replaceExtras(new Bundle());
                    intent.setAction("");
                    intent.setData(null);
                    intent.setFlags(0);
                }
            }
        }
    }
}
