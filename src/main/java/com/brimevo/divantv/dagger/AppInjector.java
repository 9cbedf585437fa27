/*
 * Singleton-scoped component that joins AppDataModule, MapperProvider and AppModule into one
 * graph. Each inject method fills the injectable fields of the given activity, fragment or service
 * from that graph. A target must be passed to inject before it reads those fields. Within one
 * component instance, every target shares the singleton bindings.
 */
package com.brimevo.divantv.dagger;

import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.activity.RecommendationActivity;
import com.brimevo.divantv.activity.RegistrationActivity;
import com.brimevo.divantv.activity.StartActivity;
import com.brimevo.divantv.fragments.LoginFragment;
import com.brimevo.divantv.fragments.SearchFragment;
import com.brimevo.divantv.fragments.dvr.DetailViewExampleFragment;
import com.brimevo.divantv.fragments.dvr.DvrFragmentWithGrid;
import com.brimevo.divantv.fragments.movies.MoviesFragment;
import com.brimevo.divantv.fragments.movies.VideoDetailsFragment;
import com.brimevo.divantv.fragments.radio.RadioPlayerWithExoFragment;
import com.brimevo.divantv.recommendations.UpdateRecommendationsService;
import com.brimevo.divantv.videoplayer.test_new.PlaybackFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AppDataModule.class,
        MapperProvider.class,
        AppModule.class
}


)

public interface AppInjector {
    void inject(MainActivity mainActivity);
    void inject(RecommendationActivity recommendationActivity);
    // Takes the fragment class nested in RegistrationActivity.
    void inject(RegistrationActivity.RegistrationFragment registrationFragment);
    void inject(StartActivity startActivity);
    void inject(LoginFragment loginFragment);
    void inject(SearchFragment searchFragment);
    void inject(DvrFragmentWithGrid dvrFragmentWithGrid);
    void inject(DetailViewExampleFragment detailViewExampleFragment);
    void inject(MoviesFragment moviesFragment);
    void inject(VideoDetailsFragment videoDetailsFragment);
    void inject(RadioPlayerWithExoFragment radioPlayerWithExoFragment);
    // Lets the background recommendations service share the singletons used by the UI classes.
    void inject(UpdateRecommendationsService updateRecommendationsService);
    void inject(PlaybackFragment testPlaybackFragment);

}
