/*
 * Registers, in a HashMap the caller passes in, one field-info map for each listed model class, so
 * that code holding a Class object can look up the ObjectMap<String, IFieldInfo> built for it. The
 * single method, fill, puts one entry per class. Each value is a new companion object named after
 * its class with an ObjectMap suffix, and fill returns nothing. The map is shared state owned by
 * the caller: fill only adds or replaces entries and never removes or clears any. The only
 * ordering requirement is that the map must exist before fill runs.
 */
package ru.valvonex.processor;

import java.util.HashMap;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.value.ValueMap;
import ru.valvonex.models.AbTest;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.AdditionalData;
import ru.valvonex.models.AppKeysInfo;
import ru.valvonex.models.AutoCompleteItem;
import ru.valvonex.models.BankInfo;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.BindContactBeginRequestResult;
import ru.valvonex.models.ContentRatingCriterionData;
import ru.valvonex.models.ContentRatingData;
import ru.valvonex.models.ContentStatisticsBlock;
import ru.valvonex.models.Control;
import ru.valvonex.models.Controls;
import ru.valvonex.models.CountryResult;
import ru.valvonex.models.DeviceSettings;
import ru.valvonex.models.ExoPlayerSettings;
import ru.valvonex.models.HRU;
import ru.valvonex.models.IviWatchHistory;
import ru.valvonex.models.NotificationData;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.PagerContainer;
import ru.valvonex.models.PagerContainerCollection;
import ru.valvonex.models.PagerContainerPerson;
import ru.valvonex.models.PasswordRules;
import ru.valvonex.models.Payment;
import ru.valvonex.models.PaymentSystem;
import ru.valvonex.models.PaymentSystemType;
import ru.valvonex.models.PhoneCode;
import ru.valvonex.models.Property;
import ru.valvonex.models.RedirectUrl;
import ru.valvonex.models.RegisterPhoneResult;
import ru.valvonex.models.ScreenDensityUrls;
import ru.valvonex.models.ScreenOrientationUrls;
import ru.valvonex.models.ScreenSizeUrls;
import ru.valvonex.models.SearchRequest;
import ru.valvonex.models.SupportInfo;
import ru.valvonex.models.VersionContext;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.VideoStatisticData;
import ru.valvonex.models.WatchHistory;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvCampaign;
import ru.valvonex.models.adv.AdvList;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.adv.AdvStatisticData;
import ru.valvonex.models.adv.AdvTimeoutParams;
import ru.valvonex.models.billing.BillingCredits;
import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.BillingStatus;
import ru.valvonex.models.billing.Discount;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.PaymentInfo;
import ru.valvonex.models.billing.PaymentOption;
import ru.valvonex.models.billing.PaymentSystemAccount;
import ru.valvonex.models.billing.Price;
import ru.valvonex.models.billing.PriceRanges;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.PurchaseError;
import ru.valvonex.models.billing.PurchaseOption;
import ru.valvonex.models.billing.SkuDetails;
import ru.valvonex.models.billing.certificate.IviCertificate;
import ru.valvonex.models.content.AdditionalDataInfo;
import ru.valvonex.models.content.AwardCount;
import ru.valvonex.models.content.AwardEntry;
import ru.valvonex.models.content.Background;
import ru.valvonex.models.content.BaseRecommendationInfo;
import ru.valvonex.models.content.Branding;
import ru.valvonex.models.content.BrandingImage;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.CatalogInfo;
import ru.valvonex.models.content.Category;
import ru.valvonex.models.content.CategoryInfo;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.Comment;
import ru.valvonex.models.content.CompilationContent;
import ru.valvonex.models.content.CompilationWatchtime;
import ru.valvonex.models.content.Content;
import ru.valvonex.models.content.ContentAward;
import ru.valvonex.models.content.ContentReview;
import ru.valvonex.models.content.Country;
import ru.valvonex.models.content.DownloadableContent;
import ru.valvonex.models.content.FilmSerialCardContent;
import ru.valvonex.models.content.Genre;
import ru.valvonex.models.content.GenreInfo;
import ru.valvonex.models.content.GrootContent;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.HydraMovieRecommendationInfo;
import ru.valvonex.models.content.Image;
import ru.valvonex.models.content.Language;
import ru.valvonex.models.content.LastWatchedVideo;
import ru.valvonex.models.content.MovieRecommendationInfo;
import ru.valvonex.models.content.Nomination;
import ru.valvonex.models.content.OnBoardingContent;
import ru.valvonex.models.content.PagerContainerContent;
import ru.valvonex.models.content.Person;
import ru.valvonex.models.content.PersonsPack;
import ru.valvonex.models.content.PixelAudit;
import ru.valvonex.models.content.Portrait;
import ru.valvonex.models.content.PromoCatalogFilters;
import ru.valvonex.models.content.PurchasedCollection;
import ru.valvonex.models.content.PurchasedSeason;
import ru.valvonex.models.content.ReleaseInfo;
import ru.valvonex.models.content.Season;
import ru.valvonex.models.content.SeasonExtraInfo;
import ru.valvonex.models.content.Storyboard;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.content.VideoPersonBlock;
import ru.valvonex.models.content.WatchHistoryContent;
import ru.valvonex.models.content.WatchHistoryData;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.faq.FaqInfo;
import ru.valvonex.models.faq.FaqInfoDetail;
import ru.valvonex.models.files.ContentFile;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.landing.BlockFeature;
import ru.valvonex.models.landing.Landing;
import ru.valvonex.models.landing.LandingBlock;
import ru.valvonex.models.landing.LandingImage;
import ru.valvonex.models.landing.LandingWidget;
import ru.valvonex.models.loginbycode.LoginCodeConfirmationResult;
import ru.valvonex.models.notifications.Notification;
import ru.valvonex.models.notifications.NotificationsCount;
import ru.valvonex.models.notificationscontrol.NotificationsControlChannelData;
import ru.valvonex.models.notificationscontrol.NotificationsControlData;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.promo.PromoImage;
import ru.valvonex.models.report.BaseReport;
import ru.valvonex.models.report.BinaryReport;
import ru.valvonex.models.report.DatabaseReport;
import ru.valvonex.models.report.PlainReport;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.models.screen.TestScreenInitData;
import ru.valvonex.models.tv.TvCast;
import ru.valvonex.models.tv.TvCategory;
import ru.valvonex.models.tv.TvChannel;
import ru.valvonex.models.tv.TvChannelCast;
import ru.valvonex.models.tv.TvImage;
import ru.valvonex.models.tv.TvProvider;
import ru.valvonex.models.tv.TvStream;
import ru.valvonex.models.tv.TvStreams;
import ru.valvonex.models.user.Balance;
import ru.valvonex.models.user.LoginJoin;
import ru.valvonex.models.user.MultiPageLandingCollectionItem;
import ru.valvonex.models.user.PaymentCredentials;
import ru.valvonex.models.user.Properties;
import ru.valvonex.models.user.User;
import ru.valvonex.models.user.UserValidateInfo;
import ru.valvonex.models.user.VerimatrixChallenge;
import ru.valvonex.models.user.VerimatrixToken;
import ru.valvonex.models.vigo.VigoError;
import ru.valvonex.models.vigo.VigoNetworkStatus;
import ru.valvonex.player.model.AppData;
import ru.valvonex.player.model.ContentData;

