/*
 * Background job that fills its recommendations factory through the app's Dagger injector in
 * onCreate, before onStartJob can use it, then starts a recommendations load and reports no
 * outstanding work.
 */
package com.brimevo.divantv.recommendations;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.brimevo.divantv.App;

import javax.inject.Inject;

public class UpdateRecommendationsService extends JobService {



    @Inject
    RecommendationsFactory rf;


    @Override
    public void onCreate(){
        super.onCreate();
        ((App) getApplication()).getDaggerInjector().inject(this);

    }

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        rf.loadRecommend(getApplication());

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
