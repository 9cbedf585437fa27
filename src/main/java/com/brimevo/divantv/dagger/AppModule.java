/*
 * Binds the given Application's base context as the singleton Context of the graph.
 */
package com.brimevo.divantv.dagger;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application mApplication) { this.mApplication = mApplication; }

    @Provides @Singleton Context providesApplication() {
        // Returns the base context rather than the Application object.
        return mApplication.getBaseContext();
    }

}
