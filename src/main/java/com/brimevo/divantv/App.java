/*
 * Sets up the process in onCreate: crash reporting, activity lifecycle tracking, two SDKs, a
 * repeating connectivity check and logging, then the dependency injector built from parsed site
 * data. Activities reach the injector through getDaggerInjector, and the shared event bus and
 * application context through static getters, so these are usable only once onCreate has run.
 * changeLocale switches the default locale and the resources' configuration to a given language
 * code.
 */
package com.brimevo.divantv;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.api.retrofit.response_parsers.SiteParser;
import com.brimevo.divantv.dagger.AppDataModule;
import com.brimevo.divantv.dagger.AppInjector;
import com.brimevo.divantv.dagger.AppModule;
import com.brimevo.divantv.dagger.DaggerAppInjector;
import com.brimevo.divantv.etc.AppLifeCycle;
import com.brimevo.divantv.etc.CheckInternetTask;
import com.brimevo.divantv.timber.ProductionTree;
import com.crashlytics.android.Crashlytics;
import com.torrovo.sdk.core.TorrovoSdk;
import com.squareup.otto.Bus;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ru.valvonex.sdk.IviSdk;

import timber.log.Timber;

public class App extends Application {

  public static final int CHECK_INTERNET_INTERVAL = 3450;
  /**
   * Set to the application context in onCreate, so getAppContext returns null before that.
   */
  private static Context context;
  private static Bus bus = new Bus();
  private AppInjector daggerInjector;

  public AppInjector getDaggerInjector() {
    return daggerInjector;
  }

  public static Bus getBus() {
    return bus;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Constructing a WebView loads the WebView runtime; it is destroyed at once, so only that
    // start-up load remains.
    new WebView(this).destroy();
    Fabric.with(this, new Crashlytics());
    // The same handler instance that receives activity callbacks is handed to the connectivity
    // task below.
    AppLifeCycle handler = new AppLifeCycle();
    registerActivityLifecycleCallbacks(handler);
    context = getApplicationContext();
    IviSdk.init(this);
    IviSdk.setPlayerLoggerPriority(Log.ERROR);

    final TimerTask checkInternetTask = new CheckInternetTask(context, handler);
    Timer timer  = new Timer();
    // First run 3450 ms after start, then every 3450 ms; at a fixed rate, late runs are caught up
    // back to back.
    timer.scheduleAtFixedRate(checkInternetTask, CHECK_INTERNET_INTERVAL, CHECK_INTERNET_INTERVAL);

    Timber.plant(new ProductionTree());
    Timber.i("Timber tree is created and will output all information logs");
    Timber.d("Timber tree will also show debug messages");
    Timber.v("Timber tree will display verbose messages as well");
    // Site data is parsed before the injector is built because AppDataModule takes the resulting
    // Root.
    Root r = SiteParser.parse(this);
    daggerInjector = DaggerAppInjector.builder().appDataModule(new AppDataModule(r, context)).appModule(new AppModule(this)).build();
    TorrovoSdk.init(this);
  }

  @SuppressWarnings("deprecation")
  public void changeLocale(String lang) {
    Locale locale = new Locale(lang);
    Resources res = getBaseContext().getResources();
    Configuration conf = res.getConfiguration();
    Locale.setDefault(locale);
    // API 17 and up use setLocale, which also sets layout direction; older releases only have the
    // public field.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      conf.setLocale(locale);
    } else {
      conf.locale = locale;
    }

    getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
  }

  public static Context getAppContext() {
    return App.context;
  }
}
