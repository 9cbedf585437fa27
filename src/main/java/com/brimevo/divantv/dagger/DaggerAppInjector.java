/*
 * Builds the app's shared object graph and fills the injectable fields of several activities,
 * fragments and one service. Builder collects three modules, and build() requires two of them and
 * creates a default MapperProvider for the third. The constructor then runs initialize. It wraps
 * each module factory in DoubleCheck, so each dependency is created on its first get() and then
 * reused by every consumer of this injector. It also wires those providers into one
 * MembersInjector per target class. Each inject overload only hands its target to the matching
 * MembersInjector, so nothing can be injected before build() has returned.
 */
package com.brimevo.divantv.dagger;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.core.app.NotificationCompat;

import com.brimevo.divantv.activity.MainActivity;
import com.brimevo.divantv.activity.MainActivity_MembersInjector;
import com.brimevo.divantv.activity.RecommendationActivity;
import com.brimevo.divantv.activity.RecommendationActivity_MembersInjector;
import com.brimevo.divantv.activity.RegistrationActivity;
import com.brimevo.divantv.activity.RegistrationActivity_RegistrationFragment_MembersInjector;
import com.brimevo.divantv.activity.StartActivity;
import com.brimevo.divantv.activity.StartActivity_MembersInjector;
import com.brimevo.divantv.api.retrofit.mappers.I18nMapper;
import com.brimevo.divantv.api.retrofit.mappers.MovieMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlanPriceMapper;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;
import com.brimevo.divantv.api.retrofit.mappers.StrToNumberMapper;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.deeplink.DeepLinkHandler;
import com.brimevo.divantv.deeplink.DeepLinkMovieIdHandler;
import com.brimevo.divantv.deeplink.DeepLinkRadioIdHandler;
import com.brimevo.divantv.fragments.LoginFragment;
import com.brimevo.divantv.fragments.LoginFragment_MembersInjector;
import com.brimevo.divantv.fragments.SearchFragment;
import com.brimevo.divantv.fragments.SearchFragment_MembersInjector;
import com.brimevo.divantv.fragments.dvr.DetailViewExampleFragment;
import com.brimevo.divantv.fragments.dvr.DetailViewExampleFragment_MembersInjector;
import com.brimevo.divantv.fragments.dvr.DvrFragmentWithGrid;
import com.brimevo.divantv.fragments.dvr.DvrFragmentWithGrid_MembersInjector;
import com.brimevo.divantv.fragments.movies.MoviesFragment;
import com.brimevo.divantv.fragments.movies.MoviesFragment_MembersInjector;
import com.brimevo.divantv.fragments.movies.VideoDetailsFragment;
import com.brimevo.divantv.fragments.movies.VideoDetailsFragment_MembersInjector;
import com.brimevo.divantv.fragments.radio.RadioPlayerWithExoFragment;
import com.brimevo.divantv.fragments.radio.RadioPlayerWithExoFragment_MembersInjector;
import com.brimevo.divantv.intefaces.Credentials;
import com.brimevo.divantv.recommendations.ImageFactory;
import com.brimevo.divantv.recommendations.NotificationStorage;
import com.brimevo.divantv.recommendations.RecommendationsFactory;
import com.brimevo.divantv.recommendations.UpdateRecommendationsService;
import com.brimevo.divantv.recommendations.UpdateRecommendationsService_MembersInjector;
import com.brimevo.divantv.videoplayer.test_new.PlaybackFragment;
import com.brimevo.divantv.videoplayer.test_new.PlaybackFragment_MembersInjector;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppInjector implements AppInjector {
  /**
   * Every Provider field is assigned once in initialize and holds a DoubleCheck wrapper, so
   * repeated get() calls return one instance for the life of this injector.
   */
  private Provider<PlanPriceMapper> providePlanPriceProvider;

  private Provider<I18nMapper> provideInternationalizationMapperProvider;

  private Provider<PlansMapper> providePlansMapperProvider;

  /**
   * MembersInjector fields are not wrapped in DoubleCheck. They only hold references to the shared
   * providers, so building them creates no dependency objects.
   */
  private MembersInjector<PlaybackFragment> playbackFragmentMembersInjector;

  private MembersInjector<RadioPlayerWithExoFragment> radioPlayerWithExoFragmentMembersInjector;

  private MembersInjector<VideoDetailsFragment> videoDetailsFragmentMembersInjector;

  private MembersInjector<DvrFragmentWithGrid> dvrFragmentWithGridMembersInjector;

  private MembersInjector<MoviesFragment> moviesFragmentMembersInjector;

  private Provider<Credentials> provideCredentialsProvider;

  private Provider<GoogleSignInOptions> provideGSOProvider;

  private MembersInjector<LoginFragment> loginFragmentMembersInjector;

  private MembersInjector<RegistrationActivity.RegistrationFragment> registrationFragmentMembersInjector;

  private Provider<NotificationManager> provideNotManagerProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<NotificationStorage> provideNotificationsStorageProvider;

  private Provider<NotificationCompat.Builder> provideNotificationsBuilderProvider;

  private Provider<ImageFactory> provideImageFactoryProvider;

  private Provider<RecommendationsFactory> provideRecommendationsProvider;

  private MembersInjector<StartActivity> startActivityMembersInjector;

  private Provider<Root> provideRootProvider;

  /**
   * Application Context from AppModule. PlanPriceMapper and I18nMapper read settings through it
   * when they are first created.
   */
  private Provider<Context> providesApplicationProvider;

  private Provider<StrToNumberMapper> provideStrToNumberProvider;

  private Provider<RadioMapper> provideRadioMapperProvider;

  private Provider<DeepLinkRadioIdHandler> provideDeepLinkRadioIdHandlerProvider;

  private Provider<MovieMapper> provideMapperProvider;

  private Provider<DeepLinkMovieIdHandler> provideDeepLinkMovieIdHandlerProvider;

  private Provider<DeepLinkHandler> provideDeepLinkProvider;

  private MembersInjector<MainActivity> mainActivityMembersInjector;

  private MembersInjector<RecommendationActivity> recommendationActivityMembersInjector;

  private MembersInjector<UpdateRecommendationsService> updateRecommendationsServiceMembersInjector;

  private MembersInjector<SearchFragment> searchFragmentMembersInjector;

  private MembersInjector<DetailViewExampleFragment> detailViewExampleFragmentMembersInjector;

  /**
   * Private, so an instance only comes from Builder.build(), after the required modules have been
   * checked.
   */
  private DaggerAppInjector(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call reads the provider fields at that moment. A field used
   * before it is assigned would pass null into the factory, and that factory would fail at its
   * first get(). For example, providePlanPriceProvider needs providesApplicationProvider and
   * provideStrToNumberProvider assigned above it.
   */
  private void initialize(final Builder builder) {
    // One Root instance is shared by the playback, radio, video details, DVR grid and movies
    // fragment injectors.
    this.provideRootProvider =
        DoubleCheck.provider(AppDataModule_ProvideRootFactory.create(builder.appDataModule));
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));
    this.provideStrToNumberProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideStrToNumberFactory.create(builder.mapperProvider));
    this.providePlanPriceProvider =
        DoubleCheck.provider(
            MapperProvider_ProvidePlanPriceFactory.create(
                builder.mapperProvider, providesApplicationProvider, provideStrToNumberProvider));
    this.provideInternationalizationMapperProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideInternationalizationMapperFactory.create(
                builder.mapperProvider, providesApplicationProvider));
    // PlansMapper sits at the end of a chain. PlanPriceMapper needs Context and StrToNumberMapper,
    // I18nMapper needs Context, and both are passed in as already-scoped providers, so PlansMapper
    // and its pieces are built once.
    this.providePlansMapperProvider =
        DoubleCheck.provider(
            MapperProvider_ProvidePlansMapperFactory.create(
                builder.mapperProvider,
                providePlanPriceProvider,
                provideInternationalizationMapperProvider));
    this.playbackFragmentMembersInjector =
        PlaybackFragment_MembersInjector.create(provideRootProvider, providePlansMapperProvider);
    this.radioPlayerWithExoFragmentMembersInjector =
        RadioPlayerWithExoFragment_MembersInjector.create(provideRootProvider);
    this.videoDetailsFragmentMembersInjector =
        VideoDetailsFragment_MembersInjector.create(provideRootProvider, providePlansMapperProvider);
    this.dvrFragmentWithGridMembersInjector =
        DvrFragmentWithGrid_MembersInjector.create(provideRootProvider);
    this.moviesFragmentMembersInjector =
        MoviesFragment_MembersInjector.create(provideRootProvider);
    // The credentials and sign-in options providers both feed the LoginFragment injector. The
    // sign-in options are also reused by the registration fragment, so both screens get the same
    // GoogleSignInOptions instance.
    this.provideCredentialsProvider =
        DoubleCheck.provider(AppDataModule_ProvideCredentialsFactory.create(builder.appDataModule));
    this.provideGSOProvider =
        DoubleCheck.provider(AppDataModule_ProvideGSOFactory.create(builder.appDataModule));
    this.loginFragmentMembersInjector =
        LoginFragment_MembersInjector.create(provideCredentialsProvider, provideGSOProvider);
    this.registrationFragmentMembersInjector =
        RegistrationActivity_RegistrationFragment_MembersInjector.create(provideGSOProvider);
    this.provideNotManagerProvider =
        DoubleCheck.provider(
            AppDataModule_ProvideNotManagerFactory.create(builder.appDataModule));
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            AppDataModule_ProvideSharedPreferencesFactory.create(builder.appDataModule));
    // Notification storage is built from the shared SharedPreferences provider, not from a Context
    // of its own.
    this.provideNotificationsStorageProvider =
        DoubleCheck.provider(
            AppDataModule_ProvideNotificationsStorageFactory.create(
                builder.appDataModule, provideSharedPreferencesProvider));
    this.provideNotificationsBuilderProvider =
        DoubleCheck.provider(
            AppDataModule_ProvideNotificationsBuilderFactory.create(
                builder.appDataModule, provideNotManagerProvider));
    this.provideImageFactoryProvider =
        DoubleCheck.provider(AppDataModule_ProvideImageFactoryFactory.create(builder.appDataModule));
    // RecommendationsFactory receives the same NotificationManager instance that the notification
    // builder was made from, along with the storage and image factory. StartActivity,
    // RecommendationActivity and UpdateRecommendationsService all share this one factory.
    this.provideRecommendationsProvider =
        DoubleCheck.provider(
            AppDataModule_ProvideRecommendationsFactory.create(
                builder.appDataModule,
                provideNotManagerProvider,
                provideNotificationsStorageProvider,
                provideNotificationsBuilderProvider,
                provideImageFactoryProvider));
    this.startActivityMembersInjector =
        StartActivity_MembersInjector.create(provideRecommendationsProvider);
    // RadioMapper reuses the I18nMapper instance that PlansMapper also uses, so language handling
    // is the same for radio and plan data.
    this.provideRadioMapperProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideRadioMapperFactory.create(
                builder.mapperProvider, provideInternationalizationMapperProvider));
    this.provideDeepLinkRadioIdHandlerProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideDeepLinkRadioIdHandlerFactory.create(
                builder.mapperProvider, provideRadioMapperProvider));
    this.provideMapperProvider =
        DoubleCheck.provider(MapperProvider_ProvideMapperFactory.create(builder.mapperProvider));
    this.provideDeepLinkMovieIdHandlerProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideDeepLinkMovieIdHandlerFactory.create(
                builder.mapperProvider, provideMapperProvider));
    // Deep link wiring: RadioMapper feeds the radio id handler, MovieMapper feeds the movie id
    // handler, and both handlers are combined into the single DeepLinkHandler that MainActivity
    // receives.
    this.provideDeepLinkProvider =
        DoubleCheck.provider(
            MapperProvider_ProvideDeepLinkFactory.create(
                builder.mapperProvider,
                provideDeepLinkRadioIdHandlerProvider,
                provideDeepLinkMovieIdHandlerProvider));
    this.mainActivityMembersInjector =
        MainActivity_MembersInjector.create(provideDeepLinkProvider);
    // RecommendationActivity gets the shared recommendations factory and the same MovieMapper
    // instance used by the deep link movie handler.
    this.recommendationActivityMembersInjector =
        RecommendationActivity_MembersInjector.create(
            provideRecommendationsProvider, provideMapperProvider);
    this.updateRecommendationsServiceMembersInjector =
        UpdateRecommendationsService_MembersInjector.create(provideRecommendationsProvider);
    this.searchFragmentMembersInjector =
        SearchFragment_MembersInjector.create(provideRadioMapperProvider);
    this.detailViewExampleFragmentMembersInjector =
        DetailViewExampleFragment_MembersInjector.create(providePlansMapperProvider);
  }

  /**
   * Each inject overload passes its target to the MembersInjector built in initialize. The values
   * it sets come from the shared scoped providers, so every object injected here sees the same
   * instances.
   */
  @Override
  public void inject(PlaybackFragment fragment) {
    playbackFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RadioPlayerWithExoFragment fragment) {
    radioPlayerWithExoFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(VideoDetailsFragment fragment) {
    videoDetailsFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DvrFragmentWithGrid grid) {
    dvrFragmentWithGridMembersInjector.injectMembers(grid);
  }

  @Override
  public void inject(MoviesFragment fragment) {
    moviesFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LoginFragment fragment) {
    loginFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(RegistrationActivity.RegistrationFragment fragment) {
    registrationFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(StartActivity activity) {
    startActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    mainActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(RecommendationActivity activity) {
    recommendationActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UpdateRecommendationsService service) {
    updateRecommendationsServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(SearchFragment fragment) {
    searchFragmentMembersInjector.injectMembers(fragment);
  }

  @Override
  public void inject(DetailViewExampleFragment fragment) {
    detailViewExampleFragmentMembersInjector.injectMembers(fragment);
  }

  /**
   * Collects the module instances for DaggerAppInjector. The setters reject null right away, so in
   * build() a null field can only mean the setter was never called.
   */
  public static final class Builder {
    private AppDataModule appDataModule;

    private MapperProvider mapperProvider;

    private AppModule appModule;

    private Builder() {}

    /**
     * Both appDataModule and appModule must be set, or an IllegalStateException naming the missing
     * module's class is thrown. Example: builder().appDataModule(a).appModule(b).build() succeeds
     * with a new MapperProvider, while leaving out appModule fails here.
     */
    public AppInjector build() {
      if (appDataModule == null) {
        throw new IllegalStateException(AppDataModule.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // MapperProvider takes no constructor arguments, so a default instance can stand in when
      // none is given.
      if (mapperProvider == null) {
        this.mapperProvider = new MapperProvider();
      }
      return new DaggerAppInjector(this);
    }

    public Builder appDataModule(AppDataModule appDataModule) {
      // Preconditions.checkNotNull throws NullPointerException for a null module, so a bad
      // argument fails at the call site rather than later in build().
      this.appDataModule = Preconditions.checkNotNull(appDataModule);
      return this;
    }

    public Builder mapperProvider(MapperProvider mapperProvider) {
      this.mapperProvider = Preconditions.checkNotNull(mapperProvider);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