/**
 * The class is final and declares no fields, so everything it does lands in the map handed to
 * fill. Its whole contract is the set of keys it writes and the type of object stored under each.
 */
public final class ValueMapFiller extends ValueMap {
    /**
     * Overrides ValueMap's fill with the same signature. For every put below to compile, each
     * companion type must be assignable to ObjectMap<String, IFieldInfo>. A null keyValueMap
     * throws NullPointerException at the first put, before any entry is written. Entries already
     * present under other keys are left alone. Calling fill again replaces every listed value with
     * a fresh instance, so references fetched earlier keep pointing at the old objects.
     */
    @Override
    public void fill(HashMap<Class<?>, ObjectMap<String, IFieldInfo>> keyValueMap) {
        // Keys are Class objects, and HashMap matches them by equals, which for Class means the
        // identical class. A lookup with any class not named here returns null from get rather
        // than a nearby entry, even for a subtype or supertype of a listed class. From this line
        // to the end of the method there are 162 puts, one per line.
        keyValueMap.put(TvStreams.class, new TvStreamsObjectMap());
        keyValueMap.put(WatchHistoryContent.class, new WatchHistoryContentObjectMap());
        // ScreenSizeUrls here, ScreenDensityUrls and ScreenOrientationUrls are three separate
        // keys, each with its own companion instance. Registering one of them gives no entry to
        // the others.
        keyValueMap.put(ScreenSizeUrls.class, new ScreenSizeUrlsObjectMap());
        keyValueMap.put(PurchasedCollection.class, new PurchasedCollectionObjectMap());
        keyValueMap.put(ContentRatingData.class, new ContentRatingDataObjectMap());
        keyValueMap.put(ScreenDensityUrls.class, new ScreenDensityUrlsObjectMap());
        keyValueMap.put(PhoneCode.class, new PhoneCodeObjectMap());
        keyValueMap.put(PurchasedSeason.class, new PurchasedSeasonObjectMap());
        keyValueMap.put(ScreenOrientationUrls.class, new ScreenOrientationUrlsObjectMap());
        keyValueMap.put(UserlistContent.class, new UserlistContentObjectMap());
        keyValueMap.put(PaymentSystemAccount.class, new PaymentSystemAccountObjectMap());
        keyValueMap.put(MediaFile.class, new MediaFileObjectMap());
        // As a worked case, get(BaseValue.class) yields exactly the BaseValueObjectMap created on
        // this line. A different class that extends BaseValue gets only what is put under its own
        // Class key, and null if it has none.
        keyValueMap.put(BaseValue.class, new BaseValueObjectMap());
        keyValueMap.put(PromoCatalogFilters.class, new PromoCatalogFiltersObjectMap());
        keyValueMap.put(IviPurchase.class, new IviPurchaseObjectMap());
        keyValueMap.put(VideoUrl.class, new VideoUrlObjectMap());
        keyValueMap.put(OnBoardingContent.class, new OnBoardingContentObjectMap());
        keyValueMap.put(ContentAward.class, new ContentAwardObjectMap());
        keyValueMap.put(PaymentInfo.class, new PaymentInfoObjectMap());
        keyValueMap.put(AbTest.class, new AbTestObjectMap());
        keyValueMap.put(RpcContext.class, new RpcContextObjectMap());
        keyValueMap.put(TvChannel.class, new TvChannelObjectMap());
        keyValueMap.put(BillingCredits.class, new BillingCreditsObjectMap());
        keyValueMap.put(ProductOptions.class, new ProductOptionsObjectMap());
        keyValueMap.put(Notification.class, new NotificationObjectMap());
        // The keys in this list are all distinct, so the order of the puts changes no lookup. If a
        // class were listed twice, HashMap.put would keep only the later value and drop the
        // earlier instance. HashMap iteration order also does not follow insertion order, so
        // callers cannot rely on the sequence written here.
        keyValueMap.put(LoginCodeConfirmationResult.class, new LoginCodeConfirmationResultObjectMap());
        keyValueMap.put(PixelAudit.class, new PixelAuditObjectMap());
        keyValueMap.put(ActionParams.class, new ActionParamsObjectMap());
        keyValueMap.put(BillingPurchase.class, new BillingPurchaseObjectMap());
        keyValueMap.put(AdvCampaign.class, new AdvCampaignObjectMap());
        keyValueMap.put(CountryResult.class, new CountryResultObjectMap());
        keyValueMap.put(Branding.class, new BrandingObjectMap());
        // PlainReport, DatabaseReport, BinaryReport and BaseReport come from the same report
        // package but occupy four separate keys scattered through the list. Each lookup returns
        // only its own class's map, never the BaseReport entry.
        keyValueMap.put(PlainReport.class, new PlainReportObjectMap());
        keyValueMap.put(BillingStatus.class, new BillingStatusObjectMap());
        keyValueMap.put(AdvStatisticData.class, new AdvStatisticDataObjectMap());
        keyValueMap.put(BrandingImage.class, new BrandingImageObjectMap());
        keyValueMap.put(WatchHistory.class, new WatchHistoryObjectMap());
        keyValueMap.put(Price.class, new PriceObjectMap());
        keyValueMap.put(GrootContent.class, new GrootContentObjectMap());
        keyValueMap.put(AutoCompleteItem.class, new AutoCompleteItemObjectMap());
        keyValueMap.put(CategoryInfo.class, new CategoryInfoObjectMap());
        keyValueMap.put(DatabaseReport.class, new DatabaseReportObjectMap());
        keyValueMap.put(TestScreenInitData.class, new TestScreenInitDataObjectMap());
        keyValueMap.put(PagerContainerContent.class, new PagerContainerContentObjectMap());
        keyValueMap.put(MovieRecommendationInfo.class, new MovieRecommendationInfoObjectMap());
        keyValueMap.put(PaymentSystemType.class, new PaymentSystemTypeObjectMap());
        keyValueMap.put(LandingBlock.class, new LandingBlockObjectMap());
        keyValueMap.put(Payment.class, new PaymentObjectMap());
        keyValueMap.put(Promo.class, new PromoObjectMap());
        keyValueMap.put(UserValidateInfo.class, new UserValidateInfoObjectMap());
        keyValueMap.put(MultiPageLandingCollectionItem.class, new MultiPageLandingCollectionItemObjectMap());
        keyValueMap.put(BlockFeature.class, new BlockFeatureObjectMap());
        keyValueMap.put(VigoError.class, new VigoErrorObjectMap());
        // Season, PurchasedSeason and SeasonExtraInfo are separate keys. Editing SeasonObjectMap
        // affects lookups made with Season.class alone.
        keyValueMap.put(Season.class, new SeasonObjectMap());
        keyValueMap.put(RedirectUrl.class, new RedirectUrlObjectMap());
        keyValueMap.put(FaqInfo.class, new FaqInfoObjectMap());
        keyValueMap.put(Video.class, new VideoObjectMap());
        keyValueMap.put(SearchRequest.class, new SearchRequestObjectMap());
        keyValueMap.put(AdditionalData.class, new AdditionalDataObjectMap());
        keyValueMap.put(AdvList.class, new AdvListObjectMap());
        keyValueMap.put(LandingImage.class, new LandingImageObjectMap());
        keyValueMap.put(ReleaseInfo.class, new ReleaseInfoObjectMap());
        // Content is one key among many content-named types. UserlistContent, CardlistContent,
        // CompilationContent, GrootContent, DownloadableContent and the rest each have their own
        // entry, so changing ContentObjectMap affects only lookups made with Content.class.
        keyValueMap.put(Content.class, new ContentObjectMap());
        keyValueMap.put(TvImage.class, new TvImageObjectMap());
        keyValueMap.put(SubtitlesFile.class, new SubtitlesFileObjectMap());
        keyValueMap.put(CardlistContent.class, new CardlistContentObjectMap());
        keyValueMap.put(Landing.class, new LandingObjectMap());
        keyValueMap.put(LoginJoin.class, new LoginJoinObjectMap());
        keyValueMap.put(IviWatchHistory.class, new IviWatchHistoryObjectMap());
        keyValueMap.put(FaqInfoDetail.class, new FaqInfoDetailObjectMap());
        keyValueMap.put(GrootContentContext.class, new GrootContentContextObjectMap());
        keyValueMap.put(BinaryReport.class, new BinaryReportObjectMap());
        // Property comes from the base models package, while Properties, registered further down,
        // comes from the user package. Their names differ by a few letters, but they are distinct
        // classes and distinct keys, so a change aimed at one must go to the right companion.
        keyValueMap.put(Property.class, new PropertyObjectMap());
        keyValueMap.put(VideoPersonBlock.class, new VideoPersonBlockObjectMap());
        keyValueMap.put(WhoAmI.class, new WhoAmIObjectMap());
        // Placing this many entries into a HashMap created with default capacity triggers several
        // internal resizes as the puts proceed. Resizing moves entries between buckets but never
        // changes which value a key maps to.
        keyValueMap.put(DeviceSettings.class, new DeviceSettingsObjectMap());
        keyValueMap.put(Background.class, new BackgroundObjectMap());
        keyValueMap.put(IviCertificate.class, new IviCertificateObjectMap());
        keyValueMap.put(SeasonExtraInfo.class, new SeasonExtraInfoObjectMap());
        keyValueMap.put(RegisterPhoneResult.class, new RegisterPhoneResultObjectMap());
        keyValueMap.put(Comment.class, new CommentObjectMap());
        keyValueMap.put(WatchHistoryData.class, new WatchHistoryDataObjectMap());
        keyValueMap.put(Properties.class, new PropertiesObjectMap());
        keyValueMap.put(VideoFull.class, new VideoFullObjectMap());
        keyValueMap.put(LastWatchedVideo.class, new LastWatchedVideoObjectMap());
        keyValueMap.put(PersonsPack.class, new PersonsPackObjectMap());
        // Control and Controls, put twelve lines apart, are separate keys. A lookup by one never
        // returns the other's companion map.
        keyValueMap.put(Control.class, new ControlObjectMap());
        keyValueMap.put(VerimatrixToken.class, new VerimatrixTokenObjectMap());
        keyValueMap.put(PurchaseError.class, new PurchaseErrorObjectMap());
        keyValueMap.put(TvCast.class, new TvCastObjectMap());
        keyValueMap.put(TvProvider.class, new TvProviderObjectMap());
        keyValueMap.put(PasswordRules.class, new PasswordRulesObjectMap());
        keyValueMap.put(ContentReview.class, new ContentReviewObjectMap());
        keyValueMap.put(Category.class, new CategoryObjectMap());
        keyValueMap.put(AwardCount.class, new AwardCountObjectMap());
        keyValueMap.put(Country.class, new CountryObjectMap());
        // TvStream and TvStreams, the first entry in the list, are registered independently. The
        // same holds for every Tv-prefixed type, each with its own key.
        keyValueMap.put(TvStream.class, new TvStreamObjectMap());
        keyValueMap.put(PagerContainerCollection.class, new PagerContainerCollectionObjectMap());
        keyValueMap.put(Controls.class, new ControlsObjectMap());
        keyValueMap.put(User.class, new UserObjectMap());
        keyValueMap.put(VideoStatisticData.class, new VideoStatisticDataObjectMap());
        keyValueMap.put(Person.class, new PersonObjectMap());
        keyValueMap.put(LandingWidget.class, new LandingWidgetObjectMap());
        keyValueMap.put(Image.class, new ImageObjectMap());
        // ContentData comes from the player model package, as does AppData further down. The key
        // type is Class<?>, so nothing in the signature limits which classes may be registered;
        // any class gets an entry simply by being put here.
        keyValueMap.put(ContentData.class, new ContentDataObjectMap());
        keyValueMap.put(OfflineFile.class, new OfflineFileObjectMap());
        keyValueMap.put(Adv.class, new AdvObjectMap());
        keyValueMap.put(CatalogInfo.class, new CatalogInfoObjectMap());
        keyValueMap.put(PaymentSystem.class, new PaymentSystemObjectMap());
        keyValueMap.put(CompilationContent.class, new CompilationContentObjectMap());
        keyValueMap.put(AdditionalDataInfo.class, new AdditionalDataInfoObjectMap());
        // The companion name is the class name plus the ObjectMap suffix, even when the class name
        // already ends in Object, which gives ErrorObjectObjectMap.
        keyValueMap.put(ErrorObject.class, new ErrorObjectObjectMap());
        keyValueMap.put(CompilationWatchtime.class, new CompilationWatchtimeObjectMap());
        keyValueMap.put(PurchaseOption.class, new PurchaseOptionObjectMap());
        keyValueMap.put(PaymentCredentials.class, new PaymentCredentialsObjectMap());
        keyValueMap.put(ContentFile.class, new ContentFileObjectMap());
        keyValueMap.put(AppKeysInfo.class, new AppKeysInfoObjectMap());
        keyValueMap.put(HydraMovieRecommendationInfo.class, new HydraMovieRecommendationInfoObjectMap());
        keyValueMap.put(SkuDetails.class, new SkuDetailsObjectMap());
        keyValueMap.put(PaymentOption.class, new PaymentOptionObjectMap());
        keyValueMap.put(GenreInfo.class, new GenreInfoObjectMap());
        // PlayerSettings and ExoPlayerSettings, registered later, are unrelated keys here even
        // though their names overlap. Each has its own companion instance.
        keyValueMap.put(PlayerSettings.class, new PlayerSettingsObjectMap());
        keyValueMap.put(Portrait.class, new PortraitObjectMap());
        keyValueMap.put(Watermark.class, new WatermarkObjectMap());
        keyValueMap.put(BankInfo.class, new BankInfoObjectMap());
        keyValueMap.put(VersionInfo.class, new VersionInfoObjectMap());
        keyValueMap.put(AdvTimeoutParams.class, new AdvTimeoutParamsObjectMap());
        keyValueMap.put(AppData.class, new AppDataObjectMap());
        keyValueMap.put(PagerContainer.class, new PagerContainerObjectMap());
        keyValueMap.put(TvCategory.class, new TvCategoryObjectMap());
        keyValueMap.put(PagerContainerPerson.class, new PagerContainerPersonObjectMap());
        keyValueMap.put(Genre.class, new GenreObjectMap());
        keyValueMap.put(FilmSerialCardContent.class, new FilmSerialCardContentObjectMap());
        keyValueMap.put(ContentRatingCriterionData.class, new ContentRatingCriterionDataObjectMap());
        keyValueMap.put(Discount.class, new DiscountObjectMap());
        keyValueMap.put(Localization.class, new LocalizationObjectMap());
        keyValueMap.put(NotificationsControlChannelData.class, new NotificationsControlChannelDataObjectMap());
        keyValueMap.put(Balance.class, new BalanceObjectMap());
        keyValueMap.put(Nomination.class, new NominationObjectMap());
        keyValueMap.put(PriceRanges.class, new PriceRangesObjectMap());
        // BaseRecommendationInfo, MovieRecommendationInfo and HydraMovieRecommendationInfo each
        // sit under their own key. A lookup with one of them never falls back to the entry of
        // another.
        keyValueMap.put(BaseRecommendationInfo.class, new BaseRecommendationInfoObjectMap());
        keyValueMap.put(NotificationsControlData.class, new NotificationsControlDataObjectMap());
        keyValueMap.put(PromoImage.class, new PromoImageObjectMap());
        keyValueMap.put(AwardEntry.class, new AwardEntryObjectMap());
        keyValueMap.put(DownloadableContent.class, new DownloadableContentObjectMap());
        keyValueMap.put(ExoPlayerSettings.class, new ExoPlayerSettingsObjectMap());
        keyValueMap.put(VerimatrixChallenge.class, new VerimatrixChallengeObjectMap());
        keyValueMap.put(HRU.class, new HRUObjectMap());
        keyValueMap.put(Language.class, new LanguageObjectMap());
        keyValueMap.put(Storyboard.class, new StoryboardObjectMap());
        keyValueMap.put(SupportInfo.class, new SupportInfoObjectMap());
        keyValueMap.put(ContentStatisticsBlock.class, new ContentStatisticsBlockObjectMap());
        keyValueMap.put(BindContactBeginRequestResult.class, new BindContactBeginRequestResultObjectMap());
        // Although BaseReport is registered near the end, the position in the list has no effect
        // on lookups. Only the exact Class key decides which companion get returns.
        keyValueMap.put(BaseReport.class, new BaseReportObjectMap());
        keyValueMap.put(NotificationData.class, new NotificationDataObjectMap());
        keyValueMap.put(AdvProblemContext.class, new AdvProblemContextObjectMap());
        keyValueMap.put(TvChannelCast.class, new TvChannelCastObjectMap());
        keyValueMap.put(RpcAdvContext.class, new RpcAdvContextObjectMap());
        keyValueMap.put(NotificationsCount.class, new NotificationsCountObjectMap());
        keyValueMap.put(VigoNetworkStatus.class, new VigoNetworkStatusObjectMap());
        keyValueMap.put(VersionContext.class, new VersionContextObjectMap());
        // Last registration. A model type that needs a companion must get its own put here, with
        // an import for the model class, or lookups for it keep returning null. The new entry
        // takes effect only the next time fill runs against the caller's map.
        keyValueMap.put(CollectionInfo.class, new CollectionInfoObjectMap());
    }
}
