/*
 * Supplies the app-wide singletons for the dependency graph: the Root and Context given to the
 * constructor are returned as they are, and notification, preference, image, storage and
 * recommendation objects are built from them. Bindings chain together: SharedPreferences feeds the
 * notification storage, and the NotificationManager feeds the notification builder. Those two,
 * plus the image factory, feed the recommendations factory, which is initialised before it is
 * handed out. Which Credentials type is bound depends on BuildConfig login values.
 */
package com.brimevo.divantv.dagger;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.core.app.NotificationCompat;

import com.brimevo.divantv.BuildConfig;
import com.brimevo.divantv.api.retrofit.HttpFactory;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.fragments.CredentialsGetter;
import com.brimevo.divantv.intefaces.Credentials;
import com.brimevo.divantv.recommendations.ImageFactory;
import com.brimevo.divantv.recommendations.NonCacheImages;
import com.brimevo.divantv.recommendations.NotificationStorage;
import com.brimevo.divantv.recommendations.RecommendationsFactory;
import com.brimevo.divantv.recommendations.SessionPreferencesNotificationStorage;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppDataModule {
    /**
     * Held from construction and returned unchanged by provideRoot, so every injection point
     * shares this one instance.
     */
    private Root root;
    /**
     * Used for the notification service, default preferences and notification builders.
     */
    private Context context;

    public AppDataModule(Root root, Context c) {  this.root = root; context = c; }

    @Provides @Singleton Root provideRoot() { return root; }
    @Provides @Singleton GoogleSignInOptions provideGSO() {return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build(); }
    @Provides @Singleton NotificationManager provideNotManager() { return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); }
    @Provides @Singleton SharedPreferences provideSharedPreferences() { return PreferenceManager.getDefaultSharedPreferences(context); }
    @Provides @Singleton NotificationStorage provideNotificationsStorage(SharedPreferences sp) {
        // Pairs the preferences with the raw HTTP builder from HttpFactory, so the storage reaches
        // both local settings and the network layer.
        return new SessionPreferencesNotificationStorage(sp, HttpFactory.getRawBuilder());
    }

    @Provides @Singleton NotificationCompat.Builder provideNotificationsBuilder(NotificationManager manager) {


        // From API 26 (O) a notification must belong to a channel, so channel "1" is registered on
        // the manager before the builder is bound to that ID. Older versions use the channel-less
        // builder.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "1";
            String channelName = "Default";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
            chan.enableLights(true);
            chan.setLightColor(Color.RED);
            chan.enableVibration(true);
            // Android reads this as alternating off/on durations in milliseconds: wait 100,
            // vibrate 200, pause 300, vibrate 400, and so on.
            final long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            chan.setVibrationPattern(vibrationPattern);
            manager.createNotificationChannel(chan);
            return new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        } else
            return new NotificationCompat.Builder(context);
    }
    @Provides @Singleton ImageFactory provideImageFactory() { return new NonCacheImages(); }
    @Provides @Singleton RecommendationsFactory provideRecommendations (
            NotificationManager nm, NotificationStorage ns, NotificationCompat.Builder b, ImageFactory im)
    {
        RecommendationsFactory result = new RecommendationsFactory(nm, b, im, ns);
        // Calling init here means every consumer gets an already initialised factory. Under
        // @Singleton it runs once per component.
        result.init();
        return result;
    }

    @Provides @Singleton Credentials provideCredentials() {
        // CredentialsGetter is chosen only when both the login name and the password are null. If
        // either one is set, MyCredentials is returned.
        if (BuildConfig.LOGIN_NAME == null && BuildConfig.LOGIN_PASS == null) return new CredentialsGetter();
        else return new MyCredentials();
    }


}
