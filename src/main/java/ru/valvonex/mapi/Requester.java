/*
 * Static client for the service's mobile HTTP API. Most public methods start a RequestBuilder from
 * getDefaultParamSetters, which adds the app version, the current session and the A/B bucket, then
 * add their own parameters. They send a GET through requestGetStream or a form or JSON POST
 * through requestPost, and turn the JSON answer into model objects, arrays or an ok flag. Blocking
 * methods return the parsed value and pass any server error object to the shared sChecker. The Rx
 * variants wrap a Request in Observables that merge a memory or disk cache result with the server
 * result on RxJava schedulers. Network I/O runs on NET_REQUESTS_POOL with a bounded wait, logging
 * runs on LOG_REQUESTS_POOL, and sSessionProvider must be installed before any builder that uses
 * SESSION_SETTER runs.
 */
package ru.valvonex.mapi;

import android.text.TextUtils;
import android.util.SparseArray;
import io.reactivex.Observable;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import ru.valvonex.mapi.RequestRetrier.ErrorListener;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppStartData;
import ru.valvonex.models.AutoCompleteItem;
import ru.valvonex.models.RedirectUrl;
import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.BillingStatus;
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.PaymentSystemAccount;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.certificate.IviCertificate;
import ru.valvonex.models.content.CompilationWatchtime;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.user.Balance;
import ru.valvonex.tools.ICache;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.Assert;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.models.CountryResult;
import ru.valvonex.models.HRU;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.ISearchResultItem;
import ru.valvonex.models.content.Person;
import ru.valvonex.models.content.SearchResultContentItem;
import ru.valvonex.models.content.SearchResultPersonItem;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.WatchHistoryContent;
import ru.valvonex.models.content.WatchHistoryData;
import ru.valvonex.models.faq.FaqInfo;
import ru.valvonex.models.faq.FaqInfoDetail;
import ru.valvonex.models.loginbycode.LoginCodeConfirmationResult;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Tracer;
import java.util.Arrays;
import ru.valvonex.models.ContentRatingData;
import ru.valvonex.models.content.AwardCount;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.Category;
import ru.valvonex.models.content.ContentAward;
import ru.valvonex.models.content.ContentReview;
import ru.valvonex.models.content.Country;
import ru.valvonex.models.content.CountryResponse;
import ru.valvonex.models.content.Genre;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Language;
import ru.valvonex.models.content.LanguageResponse;
import ru.valvonex.models.content.PaidClass;
import ru.valvonex.models.content.PersonsPack;
import ru.valvonex.models.content.VideoPersonBlock;
import ru.valvonex.models.landing.Landing;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.user.MultiPageLandingCollectionItem;
import android.os.Looper;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;
import ru.valvonex.models.BindContactBeginRequestResult;
import ru.valvonex.models.PhoneCode;
import ru.valvonex.models.PhoneCodeResponse;
import ru.valvonex.models.Property;
import ru.valvonex.models.SupportInfo;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.LastWatchedVideo;
import ru.valvonex.models.notifications.Notification;
import ru.valvonex.models.notifications.NotificationsCount;
import ru.valvonex.models.notificationscontrol.NotificationsControlData;
import ru.valvonex.models.user.User;
import ru.valvonex.models.user.UserValidateInfo;
import android.content.Context;
import androidx.annotation.Nullable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import ru.valvonex.mapping.Copier;
import ru.valvonex.models.RegisterPhoneResult;
import ru.valvonex.models.user.VerimatrixChallenge;
import ru.valvonex.models.user.VerimatrixToken;
import ru.valvonex.models.user.VerimatrixUser;
import android.util.Pair;
import java.net.HttpURLConnection;
import java.net.URL;
import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.models.BankCatalog;
import ru.valvonex.models.Merge;
import ru.valvonex.models.WatchHistory;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.billing.BillingCredits;
import ru.valvonex.models.content.CategoryInfo;
import ru.valvonex.models.content.GenreInfo;
import ru.valvonex.models.content.OnBoardingContent;
import java.io.OutputStream;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.tv.TvCast;
import ru.valvonex.models.tv.TvCategory;
import ru.valvonex.models.tv.TvChannel;
import ru.valvonex.models.tv.TvChannelCast;
import ru.valvonex.models.tv.TvStreams;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.translator.TranslatorUtils;
import android.util.SparseIntArray;
import java.util.Locale;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.DeviceUtils;
import ru.valvonex.utils.HexUtils;
import ru.valvonex.utils.NetworkUtils;

@SuppressWarnings({"unused"})
public class Requester {
    // Holds the fully qualified class name as a plain string. The nested VerimatrixRegistratorPOW
    // declares its own TAG, built from its own class name.
    public static final String TAG = "ru.valvonex.mapi.Requester";

    // Sent as the type parameter by getNotificationsCount, getNotifications and readNotifications,
    // so all three address the same notification type on the pull service.
    public static final int NOTIFICATIONS_SEND_TYPE_ID = 54;
    // A -1 sentinel. getCompilationIdByHru returns the same value, written as a literal, when no
    // HRU object comes back. The TV and collection request builders below also treat a -1 argument
    // as "leave this parameter out".
    public static final int INVALID_ID = -1;

    private static final String TAG_ROCKET = "rocket ";
    private static final String LOG_TAG_URL = "Url: ";
    private static final String LOG_TAG_INFO_URL = "Log info url:";
    private static final String LOG_SORT = "; Sort:";
    private static final String LOG_TAG_TOKEN = "token:";
    private static final String LOG_TAG_PAID_TYPE = "Paid type:";
    private static final String LOG_TAG_ANSWER = "answer:";
    private static final String LOG_TAG_GROOT_TRACK_RESULT = "Groot track result:";
    private static final String LOG_TAG_RESULT = "Result: ";
    private static final String LOG_TAG_JSONOBJECT = "JSONObject:";
    private static final String LOG_TAG_AUTH = "Auth";
    private static final String LOG_TAG_RESPONSE = "Response: ";
    private static final String LOG_TAG_RESPONSE_CPA = "Response CPA : ";
    private static final String LOG_TAG_POST_CODE = "post code ";

    private static final String PROTOCOL_SSL = "SSL";
    private static final String JSON_KEY_SEASONS = "seasons";
    // Sixty seconds. requestGetStream and loadUrl use it as both the connect and the read timeout.
    // requestPost uses only the read timeout and sets the connect timeout to 0.
    private static final int CONNECTION_TIMEOUT_MILLIS = 60000;
    private static final int CONNECTION_READ_TIMEOUT_MILLIS = 60000;

    // Same text that postResponseData writes into a POST result when the HTTP status is not 200.
    // That text reaches callers inside the substitute ResponseData.
    private static final String RESPONSE_SERVER_DOES_NOT_RESPOND = "Server does not respond";

    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static final String APPLICATION_JSON = "application/json";
    public static final String KEEP_ALIVE = "Keep-Alive";

    private static final String SEARCH_OBJ_KEY_SALT = "_object";

    private static final String SUBJECT_IVI = "MediaService";

    private static final String BASE_API_URL = "https://api.mediaservice.example/mobileapi/";
    private static final String BASE_BILLING_URL = BASE_API_URL + "billing/v1/";
    private static final String URL_GET_COUNTRY = BASE_API_URL + "geocheck/country/v5/";
    private static final String URL_CHECK_WHOAMI = BASE_API_URL + "geocheck/whoami/v6/";
    private static final String URL_CATEGORIES = BASE_API_URL + "categories/v5/";
    private static final String URL_CATEGORY_INFO = BASE_API_URL + "categoryinfo/v5/";
    private static final String URL_GENRE_INFO = BASE_API_URL + "genreinfo/v5/";
    private static final String URL_COLLECTIONS = BASE_API_URL + "collections/v5/";
    private static final String URL_COLLECTION_INFO = BASE_API_URL + "collectioninfo/v5/";
    private static final String URL_COLLECTION_CATALOG = BASE_API_URL + "collection/catalog/v5/";
    private static final String URL_COMPILATION_INFO = BASE_API_URL + "compilationinfo/v5/";

    private static final String URL_COMPILATION_PROPERTIES = BASE_API_URL + "compilation/v5/properties/";

    private static final String URL_COMPILATION_PERSONS = BASE_API_URL + "compilation/persons/v5/";
    @SuppressWarnings("unused")
    private static final String URL_COMPILATION_ADD_TO_FAVOURITE = BASE_API_URL + "compilation/favourite/v5/add";
    @SuppressWarnings("unused")
    private static final String URL_COMPILATION_REMOVE_FROM_FAVOURITE = BASE_API_URL + "compilation/favourite/v5/delete";
    private static final String URL_COMPILATION_CHECK_FAVOURITE = BASE_API_URL + "compilation/favourite/v5/check";
    private static final String URL_COMPILATION_REVIEWS = BASE_API_URL + "compilation/reviews/v5/best/";
    private static final String URL_COMPILATION_WATCHTIME = BASE_API_URL + "compilation/watchtime/v5/";
    private static final String URL_COMPILATION_AWARDS_COUNT = BASE_API_URL + "compilation/awards/v5/count/";
    private static final String URL_COMPILATION_AWARDS = BASE_API_URL + "compilation/awards/v5/";
    private static final String URL_AWARDS_COUNT = BASE_API_URL + "video/awards/v5/count/";
    private static final String URL_LOGIN = BASE_API_URL + "user/login/ivi/v5/";
    private static final String URL_LOGIN_VKONTAKTE = BASE_API_URL + "user/login/vkontakte/v5/";
    private static final String URL_LOGIN_FACEBOOK = BASE_API_URL + "user/login/facebook/v5/";
    private static final String URL_LOGIN_TWITTER = BASE_API_URL + "user/login/twitter/v5/";
    private static final String URL_LOGIN_GOOGLE_PLUS = BASE_API_URL + "user/login/googleplus/v5/";
    private static final String URL_LOGIN_BY_VERIMATRIX = BASE_API_URL + "user/login/verimatrix/v5/";
    private static final String URL_LOGIN_PHONE = BASE_API_URL + "user/login/phone/v5/";
    private static final String URL_EMAIL_CONFIRMATION = BASE_API_URL + "user/confirm/email/v5/";
    private static final String URL_MERGE_VERIMATRIX = BASE_API_URL + "user/merge/verimatrix/v5/";
    private static final String URL_LOGOUT = BASE_API_URL + "user/logout/v5/";
    private static final String URL_COMPILATION_ID_BY_HRU = BASE_API_URL + "cinema/compilation_id/by/hru/v5/";
    private static final String URL_AUTOCOMPLETE = BASE_API_URL + "autocomplete/v5/";
    private static final String URL_COUNTRIES = BASE_API_URL + "countries/v5/";
    private static final String URL_COUNTRIES_WITH_PHONE_CODES = BASE_API_URL + "countries/v6/";
    private static final String URL_LAST_WATCHED_ITEMS = BASE_API_URL + "unfinished/video/v5/";
    private static final String URL_APP_VERSION_INFO = BASE_API_URL + "appversioninfo/v5/";
    public static final String URL_CATALOGUE = BASE_API_URL + "catalogue/v5/";
    private static final String URL_CONFIRM_LOGIN_CODE = BASE_API_URL + "user/auth_code/v5/";
    private static final String URL_ON_BOARDING_ADD_VIDEO = BASE_API_URL + "video/user_preference/v5/add";
    private static final String URL_ON_BOARDING_ADD_COMPILATION = BASE_API_URL + "compilation/user_preference/v5/add";
    private static final String URL_ON_BOARDING_DELETE_COMPILATION = BASE_API_URL + "compilation/user_preference/v5/delete";
    private static final String URL_BANK_CATALOG = BASE_API_URL + "cardsinfo/v5/";
    private static final String URL_LOCALIZATIONS = BASE_API_URL + "localizations/v5";

    // landing
    private static final String URL_LANDING = BASE_API_URL + "landing/v1";
    private static final String URL_LANDING_WIDGET_GALLERY = BASE_API_URL + "landing/widget/gallery/v1/";

    private static final String URL_MERGE = BASE_API_URL + "user/merge/v5/";
    private static final String URL_EMAIL_BIND_BEGIN = BASE_API_URL + "user/bind/email/begin/v5/";
    private static final String URL_EMAIL_BIND_CONFIRM = BASE_API_URL + "user/bind/email/confirm/v5/";
    private static final String URL_CPA = "http://c.mediaservice.example/postback/";
    private static final String URL_NOTIFICATIONS = "https://api.mediaservice.example/pull/notifications/";
    private static final String URL_NOTIFICATIONS_CONTROL = BASE_API_URL + "user/notification_state/";
    private static final String URL_NOTIFICATIONS_CONTROL_LIST = URL_NOTIFICATIONS_CONTROL + "list/";
    public static final String URL_LOG_DEVICE_PROBLEM = BASE_API_URL + "log/device/problem/v5/";

    // HYDRA
    private static final String URL_HYDRA_ON_BOARDING = BASE_API_URL + "hydra/get/onboarding/v5/";

    // PULL
    private static final String BASE_NOTIFICATIONS_URL = "https://api.mediaservice.example/pull/";
    private static final String URL_NOTIFICATIONS_COUNT = BASE_NOTIFICATIONS_URL + "notifications/count/";
    private static final String URL_NOTIFICATIONS_READ = BASE_NOTIFICATIONS_URL + "notifications/read/";

    // billing
    public static final String PARAM_APP_VERSION = "app_version";
    private static final String PARAM_FROM = "from";
    private static final String PARAM_COUNT = "count";
    private static final String PARAM_PROMO_TYPE = "promo_type";
    private static final String PARAM_MOBILE_STORE_CURRENCY_CODE = "mobile_store_currency_code";
    private static final String PARAM_ALL_EXCEPT_BOUGHT = "all_except_bought";
    private static final String PARAM_WITH_CHANGE_CARD = "with_change_card";
    private static final String PARAM_ALREADY_BOUGHT = "with_already_bought";
    private static final String PARAM_VERIMATRIX_ID = "verimatrix_id";
    private static final String PARAM_PS_KEY = "ps_key";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_PAID_TYPE = "paid_type";
    private static final String PARAM_DEVICE = "device";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_CODE = "code";
    private static final String PARAM_PHONE = "phone";
    private static final String PARAM_CLIENT_TIME = "client_time";
    private static final String PARAM_CHANNELS = "tvchannel";
    private static final String PARAM_FROM_TIME = "from_time";
    private static final String PARAM_TO_TIME = "to_time";
    private static final String PARAM_PERIOD = "period";

    // in-app Android security params
    private static final String PARAM_PS_EXTRA_ANDROID_INAPP_SIGNED_DATA = "ps_extra_android_inapp_signed_data";
    private static final String PARAM_PS_EXTRA_ANDROID_INAPP_SIGNED_KEY = "ps_extra_android_inapp_signed_key";
    private static final String PARAM_PS_EXTRA_ANDROID_INAPP_SIGNATURE = "ps_extra_android_inapp_signature";

    private static final String URL_BILLING_SUBSCRIPTION_OPTIONS = BASE_BILLING_URL + "purchase/options/";
    private static final String URL_BILLING_CONTENT_OPTIONS = BASE_BILLING_URL + "purchase/content/options/";
    private static final String URL_BILLING_COLLECTIONS_OPTIONS = BASE_BILLING_URL + "purchase/collection/options/";
    private static final String URL_BILLING_CONTENT_OPTIONS_MULTI = BASE_BILLING_URL + "purchase/content/options/multi/";
    private static final String URL_BILLING_SEASON_OPTIONS = BASE_BILLING_URL + "purchase/season/options/";
    private static final String URL_BILLING_PURCHASE = BASE_BILLING_URL + "purchase";
    private static final String URL_BILLING_SUBSCRIPTION_INFO = BASE_BILLING_URL + "subscription/info";
    private static final String URL_BILLING_BALANCE = BASE_API_URL + "billing/v2/balance";
    private static final String URL_BILLING_CREDIT_STATUS = BASE_API_URL + "billing/v2/credit/status";
    private static final String URL_BILLING_AUTOPROLONG_RENEW = BASE_BILLING_URL + "purchase/autoprolong/renew";
    private static final String URL_BILLING_AUTOPROLONG_CANCEL = BASE_BILLING_URL + "purchase/autoprolong/cancel";
    private static final String URL_BILLING_USER_ACCOUNTS = BASE_BILLING_URL + "psaccounts/";
    private static final String URL_BILLING_ADD_USER_ACCOUNT = BASE_BILLING_URL + "psaccounts";
    private static final String URL_BILLING_DELETE_USER_ACCOUNT = BASE_BILLING_URL + "psaccounts/deactivate";
    private static final String URL_BILLING_PREORDER_CANCEL = BASE_BILLING_URL + "purchase/preorder/cancel";
    private static final String URL_BILLING_STATEMENT_REQUEST = BASE_BILLING_URL + "statement/send";
    private static final String URL_BILLING_CERTIFICATE_CHECK = BASE_BILLING_URL + "certificate/check";
    private static final String URL_BILLING_CERTIFICATE_ACTIVATE = BASE_BILLING_URL + "certificate/activate";
    private static final String URL_BILLING_SUMMARY_CREDITS = BASE_BILLING_URL + "summary";
    private static final String URL_BILLING_USER_PURCHASES = BASE_BILLING_URL + "purchases/";

    // billing cpa params id
    private static final String PARAM_CPA_ID = "cpa_id";
    private static final String PARAM_PARTNER_ID = "partner_id";
    private static final String PARAM_SUBSITE_ID = "subsite_id";
    private static final String PARAM_SITE_SECTION = "site_section";

    // log
    private static final String URL_GROOT_TRACK = "http://groot.mediaservice.example/track";

    // category 69
    private static final String URL_FAQ_CATEGORY_69 = "https://faq.mediaservice.example/api/v2/categories/69/topics.json";

    // category 70
    private static final String URL_FAQ_CATEGORY_70 = "https://faq.mediaservice.example/api/v2/categories/70/topics.json";

    // category 20
    private static final String URL_FAQ_CATEGORY_20 = "https://faq.mediaservice.example/api/v2/categories/20/topics.json";

    // category 55
    private static final String URL_FAQ_INTERNATIONAL_55 = "https://faq.mediaservice.example/api/v2/categories/55/topics.json";
    // category 63
    private static final String URL_FAQ_INTERNATIONAL_63 = "https://faq.mediaservice.example/api/v2/categories/63/topics.json";
    // category 64
    private static final String URL_FAQ_INTERNATIONAL_64 = "https://faq.mediaservice.example/api/v2/categories/64/topics.json";

    // FAQ API
    private static final String URL_FAQ = "https://faq.mediaservice.example/api/v2/categories";
    public static final String BASE_URL_FAQ = "https://faq.mediaservice.example";

    // AWARDS
    private static final String PARAM_ID = "id";
    private static final String PARAM_WIDGET_ID = "id";

    // main param
    private static final String PARAM_OBJECT_TYPE = "object_type";

    // collection param
    private static final String PARAM_COLLECTION = "collection";
    private static final String PARAM_EXTEND_LOCALIZATION = "has_localization";
    private static final String PARAM_LOCALIZATION_ID = "localization";

    // categories param
    private static final String PARAM_ALLOW_DOWNLOAD = "allow_download";

    // search param
    private static final String PARAM_QUERY = "query";

    // filters param
    private static final String PARAM_CATEGORY = "category";
    private static final String PARAM_LANG = "lang";

    // other param
    private static final String PARAM_COLLISIONS = "collisions";

    // signin param
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_PASSWORD_REPEAT = "password_repeat";
    private static final String PARAM_VALUE = "value";
    private static final String PARAM_KEY = "key";

    //login param
    private static final String PARAM_SUBSCRIBE = "subscribe";
    private static final String PARAM_GENDER = "gender";
    private static final String PARAM_AGE = "age";

    // generic param
    public static final String PARAM_USER_AGENT = "User-Agent";
    public static final String PARAM_REFERER ="Referer";
    public static final String PARAM_CONTENT_TYPE = "Content-Type";
    private static final String PARAM_CONTENT_LANGUAGE = "Content-Language";
    public static final String PARAM_CONNECTION = "Connection";
    private static final String PARAM_SESSION = "session";
    private static final String PARAM_RIGHTSESSION = "rightsession";
    private static final String PARAM_ACCESS_TOKEN = "access_token";
    private static final String PARAM_COMPILATION_ID = "compilation_id";
    private static final String PARAM_LIMIT = "limit";

    private static final String PARAM_FIELDS = "fields";

    // user feedback param
    private static final String PARAM_UID ="uid";
    private static final String PARAM_STATE = "state";
    private static final String PARAM_MESSAGE_CATEGORY_ID = "message_category_id";
    private static final String PARAM_SUBJECT = "subject";
    private static final String PARAM_BODY = "body";
    private static final String PARAM_CONTENT_ID = "content_id";
    private static final String PARAM_DEVICE_ID = "device_id";
    private static final String PARAM_SCENARIO = "scenario";
    private static final String PARAM_XORED = "xored";
    private static final String PARAM_LOG = "log";
    private static final String PARAM_DEVICE_MODEL = "model";
    private static final String PARAM_DEVICE_VENDOR = "vendor";
    private static final String PARAM_SIZE = "size";
    private static final String PARAM_SEED = "seed";
    private static final String PARAM_PUSH_TOKEN = "push_token";
    private static final String PARAM_TZ = "tz";
    private static final String PARAM_HD_AVAILABLE = "hd_available";
    private static final String PARAM_IVI_AVAILABLE = "ivi_available";
    private static final String PARAM_TO = "to";
    private static final String PARAM_FORWARD = "forward";
    private static final String PARAM_BACK = "back";
    private static final String PARAM_FAKE = "fake";
    private static final String PARAM_VALID_THRU = "valid_thru";
    private static final String PARAM_ALLOW_SUBTITLES = "has_subtitles";

    private static final String PARAM_USER_AB_BUCKET = "user_ab_bucket";
    private static final String PARAM_USER_POPUP = "user_popup";

    private static final String PARAM_SET_PASSWORD = "set_password";
    private static final String PARAM_FIRSTNAME = "firstname";
    private static final String PARAM_PS_ACCOUNT = "ps_account";

    // collections filter
    private static final String PARAM_CONT_GENRE = "cont_genre";
    private static final String PARAM_SEASON = "season";
    private static final String PARAM_META_GENRE = "meta_genre";
    private static final String PARAM_COUNTRY = "country";
    private static final String PARAM_YEAR_FROM = "year_from";
    private static final String PARAM_YEAR_TO = "year_to";
    private static final String PARAM_GENRE = "genre";
    private static final String PARAM_CONT_CATEGORY = "cont_category";
    private static final String PARAM_RATE = "rate";
    private static final String PARAM_WITH_LONG_SUBSCRIPTIONS = "with_long_subscriptions";
    private static final String PARAM_HRU = "hru";
    private static final String PARAM_SORT = "sort";
    private static final String PARAM_SYNC = "sync";
    private static final String PARAM_SUBSCRIPED = "subscribed";
    private static final String PARAM_SHOW_ADV = "show_adv";
    private static final String PARAM_FAVOURITE_TYPE = "favourite_type";
    private static final String PARAM_SHOW_UNAVAIBLE = "showunavailable";
    private static final String PARAM_SHOW_UNAVAILABLE = "showunavailable";
    private static final String PARAM_PURCHASABLE = "purchasable";
    private static final String PARAM_SHOW_OVERDUE_RENEWABLES = "show_overdue_renewables";
    private static final String PARAM_SHOW_INACTIVE = "show_inactive";
    private static final String PARAM_WITH_SUBSCRIPTION_RENEWALS = "with_subscription_renewals";


    public static final String OK = "ok";
    private static final String ACCESS_TOKEN_SECRET = "access_token_secret";

    private static final String INAPP_SIGNED_KEY_MOVIE = "movie";

    private static final String PARAM_EXPECTED_TYPE = "expected_type";
    private static final String PARAM_DELIVERY_CATEGORY_ID = "delivery_category_id";
    private static final String PARAM_VERIMATRIX = "verimatrix";
    private static final String CONTENT_LANG_RU_RU = "ru-RU";

    private static final String PARAM_SIGN = "sign";
    private static final String PARAM_SING = "sign";

    private static final int DEFAULT_VIDEOS_SIZE = 3;

    // monitoring codes
    private static final String CRITERION_ID = "criterion_id";

    private static final String FAQ_PARAM_LIMIT = "limit";
    private static final String FAQ_PARAM_ACCESS_TOKEN = "access_token";

    private static final int FAQ_JSON_SIZE_LIMIT = 50;

    // cache
    private static final long COUNTRIES_TIME = 10800000;
    // 300000 ms is five minutes. getContentInfo passes it when looking up cached video or
    // compilation info; older entries count as a miss there because needExpired is false.
    private static final long CONTENT_INFO_TIME = 300000;
    // Five minutes (300000 ms). loadCollectionIds accepts a cached page of ids only while it is
    // younger than this.
    public static final long COLLECTIONS_CACHE_TIME = 300000;
    private static final long CONTENT_INFO_RELATED_TIME = 10800000;
    private static final long CONTENT_INFOS_DB_TIME = 86400000;
    private static final long CONTENT_PURCHASE_TIME = 86400000;

    // 3600000 ms is one hour. Both getCatalog paths and getCatalogFromUrlScheme pass it to the
    // cached requestTypedArray, which reuses only entries younger than this.
    private static final long CATALOG_TIME = 3600000;
    private static final long AWARDS_DB_TIME = 259200000;
    // Three hours. getCategories passes it with needExpired set to true, so an entry older than
    // this is still returned rather than refetched.
    private static final long CATEGORIES_TIME = 10800000;
    // One hour. getBankCatalog ignores a cached catalog older than this and asks the server again.
    private static final long BANK_CATALOG_CASH_TIME = 3600000;
    private static final long PROMOS_DB_TIME = 900000;
    // 24 × 60 × 60 × 1000 = 86400000 ms, one day, written as a product so the units stay readable.
    private static final long FAQ_OBJECT_CACHE_TIME = 24 * 60 * 60 * 1000;
    // 60 × 60 × 1000 = 3600000 ms, one hour.
    private static final long PERSON_TIME = 60 * 60 * 1000;

	private static final String URL_VIDEO_INFO = "https://api.vodservice.example/mobileapi/videoinfo/v5/";

	private static final String URL_VIDEO_REVIEWS = "https://api.vodservice.example/mobileapi/video/reviews/v5/best/";

	private static final String URL_REGISTRATION = "https://api.vodservice.example/mobileapi/user/register/v6/";
	private static final String URL_REGISTER_PHONE = "https://api.vodservice.example/mobileapi/user/register/phone/v6/";
	private static final String URL_RESET_PASSWORD = "https://api.vodservice.example/mobileapi/user/reset/password/v5";

	private static final String URL_REFRESH_SESSION = "https://api.vodservice.example/mobileapi/user/session/refresh/v5/";

	private static final String URL_USER_REGISTER_DEVID_V5 = "https://api.vodservice.example/mobileapi/user/register/devid/v5/";
	private static final String URL_REGISTER_VERIMATRIX_CHALLENGE = "https://api.vodservice.example/mobileapi/user/register/verimatrix/challenge/v5/";
	private static final String URL_PHONE_BIND_BEGIN = "https://api.vodservice.example/mobileapi/user/bind/phone/begin/v5/";
	private static final String URL_PHONE_BIND_CONFIRM = "https://api.vodservice.example/mobileapi/user/bind/phone/confirm/v5/";

	private static final String URL_USER_VALIDATE = "https://api.vodservice.example/mobileapi/user/validate/v5/";

	public static final String URL_USER_IS_PERSONALIZABLE = "https://api.vodservice.example/mobileapi/user/is_personalizable/";

	private static final String URL_WATCH_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v6/";
	private static final String URL_SEND_WATCH_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v5/";
	private static final String URL_REMOVE_FROM_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v5/delete";

	private static final String URL_QUEUE = "https://api.vodservice.example/mobileapi/user/favourites/v5/";
	private static final String URL_USER_INFO = "https://api.vodservice.example/mobileapi/user/info/v5/";
	private static final String URL_USER_INFO_SAVE = "https://api.vodservice.example/mobileapi/user/info/v5/";
	private static final String URL_SAVE_PAYMENT_CREDENTIALS = "https://api.vodservice.example/mobileapi/user/change/payment_credentials/v5/";

	private static final String URL_POPULAR = "https://api.vodservice.example/mobileapi/catalogue/popular/v5/";
	private static final String URL_PROMO = "https://api.vodservice.example/mobileapi/promo/v5/";

	private static final String URL_PERSON_INFO = "https://api.vodservice.example/mobileapi/personinfo/v5/";
	private static final String URL_PERSON_SEARCH = "https://api.vodservice.example/mobileapi/persons/search/v5/";
	private static final String URL_PERSON_CATOGUE = "https://api.vodservice.example/mobileapi/person/catalogue/v5/";

	private static final String URL_VIDEO_SEARCH = "https://api.vodservice.example/mobileapi/search/v5/";
	private static final String URL_SEARCH_COMMON = "https://api.vodservice.example/mobileapi/search/common/";

	private static final String URL_VIDEO_WATCHTIME = "https://api.vodservice.example/mobileapi/video/watchtime/v5/";

	private static final String URL_VIDEO_FROM_COMPILATION = "https://api.vodservice.example/mobileapi/videofromcompilation/v5/";

	private static final String URL_RATE_COMPILATION = "https://api.vodservice.example/mobileapi/compilation/user/rate/v6/";
	private static final String URL_RATE_VIDEO = "https://api.vodservice.example/mobileapi/video/user/rate/v6/";

	private static final String URL_SUPPORT = "https://api.vodservice.example/mobileapi/support/v5/";
	private static final String URL_SUPPORT_PHONE = "https://api.vodservice.example/mobileapi/support/phone/v5/";
	private static final String URL_ON_BOARDING_DELETE_VIDEO = "https://api.vodservice.example/mobileapi/video/user_preference/v5/delete";

	private static final String URL_TV_CHANNEL_INFO = "https://api.vodservice.example/mobileapi/tvchannelinfo/v6/";
	private static final String URL_TV_TELECAST_INFO = "https://api.vodservice.example/mobileapi/telecastinfo/v6/";
	private static final String URL_TV_CHANNELS_LIST = "https://api.vodservice.example/mobileapi/tvchannels/v6/";
	private static final String URL_TV_CHANNELS_CATEGORIES = "https://api.vodservice.example/mobileapi/tvchannel/categories/v6/";
	private static final String URL_TV_TELECASTS_LIST = "https://api.vodservice.example/mobileapi/telecasts/v6/";
	private static final String URL_TV_CHANNEL_LINK = "https://api.vodservice.example/mobileapi/tvchannel/get/v6/";

	private static final String URL_VIDEO_AWARDS = "https://api.vodservice.example/mobileapi/video/awards/v5/";

	private static final String URL_VIDEO_PERSONS = "https://api.vodservice.example/mobileapi/video/persons/v5/";

	private static final String URL_SCHEME_HTTPS= "https";

	private static final String URL_ROCKET = "http://rocket.vodservice.example/event/";


	private static final String URL_VIDEO_PROPERTIES = "https://api.vodservice.example/mobileapi/video/v5/properties/";

	private static final String URL_VIDEO_CHECK_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/check";

	private static final String URL_VIDEO_ADD_TO_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/add";

	private static final String URL_VIDEO_REMOVE_FROM_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/delete";

	// Values for the favourite_type parameter. The Rx favourite methods send queue when isQueue is
	// true and subscribe otherwise; checkSearchItemIsInFavourite always sends queue.
	private static final String FAVOURITE_TYPE_QUEUE = "queue";
	private static final String FAVOURITE_TYPE_SUBSCRIBE = "subscribe";

	// 3600 × 1000 = 3600000 ms, one hour.
	private static final long VIDEO_FROM_COMPILATION_TIME = 3600 * 1000;

	// 3600 × 1000 × 3 = 10800000 ms, three hours. This is the same value that searchCommon and
	// searchVideo pass as literals for their cache window.
	private static final long VIDEO_SEARCH_TIME = 3600 * 1000 * 3;

	private static final String WITH_PREORDERABLE = "withpreorderable";

	// Maps a ContentPaidType ordinal to the string sent as paid_type. SparseArray.get returns null
	// for an ordinal that has no entry here, so a new enum constant needs a line in this map.
	private static final SparseArray<String> PARAMS_PAID_TYPE = new SparseArray<String>() {
		{
			put(ContentPaidType.AVOD.ordinal(), "AVOD");
			put(ContentPaidType.SVOD.ordinal(), "SVOD");
			put(ContentPaidType.TVOD.ordinal(), "TVOD");
			put(ContentPaidType.EST.ordinal(), "EST");
		}
	};

	// Returned by getAutoComplete for queries that are too short, so no request and no new array
	// are made for them.
	private static final AutoCompleteItem[] EMPTY_AUTO_COMPLETE_ITEMS = new AutoCompleteItem[0];
	private static final int[] EMPTY_SEASONS = new int[0];
	// Returned by getCompilationWatchtimes when the server array is null, so callers can iterate
	// without a null check.
	private static final CompilationWatchtime[] EMPTY_COMPILATION_WATCHTIMES = new CompilationWatchtime[0];

	// Reads the bucket from AbTestsManager each time setParam runs. A null or empty bucket adds no
	// parameter at all.
	private static final RequestBuilder.RequestParamSetter USER_AB_BUCKET_SETTER = new RequestBuilder.RequestParamSetter() {
		@Override
		public void setParam(RequestBuilder builder) {
			final String userAbBucket = AbTestsManager.getInstance().getUserAbBucket();
			if (!TextUtils.isEmpty(userAbBucket)) {
				builder.putParam("user_ab_bucket", userAbBucket);
			}
		}
	};

	// random uppercase hex id of 27 characters, made once per process
	private static final String GUID = UUID.randomUUID().toString().toUpperCase().replace("-", "").substring(0, 27);

	// Cached pool that runs every blocking GET and POST, so the calling thread can wait on the
	// Future with a five-minute limit instead of blocking without a bound.
	private static final ExecutorService NET_REQUESTS_POOL = Executors.newCachedThreadPool(new NamedThreadFactory("net requests pool"));
	// Single thread, so request log entries are built and passed to AppLogger one at a time, in
	// submission order, away from the request thread.
	private static final ExecutorService LOG_REQUESTS_POOL = Executors.newSingleThreadExecutor(new NamedThreadFactory("log requests pool"));
	static final ExecutorService COLLECTIONS_LOADER = Executors.newCachedThreadPool(new NamedThreadFactory("collections loader pool"));
	// Ten threads serve doRequest. Each call submits its server fetch here, while the caller reads
	// the cache in parallel.
	private static final ExecutorService REQUEST_EXECUTOR_NET = Executors.newFixedThreadPool(10, new NamedThreadFactory("request net executor"));

	// When set, beforeRequest runs before each GET or POST connects, and afterRequest runs in a
	// finally block, so the two calls stay paired even when the request fails.
	public static volatile RequestsHandler sRequestsHandler = null;
	// Must be installed before any builder containing SESSION_SETTER is used, because that setter
	// calls provideSession on it without a null fallback.
	public static volatile UserSessionProvider sSessionProvider = null;

	// adds the current session, if any, taken from sSessionProvider
	private static final RequestBuilder.RequestParamSetter SESSION_SETTER = new RequestBuilder.RequestParamSetter() {
		@Override
		public void setParam(RequestBuilder builder) {
			Assert.assertNotNull(Requester.sSessionProvider);
			final String session = Requester.sSessionProvider.provideSession();
			// A null or empty session adds nothing, so requests made without a signed-in user go
			// out with no session parameter.
			if (!TextUtils.isEmpty(session)) {
				builder.putParam("session", session);
			}
		}
	};

	public static volatile RequestBuilder.RequestParamSetter sGlobalCustomSetter = null;
	// Receives every server error object through checkErrors. While it is null, error objects are
	// parsed but ignored. disableMapiErrorsChecker nulls it for the duration of
	// authorizeVerimatrix.
	private static MapiErrorChecker sChecker = null;
	// Built lazily by getMapiError from RequestRetrier.MapiError.values(), keyed by each error's
	// ErrorCode.
	private static volatile SparseArray<RequestRetrier.MapiError> sMapiErrors = null;
	// Holds the active checker while disableMapiErrorsChecker has it switched off, and is handed
	// back and cleared by enableMapiErrorsChecker.
	private static MapiErrorChecker sTempChecker = null;

	// The url argument does not become an address. The private overload puts it as the object_type
	// parameter when it is non-empty and always queries the fixed purchases endpoint.
	public static IviPurchase[] getIviPurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		return getIviPurchases(url, builder, errorListener, cache);
	}

	// Same purchases request with show_overdue_renewables set to true. The url argument again ends
	// up as object_type.
	public static IviPurchase[] getRenewablePurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final IviPurchase[] result;
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("show_overdue_renewables", true);
		result = getIviPurchases(url, builder, errorListener, cache);
		return result;
	}

	// Same purchases request with show_inactive set to true, so the server includes purchases that
	// are no longer active.
	public static IviPurchase[] getInAcrtivePurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final IviPurchase[] result;
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("show_inactive", true);
		result = getIviPurchases(url, builder, errorListener, cache);
		return result;
	}

	// Blocking fetch of the user's payment system accounts. There is no cache, and the result is
	// null when the answer cannot be parsed.
	public static PaymentSystemAccount[] getUserPsAccounts(int appVersion) throws IOException {
		return requestTypedArray("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/", new RequestBuilder(getDefaultParamSetters(appVersion)), PaymentSystemAccount.class);
	}

	// Rx form of getUserPsAccounts. The BaseArrayRequest gets a null cache, so the result comes
	// from the server request.
	public static Observable<RequestResult<PaymentSystemAccount[]>> getUserPsAccountsRx(final int appVersion) {
		return getWithRx(new BaseArrayRequest("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/", new RequestBuilder(getDefaultParamSetters(appVersion)), null), PaymentSystemAccount.class);
	}

	// Registers a payment system key by POST. It returns only the redirect_url of the answer, or
	// null when no RedirectUrl object comes back, for example on a server error object.
	public static String addUserPsSystem(int appVersion, String key, ErrorListener errorListener) throws IOException {
		final String result;
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("ps_key", key);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/psaccounts", requestBuilder);
		final RedirectUrl redirectUrl = getResponseResultObject(responseData, RedirectUrl.class, errorListener);
		result = redirectUrl != null ? redirectUrl.redirect_url : null;
		return result;
	}

	// Rx form of addUserPsSystem. Unlike the blocking version, it emits the whole RedirectUrl
	// rather than only its URL.
	public static Observable<RequestResult<RedirectUrl>> addUserPsSystemRx(final int appVersion, final String key) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("ps_key", key);
		return getWithRx(new BasePostRequest("https://api.vodservice.example/mobileapi/billing/v1/psaccounts", builder, null), RedirectUrl.class);
	}

	// Deactivates one account by id. The result is true only when the server answers with the
	// string ok.
	public static boolean deleteUserPsSystem(int appVersion, long id, ErrorListener errorListener) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		return requestPostObject("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/deactivate", requestBuilder, errorListener);
	}

	// The three setters listed here are the same ones getDefaultParamSetters returns, in the same
	// order. No error listener is given, so error objects reach only sChecker.
	public static Balance getUserBalance(int appVersion) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v2/balance", requestBuilder);
		return getResponseResultObject(responseData, Balance.class, null);
	}

	// Rx form of getUserBalance, built from the same setters and given a null cache.
	public static Observable<RequestResult<Balance>> getUserBalanceRx(final int appVersion) {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v2/balance", requestBuilder, null), Balance.class);
	}

	@Deprecated
	public static BillingStatus getCreditStatus(int appVersion, String id) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v2/credit/status", requestBuilder);
		return getResponseResultObject(responseData, BillingStatus.class, null);
	}

	// Rx credit status request with a null cache, so the result comes from the server request.
	public static Observable<RequestResult<BillingStatus>> getCreditStatusRx(final int appVersion, int id) {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v2/credit/status", requestBuilder, null), BillingStatus.class);
	}

	@Deprecated
	public static IviPurchase cancelPreorderOld(int appVersion, String purchaseId) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", purchaseId);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/preorder/cancel", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, null);
	}

	// Only iviPurchase.id is sent. The answer is parsed as the updated IviPurchase, and
	// errorListener receives server error objects.
	public static IviPurchase cancelSubscription(int appVersion, IviPurchase iviPurchase, ErrorListener errorListener) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		requestBuilder.putParam("id", iviPurchase.id);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/autoprolong/cancel", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, errorListener);
	}

	// Mirror of cancelSubscription against the autoprolong renew endpoint. Only the purchase id is
	// sent.
	public static IviPurchase renewSubscription(int appVersion, IviPurchase iviPurchase, ErrorListener errorListener) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		requestBuilder.putParam("id", iviPurchase.id);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/autoprolong/renew", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, errorListener);
	}

	// Activates a certificate by its key sequence and returns the certificate object the server
	// reports.
	public static IviCertificate activateCertificate(int appVersion, CharSequence keys, ErrorListener errorListener) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("key", keys);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/certificate/activate", builder);
		return getResponseResultObject(responseData, IviCertificate.class, errorListener);
	}

	// Rx activation sent as a POST through BasePostRequest with no cache.
	public static Observable<RequestResult<IviCertificate>> activateCertificateRx(final int appVersion, final CharSequence key) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("key", key);
		return getWithRx(new BasePostRequest("https://api.vodservice.example/mobileapi/billing/v1/certificate/activate", builder, null), IviCertificate.class);
	}

	// Builds the request with SESSION_SETTER only, so neither app_version nor user_ab_bucket is
	// sent. The URL plus built parameters is passed along for error reporting.
	public static boolean checkCertificate(CharSequence key) throws IOException {
		final RequestBuilder builder = new RequestBuilder(SESSION_SETTER);
		builder.putParam("key", key);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/certificate/check", builder);
		return isResponseResultOk(responseData, "https://api.vodservice.example/mobileapi/billing/v1/certificate/check" + builder.build(), null);
	}

	// Season purchase options by id. The answer goes through getResponseResultObject, so a server
	// error object reaches sChecker together with errorListener.
	public static ProductOptions getSeasonPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ProductOptions result;
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/season/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/season/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	// Collection purchase options. The flow matches getSeasonPurchaseOptions, against the
	// collection options endpoint.
	public static ProductOptions getCollectionsPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ProductOptions result;
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/collection/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/collection/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	// Rx content options. Passing a cache lets getWithRx emit a cached copy before the server
	// answer.
	public static Observable<RequestResult<ProductOptions>> getContentPurchaseOptionsRx(final int appVersion, final int id, ICache cache, boolean allExceptBought) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("all_except_bought", allExceptBought);
		builder.putParam("id", id);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", builder, cache), ProductOptions.class);
	}

	// Blocking content options. all_except_bought is always sent, as true or false, before the id.
	public static ProductOptions getContentPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache, boolean allExceptBought) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("all_except_bought", allExceptBought);
		requestBuilder.putParam("id", id);

		final ProductOptions result;
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	// Puts one id parameter per element of ids. An empty array sends no id at all. The answer is
	// an array of options, one per content.
	public static ProductOptions[] getContentPurchaseOptionsMulti(int appVersion, int[] ids, boolean withAlreadyBought) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		for (int id : ids) builder.putParam("id", id);
		builder.putParam("with_already_bought", withAlreadyBought);
		return requestTypedArray("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/multi/", builder, ProductOptions.class);
	}

	// Convenience overload that sends all_except_bought as false.
	public static ProductOptions getContentPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		return getContentPurchaseOptions(appVersion, id, errorListener, cache, false);
	}

	// Delegates with null account type, signature and signed data. resolutionId arrives in the
	// private doPurchase's currencyCode position and is sent as mobile_store_currency_code.
	public static BillingPurchase doPurchase(int appVersion, CustomParams customParams, String resolutionId, ErrorListener errorListener, AppStartData appStartData) throws IOException {
		return doPurchase(appVersion, customParams, null, null, null, resolutionId, errorListener, appStartData, false);
	}

	public static BillingPurchase doPurchase(int appVersion, CustomParams customParams,
											 String resolutionId, ErrorListener errorListener,
											 AppStartData appStartData, boolean isCollection)
			throws IOException {
		// isCollection arrives in the parentalControl position of the private doPurchase. When
		// true it adds sync=true to the purchase request.
		return doPurchase(appVersion, customParams, null, null, null,
				resolutionId, errorListener, appStartData, isCollection);
	}

	// Setter that writes app_version. Its constructor is private, so only Requester can create
	// instances, through getDefaultParamSetters or the explicit setter lists.
	public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {

		private final int mAppVersion;

		private AppVersionSetter(int appVersion) {
			mAppVersion = appVersion;
		}

		@Override
		public void setParam(RequestBuilder builder) {
			builder.putParam("app_version", mAppVersion);
		}
	}

	// Implementations receive each parsed error object. Every call in this class passes the
	// request URL in the jsonResponse position, not the response body.
	public interface MapiErrorChecker {
		void check(final ErrorObject errorObject, final String jsonResponse, final ErrorListener errorListener);
	}

	public interface UserSessionProvider {
		String provideSession();
	}

	// Hooks that run on the network pool thread around each HTTP exchange. afterRequest is called
	// from a finally block, so it also runs after exceptions.
	public interface RequestsHandler {
		 void beforeRequest();
		 void afterRequest();
	}

    public static BillingPurchase doPurchaseSms(int userId, CustomParams customParams, String phone, String payload,
            RequestRetrier.ErrorListener error, AppStartData appStartData) throws IOException {
        // phone arrives in the accountType position and is sent as ps_account, and payload arrives
        // as currencyCode. userId goes to getDefaultParamSetters, so its value is sent as
        // app_version.
        return doPurchase(userId, customParams, phone, null, null, payload, error, appStartData, false);
    }

    public static BillingPurchase doPurchaseAndroid(int userId, CustomParams customParams, String purchaseData,
            String signature, String payload, RequestRetrier.ErrorListener error, AppStartData appStartData)
            throws IOException {
        // purchaseData arrives in the signature position and signature in the signedData position.
        // They are sent as ps_extra_android_inapp_signature and
        // ps_extra_android_inapp_signed_data, in that order.
        return doPurchase(userId, customParams, null, purchaseData, signature, payload, error, appStartData, false);
    }

    public static CountryResult getCountry(RequestRetrier.ErrorListener error) throws IOException {
        String url = "https://api.streaming.example/mobileapi/geocheck/country/v5/";
        // The builder has no setters, so the geocheck request carries no app_version, session or
        // A/B bucket.
        ResponseData responseData = requestGetStream(url, new RequestBuilder());
        return getResponseResultObject(responseData, CountryResult.class, error);
    }

    // user
    public static boolean removeFromWatchHistory(int userId, int contentId) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v5/delete";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("content_id", contentId);
        ResponseData responseData = requestPost(url, builder);
        return isResponseResultOk(responseData, url + builder.build(), null);
    }

    public static WatchHistoryContent[] getWatchHistory(int userId, int from, int to, int showUnavailable, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("from", from)
                        .putParam("to", to)
                        .putParam("showunavailable", showUnavailable)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(WatchHistoryContent.class));

        // useCache is false, so the private requestTypedArray neither reads nor writes
        // stringCache. The one-day tolerance passed here has no effect.
        return requestTypedArray(url, builder, false, 86400000L, stringCache, WatchHistoryContent.class);
    }

    public static WatchHistoryData[] getWatchHistoryByIds(int userId, int[] ids, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId));
        // One content_id parameter per id. An empty array asks for history without a content
        // filter.
        for (int id : ids) {
            builder.putParam("content_id", id);
        }
        builder
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(WatchHistoryData.class));

        // Same no-cache path as getWatchHistory. Only the fields of WatchHistoryData are
        // requested.
        return requestTypedArray(url, builder, false, 86400000L, stringCache, WatchHistoryData.class);
    }

    public static Observable<RequestResult<UserlistContent[]>> getWatchTimeForContentRx(int userId, int[] ids, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId));
        for (int id : ids) {
            builder.putParam("content_id", id);
        }
        builder
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(UserlistContent.class));

        // getWithRxNoCache ignores the cache held by the request, so stringCache is never
        // consulted here. The result is a SuccessResult when no error object was recorded.
        return getWithRxNoCache(new BaseArrayRequest<>(url, builder, stringCache), UserlistContent.class);
    }


    // Resolves a human-readable URL to a compilation id. It returns -1 when the server sends no
    // HRU object, for example for an unknown hru.
    public static int getCompilationIdByHru(int userId, String hru) throws IOException {
        String url = "https://api.streaming.example/mobileapi/cinema/compilation_id/by/hru/v5/";

        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", hru);

        ResponseData answer = requestGetStream(url, builder);
        L.d("answer:", answer);
        HRU hruObject = getResponseResultObject(answer, HRU.class, null);

        return hruObject == null ? -1 : hruObject.id;
    }

    public static Observable<RequestResult<LoginCodeConfirmationResult>> confirmLoginCode(int userId, String code) {
        String url = "https://api.streaming.example/mobileapi/user/auth_code/v5/";
        RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("code", code)
                .putParam("device", getDeviceId(userId));

        BasePostRequest confirmLoginCodeRequest = new BasePostRequest(url, requestBuilder, null);
        return getWithRx(confirmLoginCodeRequest, LoginCodeConfirmationResult.class);
    }


    // isVideo picks the video or compilation endpoint, and isQueue picks the favourite_type.
    // requestFromServer reports success when no error object was recorded, even if the parsed
    // Boolean is null.
    public static Observable<RequestResult<Boolean>> addToFavouriteRx(int userId, int id, boolean isVideo, boolean isQueue) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/add";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/add";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
        BaseSimplePostRequest<Boolean> request = new BaseSimplePostRequest<>(url, builder);
        return Requester.getWithRxNoCache(request, Boolean.class);
    }

    @Deprecated
    public static boolean addToQueue(int userId, int id, boolean isVideo, RequestRetrier.ErrorListener error) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/add";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/add";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id);
        ResponseData responseData = requestPost(url, builder);
        return isResponseResultOk(responseData, url + builder.build(), error);
    }


    // Mirror of addToFavouriteRx against the delete endpoints, with the same favourite_type rule.
    public static Observable<RequestResult<Boolean>> removeFromFavouriteRx(int userId, int id, boolean isVideo, boolean isQueue) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/delete";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/delete";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
        BaseSimplePostRequest<Boolean> request = new BaseSimplePostRequest<>(url, builder);
        return Requester.getWithRxNoCache(request, Boolean.class);
    }

    @Deprecated
    public static boolean removeFromQueue(int userId, int id, boolean isVideo, RequestRetrier.ErrorListener error) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/delete";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/delete";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id);
        ResponseData responseData = requestPost(url, builder);
        return isResponseResultOk(responseData, url + builder.build(), error);
    }

    // Always checks the queue type. A null or error answer yields false, so "not in favourites"
    // and "request failed" look the same to the caller.
    public static boolean checkSearchItemIsInFavourite(int userId, int id, boolean isVideo) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/check";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/check";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type","queue");
        ResponseData responseData = requestGetStream(url, builder);
        Boolean result = getResponseResultObject(responseData, Boolean.class, null);
        return result != null && result;
    }


    // Runs the whole check inside fromCallable on the computation scheduler. A null Boolean
    // becomes a ServerAnswerError without an error container.
    public static Observable<RequestResult<Boolean>> checkIsFavourite(final int userId, final int id, final boolean isVideo, final boolean isQueue) {
        return Observable.<RequestResult<Boolean>>fromCallable(() -> {

            String url = isVideo ? "https://api.streaming.example/mobileapi/video/favourite/v5/check"
                    : "https://api.streaming.example/mobileapi/compilation/favourite/v5/check";
            RequestBuilder builder =
                    new RequestBuilder(getDefaultParamSetters(userId))
                            .putParam("id", id)
                            .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
            ResponseData responseData = requestGetStream(url, builder);
            Boolean result = getResponseResultObject(responseData, Boolean.class, null);

            return result == null ? new ServerAnswerError<Boolean>()
                    : new SuccessResult<>(result);

        }).doOnError(e -> Tracer.logCallStack("error inside checkIsFavourite"))
                .subscribeOn(Schedulers.computation());
    }

    // Cancels a preorder for a video id as a POST through getWithRx. There is no cache, so only
    // the server result is emitted.
    public static Observable<RequestResult<IviPurchase>> cancelPreorder(int userId, int videoId) {
        String url = "https://api.streaming.example/mobileapi/billing/v1/purchase/preorder/cancel";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", videoId);
        BasePostRequest request = new BasePostRequest(url, builder, null);
        return Requester.getWithRx(request, IviPurchase.class);
    }


    // isVideo picks videoinfo or compilationinfo, and cl decides both the requested fields and the
    // parsed type. The cache key comes from the URL plus parameters, so different cl classes get
    // separate entries.
    public static <T> T getContentInfo(int userId, int contentId, boolean isVideo, ICache stringCache, Class<T> cl) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/videoinfo/v5/";
        } else {
            url = "https://api.streaming.example/mobileapi/compilationinfo/v5/";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", contentId)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(cl));

        // On a miss the server answer is saved even if it is null.
        T result = getDataFromCache(url, builder, CONTENT_INFO_TIME, stringCache, cl, false);
        // A cached entry older than CONTENT_INFO_TIME counts as absent here, because needExpired
        // is false.
        if (result == null) {
            ResponseData answer = requestGetStream(url, builder, null);
            result = getResponseResultObject(answer, cl, null);
            saveDataToCache(url, builder, result, stringCache, cl);
        }
        return result;
    }


    // Rx form of getContentInfo. Cache and server handling are left to BaseRequest and getWithRx.
    public static <T> Observable<RequestResult<T>> getContentInfoRx(int userId, int contentId, boolean isVideo, ICache stringCache, Class<T> cl) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/videoinfo/v5/";
        } else {
            url = "https://api.streaming.example/mobileapi/compilationinfo/v5/";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", contentId)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(cl));
        BaseRequest videoRequest = new BaseRequest(url, builder, stringCache);
        return getWithRx(videoRequest, cl);
    }

    // Fetches three topic lists chosen by versionInfo.paywall, all with the same limit, fields and
    // access_token taken from versionInfo.userecho_token. It merges their topics into the last
    // successfully parsed FaqInfo and caches the merged object under the first URL's key. It
    // throws IOException when no list parses or when no topics remain.
    public static FaqInfo getFaqObject(VersionInfo versionInfo, ICache stringCache) throws IOException {
        RequestBuilder paramBuilder = new RequestBuilder()
                .putParam("limit", FAQ_JSON_SIZE_LIMIT)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(FaqInfo.class))
                .putParam("access_token", versionInfo.userecho_token);

        String[] urls;
        if (versionInfo.paywall) {
            urls = new String[] { "https://support.streaming.example/api/v2/categories/55/topics.json", "https://support.streaming.example/api/v2/categories/63/topics.json", "https://support.streaming.example/api/v2/categories/64/topics.json" };
        } else {
            urls = new String[] { "https://support.streaming.example/api/v2/categories/20/topics.json", "https://support.streaming.example/api/v2/categories/69/topics.json", "https://support.streaming.example/api/v2/categories/70/topics.json" };
        }
        Map<String, FaqInfoDetail> details = new HashMap<>();
        Collection<FaqInfo> categories = new ArrayList<>();
        FaqInfo faqInfo = null;
        for (String url : urls) {
            ResponseData responseData = requestGetStream(url, paramBuilder);
            // A list that fails to parse is handed to Assert.fail and left out. faqInfo keeps the
            // previous successful value because the assignment happens only after read returns.
            try {
                faqInfo = JacksonJsoner.read(responseData, FaqInfo.class);
                categories.add(faqInfo);
            } catch (Throwable e) {
                Assert.fail(e);
            }
        }
        if (categories.isEmpty()) {
            throw new IOException("faq response is empty");
        }
        // The status is forced to success on the object that is returned and cached, whatever the
        // individual answers said.
        faqInfo.status = "success";
        // topics of all categories are merged into one list, one per header
        for (FaqInfo category : categories) {
            if (!ArrayUtils.isEmpty(category.data)) {
                for (FaqInfoDetail detail : category.data) {
                    // Keyed by header, so a topic from a later category replaces an earlier one
                    // with the same header. HashMap gives the merged array no fixed order.
                    details.put(detail.header, detail);
                }
            }
        }

        if (details.isEmpty()) {
            throw new IOException("faq response is empty");
        }

        Collection<FaqInfoDetail> values = details.values();
        faqInfo.data = values.toArray(new FaqInfoDetail[values.size()]);
        // The key uses urls[0] even though three addresses were fetched, so readers must look up
        // the merged FAQ under the first category URL of the chosen set.
        saveDataToCache(urls[0], paramBuilder, faqInfo, stringCache, FaqInfo.class);
        return faqInfo;
    }


    // Always asks the server and never reads the cache. It then saves the answer under the
    // URL-plus-parameters key, even when the answer is null.
    public static Person getPerson(int userId, int personId, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/personinfo/v5/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Person.class))
                .putParam("id", personId);
        ResponseData responseData = requestGetStream(url, builder);
        Person result = getResponseResultObject(responseData, Person.class, null);
        saveDataToCache(url, builder, result, stringCache, Person.class);
        return result;
    }

    // withpreorderable is always "1". age is sent only when non-empty, so a null or empty age
    // searches without an age filter.
    public static Observable<RequestResult<SearchResultContentItem[]>> searchVideoRx(int userId, CharSequence query, String age, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("from", from)
                        .putParam("to", to)
                        .putParam("withpreorderable", "1");
        putIfNotEmpty(builder, "age", age);
        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        return getWithRx(request, SearchResultContentItem.class);
    }

    // Person search with from and to paging. Cache handling is left to BaseArrayRequest and
    // getWithRx.
    public static Observable<RequestResult<SearchResultPersonItem[]>> searchPersonsRx(int userId, String query, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/persons/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("from", from)
                        .putParam("to", to);
        BaseArrayRequest request =
                new BaseArrayRequest(url, builder, stringCache);
        return getWithRx(request, SearchResultPersonItem.class);
    }

    public static Observable<RequestResult<List<ISearchResultItem>>> searchCommon(final int userId,
                                                                           final CharSequence query,
                                                                           final String age,
                                                                           final int from,
                                                                           final int to,
                                                                           final ICache stringCache) {

        // An empty query returns an Error at once without touching the cache or the network.
        if (TextUtils.isEmpty(query)) {
            return Observable.just(new Error<>("search query is not valid"));
        }

        String url = "https://api.streaming.example/mobileapi/search/common/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("query", query)
                .putParam("from", from)
                .putParam("to", to)
                .putParam("withpreorderable", "1");

        putIfNotEmpty(builder, "age", age);

        // The memory cache is read right here on the calling thread when the Observable is built,
        // not when it is subscribed. A later subscription still sees this snapshot.
        List<ISearchResultItem> cachedObj = getDataFromMemCache(url, builder, 10800000L, stringCache, List.class, false);

        // Emits a MemCachedResult for a non-empty memory hit, else a CachedResult for a non-empty
        // fresh disk hit, else a NotInCacheError. An empty list counts as a miss in both caches.
        Observable<RequestResult<List<ISearchResultItem>>> fromCache = Observable.fromCallable(() -> {

            RequestResult<List<ISearchResultItem>> result;
            if (cachedObj != null && !cachedObj.isEmpty()) {
                result = new MemCachedResult<>(cachedObj);
            } else {
                List<ISearchResultItem> cache = getDataFromCache(url, builder, 10800000L, stringCache, List.class, false);
                result = cache != null && !cache.isEmpty() ? new CachedResult<>(cache)
                        : new NotInCacheError<>();
            }
            return result;

        }).doOnError(e -> Tracer.logCallStack("error inside fromCache in search"))
                .onErrorReturn(throwable -> new NotInCacheError<>())
                .subscribeOn(Schedulers.computation());


        // Reads the raw JSON tree instead of a typed array, because the array mixes content items
        // and persons told apart by the kind field.
        Observable<RequestResult<List<ISearchResultItem>>> fromServer = Observable.<RequestResult<List<ISearchResultItem>>>fromCallable(() -> {

            RequestRetrier.MapiErrorContainer errorContainer = new RequestRetrier.MapiErrorContainer();
            List<ISearchResultItem> serverItems = new ArrayList<>();
            ResponseData response = requestGetStream(url, builder, errorContainer);
            if (response != null && response.getData() != null) {
                ObjectMapper mapper = new ObjectMapper();
                JsonNode node = mapper.readTree(response.getData());
                if (node != null) {

                    Iterator<JsonNode> iterator = node.elements();

                    while (iterator.hasNext()) {
                        JsonNode element = iterator.next();
                        int kind = element.get("kind").asInt();
                        // Kinds 1 and 2 are read as SearchResultContentItem and kind 3 as
                        // SearchResultPersonItem. Any other kind is skipped without error.
                        switch (kind){
                            case 1:
                            case 2:
                                try {
                                    serverItems.add(JacksonJsoner.readObject(element.traverse(), element, SearchResultContentItem.class));
                                } catch (Throwable e) {
                                    Assert.fail(e);
                                }
                                break;
                            case 3:
                                try {
                                    SearchResultPersonItem person = JacksonJsoner.readObject(element.traverse(), element, SearchResultPersonItem.class);
                                    serverItems.add(person);
                                    // Makes a blocking person catalogue request for each person in
                                    // the results, so a page with many persons costs one extra
                                    // round trip each before the list is emitted.
                                    loadPersonVideos(userId, person, stringCache);
                                } catch (Throwable e) {
                                    Assert.fail(e);
                                }
                                break;
                        }
                    }
                    // The list is cached only after every element is processed. The saved copy
                    // therefore includes the video titles that loadPersonVideos set.
                    saveDataToCache(url, builder, serverItems, stringCache, List.class);
                    return new SuccessResult<>(serverItems);
                }
            }

            // Reached when there is no response data or the tree is null. The container holds
            // whatever error the GET reported.
            return new ServerAnswerError<>(errorContainer);

        }).doOnError(e -> Tracer.logCallStack("error inside fromServer"))
                .subscribeOn(Schedulers.computation());

        // Both sources run on the computation scheduler, so subscribers may receive the cache
        // result and the server result in either order.
        return Observable.merge(fromCache, fromServer)
                .doOnError(throwable -> { })
                .observeOn(Schedulers.computation());
    }


    // Fills an empty search screen from the catalogue endpoint with only from and to, so the
    // server's default ordering applies.
    public static Observable<RequestResult<SearchResultContentItem[]>> getEmptySearchRecommendations(int userId, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/catalogue/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("from", from)
                        .putParam("to", to);

        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        return Requester.getWithRx(request, SearchResultContentItem.class);
    }

    // Uses the cached requestTypedArray, which reuses a fresh entry for three hours. After a miss
    // it saves the server answer, even a null one.
    public static Video[] searchVideo(int userId, String query, int from, int to, String age, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        putIfNotEmpty(builder, "age", age);
        builder.putParam("from", from);
        builder.putParam("to", to);
        return requestTypedArray(url, builder, true, 10800000L, stringCache, Video.class);
    }


    // Rx twin of searchVideo that parses results as Video and leaves caching to BaseArrayRequest.
    public static Observable<RequestResult<Video[]>> searchVideoRx(int userId, String query, int from, int to, String age, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        putIfNotEmpty(builder, "age", age);
        builder.putParam("from", from);
        builder.putParam("to", to);

        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        return getWithRx(request, Video.class);
    }


    // Never reads the cache but always saves the server array under this query's key.
    public static Person[] searchPerson(int userId, String query, int from, int to, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/persons/search/v5/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("query", query)
                .putParam("from", from)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Person.class))
                .putParam("to", to);
        Person[] result = requestTypedArray(url, builder, Person.class);
        saveDataArrayToCache(url, builder, result, stringCache, Person.class);
        return result;
    }

    public static Observable<RequestResult<AutoCompleteItem[]>> getAutoComplete(int app_version,
                                                                                CharSequence query,
                                                                                String age,
                                                                                ICache cache) {
        // Queries shorter than two characters return the shared empty array as a success without a
        // request. For example "a" returns nothing, while "ab" is sent.
        if (TextUtils.isEmpty(query) || query.length() < 2) {
            return Observable.just(new SuccessResult<>(EMPTY_AUTO_COMPLETE_ITEMS));
        }

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(AutoCompleteItem.class))
                .putParam("query", query)
                .putParam("withpreorderable", "1");

        putIfNotEmpty(requestBuilder, "age", age);
        return getWithRx(new BaseArrayRequest<AutoCompleteItem>("https://api.vod.example/mobileapi/autocomplete/v5/", requestBuilder, cache), AutoCompleteItem.class);
    }

    // The person catalogue comes back as blocks that loadPersonVideos turns into a short list of
    // titles. The result is also saved to the cache.
    public static VideoPersonBlock[] getVideoPerson(final int app_version, final int person_id, final ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/person/catalogue/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(VideoPersonBlock.class))
                .putParam("id", person_id);
        final VideoPersonBlock[] result = requestTypedArray(url, requestBuilder, VideoPersonBlock.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, VideoPersonBlock.class);
        return result;
    }

    // The queue builder adds showunavailable=1. useCache is false, so the one-day tolerance is not
    // used and the cache is neither read nor written.
    public static UserlistContent[] getQueue(final int app_version,
                                             final int from,
                                             final int to,
                                             ICache cache) throws IOException {

        final String url = "https://api.vod.example/mobileapi/user/favourites/v5/";
        final RequestBuilder builder = createQueueRequestBuilder(app_version, from, to)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(UserlistContent.class));
        return requestTypedArray(url, builder, false, 24 * 3600000L, cache, UserlistContent.class);
    }

    // Rx queue request parsed as CardlistContent, with the same base parameters as getQueue.
    public static Observable<RequestResult<CardlistContent[]>> getQueueRx(final int app_version,
                                                                          final int from,
                                                                          final int to,
                                                                          ICache cache) {

        final String url = "https://api.vod.example/mobileapi/user/favourites/v5/";
        final RequestBuilder builder = createQueueRequestBuilder(app_version, from, to)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return getWithRx(new BaseArrayRequest<CardlistContent>(url, builder, cache), CardlistContent.class);
    }

    public static CardlistContent[] getCatalog(final int app_version,
                                               final int from,
                                               final int to,
                                               final CharSequence sort,
                                               final int category,
                                               final int[] genres,
                                               final int year_from,
                                               final int year_to,
                                               final int country,
                                               final boolean allow_download,
                                               final boolean has_subtitles,
                                               final int localization,
                                               ICache cache,
                                               ContentPaidType... types) throws IOException {
        // Wraps the single category in an array, so a category of 0 or -1 means "no category
        // filter" in the array overload.
        return getCatalog(app_version, from, to, sort, new int[]{category}, genres, year_from, year_to, country, allow_download, has_subtitles, localization, cache, types);
    }

    //GET /mobileapi/landing/v1
    public static Landing getLanding(int appVersion, int ssId) throws IOException {
        final String url = "https://api.vod.example/mobileapi/landing/v1";
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("site_section", ssId);

        // Landing for a site section, fetched without a cache and without an error listener.
        final ResponseData response = requestGetStream(url, builder, null);
        return getResponseResultObject(response, Landing.class, null);
    }

    // Rx landing request. Passing a cache lets getWithRx emit a stored copy first.
    public static Observable<RequestResult<Landing>> getLandingRx(int appVersion, int ssId, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("site_section", ssId);
        return getWithRx(new BaseRequest("https://api.vod.example/mobileapi/landing/v1", builder, cache), Landing.class);
    }

    //GET /mobileapi/landing/widget/gallery/v1
    public static MultiPageLandingCollectionItem[] getLandingPageGallery(int appVersion, int collectionId, int pageNumber) throws IOException {
        final String url = "https://api.vod.example/mobileapi/landing/widget/gallery/v1/";
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("id", collectionId)
                .putParam("to", pageNumber - 1)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(MultiPageLandingCollectionItem.class));

        return requestTypedArray(url, builder, MultiPageLandingCollectionItem.class);
    }

    public static CardlistContent[] getCatalog(final int app_version,
                                               final int from,
                                               final int to,
                                               final CharSequence sort,
                                               final int[] categories,
                                               final int[] genres,
                                               final int year_from,
                                               final int year_to,
                                               final int country,
                                               final boolean allow_download,
                                               final boolean has_subtitles,
                                               final int localization,
                                               ICache cache,
                                               ContentPaidType... types) throws IOException {

        // Optional filters go out only when set: booleans only when true, and country,
        // localization and years only when not 0. sort is always put. The answer is cached for
        // CATALOG_TIME and reused only while fresh.
        final String url = "https://api.vod.example/mobileapi/catalogue/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("from", from)
                .putParam("to", to);
        L.d("Paid type:" + Arrays.toString(types) + "; Sort:" + sort);
        setPaidTypes(requestBuilder, types);

        if (allow_download) {
            requestBuilder.putParam("allow_download", allow_download);
        }
        if (has_subtitles) {
            requestBuilder.putParam("has_subtitles", has_subtitles);
        }
        if (country != 0) {
            requestBuilder.putParam("country", country);
        }
        if (localization != 0) {
            requestBuilder.putParam("localization", localization);
        }
        requestBuilder.putParam("sort", sort);

        // genres take precedence over categories; 0 and -1 mean "all"
        if ((genres != null) && (genres.length > 0)
                && ArrayUtils.indexOf(genres, 0) < 0
                && ArrayUtils.indexOf(genres, -1) < 0) {
            for (int genre : genres) {
                requestBuilder.putParam("genre", genre);
            }
        } else {
            if ((categories != null) && (categories.length > 0)
                    && ArrayUtils.indexOf(categories, 0) < 0
                    && ArrayUtils.indexOf(categories, -1) < 0) {
                for (int category : categories) {
                    requestBuilder.putParam("category", category);
                }
            }
        }

        if (year_from != 0) {
            requestBuilder.putParam("year_from", year_from);
        }
        if (year_to != 0) {
            requestBuilder.putParam("year_to", year_to);
        }

        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return requestTypedArray(url, requestBuilder, true, CATALOG_TIME, cache, CardlistContent.class);
    }

    // Popular catalogue with only the default parameters. Cache and server handling are left to
    // getWithRx.
    @SuppressWarnings("unchecked")
    public static Observable<RequestResult<Video[]>> getPopularContent(int appVersion, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(Requester.getDefaultParamSetters(appVersion));
        return getWithRx(new BaseArrayRequest<>("https://api.vod.example/mobileapi/catalogue/popular/v5/",
                builder,
                cache), Video.class);
    }

    public static CardlistContent[] getCatalogFromUrlScheme(final int app_version,
                                                            final int from,
                                                            final int to,
                                                            final String sort,
                                                            final int category,
                                                            final int[] genres,
                                                            final int year_from,
                                                            final int year_to,
                                                            final int country,
                                                            final ContentPaidType[] paidTypes,
                                                            final int age,
                                                            final int meta_genre,
                                                            final int gender,
                                                            final int hd_available,
                                                            final ICache cache) throws IOException {
        String url = "https://api.vod.example/mobileapi/catalogue/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("from", from)
                .putParam("to", to);

        // One paid_type per supplied type. Each must have an entry in PARAMS_PAID_TYPE, which the
        // assertion checks.
        if (!ArrayUtils.isEmpty(paidTypes)) {
            for (ContentPaidType paidType : paidTypes) {
                String paidParamValue = PARAMS_PAID_TYPE.get(paidType.ordinal());
                Assert.assertFalse(TextUtils.isEmpty(paidParamValue));
                requestBuilder.putParam("paid_type", paidParamValue);
            }
        }

        if (country != 0) {
            requestBuilder.putParam("country", country);
        }

        // The sort value "pop" switches to the popular endpoint and sends no sort. Any other
        // non-empty sort is sent as given.
        if ("pop".equals(sort)) {
            url = "https://api.vod.example/mobileapi/catalogue/popular/v5/";
        } else {
            putIfNotEmpty(requestBuilder, "sort", sort);
        }

        // Only genres[0] is tested for 0, unlike getCatalog. For example {0, 7} falls back to the
        // category, while {7, 0} sends both genres. A category of -1 is still sent.
        if (genres != null && genres.length > 0 && genres[0] != 0) {
            for (int genre : genres) {
                requestBuilder.putParam("genre", genre);
            }
        } else if (category != 0) {
            requestBuilder.putParam("category", category);
        }

        if (year_from != 0) {
            requestBuilder.putParam("year_from", year_from);
        }
        if (year_to != 0) {
            requestBuilder.putParam("year_to", year_to);
        }
        if (meta_genre != 0) {
            requestBuilder.putParam("meta_genre", meta_genre);
        }
        if (gender != 0) {
            requestBuilder.putParam("gender", gender);
        }
        if (hd_available != 0) {
            requestBuilder.putParam("hd_available", hd_available);
        }
        // Optional parameters are sent only when not 0, so 0 always means "not filtered" for age,
        // meta genre, gender and hd.
        if (age != 0) {
            requestBuilder.putParam("age", age);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return requestTypedArray(url, requestBuilder, true, CATALOG_TIME, cache, CardlistContent.class);
    }

    public static Observable<RequestResult<Video[]>> videosFromCompilationRx(final int app_version, final int id, final int season, final int from, final int to, ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        // A season of -1 means all seasons, and the parameter is left out.
        if (season != -1) {
            requestBuilder.putParam("season", season);
        }
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        return getWithRx(new BaseArrayRequest<Video>("https://api.vod.example/mobileapi/videofromcompilation/v5/", requestBuilder, cache), Video.class);
    }

    // Same request as the Rx variant plus the fake flag. It always asks the server, then saves the
    // result to the cache.
    public static Video[] videosFromCompilation(final int app_version, final int id, final int season, final int from, final int to, final boolean fake, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/videofromcompilation/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        if (season != -1) {
            requestBuilder.putParam("season", season);
        }
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        requestBuilder.putParam("fake", fake);
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));

        final Video[] result = requestTypedArray(url, requestBuilder, Video.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, Video.class);

        return result;
    }

    // Blocking POST on the caller's thread. A question_id of 0 sends no criterion_id. Any
    // exception is caught and dropped, so the caller learns nothing about failure.
    public static void setRating(final int app_version,
                                         final int id,
                                         final int question_id,
                                         final int rate,
                                         final boolean isVideo) {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/user/rate/v6/" : "https://api.vod.example/mobileapi/compilation/user/rate/v6/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("rate", rate);
        if (question_id != 0) {
            requestBuilder.putParam("criterion_id", question_id);
        }
        try {
            requestPostObject(url, requestBuilder);
        } catch (Exception ex) {
        }
    }

    // Reads the user's rating for a video or compilation from the same endpoint that setRating
    // posts to.
    public static Observable<RequestResult<ContentRatingData>> getRating(final int app_version, final int id, final boolean isVideo) {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/user/rate/v6/" : "https://api.vod.example/mobileapi/compilation/user/rate/v6/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        return getWithRx(new BaseRequest(url, requestBuilder, null), ContentRatingData.class);
    }

    public static PersonsPack[] getContentPersons(final int app_version,
                                                  final int id,
                                                  final boolean isVideo,
                                                  ICache cache) throws IOException {
        // isVideo picks the video or compilation persons endpoint. The array is saved to the cache
        // after every fetch.
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/persons/v5/" : "https://api.vod.example/mobileapi/compilation/persons/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(PersonsPack.class));
        final PersonsPack[] result = requestTypedArray(url, requestBuilder, PersonsPack.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, PersonsPack.class);
        return result;
    }

    public static Observable<RequestResult<PersonsPack[]>> getContentPersonsRx(final int app_version,
                                                                               final int id,
                                                                               final boolean isVideo,
                                                                               final ICache cache) {
        // Rx form with the same URL choice and fields as getContentPersons.
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/persons/v5/" : "https://api.vod.example/mobileapi/compilation/persons/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(PersonsPack.class));
        return getWithRx(new BaseArrayRequest<PersonsPack>(url, requestBuilder, cache), PersonsPack.class);
    }

    public static Observable<RequestResult<AwardCount>> requestAwardCountRx(int app_version, IContent content, ICache cache) {
        // content.isVideo() picks the award count endpoint, and content.getId() is sent as id.
        final String url = (content.isVideo()) ? "https://api.vod.example/mobileapi/video/awards/v5/count/" : "https://api.vod.example/mobileapi/compilation/awards/v5/count/";
        final RequestBuilder requestBuilder =
                new RequestBuilder(getDefaultParamSetters(app_version))
                        .putParam("id", content.getId());
        return getWithRx(new BaseRequest(url, requestBuilder, cache), AwardCount.class);
    }

    public static ContentAward[] getContentAwards(final int app_version,
                                                  final int id,
                                                  final boolean isVideo,
                                                  ICache cache) throws IOException {
        // Awards list, always fetched and then saved. No fields parameter is sent, so the server's
        // default fields come back.
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/awards/v5/" : "https://api.vod.example/mobileapi/compilation/awards/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        final ContentAward[] result = requestTypedArray(url, requestBuilder, ContentAward.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, ContentAward.class);
        return result;
    }

    public static ContentReview[] getContentReviews(final int app_version,
                                                    final int id,
                                                    final boolean isVideo,
                                                    final int limit,
                                                    ICache cache) throws IOException {

        // limit caps the number of best reviews the server returns. The array is saved to the
        // cache after each fetch.
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/reviews/v5/best/" : "https://api.vod.example/mobileapi/compilation/reviews/v5/best/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("limit", limit);
        final ContentReview[] result = requestTypedArray(url, requestBuilder, ContentReview.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, ContentReview.class);
        return result;
    }

    public static Promo[] getPromo(final int appVersion,
                                  final int from,
                                  final int count,
                                  final int gridCode,
                                  PaidClass paidClass,
                                  ICache cache) throws IOException {
        // from, count and gridCode fill createPromoRequestBuilder's sectionid, from and to
        // parameters, in that order.
        final RequestBuilder requestBuilder = createPromoRequestBuilder(appVersion, from, count, gridCode, paidClass);

        final Promo[] controls =  requestTypedArray("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, Promo.class);
        if (!ArrayUtils.isEmpty(controls)) {
            // Each promo of the season description type gets a blocking content info request. The
            // cached array therefore holds already enriched promos.
            for (Promo promo : controls) {
                getContentForSeasonPromo(appVersion, cache, promo);
            }
        }
        saveDataArrayToCache("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, controls, cache, Promo.class);
        return controls;
    }

    public static Observable<RequestResult<Promo[]>> getPromoRx(final int appVersion,
                                                                final int from, final int to,
                                                                final int gridCode,
                                                                final PaidClass paidClass, final ICache cache) {
        final RequestBuilder requestBuilder = createPromoRequestBuilder(appVersion, from, to, gridCode, paidClass);
        // Overrides doRequest so the season enrichment also happens on the Rx path, on the worker
        // thread. Cached copies come from the enriched save.
        return getWithRx(new BaseArrayRequest<Promo>("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, cache) {
            @Override
            public Promo[] doRequest(RequestBuilder builder, Class type, RequestRetrier.ErrorListener errorListener) throws IOException {
                Promo[] promos = super.doRequest(builder, type, errorListener);
                if (!ArrayUtils.isEmpty(promos)) {
                    for (Promo promo : promos) {
                        Requester.getContentForSeasonPromo(appVersion, cache, promo);
                    }
                }
                return promos;
            }
        }, Promo.class);
    }

    public static Observable<RequestResult<Category[]>> getCategoriesRx(int app_version, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(app_version));
        return getWithRx(new BaseArrayRequest<Category>("https://api.vod.example/mobileapi/categories/v5/", builder, cache), Category.class);
    }

    @Deprecated
    public static Category[] getCategories(final int app_version, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/categories/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version));

        // A cached copy younger than CATEGORIES_TIME is returned as is, without filtering again.
        Category[] categories = getDataArrayFromCache(url, requestBuilder, CATEGORIES_TIME, cache, Category.class, true);

        // needExpired is true, so an entry past CATEGORIES_TIME is still returned. The server is
        // asked only when the lookup yields nothing.
        if (categories == null) {
            categories = requestTypedArray(url, requestBuilder, Category.class);
            if (categories != null) {
                for (Category category : categories) {
                    if (category.genres != null) {
                        final Collection<Genre> no_ero_genres = new ArrayList<>(category.genres.length);
                        for (Genre genre : category.genres) {
                            if (!Genre.isEro(genre.id)) {
                                no_ero_genres.add(genre);
                            }
                        }
                        category.genres = no_ero_genres.toArray(new Genre[no_ero_genres.size()]);
                    }
                }
                saveDataArrayToCache(url, requestBuilder, categories, cache, Category.class);
            }
        }
        return categories;
    }

    public static Country[] getCountries(int appVersion, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/countries/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));

        // The first lookup accepts expired entries because needExpired is true. The second uses
        // the overload without a tolerance and returns an entry only when it is not flagged as
        // outdated.
        Country[] countries = getDataArrayFromCache(url, requestBuilder, COUNTRIES_TIME, cache, Country.class, true);
        if (countries == null) {
            // fall back to a stale cached copy before going to the network
            countries = getDataArrayFromCache(url, requestBuilder, cache, Country.class, false);
            if (countries != null) {
                return countries;
            }
            final ResponseData response = requestGetStream(url, requestBuilder);
            // The countries come wrapped in a CountryResponse. A null wrapper leaves countries
            // null and skips the save.
            final CountryResponse countryResponse = getResponseResultObject(response, CountryResponse.class, null);
            if (countryResponse != null) {
                countries = countryResponse.getCountries();
                saveDataArrayToCache(url, requestBuilder, countries, cache, Country.class);
            }
        }
        return countries;
    }

    public static Observable<Country[]> getCountriesRx(int app_version, ICache cache) {
        // RxJava 2's fromCallable turns a null return into an error, so a failed country fetch
        // arrives as onError rather than as an empty value.
        return Observable.fromCallable(() -> getCountries(app_version, cache))
                .subscribeOn(Schedulers.computation())
                .doOnError(e -> Tracer.logCallStack("error inside getCountriesRx"));
    }

    @SuppressWarnings("unused")
    public static Language[] getLocalizations(int app_version, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/localizations/v5";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version));

        // 3 × 3600 × 1000 = 10800000 ms, the same three-hour window getCountries uses.
        Language[] languages = getDataArrayFromCache(url, requestBuilder, 3L * 3600 * 1000, cache, Language.class, true);

        if (languages == null) {
            languages = getDataArrayFromCache(url, requestBuilder, cache, Language.class, false);
            if (languages != null) {
                return languages;
            }
            final ResponseData response = requestGetStream(url, requestBuilder);
            final LanguageResponse languagesResponse = getResponseResultObject(response, LanguageResponse.class, null);
            if (languagesResponse != null) {
                languages = languagesResponse.getLanguages();
                saveDataArrayToCache(url, requestBuilder, languages, cache, Language.class);
            }
        }
        return languages;
    }


    public static Observable<Language[]> getLocalizationsRx(int app_version, ICache cache) {
        // Same null-to-error behaviour as getCountriesRx, since getLocalizations may return null.
        return Observable.fromCallable(() -> getLocalizations(app_version, cache))
                .subscribeOn(Schedulers.computation())
                .doOnError(e -> Tracer.logCallStack("error inside getLocalizationsRx"));
    }

    // Always asks the server. The phone codes are unwrapped from PhoneCodeResponse and cached only
    // when that wrapper is present.
    public static PhoneCode[] getPhoneCodes(int appVersion, boolean isIviAvailable, ICache cache) throws IOException {
        RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("ivi_available", isIviAvailable);
        final String queryUrl = "https://api.streaming.example/mobileapi/countries/v6/";
        final ResponseData responseData = requestGetStream(queryUrl, rb);
        PhoneCode[] phoneCodesArray = null;
        final PhoneCodeResponse objectResp = getResponseResultObject(responseData, PhoneCodeResponse.class, null);
        if (objectResp != null) {
            phoneCodesArray = objectResp.getPhoneCodes();
            saveDataArrayToCache(queryUrl, rb, phoneCodesArray, cache, PhoneCode.class);
        }
        return phoneCodesArray;
    }

    // Public access to the fresh-only disk cache lookup for CardlistContent arrays under a
    // caller-supplied URL and builder.
    public static CardlistContent[] getContentInfosFromCache(String url, RequestBuilder rb, long expirationTimeMillis, ICache cache) {
        return getDataArrayFromCache(url, rb, expirationTimeMillis, cache, CardlistContent.class, false);
    }

    // Memory-cache counterpart of getContentInfosFromCache, also fresh-only.
    public static CardlistContent[] getContentInfosFromMemCache(String url, RequestBuilder rb, long expirationTimeMillis, ICache cache) {
        return getDataArrayFromMemCache(url, rb, expirationTimeMillis, cache, CardlistContent.class, false);
    }

    // Sends the email and the device string. The result is true only for an ok answer.
    public static boolean resetPassword(int appVersion, String email, RequestRetrier.ErrorListener retrier) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/reset/password/v5";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return isResponseResultOk(responseData, queryUrl + rb.build(), retrier);
    }

    // Returns the raw ResponseData instead of a parsed user, so the caller has to read success and
    // errors itself. subscribe is sent as user_popup 1 or 0.
    public static ResponseData register(int appVersion, String email, String password, String repeatedPassword, boolean subscribe) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("password", password)
                .putParam("password_repeat", repeatedPassword)
                .putParam("device", getDeviceId(appVersion))
                .putParam("user_popup", subscribe ? 1 : 0);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/register/v6/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        L.d("JSONObject:", responseData);
        return responseData;
    }


    // set_password is 1 when the confirmation belongs to registration, otherwise 0.
    public static boolean requestEmailConfirmation(int appVersion, boolean subscribe, boolean isRegisterConfirm, RequestRetrier.ErrorListener retrier) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("user_popup", subscribe ? 1 : 0)
                .putParam("set_password", isRegisterConfirm ? 1 : 0);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/confirm/email/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return isResponseResultOk(responseData, queryUrl + rb.build(), retrier);
    }


    // First step of binding an email. The returned object is what the server sends for the later
    // code confirmation.
    public static BindContactBeginRequestResult requestBindEmailBegin(int appVersion, String email, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("email", email);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/bind/email/begin/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return getResponseResultObject(responseData, BindContactBeginRequestResult.class, errorListener);
    }

    public static boolean requestBindContactConfirm(int appVersion, String code, boolean isEmail, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("code", code);
        // isEmail chooses between the email and phone confirmation endpoints. Both take the same
        // code parameter.
        final String queryUrl = isEmail ? "https://api.streaming.example/mobileapi/user/bind/email/confirm/v5/"
                                        : "https://api.streaming.example/mobileapi/user/bind/phone/confirm/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return isResponseResultOk(responseData, queryUrl + rb.build(), errorListener);
    }

    // First step of binding a phone, which also sends the account password.
    public static BindContactBeginRequestResult requestBindPhoneBegin(int appVersion, String phoneNumber, String password, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("phone", phoneNumber)
                .putParam("password", password);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/bind/phone/begin/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return getResponseResultObject(responseData, BindContactBeginRequestResult.class, errorListener);
    }

    public static Observable<RequestResult<LastWatchedVideo[]>> getLastWatchedItemsRx(int page, int perPage, int appversion, ICache cache) {
        // Page numbers start at 0. For example, page 2 with perPage 20 asks for items 40 to 59.
        // The builder leaves out a to that is not positive.
        RequestBuilder rb = createLastWatchedRequestBuilder(appversion, page * perPage, page * perPage + perPage - 1);
        return getWithRx(new BaseArrayRequest<>("https://api.streaming.example/mobileapi/unfinished/video/v5/", rb, cache), LastWatchedVideo.class);
    }


    public static ResponseData sendGrootTrack(String json) throws IOException {
        // The JSON text is the whole body. requestPost never returns null, so d.getErrMsg() has an
        // object to read.
        ResponseData d = requestPost("http://track.streaming.example/track", json, "application/json");
        L.d( "Groot track result:",d.getErrMsg());
        return d;
    }

    public static ResponseData sendRocket(String json) throws IOException {
        L.d("rocket ", json);
        // Posts the event JSON as the body and logs the error text of the answer.
        final ResponseData d = requestPost("http://events.streaming.example/event/", json, "application/json");
        L.d("rocket ", d.getErrMsg());
        return d;
    }

    public static void sendCpa(String postvariant, RequestBuilder parameters) throws IOException {
        // The variant is appended to the postback address, and the parameters are sent exactly as
        // given, with no default setters added here.
        final ResponseData response = requestGetStream("http://cpa.streaming.example/postback/" + postvariant, parameters);
        L.d("Response CPA : ", response);
    }

    public static int getVideoWatchtime(int appVersion, int id) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", id);
        final ResponseData dr = Requester.requestGetStream("https://api.streaming.example/mobileapi/video/watchtime/v5/", rb);
        L.d("Response: ", dr);
        Integer inf = getResponseResultObject(dr, Integer.class, null);
        // A missing or unparsable answer becomes 0, the same value as "not started".
        return inf != null ? inf : 0;
    }

    public static Observable<Integer> getVideoWatchTimeRx(int appVersion, int videoId) {
        // Runs the watchtime request on the computation scheduler. A missing value is emitted as
        // 0, not as an error.
        return Observable.fromCallable(() -> {
            final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
            rb.putParam("id", videoId);
            final ResponseData d = Requester.requestGetStream("https://api.streaming.example/mobileapi/video/watchtime/v5/", rb);
            Integer inf = Requester.getResponseResultObject(d, Integer.class, null);
            return inf != null ? inf : 0;
        })
        .subscribeOn(Schedulers.computation())
        .doOnError(throwable -> Tracer.logCallStack(throwable.getLocalizedMessage()));
    }

    public static Observable<RequestResult<CompilationWatchtime[]>> getCompilationWatchTimeRx(int appVersion, int compilationId, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", compilationId);
        final String queryUrl = "https://api.streaming.example/mobileapi/compilation/watchtime/v5/";
        // Rx compilation watchtimes. Filtering is left to the caller, unlike the blocking variant.
        return getWithRx(new BaseArrayRequest<>(queryUrl, rb, cache), CompilationWatchtime.class);
    }

    @Deprecated
    public static CompilationWatchtime[] getCompilationWatchtimes(int appVersion, int compilationId) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", compilationId);
        final CompilationWatchtime[] watchtimes = requestTypedArray("https://api.streaming.example/mobileapi/compilation/watchtime/v5/", rb, CompilationWatchtime.class);
        if (watchtimes != null) {
            int size = watchtimes.length;
            Collection<CompilationWatchtime> suitableWatchtimes = new ArrayList<>(size);
            for (CompilationWatchtime watchtime: watchtimes) {
                if (watchtime.compilation == compilationId) {
                    if (watchtime.id != 0) {
                        suitableWatchtimes.add(watchtime);
                    }
                }
            }
            return suitableWatchtimes.toArray(new CompilationWatchtime[suitableWatchtimes.size()]);
        } else {
            return EMPTY_COMPILATION_WATCHTIMES;
        }
    }

    public static Property[] getVideoProperties(int appVersion, int videoId) throws IOException {
        // Thin wrapper: requestProperties receives the endpoint as its serviceName argument.
        return requestProperties(appVersion, "https://api.streaming.example/mobileapi/video/v5/properties/", videoId);
    }

    public static Property[] getCompilationProperties(int appVersion, int compilationId) throws IOException {
        return requestProperties(appVersion, "https://api.streaming.example/mobileapi/compilation/v5/properties/", compilationId);
    }

    public static SupportInfo getSupportInfo(int appVersion, ICache cache) throws IOException {
        // Setters are listed without AppVersionSetter, and app_version is put by hand afterwards.
        // The phone support info is then saved to the cache, even when null.
        final RequestBuilder rb = new RequestBuilder(SESSION_SETTER, USER_AB_BUCKET_SETTER);
        rb.putParam("app_version", appVersion);
        final String queryUrl = "https://api.streaming.example/mobileapi/support/phone/v5/";
        final ResponseData responseData = Requester.requestGetStream(queryUrl, rb);
        final SupportInfo supportInfo = getResponseResultObject(responseData, SupportInfo.class, null);
        Requester.saveObjectToCache(queryUrl, rb, cache, supportInfo, SupportInfo.class);
        return supportInfo;
    }

    public static Observable<RequestResult<SupportInfo>> getSupportInfoRx(int appVersion, ICache cache) {
        // Rx form, built with the standard default setters.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/support/phone/v5/";
        return getWithRx(new BaseRequest<>(queryUrl, rb, cache), SupportInfo.class);
    }

    public static NotificationsCount getNotificationsCount(int appVersion) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("type", NOTIFICATIONS_SEND_TYPE_ID);
        final ResponseData stream = requestGetStream("https://api.streaming.example/pull/notifications/count/", rb);
        try {
            // Read directly with JacksonJsoner.read, so an error object is not passed to sChecker.
            // A parse failure goes to Assert.fail and returns null.
            return JacksonJsoner.read(stream, NotificationsCount.class);
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    public static Notification[] getNotifications(int appVersion, int from, int to) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("type", NOTIFICATIONS_SEND_TYPE_ID);
        rb.putParam("from", from);
        rb.putParam("to", to);

        final ResponseData stream = requestGetStream("https://api.streaming.example/pull/notifications/", rb);
        try {
            // Same direct array read as getNotificationsCount, with the same null on failure.
            return JacksonJsoner.readArray(stream, Notification.class);
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    public static void readNotifications(int appversion, int subsiteId, Iterable<String> notificationsIds) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion));
        rb.putParam("type", NOTIFICATIONS_SEND_TYPE_ID);
        rb.putParam("subsite_id", subsiteId);
        // The second put uses the same "type" key as the put above. Whether it replaces or adds to
        // NOTIFICATIONS_SEND_TYPE_ID depends on RequestBuilder.
        rb.putParam("type", "PREF_GROOT_PULL_DELIVERY_TYPE_ID");

        for (String id: notificationsIds) {
            rb.putParam("id", id);
        }

        // All parameters travel in the URL query, and the POST body comes from an empty builder.
        final String url = "https://api.streaming.example/pull/notifications/read/" + rb.build();
        requestPostObject(url, new RequestBuilder());
    }

    public static UserValidateInfo loadUserValidateInfo(int appversion, String value, final String expectedType, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appversion));
        requestBuilder.putParam("value", value);
        // expected_type is sent only when non-empty, so the server validates the value without a
        // type hint otherwise.
        if (!TextUtils.isEmpty(expectedType)) {
            requestBuilder.putParam("expected_type", expectedType);
        }
        final ResponseData responseData = requestPost("https://api.streaming.example/mobileapi/user/validate/v5/", requestBuilder);
        return getResponseResultObject(responseData, UserValidateInfo.class, errorListener);
    }

    public static Observable<RequestResult<User>> requestLoginRx(int appversion, String login, String password, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("email", login)
                .putParam("password", password)
                .putParam("device", getDeviceId(appversion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/login/ivi/v5/";
        // Passing the cache to BasePostRequest lets getWithRx emit a cached login result before
        // the server answer.
        return getWithRx(new BasePostRequest<>(queryUrl, rb, cache), User.class);
    }

    public static Observable<RequestResult<Boolean>> resetPasswordRx(int appVersion, String email) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/reset/password/v5";
        // No cache path. A Boolean success is reported as long as no error object was recorded.
        return getWithRxNoCache(new BaseSimplePostRequest<>(queryUrl, rb), Boolean.class);
    }

    public static Observable<RequestResult<Boolean>> requestLogoutRx(int appVersion, String session) {
        // The session is put explicitly instead of through SESSION_SETTER, so the caller decides
        // which session is logged out.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("session", session)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/logout/v5/";
        return getWithRxNoCache(new BaseSimplePostRequest<>(queryUrl, rb), Boolean.class);
    }

    public static Observable<RequestResult<User>> registerRx(int appVersion, String email, String password, String repeatedPassword, boolean subscribe) {
        // Unlike register, the subscription choice is sent as a subscribe boolean rather than as
        // user_popup.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("password", password)
                .putParam("password_repeat", repeatedPassword)
                .putParam("subscribe", subscribe)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/register/v6/";
        return getWithRxNoCache(new BasePostRequest<>(queryUrl, rb, null), User.class);
    }

    public static Observable<RequestResult<UserValidateInfo>> loadUserValidateInfoRx(int appversion, String value) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("value", value);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/validate/v5/";
        // No expected_type is sent, unlike the blocking loadUserValidateInfo.
        return getWithRxNoCache(new BasePostRequest<>(queryUrl, requestBuilder, null), UserValidateInfo.class);
    }

    public static NotificationsControlData[] loadNotificationsControlData(int appversion) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/notification_state/list/";
        // Blocking list of notification settings. It returns null when the answer cannot be
        // parsed.
        return requestTypedArray(queryUrl, rb, NotificationsControlData.class);
    }

    public static void sendNotificationsControlData(int appversion, int messageCatecoryId, int deliveryCategoryId, int state) throws IOException {
        final RequestBuilder rbGet = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("message_category_id", messageCatecoryId)
                .putParam("delivery_category_id", deliveryCategoryId);
        final RequestBuilder rbPost = new RequestBuilder();
        rbPost.putParam("state", state);

        // Category ids go in the URL query, while the state travels as the form-encoded POST body.
        final String queryUrl = "https://api.streaming.example/mobileapi/user/notification_state/" + rbGet.build();
        requestPost(queryUrl, rbPost.buildPost(), "application/x-www-form-urlencoded");
    }

    /** Получить видео персоны */
    public static void loadPersonVideos(int appVersion, Person person, ICache cache) throws IOException {
        // Blocks with id 6 or 3 feed the first list and other blocks feed the second. Each block
        // adds up to three titles while its list is short, and the loop ends at the first
        // non-empty block that fails its check. For example, blocks id 3 with [a,b] and id 1 with
        // [c,d,e,f] give first [a,b] and second [c,d,e].
        final List<String> directorsVideos = new ArrayList<>();
        final List<String> starsVideos = new ArrayList<>();
        final VideoPersonBlock[] videoPersonBlocks = getVideoPerson(appVersion, person.id, cache);
        if (!ArrayUtils.isEmpty(videoPersonBlocks)) {
            for (VideoPersonBlock videoPerson : videoPersonBlocks) {
                if (videoPerson.id == 6|| videoPerson.id == 3) {
                    if (!ArrayUtils.isEmpty(videoPerson.catalogue)) {
                        if (directorsVideos.size() < 3) {
                            for (int i = 0; i < Math.min(videoPerson.catalogue.length, 3); i++) {
                                directorsVideos.add(videoPerson.catalogue[i].title);
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    if (!ArrayUtils.isEmpty(videoPerson.catalogue)) {
                        if (directorsVideos.size() < 3 && starsVideos.size() < 3) {
                            for (int i = 0; i < Math.min(videoPerson.catalogue.length, 3); i++) {
                                starsVideos.add(videoPerson.catalogue[i].title);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        // The second list is appended only while the first has fewer than three titles, so titles
        // from the first list always come first.
        if (directorsVideos.size() < 3) {
            directorsVideos.addAll(starsVideos);
        }
        person.videos = directorsVideos.toArray(new String[Math.min(directorsVideos.size(), 3)]);
    }

    // Returns a new array and a new AppVersionSetter on every call. The session and A/B bucket
    // setters are the shared statics.
    public static RequestBuilder.RequestParamSetter[] getDefaultParamSetters(int appVersion) {
        return new RequestBuilder.RequestParamSetter[]{
                new AppVersionSetter(appVersion),
                SESSION_SETTER,
                USER_AB_BUCKET_SETTER};
    }

    public static RequestRetrier.MapiError getMapiError(int errorCode) {
        // An unknown code falls back to ERROR_UNKNOWN. Building the map only on the first call
        // keeps later lookups to a single SparseArray read.
        if (sMapiErrors == null) {
            sMapiErrors = new SparseArray<>();
            final RequestRetrier.MapiError[] errors = RequestRetrier.MapiError.values();
            for (int i = 0; i < errors.length; i++) {
                sMapiErrors.put(errors[i].ErrorCode, errors[i]);
            }
        }
        return sMapiErrors.get(errorCode, RequestRetrier.MapiError.ERROR_UNKNOWN);
    }

    public static void checkErrors(ErrorObject errorResp, String queryUrl) {
        // Checks without a listener, so only sChecker sees the error.
        checkErrors(errorResp, queryUrl, null);
    }

    public static <T> void saveDataArrayToCache(String url, RequestBuilder rb, T[] data, ICache cache, Class<?> objClass) {
        // The cache key comes from the builder's keyForCache for this URL, the same key the
        // readers compute.
        cache.saveObject(getCachedUrl(url, rb), data, objClass);
    }

    public static VersionInfo getVersionInfo(int appVersion, String username) throws IOException {
        // username is sent as uid next to the default parameters.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("uid", username);
        final ResponseData responseData = requestGetStream("https://api.streaming.example/mobileapi/appversioninfo/v5/", rb);
        return getResponseResultObject(responseData, VersionInfo.class, null);
    }

    public static void setSessionChecker(MapiErrorChecker newChecker) {
        // Replaces the global checker for all later parsing, including on other threads.
        sChecker = newChecker;
    }

    @Deprecated
    public static CollectionInfo getCollectionInfo(int appVersion, int collectionId, ICache cache) throws IOException {
        // One-element array so the anonymous listener can hand its value back to this blocking
        // method.
        final CollectionInfo[] res = new CollectionInfo[1];
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("id", collectionId)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(CollectionInfo.class));

        final String queryUrl = "https://api.streaming.example/mobileapi/collectioninfo/v5/";
        request(new BaseRequest<>(queryUrl, rb, cache), new RequestListener<CollectionInfo>() {
            @Override
            public void onCache(CollectionInfo value) {
                // The cached value is stored first and then overwritten by the server answer, or
                // reset to null by onAnswerError.
                onAnswer(value);
            }

            @Override
            public void onAnswer(CollectionInfo answer) {
                res[0] = answer;
            }

            @Override
            public void onAnswerError() {
                res[0] = null;
            }

            @Override
            public void onCacheEmpty() {
            }

            @Override
            public boolean checkChanged(CollectionInfo oldAnswer, CollectionInfo newAnswer) {
                return oldAnswer == null || Arrays.equals(oldAnswer.content, newAnswer.content);
            }
        }, CollectionInfo.class);
        return res[0];
    }

    public static <Cls, Result> Observable<RequestResult<Result>> fromCache(final Request<Cls, Result> request, final RequestBuilder rb, final Class<Cls> cacheClass) {
        // Runs on the io scheduler. The assertion checks that the cache read is not on the main
        // looper.
        return Observable.fromCallable((Callable<RequestResult<Result>>) () -> {
            Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
            final Object result = request.fromCache(rb, cacheClass);
            if (result == null) {
                return new NotInCacheError<>();
            } else {
                @SuppressWarnings("unchecked")
                Result cachedResult = (Result) result;
                return new CachedResult<>(cachedResult);
            }
        }).doOnError((e) -> Tracer.logNoCrash(e, "Error reading from memory cache ", String.valueOf(request.getUrl())))
                .onErrorReturn((e) -> new NotInCacheError<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Унифицированное решение для запросов в стиле Request
     *
     * @param request классовый запрос
     * @param cls     класс объекта или элемента массива в JSON
     */
    public static <Cls, Result> Observable<RequestResult<Result>> getWithRx(Request<Cls, Result> request,
                                                                            final Class<Cls> cls,
                                                                            boolean forceCache) {
        // The memory cache is read here, synchronously on the calling thread, before any
        // subscription.
        final RequestBuilder requestBuilder = request.createRequestBuilder();
        final Result memCacheResult = request.fromMemCache(requestBuilder, cls);

        Observable<RequestResult<Result>> resultObservable;

        boolean hasMemCache = memCacheResult != null;
        // forceCache returns only cached data: the memory hit if present, otherwise the disk
        // cache. The server is not asked.
        if (forceCache) {
            resultObservable = hasMemCache ? (Observable) Observable.just(new MemCachedResult<>(memCacheResult)) : fromCache(request, requestBuilder, cls);
        } else {
            // The memory hit is emitted at subscription, ahead of the server result. Disk cache
            // and server run on different schedulers, so their order is not fixed.
            final Observable<RequestResult<Result>> server = fromServer(request, requestBuilder, cls);
            if (hasMemCache) {
                resultObservable = Observable.merge(Observable.just(new MemCachedResult<>(memCacheResult)), server);
            } else {
                resultObservable = Observable.merge(fromCache(request, requestBuilder, cls),
                        server);
            }
        }
        return resultObservable
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Tracer.logCallStack("error inside fromCache");
                    }
                })
                .observeOn(Schedulers.computation());
    }

    public static <Cls, Result> Observable<RequestResult<Result>> getWithRx(Request<Cls, Result> request,
                                                                            final Class<Cls> cls) {
        return getWithRx(request, cls, false);
    }

    public static Observable<RequestResult<CollectionInfo>> getCollectionsByOneFromPromoRx(
            final int appVersion,
            int serviceId, int collectionSize,
            final String appOrientation,
            final ContentPaidType[] supportedPaidTypes,
            final ICache cache,
            final String device,
            final int scale, int suitableFor) {
        // Shared counter across the whole stream. Each mapped collection takes the next index, so
        // rows are numbered in arrival order.
        final int[] rowIndex = new int[]{0};

        final BaseArrayRequest<Promo> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/promo/v5/",
                Requester.createPromoRequestBuilder(appVersion, suitableFor, serviceId, collectionSize, PaidClass.ALL)
                        .putParam("type", "collection")
                        .putParam("withpreorderable", 1), cache);
        return Requester.getWithRx(request, Promo.class)
                .scan(new BiFunction<RequestResult<Promo[]>, RequestResult<Promo[]>, RequestResult<Promo[]>>() {
                    @Override
                    public RequestResult<Promo[]> apply(RequestResult<Promo[]> promoResult, RequestResult<Promo[]> promoResult2) throws Exception {
                        if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                            return promoResult;
                        }
                        return promoResult2;
                    }
                })
                .filter(new Predicate<RequestResult<Promo[]>>() {
                    // Only SuccessResult instances pass. Errors and cache misses never reach the
                    // per-collection loading.
                    @Override
                    public boolean test(RequestResult<Promo[]> requestResult) throws Exception {
                        return (requestResult instanceof SuccessResult);
                    }
                })
                .flatMap(new Function<RequestResult<Promo[]>, ObservableSource<RequestResult<Promo>>>() {
                    @Override
                    public ObservableSource<RequestResult<Promo>> apply(RequestResult<Promo[]> requestResult) throws Exception {
                        return Requester.getSameTypeObservableFromArray(requestResult, requestResult.get());
                    }
                })
                .distinct(new Function<RequestResult<Promo>, Integer>() {
                    @Override
                    public Integer apply(RequestResult<Promo> promoOrCollection) throws Exception {
                        return ((Promo) promoOrCollection.get()).id;
                    }
                })
                .flatMap(new Function<RequestResult<Promo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<Promo> promoOrCollection) throws Exception {
                        return Observable.just(promoOrCollection)
                                .flatMap(new Function<RequestResult<Promo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                                    @Override
                                    public ObservableSource<RequestResult<CollectionInfo>> apply(RequestResult<Promo> result) throws Exception {
                                        final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/",
                                                Requester.createCollectionRequestBuilder(0, appVersion,
                                                        ((Promo) promoOrCollection.get()).object_id,
                                                        scale, supportedPaidTypes, appOrientation, device, null, -1)
                                                        .putParam("withpreorderable", 1), cache);
                                        // When the promo came from the disk cache, forceCache
                                        // keeps the collection load cache-only as well.
                                        return Requester.getWithRx(request, CardlistContent.class, promoOrCollection instanceof CachedResult)
                                                .scan(new BiFunction<RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>>() {
                                                    @Override
                                                    public RequestResult<CardlistContent[]> apply(RequestResult<CardlistContent[]> promoResult, RequestResult<CardlistContent[]> promoResult2) throws Exception {
                                                        if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                                                            return promoResult;
                                                        }
                                                        return promoResult2;
                                                    }
                                                })
                                                .filter(new Predicate<RequestResult<CardlistContent[]>>() {
                                                    @Override
                                                    public boolean test(RequestResult<CardlistContent[]> requestResult) throws Exception {
                                                        return (requestResult instanceof SuccessResult);
                                                    }
                                                })
                                                .map(new Function<RequestResult<CardlistContent[]>, RequestResult<CollectionInfo>>() {
                                                    @Override
                                                    public RequestResult<CollectionInfo> apply(RequestResult<CardlistContent[]> loadedCollectionResult) throws Exception {
                                                        final CardlistContent[] loadedCollection = loadedCollectionResult.get();
                                                        final CollectionInfo collectionInfo = new CollectionInfo();
                                                        collectionInfo.id = ((Promo) promoOrCollection.get()).object_id;
                                                        collectionInfo.title = ((Promo) promoOrCollection.get()).title;
                                                        collectionInfo.purchasable = false;
                                                        collectionInfo.RowIndex = rowIndex[0]++;

                                                        if (ArrayUtils.isEmpty(loadedCollection)) {
                                                            collectionInfo.CanLoadElse = false;
                                                        } else {
                                                            collectionInfo.addContent(loadedCollection);
                                                            collectionInfo.LastLoadedPage = 0; // тут только одна страница
                                                        }
                                                        // A memory result is claimed only when both the
                                                        // promo and its content came from memory. A cached
                                                        // promo always yields CachedResult.
                                                        if (loadedCollectionResult instanceof MemCachedResult && promoOrCollection instanceof MemCachedResult) {
                                                            return new MemCachedResult<>(collectionInfo);
                                                        } else if (promoOrCollection instanceof CachedResult) {
                                                            return new CachedResult<>(collectionInfo);
                                                        } else {
                                                            return new SuccessResult<>(collectionInfo);
                                                        }
                                                    }
                                                });

                                    }
                                });

                    }
                });
    }

    public static Observable<RequestResult<CollectionInfo>> getCollectionsByOneRx(final int appVersion,
                                                                                  int serviceId, int collectionSize,
                                                                                  final String appOrientation,
                                                                                  CharSequence applyTo,
                                                                                  int catId,
                                                                                  int[] genresIds,
                                                                                  final ContentPaidType[] supportedPaidTypes,
                                                                                  final ICache cache,
                                                                                  final String device,
                                                                                  final int scale,
                                                                                  int suitableFor,
                                                                                  int cardlistWidth,
                                                                                  boolean isCachePersistent) {
        // serviceId and collectionSize fill from and to, and appOrientation and applyTo fill
        // scenario and sort. suitableFor, cardlistWidth and isCachePersistent fill the locator,
        // newCompilationId and purchasable positions of createCollectionsRequestBuilder.
        final BaseArrayRequest<CollectionInfo> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collections/v5/",
                createCollectionsRequestBuilder(appVersion,
                        serviceId,
                        collectionSize,
                        appOrientation,
                        applyTo,
                        catId,
                        genresIds,
                        supportedPaidTypes,
                        suitableFor,
                        cardlistWidth,
                        isCachePersistent), cache);
        return Requester.getWithRx(request, CollectionInfo.class)
                .scan(new BiFunction<RequestResult<CollectionInfo[]>, RequestResult<CollectionInfo[]>, RequestResult<CollectionInfo[]>>() {
                    @Override
                    public RequestResult<CollectionInfo[]> apply(RequestResult<CollectionInfo[]> collectionInfoResult, RequestResult<CollectionInfo[]> collectionInfoResult2) throws Exception {
                        if (!(collectionInfoResult instanceof NotInCacheError) && collectionInfoResult != null && collectionInfoResult2 instanceof NotInCacheError) {
                            return collectionInfoResult;
                        }
                        return collectionInfoResult2;
                    }
                })
                .filter(new Predicate<RequestResult<CollectionInfo[]>>() {
                    @Override
                    public boolean test(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        return (requestResult instanceof SuccessResult);
                    }
                })
                .doOnNext(new Consumer<RequestResult<CollectionInfo[]>>() {
                    @Override
                    public void accept(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        if (ArrayUtils.isEmpty(requestResult.get())) {
                            Tracer.logCallStack("empty collections response");
                        }
                    }
                })
                .flatMap(new Function<RequestResult<CollectionInfo[]>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        return Requester.getSameTypeObservableFromArray(requestResult, requestResult.get());
                    }
                })
                .doOnNext(new Consumer<RequestResult<CollectionInfo>>() {
                    @Override
                    public void accept(RequestResult<CollectionInfo> requestResult) throws Exception {
                        // device goes into the Sort field and scale into PageSize, so the content
                        // request below asks for page 0 with scale items. For example, scale 20
                        // asks for items 0 to 19.
                        applyCollectionParams((CollectionInfo) requestResult.get(),
                                appOrientation, catId, genresIds, supportedPaidTypes, device, scale);
                    }
                })
                .flatMap(new Function<RequestResult<CollectionInfo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<CollectionInfo> infoResult) throws Exception {
                        // Each collection is emitted first without content and again once its
                        // first page loads. Subscribers see every collection at least twice.
                        return Observable.merge(Observable.just(infoResult),
                                Observable.just(infoResult)
                                        .flatMap(new Function<RequestResult<CollectionInfo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                                            @Override
                                            public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<CollectionInfo> result) throws Exception {
                                                final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/",
                                                        createCollectionRequestBuilder(0, appVersion,
                                                                ((CollectionInfo) infoResult.get()).id,
                                                                scale, supportedPaidTypes, appOrientation, device,
                                                                genresIds, catId),
                                                        cache);
                                                return Requester.getWithRx(request, CardlistContent.class, infoResult instanceof CachedResult)
                                                        .scan(new BiFunction<RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>>() {
                                                            @Override
                                                            public RequestResult<CardlistContent[]> apply(RequestResult<CardlistContent[]> promoResult, RequestResult<CardlistContent[]> promoResult2) throws Exception {
                                                                if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                                                                    return promoResult;
                                                                }
                                                                return promoResult2;
                                                            }
                                                        })
                                                        .filter(new Predicate<RequestResult<CardlistContent[]>>() {
                                                            @Override
                                                            public boolean test(RequestResult<CardlistContent[]> requestResult) throws Exception {
                                                                return (requestResult instanceof SuccessResult);
                                                            }
                                                        })
                                                        .map(new Function<RequestResult<CardlistContent[]>, RequestResult<CollectionInfo>>() {
                                                            @Override
                                                            public RequestResult<CollectionInfo> apply(RequestResult<CardlistContent[]> loadedCollectionResult) throws Exception {
                                                                // Works on a copy, so the info already emitted
                                                                // without content is not changed by adding the page.
                                                                final CollectionInfo collectionInfo = Copier.cloneObject((CollectionInfo) infoResult.get(), CollectionInfo.class);
                                                                final CardlistContent[] loadedCollection = loadedCollectionResult.get();

                                                                if (ArrayUtils.isEmpty(loadedCollection)) {
                                                                    collectionInfo.CanLoadElse = false;
                                                                } else {
                                                                    collectionInfo.addContent(loadedCollection);
                                                                    collectionInfo.LastLoadedPage = 0; // тут только одна страница
                                                                }
                                                                if (loadedCollectionResult instanceof MemCachedResult && infoResult instanceof MemCachedResult) {
                                                                    return new MemCachedResult<>(collectionInfo);
                                                                } else if (infoResult instanceof CachedResult) {
                                                                    return new CachedResult<>(collectionInfo);
                                                                } else {
                                                                    return new SuccessResult<>(collectionInfo);
                                                                }
                                                            }
                                                        });
                                            }
                                        }));
                    }
                });
    }

    public static void getCollections(int appVersion,
                                      int serviceId, int collectionSize,
                                      final String appOrientation,
                                      CharSequence applyTo,
                                      int catId,
                                      int[] genreIds,
                                      final ContentPaidType[] supportedPaidTypes,
                                      final ICache cache,
                                      final CollectionLoadedListener listener,
                                      final int scale,
                                      String device,
                                      int suitableFor,
                                      int cardlistWidth,
                                      boolean isCachePersistent)
            throws IOException {
        // device ends up as each collection's Sort and scale as its PageSize, through
        // applyCollectionParams in the request's doRequest and fromCache.
        final Request<CollectionInfo, CollectionInfo[]> request = createCollectionsRequest(appVersion,
                serviceId, collectionSize,
                appOrientation,
                applyTo,
                catId,
                genreIds,
                supportedPaidTypes,
                cache, device,
                scale,
                suitableFor,
                cardlistWidth,
                isCachePersistent);
        requestArray(request, new RequestListener<CollectionInfo[]>() {
            @Override
            public void onCache(CollectionInfo[] collectionInfos) {
                // Cached collections go through the same handling as fresh ones, so the listener
                // may be called twice: once for the cache and once for the server.
                onAnswer(collectionInfos);
            }

            @Override
            public void onAnswer(CollectionInfo[] collections) {
                if (!ArrayUtils.isEmpty(collections)) {
                    // isStopped is read once. After proceedOnCollectionLoaded returns false, the
                    // remaining collections still get their parameters but are not passed on, and
                    // onAllCollectionsLoaded is skipped.
                    boolean proceed = !listener.isStopped();
                    for (CollectionInfo collection : collections) {
                        applyCollectionParams(collection, appOrientation, catId, genreIds, supportedPaidTypes, device, scale);
                        if (proceed) {
                            proceed = listener.proceedOnCollectionLoaded(collection);
                        }
                    }

                    if (proceed) {
                        listener.onAllCollectionsLoaded(collections);
                    }
                }
            }

            @Override
            public void onAnswerError() {

            }

            @Override
            public boolean checkChanged(CollectionInfo[] oldData, CollectionInfo[] newData) {
                // Always false, so doRequest never saves this answer to the cache.
                return false;
            }

            @Override
            public void onCacheEmpty() {

            }
        }, CollectionInfo.class);
    }

    public static Observable<RequestResult<CardlistContent[]>> loadCollectionInfoRx(CollectionInfo collectionInfo,
                                                                                    int scale,
                                                                                    int suitableFor,
                                                                                    ICache cache) {

        // scale acts as the page index here: it must be greater than both LastLoadedPage and
        // LoadingPage. createCollectionRequestBuilder receives suitableFor as the value sent as
        // app_version. Otherwise an empty result is returned.
        if (!collectionInfo.IsLoading && collectionInfo.LastLoadedPage < scale && collectionInfo.LoadingPage < scale
                && collectionInfo.CanLoadElse) {
            final RequestBuilder rb = createCollectionRequestBuilder(collectionInfo, scale, suitableFor);
            final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/", rb, cache);
            return Requester.getWithRx(request, CardlistContent.class).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Tracer.logCallStack("error inside loadCollectionInfoRx");
                }
            });
        } else return RxUtils.getEmptyResult();
    }

    public interface AnswerErrorListener {
        void onAnswerError();
    }

    public static void loadCollectionPage(final CollectionInfo info, final int scale, final int suitableFor, final ICache cache, final AnswerErrorListener listener) throws IOException {
        if (!info.IsLoading && info.LastLoadedPage < scale && info.LoadingPage < scale
                && info.CanLoadElse) {
            final RequestBuilder rb = createCollectionRequestBuilder(info, scale, suitableFor);
            final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/", rb, cache);
            // Blocking page load. The cache copy and then the server answer both call addContent,
            // so a cached page can be added to info twice.
            requestArray(request, new RequestListener<CardlistContent[]>() {
                @Override
                public void onCache(CardlistContent[] loadedCollection) {
                    onAnswer(loadedCollection);
                }

                @Override
                public void onAnswer(CardlistContent[] loadedCollection) {
                    if (!ArrayUtils.isEmpty(loadedCollection)) {
                        info.addContent(loadedCollection);
                    } else {
                        info.CanLoadElse = false;
                    }
                    // Set after every answer, so a page is marked loaded even when it was empty
                    // and CanLoadElse turned false.
                    info.LastLoadedPage = scale;
                }

                @Override
                public void onAnswerError() {
                    if (listener != null) {
                        listener.onAnswerError();
                    }
                }

                @Override
                public boolean checkChanged(CardlistContent[] oldData, CardlistContent[] newData) {
                    return false;
                }

                @Override
                public void onCacheEmpty() {

                }
            }, CardlistContent.class);
        }
    }

    public static boolean loadCollectionIds(CollectionInfo info, int scale, int suitableFor, ICache cache) throws IOException {
        if (!info.IsLoading && info.LastLoadedPage < scale && info.LoadingPage < scale
                && info.CanLoadElse) {
            // Page index times page size. For example, PageSize 10 and scale 3 give from 30 and to
            // 39.
            final int from = info.PageSize * scale;
            final int to = from + info.PageSize - 1;
            final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(suitableFor))
                    .putParam("id", info.id)
                    .putParam("from", from)
                    .putParam("to", to)
                    .putParam("fields", "id");

            // An empty cached array counts as a miss.
            CardlistContent[] ids = getDataArrayFromCache("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, COLLECTIONS_CACHE_TIME, cache, CardlistContent.class, false);
            if (ids == null || ids.length <= 0) {
                ids = requestTypedArray("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, CardlistContent.class);

                if (ids != null && ids.length > 0) {
                    saveDataArrayToCache("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, ids, cache, CardlistContent.class);
                }
            }

            // Returns false only when no ids came back. A skipped load, because the guard failed,
            // still returns true.
            if (ArrayUtils.isEmpty(ids)) {
                info.CanLoadElse = false;
                return false;
            } else {
                info.addContent(ids);
                info.LastLoadedPage = scale;
            }
            return true;
        }
        return true;
    }

    public static ResponseData requestGetStream(String url, RequestBuilder requestBuilder) throws IOException {
        return requestGetStream(url, requestBuilder, null);
    }

    public static void saveUserInfo(int appVersion, String session, String info) throws IOException {
        // session arrives in the private saveUserInfo's first position and is sent as device_id,
        // while info is sent as push_token.
        saveUserInfo(appVersion, session, null, null, info);
    }

    public static boolean saveUserInfo(int appVersion, String session, boolean value, String info) throws IOException {
        // value is sent as subscribed 1 or 0, and info again as push_token.
        return saveUserInfo(appVersion, session, value ? Boolean.TRUE : Boolean.FALSE, null, info);
    }

    public static VerimatrixToken getVerimatrixToken(int appVersion) {
        // Any exception, including network failure, is logged and becomes null. generateDeviceId
        // then has no token to store.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        try {
            final ResponseData data = requestPost("https://api.video.example/mobileapi/user/register/devid/v5/", requestBuilder);
            return getResponseResultObject(data, VerimatrixToken.class, null);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }

    public static VerimatrixUser authorizeComigoVerimatrix(Context context, int appVersion) {
        // The stored id is read with isComigo true, which never generates one, and allowRegister
        // is false, so only an existing account can log in.
        return authorizeVerimatrix(appVersion, false, VerimatrixUtils.getDeviceId(context, appVersion, true));
    }

    public static VerimatrixUser authorizeVerimatrix(Context context, int appVersion) {
        // Reads or generates the regular device id and allows registering through the
        // proof-of-work challenge when login yields nobody.
        return authorizeVerimatrix(appVersion, true, VerimatrixUtils.getDeviceId(context, appVersion, false));
    }

    @Nullable
    public static VerimatrixUser authorizeVerimatrix(int appVersion, boolean allowRegister, String verimatrixId) {
        // The global error checker is off during login and registration, so expected failures here
        // are not reported as session errors. The finally block restores it.
        disableMapiErrorsChecker();
        try {
            final VerimatrixUser user = loginByVerimatrix(appVersion, verimatrixId);
            return user == null && allowRegister ? VerimatrixRegistratorPOW.register(appVersion, verimatrixId) : user;
        } catch (IOException e) {
            L.ee(e);
            return null;
        } finally {
            enableMapiErrorsChecker();
        }
    }

    // Never returns null. A failed request gives an empty VerimatrixChallenge, which solve then
    // handles with its zero fields.
    public static VerimatrixChallenge registerVerimatrixChallengeGet(int appVersion, String verimatrixId) throws IOException {
        final VerimatrixChallenge challenge = getResponseResultObject(
                requestGetStream("https://api.video.example/mobileapi/user/register/verimatrix/challenge/v5/",
                        new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("verimatrix_id", verimatrixId), null),
                VerimatrixChallenge.class, null);
        return challenge == null ? new VerimatrixChallenge() : challenge;
    }

    public static VerimatrixUser registerVerimatrixChallengePost(int appVersion, VerimatrixChallenge challenge, String collisions)
            throws IOException {
        // Sends back every challenge field together with the collision pairs from solve, then
        // fetches the full user with the returned session.
        final ResponseData data = requestPost("https://api.video.example/mobileapi/user/register/verimatrix/challenge/v5/",
                new RequestBuilder(getDefaultParamSetters(appVersion))
                        .putParam("verimatrix_id", challenge.verimatrix_id)
                        .putParam("seed", challenge.seed)
                        .putParam("size", challenge.size)
                        .putParam("count", challenge.count)
                        .putParam("valid_thru", challenge.valid_thru)
                        .putParam("xored", challenge.xored ? 1 : 0)
                        .putParam("sign", challenge.sign)
                        .putParam("collisions", collisions)
                        .putParam("device", getDeviceId(appVersion)));
        return getUserInfo(appVersion, data, VerimatrixUser.class);
    }

    // Two round trips: the first answer supplies only the session, and the user info request
    // supplies the rest. A missing session returns null.
    public static <T extends User> T getUserInfo(int appVersion, ResponseData data, Class<T> cls,
                                                 RequestRetrier.ErrorListener listener) throws IOException {
        final T user = getResponseResultObject(data, cls, listener);
        if (user != null && user.session != null) {
            return getUserInfo(appVersion, user.session, cls);
        }
        return null;
    }

    public static <T extends User> T getUserInfo(int appVersion, String session, Class<T> cls) throws IOException {
        if (!TextUtils.isEmpty(session)) {
            // The session is put explicitly, so user info can be read for a session that is not
            // the provider's current one.
            final T user = getResponseResultObject(requestGetStream("https://api.video.example/mobileapi/user/info/v5/",
                    new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER).putParam("session", session)), cls, null);
            if (user != null) {
                user.setSession(session);
                return user;
            }
        }
        return null;
    }

    public static String getUserSession(String session, int appVersion) throws IOException {
        // The builder has no setters, so only app_version and the session are sent. The answer is
        // the refreshed session string.
        return getResponseResultObject(requestPost("https://api.video.example/mobileapi/user/session/refresh/v5/",
                new RequestBuilder().putParam("app_version", appVersion).putParam("session", session)), String.class,
                null);
    }

    public static boolean isUserPersonalizable(String session, RequestRetrier.ErrorListener listener) throws IOException {
        // The request is sent even for an empty session, but the result is then false whatever the
        // server says.
        final ResponseData data = requestGetStream("https://api.video.example/mobileapi/user/is_personalizable/",
                new RequestBuilder(USER_AB_BUCKET_SETTER).putParam("session", session));
        return !TextUtils.isEmpty(session) && Boolean.TRUE.equals(getResponseResultObject(data, Boolean.class, listener));
    }

    public static User requestLogin(int appVersion, String email, String password, RequestRetrier.ErrorListener listener)
            throws IOException {
        // The listener is given both to requestPost, which reports non-200 status codes, and to
        // parsing, which reports error objects.
        return getUserInfo(appVersion,
                requestPost("https://api.video.example/mobileapi/user/login/ivi/v5/",
                        new RequestBuilder(getDefaultParamSetters(appVersion))
                                .putParam("email", email)
                                .putParam("password", password)
                                .putParam("device", getDeviceId(appVersion))
                                .buildPost(),
                        "application/x-www-form-urlencoded", null, listener),
                User.class, listener);
    }

    public static boolean requestLogout(int appVersion, String session) throws IOException {
        // Passes the URL without parameters for error reporting. Returns true only for an ok
        // answer.
        return isResponseResultOk(requestPost("https://api.video.example/mobileapi/user/logout/v5/",
                new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                        .putParam("session", session)
                        .putParam("device", getDeviceId(appVersion))),
                "https://api.video.example/mobileapi/user/logout/v5/", null);
    }

    public static User requestLoginPhone(int appVersion, String phone, String code, RequestRetrier.ErrorListener listener)
            throws IOException {
        // The phone login builder has no SESSION_SETTER, so no existing session is sent with the
        // code.
        return getUserInfo(appVersion,
                requestPost("https://api.video.example/mobileapi/user/login/phone/v5/",
                        new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                                .putParam("phone", phone)
                                .putParam("code", code)
                                .putParam("device", getDeviceId(appVersion))
                                .buildPost(),
                        "application/x-www-form-urlencoded", null, listener),
                User.class, listener);
    }

    public static Observable<RequestResult<User>> requestLoginPhoneRx(int appVersion, String phone, String code, ICache cache) {
        // Rx phone login. Passing the cache lets a stored User be emitted before the server
        // answer.
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("phone", phone)
                .putParam("code", code)
                .putParam("device", getDeviceId(appVersion));
        return getWithRx(new BasePostRequest("https://api.video.example/mobileapi/user/login/phone/v5/", requestBuilder, cache),
                User.class);
    }

    public static RegisterPhoneResult userRegisterPhone(int appVersion, String phone, RequestRetrier.ErrorListener listener)
            throws IOException {
        // Starts phone registration. The result object comes from the server answer, parsed with
        // the listener.
        return getResponseResultObject(requestPost("https://api.video.example/mobileapi/user/register/phone/v6/",
                new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                        .putParam("phone", phone)
                        .putParam("device", getDeviceId(appVersion))),
                RegisterPhoneResult.class, listener);
    }

    // Used by getCollections. proceedOnCollectionLoaded returning false stops later collections
    // from being handed over.
    public interface CollectionLoadedListener {

        boolean proceedOnCollectionLoaded(CollectionInfo collection);

        void onAllCollectionsLoaded(CollectionInfo[] collections);

        boolean isStopped();

    }

    // Cls is the JSON class of an object or of array elements, and Result is what callers receive.
    // getWithRx reads fromMemCache at build time, fromCache on io and doRequest on computation.
    // requestFromServerAndCache calls saveToCache after a non-null answer.
    public interface Request<Cls, Result> {

        /**
         * Параметры запроса.
         */
        RequestBuilder createRequestBuilder();

        /**
         * Получить результат из кеша в памяти, если данных нет, то нулл
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @return данные либо нулл, если их нет
         */
        Result fromMemCache(RequestBuilder requestBuilder, Class<Cls> cls);

        /**
         * Получить результат из кеша, если данных нет, то нулл
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @return данные либо нулл, если их нет
         */
        Result fromCache(RequestBuilder requestBuilder, Class<Cls> cls);

        /**
         * Сохранить результат в кеш
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         */
        void saveToCache(RequestBuilder requestBuilder, Result result, Class<Cls> cls) throws UnsupportedEncodingException;

        /**
         * Обращение к серверу.
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @param listener       может быть нулл
         * @return данные по запросу
         * @throws IOException когда проблема с сетью
         */
        Result doRequest(RequestBuilder requestBuilder, Class<Cls> cls, RequestRetrier.ErrorListener listener) throws IOException;

        /**
         * @return адрес запроса
         */
        String getUrl();
    }

    // doRequest calls onCache or onCacheEmpty first, then onAnswer or onAnswerError. checkChanged
    // decides whether the server answer is written to the cache.
    interface RequestListener<Result> {

        void onCache(Result result);

        void onAnswer(Result result);

        void onAnswerError();

        void onCacheEmpty();

        boolean checkChanged(Result oldResult, Result newResult);
    }

    public static Observable<RequestResult<RegisterPhoneResult>> userRegisterPhoneRx(int appVersion, String phone) {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("phone", phone)
                .putParam("device", getDeviceId(appVersion));
        // Rx phone registration through getWithRxNoCache, so no cached result is ever emitted.
        return getWithRxNoCache(new BasePostRequest<>("https://api.videoservice.example/mobileapi/user/register/phone/v6/", rb, null), RegisterPhoneResult.class);
    }

    public static User requestLoginTwitter(int appVersion, String token, String tokenSecret, RequestRetrier.ErrorListener errorListener) throws IOException {
        // The token becomes access_token inside requestLoginAuth, and the secret travels as
        // access_token_secret.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("access_token_secret", tokenSecret)
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/twitter/v5/", token, errorListener);
    }

    public static User requestLoginVkontakte(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        // requestLoginAuth adds the token and posts the form. The session from the answer then
        // loads the full user.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/vkontakte/v5/", token, errorListener);
    }

    public static User requestLoginFacebook(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        // Same flow as requestLoginVkontakte against a different login endpoint.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/facebook/v5/", token, errorListener);
    }

    public static User requestGooglePlus(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        // Same flow again. Only the endpoint differs.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/googleplus/v5/", token, errorListener);
    }

    public static boolean mergeVerimatrix(int appVersion, Merge merge, RequestRetrier.ErrorListener errorListener) throws IOException {
        // The default setters already include SESSION_SETTER. Whether the explicit session put
        // here replaces that value or adds a second one depends on RequestBuilder.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", merge.getSession());
        rb.putParam("rightsession", merge.getVerimatrixSession());

        return requestPostObject("https://api.videoservice.example/mobileapi/user/merge/verimatrix/v5/", rb, errorListener);
    }

    public static Observable<RequestResult<Boolean>> mergeVerimatrixRx(int appVersion, Merge merge) {
        // Rx merge. A success is reported when no error object was recorded.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", merge.getSession());
        rb.putParam("rightsession", merge.getVerimatrixSession());
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/user/merge/verimatrix/v5/", rb), Boolean.class);
    }

    /*
    соединение аккаунтов, возвращает признак успеха/неудачи соединения.
    * */
    public static boolean mergeAccounts(int appVersion, String sessionLeft, String sessionRight) throws IOException {
        // Sends both sessions with the default setters. The result is true only for an ok answer.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", sessionLeft);
        rb.putParam("rightsession", sessionRight);

        return requestPostObject("https://api.videoservice.example/mobileapi/user/merge/v5/", rb);
    }

    public static void sendWatchHistory(int appVersion, WatchHistory[] histories) throws IOException {
        // An empty or null array sends nothing. The parameters go in the URL, and the JSON text
        // becomes the body under a form-urlencoded content type.
        if(!ArrayUtils.isEmpty(histories)){
            final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
            final String url = "https://api.videoservice.example/mobileapi/watchhistory/v5/" + rb.build();
            //todo учитывать ошибку
            requestPost(url, WatchHistory.toJson(histories).toString(), "application/x-www-form-urlencoded");
        }
    }

    public static boolean sendReportAProblem(int appVersion, String name, String email, String subject, String body, String uid,
                                             RequestRetrier.ErrorListener errorListener) throws IOException {
        // Sent as a GET with all fields in the query. The listener receives both transport errors
        // and error objects.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("name", name);
        rb.putParam("email", email);
        rb.putParam("subject", subject);
        rb.putParam("body", body); //Текст сообщения всегда указывается в этом параметре.
        rb.putParam("uid", uid);

        ResponseData response = requestGetStream("https://api.videoservice.example/mobileapi/support/v5/", rb, errorListener);
        return isResponseResultOk(response, "https://api.videoservice.example/mobileapi/support/v5/", errorListener);
    }

    /**
     * Отправляет запрос на обращение в тех. поддержку
     *
     * @deprecated use {@link #sendReportAProblem(int, String, String, String, String, String, RequestRetrier.ErrorListener)}
     */
    @Deprecated
    public static boolean sendReportAProblem(int appVersion, String name, String email, String body, String uid,
                                             RequestRetrier.ErrorListener errorListener) throws IOException {
        // Delegates with a fixed subject string in place of the subject argument.
        return sendReportAProblem(appVersion, name, email, "Vidora", body, uid, errorListener);
    }

    public static void postAppLog(int appVersion, String verimatrixId, String log, int fileLogLevel) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("verimatrix_id", verimatrixId);
        rb.putParam("log", log);
        final String url = "https://api.videoservice.example/mobileapi/log/device/problem/v5/";
        L.d("Log info url:", url, rb.build());
        // Posted with a null cookie and a null listener, so any failure is only visible through
        // logging.
        requestPost(url, rb.buildPost(), "application/x-www-form-urlencoded", null, null);
    }

    ///check_whoami
    public static WhoAmI checkWhoAmI(int appVersion, Pair<String, String> device, String cookie, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER);
        // vendor and model come from the pair, when it is given.
        if (device != null) {
            rb.putParam("vendor", device.first);
            rb.putParam("model", device.second);
        }

        if (cookie != null) {
            // Only a cookie with exactly one "=" is used. For example "k=v" adds the parameter
            // k=v, while "k=v=w" is dropped.
            final String[] params = cookie.split("=");
            if( params.length==2) {
                rb.putParam(params[0], params[1]);
            }
        }

        final ResponseData result = requestGetStream("https://api.videoservice.example/mobileapi/geocheck/whoami/v6/", rb, errorListener);
        return getResponseResultObject(result, WhoAmI.class, errorListener);
    }

    public static ProductOptions getSubscriptionOptions(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache, boolean withChangeCard) throws IOException {
        // with_subscription_renewals and with_long_subscriptions are always 1, and
        // with_change_card only when asked.
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        if (withChangeCard) {
            requestBuilder.putParam("with_change_card", 1);
        }
        requestBuilder.putParam("with_subscription_renewals", 1);
        requestBuilder.putParam("with_long_subscriptions", 1);
        if(!withChangeCard && isOptionsValid(null)) return null;
        final ResponseData responseData = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", requestBuilder, errorListener);
        final ProductOptions productOptions = getResponseResultObject(responseData, ProductOptions.class, errorListener);
        // Makes a second blocking request for the current subscription and puts it in place of any
        // purchases in the options when its id is positive.
        if (productOptions != null) {
            final IviPurchase currentPurchase = getSubscriptionInfo(appVersion, errorListener);
            if (currentPurchase != null && currentPurchase.id > 0) {
                productOptions.purchases = new IviPurchase[]{currentPurchase};
            }
        }
        if(isOptionsValid(productOptions)) {
            saveObjectToCache("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", requestBuilder, cache, productOptions, ProductOptions.class);
        }
        return productOptions;
    }


    public static Observable<RequestResult<ProductOptions>> getSubscriptionOptionsRx(int appVersion, ICache cache, boolean withChangeCard)  {
        // Rx options. There is no subscription info merge, unlike the blocking
        // getSubscriptionOptions.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        if (withChangeCard) {
            rb.putParam("with_change_card", 1);
        }
        rb.putParam("with_subscription_renewals", 1);
        rb.putParam("with_long_subscriptions", 1);
        BaseRequest<ProductOptions> request = new BaseRequest<ProductOptions>("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", rb, cache);
        return getWithRx(request, ProductOptions.class);
    }

    public static IviPurchase getSubscriptionInfo(int appVersion, RequestRetrier.ErrorListener errorListener) throws IOException {
        // Current subscription, parsed with the listener. It may be null when there is none or on
        // error.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);

        final ResponseData result = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/subscription/info", rb, errorListener);
        IviPurchase purchase = getResponseResultObject(result, IviPurchase.class, errorListener);

        return purchase;
    }

    public static Observable<RequestResult<IviPurchase>> getSubscriptionInfoRx(int appVersion, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        // Rx subscription info with a cache, so a stored copy can be emitted first.
        BaseRequest<IviPurchase> request = new BaseRequest<IviPurchase>("https://api.videoservice.example/mobileapi/billing/v1/subscription/info", rb, cache);
        return getWithRx(request, IviPurchase.class);
    }


    public static ProductOptions getSubscriptionOptions(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache) throws IOException {
        // Default overload without the change-card flag.
        return getSubscriptionOptions(appVersion, errorListener, cache, false);
    }

    public static ProductOptions getSubscriptionOptionsWithChangeCard(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache) throws IOException {
        // Overload that sends with_change_card=1.
        return getSubscriptionOptions(appVersion, errorListener, cache, true);
    }

    /**
     * Перейти по ссылке
     */
    public static void loadUrl(String urlString) throws IOException {
        // An empty URL after replacement makes no request. The connection runs on the caller's
        // thread, and the response code is not checked.
        urlString = GeneralConstants.DevelopOptions.applyUrlReplacement(urlString);
        if (TextUtils.isEmpty(urlString)) return;
        HttpURLConnection urlConnection;
        final URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        // The per-process GUID travels as the guid cookie, so every loadUrl call from one process
        // sends the same value.
        final String cookie = "guid=" + GUID;
        urlConnection.setRequestProperty("Cookie", cookie);
        urlConnection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
        urlConnection.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        urlConnection.setReadTimeout(CONNECTION_READ_TIMEOUT_MILLIS);
        L.d("tns", "url:" + urlString);
        urlConnection.connect();
        urlConnection.getContent();
        L.d("tns", "success " + urlString);
    }

    public static void setPaidTypes(RequestBuilder rb, ContentPaidType... types) {
        // One paid_type parameter per type. A null or empty list sends none.
        if (!ArrayUtils.isEmpty(types)) {
            for (ContentPaidType paidType : types) {
                final String param = PARAMS_PAID_TYPE.get(paidType.ordinal());
                Assert.assertFalse(param.isEmpty());
                rb.putParam("paid_type", param);
            }
        }
    }

    public static boolean isSavePaymentCredentialsSuccess(String session, String email, String phone) throws IOException {
        // The builder has no setters, so no app_version or A/B bucket is sent. email wins over
        // phone when both are given.
        final RequestBuilder requestBuilder = new RequestBuilder();
        if (email != null) {
            requestBuilder.putParam("email", email);
        } else if (phone != null) {
            requestBuilder.putParam("phone", phone);
        }
        if (session != null) {
            requestBuilder.putParam("session", session);
        }
        final ResponseData data = requestPost("https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", requestBuilder);
        return isResponseResultOk(data, "https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", null);
    }

    public static Observable<RequestResult<Boolean>> savePaymentCredentialsRx(int appVersion, String email, String phone) {
        // Rx variant with the default setters. It uses the same email-before-phone rule.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        if (email != null) {
            requestBuilder.putParam("email", email);
        } else if (phone != null) {
            requestBuilder.putParam("phone", phone);
        }
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", requestBuilder), Boolean.class);
    }

    public static BillingCredits getBillingResultCredits(int appVersion, String cookie) throws IOException {
        // The cookie argument is sent as the session parameter, and only app_version is added
        // besides it.
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion));
        requestBuilder.putParam("session", cookie);
        final ResponseData data = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/summary", requestBuilder);
        return getResponseResultObject(data, BillingCredits.class, null);
    }

    public static Observable<RequestResult<BillingCredits>> getBillingResultCreditsRx(int appVersion, ICache cache) {
        // Rx credits with a cache. The session comes from SESSION_SETTER rather than an argument.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        BaseRequest<BillingCredits> request = new BaseRequest<BillingCredits>("https://api.videoservice.example/mobileapi/billing/v1/summary", requestBuilder, cache);
        return getWithRx(request, BillingCredits.class);
    }

    public static boolean isBillingStatementRequestSuccessful(int appVersion, String session, String dateInterval, RequestRetrier.ErrorListener errorListener) throws IOException {
        // Builder without setters: app_version and the session are put by hand, and the session is
        // left out when null.
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putParam("app_version", appVersion);
        requestBuilder.putParam("period", dateInterval);
        if (session != null) {
            requestBuilder.putParam("session", session);
        }
        final ResponseData data = requestPost("https://api.videoservice.example/mobileapi/billing/v1/statement/send", requestBuilder);
        return isResponseResultOk(data, "https://api.videoservice.example/mobileapi/billing/v1/statement/send", errorListener);
    }

    public static Observable<RequestResult<Boolean>> sendStatementRx(int appVersion, String period) {
        // Rx statement request with the default setters and no cache.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        requestBuilder.putParam("period", period);
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/billing/v1/statement/send", requestBuilder), Boolean.class);
    }

    public static <T> T getDataFromCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        // The second element of the pair is treated as the expired flag. An expired entry is
        // returned only when needExpired is true, and a missing pair gives null.
        Pair<T, Boolean> data = getDataFromCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T getDataFromMemCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        // Same expired rule applied to the memory cache.
        Pair<T, Boolean> data = getDataFromMemCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T[] getDataArrayFromCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        // Same expired rule for arrays in the disk cache.
        Pair<T[], Boolean> data = getDataArrayFromCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T[] getDataArrayFromMemCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        // Same expired rule for arrays in the memory cache.
        Pair<T[], Boolean> data = getDataArrayFromMemCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> void saveDataToCache(String baseUrl, RequestBuilder requestBuilder, T data, ICache cache, Class<?> clazz) throws UnsupportedEncodingException {
        // Wrapper with the argument order used by the public methods, forwarding to
        // saveObjectToCache.
        saveObjectToCache(baseUrl, requestBuilder, cache, data, clazz);
    }

    public static <T> T[] requestTypedArray(String url, RequestBuilder rb, Class<T> cls) throws IOException {
        // The answer is either the array or an error object. The error goes to sChecker with the
        // response's URL, and the array, possibly null, is returned.
        final ResponseData result = requestGetStream(url, rb);
        try {
            Pair<T[], ErrorObject> response = JacksonJsoner.readResultArrayOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), null);
            }
            return response.first;
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    public static <T> T[] requestTypedArray(String url, RequestBuilder rb, Class<T> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
        // The listener gets only error objects. requestGetStream is called without it, so non-200
        // status codes are not reported to it.
        final ResponseData result = requestGetStream(url, rb);
        try {
            Pair<T[], ErrorObject> response = JacksonJsoner.readResultArrayOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), errorListener);
            }
            return response.first;
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    // Same parse-or-error pattern for a single object. Any parse exception goes to Assert.fail and
    // yields null.
    public static <T> T getResponseResultObject(ResponseData result, Class<T> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
        try {
            final Pair<T, ErrorObject> response = JacksonJsoner.readResultObjectOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), errorListener);
            }
            return response.first;
        } catch (Throwable e) {
            Assert.fail(e);
        }

        return null;
    }

    // Gives new data the same cache origin as an earlier result: memory, disk or server.
    public static <T, D> RequestResult<D> getSameTypeRequestResult(RequestResult<T> sameType, D data) {
        RequestResult<D> result;
        if (sameType instanceof MemCachedResult) {
            result = new MemCachedResult<>(data);
        } else if (sameType instanceof CachedResult) {
            result = new CachedResult<>(data);
        } else {
            result = new SuccessResult<>(data);
        }
        return result;
    }

    public static Observable<RequestResult<IviPurchase[]>> getIviPurchasesRx(int appVersion, String url, ICache cache) {
        // Builds the default builder and forwards. url again becomes object_type.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        return getIviPurchasesRx(url, requestBuilder, cache);
    }

    public static OnBoardingContent[] getOnBoardingContent(int appVersion, boolean showUnavailable, int from, int to) throws IOException {
        // The A/B bucket setter comes before the session setter here. The other setters in this
        // class put the session first.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER, SESSION_SETTER);
        rb.putParam("from", Integer.valueOf(from));
        rb.putParam("to", Integer.valueOf(to));
        rb.putParam("showunavailable", Integer.valueOf(showUnavailable ? 1 : 0));
        rb.putParam("fields", FieldsParameterBuilder.getFieldsParameter(OnBoardingContent.class));
        return requestTypedArray("https://api.videoservice.example/mobileapi/hydra/get/onboarding/v5/", rb, OnBoardingContent.class);
    }

    public static boolean setUserPreference(int appVersion, int id, boolean showUnavailable, boolean validateTogglePreference) throws IOException {
        final String url;
        // showUnavailable picks video or compilation, and validateTogglePreference picks add or
        // delete. For example, (false, true) adds a compilation preference.
        if (showUnavailable) {
            url = validateTogglePreference ? "https://api.videoservice.example/mobileapi/video/user_preference/v5/add" : "https://api.videoservice.example/mobileapi/video/user_preference/v5/delete";
        } else {
            url = validateTogglePreference ? "https://api.videoservice.example/mobileapi/compilation/user_preference/v5/add" : "https://api.videoservice.example/mobileapi/compilation/user_preference/v5/delete";
        }
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER, SESSION_SETTER);
        rb.putParam("id", Integer.valueOf(id));
        return requestPostObject(url, rb);
    }

    public static BankCatalog getBankCatalog(ICache cache) throws IOException {
        BankCatalog bankCatalog;
        final RequestBuilder rb = new RequestBuilder();
        // Cached data older than BANK_CATALOG_CASH_TIME is ignored here because needExpired is
        // false.
        bankCatalog = getDataFromCache("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb, BANK_CATALOG_CASH_TIME, cache, BankCatalog.class, false);
        // A cached catalog with no banks or no payment system types counts as a miss, like an
        // absent one.
        if (bankCatalog == null || bankCatalog.getBankCount() == 0 || bankCatalog.getPsTypesCount() == 0) {
            final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb);
            bankCatalog = getResponseResultObject(r, BankCatalog.class, null);
            // Only a catalog with at least one bank and one type is saved, so an empty answer is
            // retried next time.
            if (bankCatalog != null && bankCatalog.getBankCount() > 0 && bankCatalog.getPsTypesCount() > 0) {
                saveObjectToCache("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb, cache, bankCatalog, BankCatalog.class);
            }
        }
        return bankCatalog;
    }

    public static CategoryInfo getCategoryInfo(int appVersion, int id, ICache cache) throws IOException {
        // Always asks the server. The cache argument is not read or written.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("id", Integer.valueOf(id));

        final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/categoryinfo/v5/", rb);
        CategoryInfo categoryInfo = getResponseResultObject(r, CategoryInfo.class, null);

        return categoryInfo;
    }

    public static GenreInfo getGenreInfo(int appVersion, int id, ICache cache) throws IOException {
        // Same pattern as getCategoryInfo, for genres.
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("id", Integer.valueOf(id));

        final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/genreinfo/v5/", rb);
        GenreInfo genreInfo = getResponseResultObject(r, GenreInfo.class, null);

        return genreInfo;
    }

    public static ResponseData requestPost(String url, RequestBuilder requestBuilder) throws IOException {
        // The builder's buildPost text becomes the body under the form-urlencoded content type.
        return requestPost(url, requestBuilder.buildPost(), "application/x-www-form-urlencoded");
    }

    public static boolean requestPostObject(String url, RequestBuilder rb, RequestRetrier.ErrorListener errorListener) throws IOException {
        // Logs the URL and parameters before the POST. The result is true only for an ok answer.
        L.d("Url: ", url, rb.build());
        ResponseData response = requestPost(url, rb);
        L.d("Response: ", response);
        return isResponseResultOk(response, url, errorListener);
    }

    public static <T, D> Observable<RequestResult<D>> getSameTypeObservableFromArray(RequestResult<T> result, D[] data) {
        // Each array element is wrapped in the same result class as the array's result, so cache
        // origin survives splitting.
        if (result instanceof MemCachedResult) {
            return Observable.fromArray(data).map(MemCachedResult::new);
        } else if (result instanceof CachedResult) {
            return Observable.fromArray(data).map(CachedResult::new);
        }
        return Observable.fromArray(data).map(SuccessResult::new);
    }

    public static Observable<RequestResult<TvCategory[]>> getTvCategoriesRx(final int paramsType, final ICache cache) {
        // paramsType goes to the default setters, so its value is sent as app_version.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        final String url = "https://api.streaming.example/mobileapi/tvchannel/categories/v6/";
        return getWithRx(new BaseArrayRequest<TvCategory>(url, requestBuilder, cache), TvCategory.class);
    }

    public static Observable<RequestResult<TvChannel[]>> getTvChannelsRx(final int paramsType, final int categoryId, final int from, final int to, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // A value of -1 leaves out category, from or to, so the server defaults apply.
        if (categoryId != -1) {
            requestBuilder.putParam("category", categoryId);
        }
        if (from != -1) {
            requestBuilder.putParam("from", from);
        }
        if (to != -1) {
            requestBuilder.putParam("to", to);
        }
        final String url = "https://api.streaming.example/mobileapi/tvchannels/v6/";
        return getWithRx(new BaseArrayRequest<TvChannel>(url, requestBuilder, cache), TvChannel.class);
    }

    public static Observable<RequestResult<TvChannel>> getTvChannelRx(final int paramsType, final int tvChannelId, final String tvChannelHru, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // Either id or hru may be given. -1 and null leave the matching parameter out.
        if (tvChannelId != -1) {
            requestBuilder.putParam("id", tvChannelId);
        }
        if (tvChannelHru != null) {
            requestBuilder.putParam("hru", tvChannelHru);
        }
        final String url = "https://api.streaming.example/mobileapi/tvchannelinfo/v6/";
        return getWithRx(new BaseRequest<TvChannel>(url, requestBuilder, cache), TvChannel.class);
    }

    public static Observable<RequestResult<TvStreams>> getTvStreamsRx(final int paramsType, final int channelId, final ICache cache) {
        // Stream links for a channel id, with a cache so a stored copy can be emitted first.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType))
                .putParam("id", channelId);
        final String url = "https://api.streaming.example/mobileapi/tvchannel/get/v6/";
        return getWithRx(new BaseRequest<TvStreams>(url, requestBuilder, cache), TvStreams.class);
    }

    public static Observable<RequestResult<TvChannelCast[]>> getTvChannelCastsRx(final int paramsType, final int[] channelIds, final String fromTime, final String toTime, final int fromOffset, final int toOffset, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // One tvchannel parameter per channel id.
        for (final int channelId : channelIds) {
            requestBuilder.putParam("tvchannel", channelId);
        }
        // The time range is sent only when both ends are given. fromOffset and toOffset become
        // back and forward, and -1 leaves them out.
        if (fromTime != null && toTime != null) {
            requestBuilder.putParam("from_time", fromTime);
            requestBuilder.putParam("to_time", toTime);
        }
        if (fromOffset != -1) {
            requestBuilder.putParam("back", fromOffset);
        }
        if (toOffset != -1) {
            requestBuilder.putParam("forward", toOffset);
        }
        final String url = "https://api.streaming.example/mobileapi/telecasts/v6/";
        return getWithRx(new BaseArrayRequest<TvChannelCast>(url, requestBuilder, cache), TvChannelCast.class);
    }

    public static Observable<RequestResult<TvCast>> getTvChannelCastRx(final int paramsType, final int castId, final ICache cache) {
        // Details of one telecast by id.
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType))
                .putParam("id", castId);
        final String url = "https://api.streaming.example/mobileapi/telecastinfo/v6/";
        return getWithRx(new BaseRequest<TvCast>(url, requestBuilder, cache), TvCast.class);
    }

    private static <Cls, Result> Observable<RequestResult<Result>> getWithRxNoCache(final Request<Cls, Result> request, final Class<Cls> cls) {
        // Skips the memory and disk caches entirely and emits just the server result.
        return fromServerNoCache(request, request.createRequestBuilder(), cls)
                .doOnError(Requester::logNoCacheError)
                .observeOn(Schedulers.computation());
    }

    private static <Cls, Result> Observable<RequestResult<Result>> fromServerNoCache(final Request<Cls, Result> request,
                                                                                     final RequestBuilder requestBuilder,
                                                                                     final Class<Cls> cls) {
        // The request runs on the computation scheduler, and errors are logged before they reach
        // the subscriber.
        return Observable.<RequestResult<Result>>fromCallable(
                () -> requestFromServer(request, requestBuilder, cls))
                .subscribeOn(Schedulers.computation())
                .doOnError(Requester::logNoCacheError);
    }

    static <Cls, Result> RequestResult<Result> requestFromServer(Request<Cls, Result> request,
                                                                 RequestBuilder requestBuilder,
                                                                 Class<Cls> cls) throws Exception {
        // Success means no error object was recorded, even when the parsed result is null.
        Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
        final RequestRetrier.MapiErrorContainer mapiErrorContainer = new RequestRetrier.MapiErrorContainer();
        final Result result = request.doRequest(requestBuilder, cls, mapiErrorContainer);
        final boolean resultOk = mapiErrorContainer.mErrorObject == null;
        return resultOk ? new SuccessResult<>(result) : new ServerAnswerError<>(mapiErrorContainer);
    }

    static void logNoCacheError(final Throwable throwable) throws Exception {
        Tracer.logCallStack("error inside fromServer");
    }

    private static RequestBuilder createQueueRequestBuilder(final int paramsType,
                                                            final int from, final int to) {
        // Always sends showunavailable=1 besides the paging.
        return new RequestBuilder(
                getDefaultParamSetters(paramsType))
                .putParam("from", from)
                .putParam("to", to)
                .putParam("showunavailable", 1);
    }

    private static void getContentForSeasonPromo(final int paramsType, final ICache cache, final Promo promo) throws IOException {
        // Only promos of the season description type with a real season compilation id get the
        // UserlistContent info, fetched through the content info cache.
        if (promo.type.equals("compilation_season_description")
                && promo.seasonCompilationId != -1) {
            promo.object_info_UserlistContent = getContentInfo(paramsType, promo.seasonCompilationId, false, cache, UserlistContent.class);
        }
    }

    private static RequestBuilder createPromoRequestBuilder(final int paramsType, final int sectionid,
                                                            final int from, final int to, final PaidClass paidClass) {
        final RequestBuilder requestBuilder = new RequestBuilder(
                getDefaultParamSetters(paramsType))
                .putParam("from", from)
                .putParam("to", to)
                .putParam("site_section", sectionid);
        setPaidTypes(requestBuilder, paidClass.ContentPaidTypes);
        // A paid class without AVOD sends show_adv=0.
        if (!paidClass.hasPaidType(ContentPaidType.AVOD)) {
            requestBuilder.putParam("show_adv", 0);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Promo.class));
        return requestBuilder;
    }

    private static RequestBuilder createLastWatchedRequestBuilder(final int paramsType, int from, int to) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // A negative from or a to that is not positive is left out, so the server defaults apply
        // for that end.
        if (from >= 0) {
            requestBuilder.putParam("from", from);
        }
        if (to > 0) {
            requestBuilder.putParam("to", to);
        }
        return requestBuilder;
    }

    private static <Cls, Result> Observable<RequestResult<Result>> fromServer(final Request<Cls, Result> request,
                                                                              final RequestBuilder requestBuilder,
                                                                              final Class<Cls> cls) {
        // The server request and cache save run on the computation scheduler.
        return Observable.<RequestResult<Result>>fromCallable(
                () -> requestFromServerAndCache(request, requestBuilder, cls))
                .subscribeOn(Schedulers.computation())
                .doOnError(Requester::logFetchError);
    }

    static <Cls, Result> RequestResult<Result> requestFromServerAndCache(Request<Cls, Result> request,
                                                                         RequestBuilder requestBuilder, Class<Cls> cls) throws Exception {
        Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
        final RequestRetrier.MapiErrorContainer mapiErrorContainer = new RequestRetrier.MapiErrorContainer();
        final Result result = request.doRequest(requestBuilder, cls, mapiErrorContainer);
        // Unlike requestFromServer, success here means a non-null result. Only a success is saved
        // to the cache.
        final boolean resultOk = result != null;
        if (resultOk) {
            request.saveToCache(requestBuilder, result, cls);
        }
        return resultOk ? new SuccessResult<>(result) : new ServerAnswerError<>(mapiErrorContainer);
    }

    static void logFetchError(final Throwable throwable) throws Exception {
        Tracer.logCallStack("error inside fromServer");
    }

    static void applyCollectionsIndexes(final RequestResult<CollectionInfo[]> result) {
        final CollectionInfo[] collectionsInfos = result.get();
        if (!ArrayUtils.isEmpty(collectionsInfos)) {
            // Sets RowIndex to the array position, so the first collection gets 0.
            for (int rowIndex = 0, size = collectionsInfos.length; rowIndex < size; rowIndex++) {
                collectionsInfos[rowIndex].RowIndex = rowIndex;
            }
        }
    }

    static void applyCollectionParams(final CollectionInfo collectionInfo, final String sCollectionsScenario,
                                      final int sCollectionsCat, final int[] sCollectionsGenres,
                                      final ContentPaidType[] sContentPaidTypes,
                                      final String sCollectionsSort, final int pageSizeInt) {
        // A null collection is left alone. Every other field is overwritten with the request's
        // values.
        if (collectionInfo != null) {
            collectionInfo.Scenario = sCollectionsScenario;
            collectionInfo.Genres = sCollectionsGenres;
            collectionInfo.Category = sCollectionsCat;
            collectionInfo.PaidTypes = sContentPaidTypes;
            collectionInfo.Sort = sCollectionsSort;
            collectionInfo.PageSize = pageSizeInt;
        }
    }

    private static Request<CollectionInfo, CollectionInfo[]> createCollectionsRequest(final int paramsType,
                                                                                     final int from, final int to, final String sCollectionsScenario,
                                                                                     final CharSequence sCollectionsSort, final int sCollectionsCat,
                                                                                     final int[] sCollectionsGenres, final ContentPaidType[] sContentPaidTypes,
                                                                                     final ICache cache, final String collectionSort,
                                                                                     final int pageSizeInt,
                                                                                     final int locator, final int newCompilationId, final boolean sSplashGetPurchasable) {
        final String url = "https://api.streaming.example/mobileapi/collections/v5/";
        final RequestBuilder requestBuilder = createCollectionsRequestBuilder(paramsType, from, to, sCollectionsScenario,
                sCollectionsSort, sCollectionsCat, sCollectionsGenres, sContentPaidTypes,
                locator, newCompilationId, sSplashGetPurchasable);
        // the loaded collections remember the parameters they were requested with
        return new BaseArrayRequest<CollectionInfo>(url, requestBuilder, cache) {

            @Override
            public CollectionInfo[] doRequest(final RequestBuilder requestBuilder, final Class<CollectionInfo> collectionInfoClass,
                                              final RequestRetrier.ErrorListener errorListener) throws IOException {
                // Params are applied after both a server fetch and a cache read, so every
                // collection carries the scenario, genres and page size it was requested with.
                final CollectionInfo[] defaultInfo = super.doRequest(requestBuilder, collectionInfoClass, errorListener);
                if (defaultInfo != null) {
                    for (final CollectionInfo collectionInfo : defaultInfo) {
                        Requester.applyCollectionParams(collectionInfo, sCollectionsScenario, sCollectionsCat, sCollectionsGenres,
                                sContentPaidTypes, collectionSort, pageSizeInt);
                    }
                }

                return defaultInfo;
            }

            @Override
            public CollectionInfo[] fromCache(RequestBuilder requestBuilder, Class<CollectionInfo> collectionInfoClass) {
                final CollectionInfo[] collectionInfos = super.fromCache(requestBuilder, collectionInfoClass);
                if (collectionInfos != null) {
                    for (CollectionInfo collectionInfo : collectionInfos) {
                        Requester.applyCollectionParams(collectionInfo, sCollectionsScenario, sCollectionsCat, sCollectionsGenres,
                                sContentPaidTypes, collectionSort, pageSizeInt);
                    }
                }
                return collectionInfos;
            }
        };
    }

    private static <Cls, Result> void doRequest(final Request<Cls, Result> request, final RequestListener<Result> requestListener, final Class<Cls> cls) {
        final RequestBuilder requestBuilder = request.createRequestBuilder();
        // The network fetch is submitted first, so it runs while the cache is read on the calling
        // thread.
        final Future future = REQUEST_EXECUTOR_NET.submit(() -> doRequestSafely(request, requestBuilder, cls));

        final Result cachedObject = request.fromCache(requestBuilder, cls);
        if (cachedObject == null) {
            requestListener.onCacheEmpty();
        } else {
            requestListener.onCache(cachedObject);
        }

        Result answer = null;
        try {
            // Waits at most two minutes. On timeout the Future keeps running, and the listener is
            // told onAnswerError.
            answer = (Result) future.get(2, TimeUnit.MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (answer == null) {
            requestListener.onAnswerError();
            return;
        }
        requestListener.onAnswer(answer);
        // The answer is saved only when checkChanged returns true. A save failure is printed and
        // does not affect the listener.
        if (requestListener.checkChanged(cachedObject, answer)) {
            try {
                request.saveToCache(requestBuilder, answer, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static Object doRequestSafely(final Request request, final RequestBuilder requestBuilder, final Class cls) throws Exception {
        try {
            // Passes no listener. IOException and any other Exception are swallowed, and null is
            // returned.
            return request.doRequest(requestBuilder, cls, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            L.e(e1);
        }
        return null;
    }

    private static <Result> void request(final Request<Result, Result> request,
                                         final RequestListener<Result> requestListener, final Class<Result> cls) {
        // Typed wrapper for requests whose Result is a single object of the parsed class.
        doRequest(request, requestListener, cls);
    }

    private static <Result> void requestArray(final Request<Result, Result[]> request,
                                              final RequestListener<Result[]> requestListener, final Class<Result> cls) {
        // Typed wrapper for requests whose Result is an array of the parsed class.
        doRequest(request, requestListener, cls);
    }


    private static RequestBuilder createCollectionsRequestBuilder(final int paramsType,
                                                                  final int from, final int to, final String sCollectionsScenario,
                                                                  final CharSequence sCollectionsSort,
                                                                  final int sCollectionsCat, final int[] sCollectionsGenres,
                                                                  final ContentPaidType[] sContentPaidTypes, final int locator,
                                                                  final int newCompilationId, final boolean sSplashGetPurchasable) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        setClientTime(requestBuilder);
        setPaidTypes(requestBuilder, sContentPaidTypes);

        if (!TextUtils.isEmpty(sCollectionsScenario)) {
            requestBuilder.putParam("scenario", sCollectionsScenario);
        }
        if (!TextUtils.isEmpty(sCollectionsSort)) {
            requestBuilder.putParam("sort", sCollectionsSort);
        }

        boolean isGoodGenres = false;
        // Genre values -1 and 0 are skipped. The category is sent only when no usable genre was
        // put.
        if (sCollectionsGenres != null && sCollectionsGenres.length > 0) {
            for (final int genre : sCollectionsGenres) {
                if (genre != -1 && genre != 0) {
                    requestBuilder.putParam("cont_genre", genre);
                    isGoodGenres = true;
                }
            }
        }
        // Here only -1 suppresses the category, so a category of 0 is still sent.
        if (!isGoodGenres && sCollectionsCat != -1) {
            requestBuilder.putParam("cont_category", sCollectionsCat);
        }
        requestBuilder.putParam("purchasable", sSplashGetPurchasable);
        // A locator other than -1 wins. newCompilationId is sent only when the locator is -1.
        if (locator != -1) {
            requestBuilder.putParam("content_id", locator);
        } else if (newCompilationId != -1) {
            requestBuilder.putParam("compilation_id", newCompilationId);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CollectionInfo.class));

        return requestBuilder;
    }

    private static void setClientTime(final RequestBuilder requestBuilder) {
        // The current time, formatted by DateUtils, goes out as client_time with every collection
        // request.
        final String formatedTime = DateUtils.formatClientDate(System.currentTimeMillis());
        requestBuilder.putParam("client_time", formatedTime);
    }

    private static RequestBuilder createCollectionRequestBuilder(final CollectionInfo collectionInfo, final int i,
                                                                 final int paramsType) {

        // Rebuilds the page request from the fields applyCollectionParams stored on the
        // collection.
        return createCollectionRequestBuilder(i, paramsType,
                collectionInfo.id, collectionInfo.PageSize,
                collectionInfo.PaidTypes, collectionInfo.Scenario,
                collectionInfo.Sort, collectionInfo.Genres, collectionInfo.Category);
    }

    private static RequestBuilder createCollectionRequestBuilder(final int i, final int paramsType,
                                                                 final int id, final int pageSize,
                                                                 final ContentPaidType[] paidTypes,
                                                                 final String sCollectionScenario,
                                                                 final String sCollectionSort,
                                                                 final int[] sCollectionGenres,
                                                                 final int sCollectionCat) {
        // from is the page index times the page size, and to is the last index on that page. For
        // example, i 2 and pageSize 15 give 30 to 44.
        final int ii = i * pageSize;
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        requestBuilder.putParam("id", id);
        requestBuilder.putParam("from", ii);
        requestBuilder.putParam("to", pageSize + ii - 1);
        setClientTime(requestBuilder);
        setPaidTypes(requestBuilder, paidTypes);
        if (!TextUtils.isEmpty(sCollectionScenario)) {
            requestBuilder.putParam("scenario", sCollectionScenario);
        }
        if (!TextUtils.isEmpty(sCollectionSort)) {
            requestBuilder.putParam("sort", sCollectionSort);
        }

        boolean isGoodGenres = false;
        if (sCollectionGenres != null && sCollectionGenres.length > 0) {
            for (int genre : sCollectionGenres) {
                if (genre != -1 && genre != 0) {
                    requestBuilder.putParam("genre", genre);
                    isGoodGenres = true;
                }
            }
        }
        // Here the category is sent only when it is positive, unlike
        // createCollectionsRequestBuilder's -1 check.
        if (!isGoodGenres && sCollectionCat > 0) {
            requestBuilder.putParam("category", sCollectionCat);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return requestBuilder;
    }

    private static String getCachedUrl(final String url, final RequestBuilder argsBuilder) {
        // Every cache read and write in this class goes through this key, so readers and writers
        // must use equal URLs and builders.
        return argsBuilder.keyForCache(url);
    }

    private static <T> T[] getDataArrayFromCache(final String url, final RequestBuilder argsBuilder, final ICache cache, final Class<T> cls, final boolean canBeOutdated) {
        final Pair<T[], Boolean> itemInfo = Requester.getDataArrayFromCache(url, argsBuilder, cache, cls);
        // canBeOutdated plays the needExpired role for the overload without a tolerance.
        if (itemInfo != null && (canBeOutdated || !itemInfo.second)) {
            return itemInfo.first;
        }
        return null;
    }

    private static void saveObjectToCache(final String url, final RequestBuilder argsBuilder,
                                          final ICache cache, final Object object, final Class<?> cls)
            throws UnsupportedEncodingException {
        // Saves whatever object is given, null included, under the URL-plus-parameters key.
        cache.saveObject(getCachedUrl(url, argsBuilder), object, cls);
    }

    private static ResponseData requestGetStream(final String url, final RequestBuilder argsBuilder,
                                                 final RequestRetrier.ErrorListener errorListener) throws IOException {
        // The built parameter string is appended directly to the URL. The connection keeps
        // HttpURLConnection's default GET method.
        final String params = argsBuilder.build();
        L.d("Url: ", url, params);

        final HttpURLConnection connection = createConnection(url + params);
        connection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
        connection.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        connection.setReadTimeout(CONNECTION_READ_TIMEOUT_MILLIS);

        final AppLog log = new AppLog();
        final ResponseData responseData = Requester.getResponseData(url, errorListener, connection, log);
        // Only non-null answers are logged. Timeouts and non-200 answers leave no request log
        // entry.
        if (responseData != null) {
            LOG_REQUESTS_POOL.submit(() -> logRequestDetails(log, connection, url, params, responseData));
        }
        return responseData;
    }

    static void logRequestDetails(AppLog log, HttpURLConnection connection, String url, String params, ResponseData responseData) {
        log.setRequestType("mapi");
        log.setHttpMethod(connection.getRequestMethod());
        log.setRequestUrl(url);
        log.setParams(params);
        // The response body is kept in the log for billing v1 URLs, or for any URL when L.isLoging
        // is set.
        if (isNeedLogResponse(url) && responseData.getData() != null) {
            log.setResponseMessage(new String(responseData.getData()));
        }
        AppLogger.getInstance().log(log);
    }

    private static ResponseData getResponseData(String url, RequestRetrier.ErrorListener errorListener, HttpURLConnection connection, AppLog log) throws IOException {
        try {
            // Waits at most five minutes. Interruption, timeout and execution errors all become
            // null.
            return NET_REQUESTS_POOL.submit(() ->
                    fetchResponseData(log, connection, errorListener, url)).get(5, TimeUnit.MINUTES);
        } catch (InterruptedException ex) {
            L.d("request interrupted " + ex + " " + url);
        } catch (Exception e) {
            L.ee(e);
        }
        return null;
    }

    static ResponseData fetchResponseData(final AppLog log, final HttpURLConnection connection,
                                          final RequestRetrier.ErrorListener errorListener, final String url) throws Exception {
        if (sRequestsHandler != null) {
            sRequestsHandler.beforeRequest();
        }
        try {
            final long requestStart = System.currentTimeMillis();
            log.setRequestDate(requestStart);
            connection.connect();
            final int respCode = connection.getResponseCode();
            log.setResponseCode(respCode);
            ResponseData responseData = null;
            // A non-200 code goes to the listener as SERVER_RESPONSE_ERROR with the code, and the
            // method returns null.
            if (respCode != HttpURLConnection.HTTP_OK) {
                if (errorListener != null) {
                    errorListener.onError(RequestRetrier.MapiError.SERVER_RESPONSE_ERROR,
                            new ErrorObject(String.valueOf(respCode), respCode));
                }
            } else {
                responseData = new ResponseData(connection.getInputStream(), url);
            }
            log.setResponseTime(System.currentTimeMillis() - requestStart);
            return responseData;
        } catch (Exception e) {
            L.e(e);
        } finally {
            if (sRequestsHandler != null) {
                sRequestsHandler.afterRequest();
            }
        }
        return null;
    }

    private static ResponseData getResponseDataPost(final String url, final String postData, final RequestRetrier.ErrorListener errorListener, final HttpURLConnection connection, final AppLog log) throws IOException {
        try {
            // Same five-minute bound as the GET path. Exceptions from postResponseData arrive here
            // and become null.
            return NET_REQUESTS_POOL.submit(() ->
                    postResponseData(connection, postData, url, errorListener, log)).get(5, TimeUnit.MINUTES);
        } catch (InterruptedException ex) {
            L.d("request interrupted " + ex + " " + url);
        } catch (Exception e) {
            L.ee(e);
        }
        return null;
    }

    static ResponseData postResponseData(final HttpURLConnection connection, final String postData,
                                         final String url, final RequestRetrier.ErrorListener errorListener,
                                         final AppLog log) throws Exception {
        ResponseData responseData = null;
        if (sRequestsHandler != null) {
            sRequestsHandler.beforeRequest();
        }
        try {
            final long requestStart = System.currentTimeMillis();
            connection.connect();
            final OutputStream out = connection.getOutputStream();
            // getBytes uses the platform default charset for the body.
            out.write(postData.getBytes());
            out.flush();
            out.close();
            int respCode = connection.getResponseCode();
            String resultLog = null;
            // A non-200 answer is reported to the listener, and a status text is built. For
            // example, code 500 after 120 ms gives "Server does not respond respCode=500
            // time=120".
            if (respCode != HttpURLConnection.HTTP_OK) {
                resultLog = "Server does not respond";
                if (errorListener != null) {
                    errorListener.onError(RequestRetrier.MapiError.SERVER_RESPONSE_ERROR,
                            new ErrorObject(String.valueOf(respCode), respCode));
                }
            } else {
                responseData = new ResponseData(connection.getInputStream(), url);
                if (responseData.getData() != null) {
                    resultLog = new String(responseData.getData());
                }
            }
            log.setRequestDate(requestStart);
            log.setResponseCode(respCode);
            log.setResponseMessage(resultLog);
            final long requestTime = System.currentTimeMillis() - requestStart;
            log.setResponseTime(requestTime);
            if (L.isLoging) {
                final String logResultS = resultLog;
                LOG_REQUESTS_POOL.submit(() -> logPostResult(respCode, logResultS));
            }
            if (responseData == null) {
                responseData = new ResponseData(resultLog + " respCode=" + respCode + " time=" + requestTime, url);
            }
            return responseData;
        } finally {
            if (sRequestsHandler != null) {
                sRequestsHandler.afterRequest();
            }
        }
    }

    static void logPostResult(int respCode, String resultLog) {
        L.d("post code ", respCode);
        // Runs on the log pool. Escape sequences in the answer are turned back into characters
        // before logging.
        L.d("Result: ", TranslatorUtils.unescapeJava(resultLog));
    }

	private static boolean requestPostObject(String url, RequestBuilder requestParam) throws IOException {
		L.d("Url: ", url, requestParam.build());

		// Private twin of the public requestPostObject, with no listener.
		final ResponseData responseData = requestPost(url, requestParam);

		L.d("Response: ", responseData);

		return isResponseResultOk(responseData, url, null);
	}

	private static boolean isResponseResultOk(final ResponseData responseData, final String url, final RequestRetrier.ErrorListener errorListener) throws IOException {
		boolean result = false;
		try {
			final Pair<String, ErrorObject> pair = JacksonJsoner.readResultObjectOrError(responseData, String.class, ErrorObject.class);
			if (pair.second != null) {
				checkErrors(pair.second, url, errorListener);
			}
			// Only the exact string ok counts as success. Any other value or a parse failure gives
			// false.
			if (pair.first != null && pair.first.equals("ok")) {
				result = true;
			}
		} catch (Throwable e) {
			Assert.fail(e);
		}
		return result;
	}

	@SuppressWarnings("SameParameterValue")
	private static BillingPurchase doPurchase(int profileId, CustomParams customParams, String accountType, String signature,
											  String signedData, String currencyCode, RequestRetrier.ErrorListener retrier, AppStartData appStartData, boolean parentalControl) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		// Empty account type, signature, signed data and currency code are left out. The signed
		// key is always "movie".
		putIfNotEmpty(builder, "ps_account", accountType);
		if (appStartData.hasReferer()) {
			putIfNotEmpty(builder, "cpa_id", appStartData.getGTerm());
		}
		if (parentalControl) {
			builder.putParam("sync", true);
		}
		putIfNotEmpty(builder, "partner_id", GeneralConstants.PARTNER_ID);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signature", signature);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signed_data", signedData);
		putIfNotEmpty(builder, "mobile_store_currency_code", currencyCode);
		builder.putParam("ps_extra_android_inapp_signed_key", "movie");
		if (customParams != null) {
			putIfNotEmpty(builder, "sign", customParams.getSign());
			// Only custom parameters whose key starts with an underscore are copied into the
			// request.
			for (Map.Entry<String, String> param : customParams.Params.entrySet()) {
				String key = param.getKey();
				if (key.startsWith("_")) {
					builder.putParam(key, param.getValue());
				}
			}
		}
		return getResponseResultObject(requestPost("https://api.mediaservice.example/mobileapi/billing/v1/purchase", builder), BillingPurchase.class, retrier);
	}

	@SuppressWarnings("SameParameterValue")
	private static Observable<RequestResult<BillingPurchase>> doPurchaseRx(int profileId, CustomParams customParams, String accountType, String signature,
																		   String signedData, String currencyCode, AppStartData appStartData, boolean parentalControl, ICache cache) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		// Same parameters as doPurchase, sent as a POST through getWithRx with the given cache.
		putIfNotEmpty(builder, "ps_account", accountType);
		if (appStartData.hasReferer()) {
			putIfNotEmpty(builder, "cpa_id", appStartData.getGTerm());
		}
		if (parentalControl) {
			builder.putParam("sync", true);
		}
		putIfNotEmpty(builder, "partner_id", GeneralConstants.PARTNER_ID);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signature", signature);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signed_data", signedData);
		putIfNotEmpty(builder, "mobile_store_currency_code", currencyCode);
		builder.putParam("ps_extra_android_inapp_signed_key", "movie");
		if (customParams != null) {
			putIfNotEmpty(builder, "sign", customParams.getSign());
			for (Map.Entry<String, String> param : customParams.Params.entrySet()) {
				String key = param.getKey();
				if (key.startsWith("_")) {
					builder.putParam(key, param.getValue());
				}
			}
		}
		return getWithRx(new BasePostRequest<>("https://api.mediaservice.example/mobileapi/billing/v1/purchase", builder, cache), BillingPurchase.class);
	}

	public static Observable<RequestResult<BillingPurchase>> doPurchaseRx(int profileId, CustomParams customParams, String signedData, AppStartData appStartData, ICache cache) {
		// Passes only signedData, with no account type, signature or currency code, and
		// parentalControl false.
		return Requester.doPurchaseRx(profileId, customParams, null, null, signedData, null, appStartData, false, cache);
	}

	private static void putIfNotEmpty(RequestBuilder builder, String key, CharSequence value) {
		// TextUtils.isEmpty treats null and "" alike, so neither adds a parameter.
		if (!TextUtils.isEmpty(value)) {
			builder.putParam(key, value);
		}
	}

	private static <T> T[] requestTypedArray(String url, RequestBuilder param, boolean useCache, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) throws IOException {
		T[] ts = null;

		// With useCache, only a fresh entry is reused. A miss is fetched and saved even when the
		// fetch gives null.
		if (useCache) {
			ts = Requester.getDataArrayFromCache(url, param, cacheToleranceMilliseconds, cache, clazz, false);
		}

		if (ts == null) {
			ts = requestTypedArray(url, param, clazz);
			if (useCache) {
				saveDataArrayToCache(url, param, ts, cache, clazz);
			}
		}

		return ts;
	}

	@Nullable
	private static IviPurchase[] getIviPurchases(String serviceName, RequestBuilder builder, RequestRetrier.ErrorListener retrier, ICache cache) throws IOException {
		// serviceName becomes object_type. An empty one asks for purchases of every object type.
		putIfNotEmpty(builder, "object_type", serviceName);
		return requestTypedArray("https://api.mediaservice.example/mobileapi/billing/v1/purchases/", builder, IviPurchase.class);
	}

	private static Observable<RequestResult<IviPurchase[]>> getIviPurchasesRx(String serviceName, RequestBuilder builder, ICache cache) {
		// Rx twin, with the same object_type rule.
		putIfNotEmpty(builder, "object_type", serviceName);
		return getWithRx(new BaseArrayRequest<>("https://api.mediaservice.example/mobileapi/billing/v1/purchases/", builder, cache), IviPurchase.class);
	}

	private static Property[] requestProperties(int profileId, String serviceName, int contentId) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		builder.putParam("id", Integer.valueOf(contentId));
		// serviceName is the endpoint address here, not a service label.
		return Requester.requestTypedArray(serviceName, builder, Property.class);
	}

	//*********************************************************************************************************************
	//***************************************************  Private methods ************************************************
	//*********************************************************************************************************************

	private static void checkErrors(ErrorObject errorObject, String url, RequestRetrier.ErrorListener listener) {
		// With no checker installed, error objects are parsed and dropped.
		if (sChecker != null) {
			sChecker.check(errorObject, url, listener);
		}
	}

	private static <T> Pair<T, Boolean> getDataFromCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		// Returns the cache's value together with its expired flag.
		return cache.getObject(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T, Boolean> getDataFromMemCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		// Memory-only lookup with the same key.
		return cache.getMemCachedObject(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromCache(String url, RequestBuilder requestParam, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		// Array lookup with no tolerance, so the cache alone decides the expired flag.
		return cache.getObjectArray(responseFromCache, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		// Array lookup with a tolerance window.
		return cache.getObjectArray(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromMemCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		// Memory-only array lookup with a tolerance window.
		return cache.getObjectArrayFromMemCache(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static ResponseData requestPost(String url, String text, String contentType) throws IOException {
		// No cookie and no listener, so HTTP errors reach nobody.
		return requestPost(url, text, contentType, null, null);
	}

	private static ResponseData requestPost(String url, String text, String contentType, String cookie, RequestRetrier.ErrorListener retrier) throws IOException {
		final HttpURLConnection connection = createConnection(url);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
		connection.setRequestProperty("Content-Language", "ru-RU");
		connection.setRequestProperty("Content-Type", contentType);
		if (!TextUtils.isEmpty(cookie)) {
			connection.setRequestProperty("Cookie", cookie);
		}
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// HttpURLConnection treats 0 as no connect timeout. The wait is bounded by
		// getResponseDataPost's five-minute get instead.
		connection.setConnectTimeout(0); // По умолчанию 0
		connection.setReadTimeout(CONNECTION_READ_TIMEOUT_MILLIS); // По умолчанию 0

		final AppLog appLog = new AppLog();
		final long timeStart = System.currentTimeMillis();

		final ResponseData responseData = getResponseDataPost(url, text, retrier, connection, appLog) ;

		// Runs after the answer, on the log pool. Password values are masked before anything is
		// logged or stored in the app log.
		LOG_REQUESTS_POOL.submit(() -> {
			L.d("Url: ", url);
			final String logText = maskPasswords(text);
			L.d(url, "  ", logText);
			L.d(TranslatorUtils.unescapeJava(logText));

			appLog.setRequestType("mapi");
			appLog.setHttpMethod(connection.getRequestMethod());
			appLog.setRequestUrl(url);
			appLog.setParams(logText);

			AppLogger.getInstance().log(appLog);
		});

		if (responseData == null) {
			// A timed-out or failed POST yields a placeholder with the elapsed time, so callers
			// never receive null.
			return new ResponseData("null,  time=" + (System.currentTimeMillis() - timeStart), url);
		}

		return responseData;
	}

	private static String maskPasswords(String text) {
		// Replaces the value after password= or password_repeat=. For example
		// "a=1&password=x&password_repeat=y" becomes "a=1&password=***&password_repeat=***", and
		// set_password=1 is masked as well.
		return text == null ? null : text.replaceAll("(password(?:_repeat)?=)[^&]*", "$1***");
	}

	private static VerimatrixUser loginByVerimatrix(int profileId, String auth) throws IOException {
		final String url = "https://api.mediaservice.example/mobileapi/user/login/verimatrix/v5/";
		final RequestBuilder requestParam = new RequestBuilder(getDefaultParamSetters(profileId));
		requestParam.putParam("verimatrix", auth);
		requestParam.putParam("device", getDeviceId(profileId));

		// Login by device id as a GET. getUserInfo then loads the full user with the returned
		// session.
		final ResponseData responseData = requestGetStream(url, requestParam);
		return getUserInfo(profileId, responseData, VerimatrixUser.class);
	}

	private static <T extends User> T getUserInfo(final int profileId, final ResponseData responseData, final Class<T> clazz) throws IOException {
		return getUserInfo( profileId, responseData, clazz, null);
	}

	private static User requestLoginAuth(final int profileId, final RequestBuilder param, final String url,
										 final String token, final RequestRetrier.ErrorListener retrier) throws IOException {
		// Adds the token to the caller's builder, so the builder is changed by this call.
		param.putParam("access_token", token);
		final String text = param.buildPost();
		final ResponseData responseData = requestPost(url, text, "application/x-www-form-urlencoded", null, retrier);
		return getUserInfo(profileId, responseData, User.class, retrier);
	}

	private static boolean saveUserInfo(int profileId, String first, Boolean subscribed, CharSequence firstname, CharSequence pushToken) throws IOException {
		final RequestBuilder requestParam = new RequestBuilder(getDefaultParamSetters(profileId));
		requestParam.putParam("tz", DateUtils.getTimezone());
		requestParam.putParam("lang", Locale.getDefault().getLanguage());
		// subscribed is sent only when not null, as 1 or 0. An empty push token or first name is
		// left out.
		if (subscribed != null) {
			requestParam.putParam("subscribed", subscribed ? 1 : 0);
		}
		if (!TextUtils.isEmpty(pushToken)) {
			requestParam.putParam("push_token", pushToken);
		}
		if (!TextUtils.isEmpty(firstname)) {
			requestParam.putParam("firstname", firstname);
		}
		requestParam.putParam("device_id", first);
		return requestPostObject("https://api.mediaservice.example/mobileapi/user/info/v5/", requestParam);
	}

	private static void disableMapiErrorsChecker() {
		// Must be paired with enableMapiErrorsChecker, as authorizeVerimatrix does in its finally
		// block.
		sTempChecker = sChecker;
		sChecker = null;
	}

	private static void enableMapiErrorsChecker() {
		sChecker = sTempChecker;
		sTempChecker = null;
	}

	private static HttpURLConnection createConnection(String url) throws IOException {
		// Developer URL replacement applies to every connection made through this method.
		url = GeneralConstants.DevelopOptions.applyUrlReplacement(url);
		final URL urlObj = new URL(url);
		"https".equalsIgnoreCase(urlObj.getProtocol());
		return (HttpURLConnection) urlObj.openConnection();
	}

	private static boolean isNeedLogResponse(String url) {
		return url.startsWith("https://api.mediaservice.example/mobileapi/billing/v1/") || L.isLoging ;
	}

	private static String getDeviceId(int profileId) {
		// Takes up to the first five characters of the stored or generated device id. If no id
		// could be obtained, for example when offline, only the model and separator are used.
		final String id = VerimatrixUtils.getDeviceId(EventBus.getInst().getApplicationContext(), profileId);
		// An id shorter than five characters is kept whole. For example "abc" gives the model,
		// then "_abc".
		return DeviceUtils.getDeviceModel() + "_" + (id == null ? "" : id.substring(0, Math.min(5, id.length())));
	}

	private static boolean isOptionsValid(final ProductOptions options) {
		return false;
	}

	private static class InstanceHolder {
		public static final Requester INSTANCE = new Requester();
	}

	// Keeps the device id in preferences. The regular id is fetched from the server and stored on
	// first use, while the isComigo id is only ever read.
	public static class VerimatrixUtils {
		private static final String PREF_DEVICE_ID = "PREF_DEVICE_ID_VERIMATRIX_FROM_SERVER";

		public static final String PREF_DEVICE_ID_OLD = "PREF_DEVICE_ID";
		/**
		 * Concatenation gives "PREF_DEVICE_ID_NO_MAC".
		 */
		public static final String PREF_DEVICE_ID_OLD_2 = PREF_DEVICE_ID_OLD + "_NO_MAC";

		public static final String PREF_COMIGO_DEVICE_ID = "PREF_COMIGO_DEVICE_ID";

		private static final String DEFAULT_UNDEFINED_ANDROID_ID = "android_id";
		private static final String TEXT_NULL_CONSTANT = "null";
		private static final String BUILD_SERIAL_UNKNOWN = "unknown";

		public interface UniqueIdProvider {
			/**
			 * Предоставляет уникальный идентификатор.
			 *
			 * @param context контекст приложения
			 * @return id уникальный идентификатор
			 */
			String provideId(Context context);
		}

		public static UniqueIdProvider sUniqueIdProvider;

		public static boolean isDeviceIdExistInPrefs(String key){
			// True when any value, even an empty one, is stored under the key.
			return PreferencesManager.getInst().get(key, (String) null) != null;
		}

		public static String getDeviceIdOld(String key) {
			return PreferencesManager.getInst().get(key, (String) null);
		}

		public static void removeDeviceId(String key) {
			PreferencesManager.getInst().remove(key);
		}

		public static String getDeviceId(Context context, int profileId) {
			// Regular id, generated from the server when none is stored yet.
			return getDeviceId(context, profileId, false);
		}

		public static String getStoredDeviceId() {
			return getStoredDeviceId(false);
		}

		private static String getDeviceId(Context context, int profileId, boolean isComigo) {
			String deviceId = getStoredDeviceId(isComigo);
			// The isComigo path never generates an id. A regular id that could not be obtained
			// stays unstored, so the next call tries again.
			if (deviceId == null && !isComigo) {
				deviceId = generateDeviceId(context, profileId);
				if (!TextUtils.isEmpty(deviceId)) {
					PreferencesManager.getInst().put(PREF_DEVICE_ID, deviceId);
				}
			}
			return deviceId;
		}

		@Nullable
		private static String getStoredDeviceId(boolean isComigo) {
			return isComigo ? PreferencesManager.getInst().get(PREF_COMIGO_DEVICE_ID, (String) null) : PreferencesManager.getInst().get(PREF_DEVICE_ID, (String) null);
		}

		private static String generateDeviceId(Context context, int profileId) {
			// Offline devices get null without a request. Otherwise the token from the server
			// becomes the id.
			if (!NetworkUtils.isNetworkConnected(context)) {
				return null;
			}
			final VerimatrixToken data = getVerimatrixToken(profileId);
			return (data != null) ? data.token : null;
		}
	}

	public static class VerimatrixRegistratorPOW {
		private static final String ALGORITHM = "Blowfish/ECB/NoPadding";

		/**
		 * Fetches a challenge, solves it and posts the answer. Any exception is logged and gives
		 * null.
		 */
		public static VerimatrixUser register(int profileId, final String auth) {
			VerimatrixUser u = null;
			try {
				VerimatrixChallenge c = registerVerimatrixChallengeGet(profileId, auth);
				final String s = solve(c.seed, c.size, c.count, c.xored);
				u = registerVerimatrixChallengePost(profileId, c, s);
				L.dTag(TAG, "Response:" + u);
			} catch (Exception e) {
				L.eTag(TAG, e);
			}
			return u;
		}

		private static final String TAG = VerimatrixRegistratorPOW.class.getName();

		/*
		Ищет до count пар номеров из size кандидатов, у которых первые три байта шифротекста Blowfish совпадают.
		hexKey - ключ шифра в hex, xored - перед шифрованием сообщение ксорится с предыдущим шифротекстом.
		Результат - пары через запятую.*/

		private static String solve(final CharSequence hexKey, final int size, final int count, final boolean xored) {
			try {
				long start = System.currentTimeMillis();
				SecretKeySpec keySpec = new SecretKeySpec(HexUtils.toBytes(hexKey), ALGORITHM);
				final Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM);
				cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec);
				// Maps the hex of the first three ciphertext bytes to the message index. A later
				// index with the same prefix replaces an earlier one.
				Map<String, Integer> hashToSeedMap = new HashMap<>();
				byte[] hash = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
				for (int i = 0; i < size; i++) {
					byte[] msg = format('1', i);
					if (xored) {
						msg = xor(hash, msg);
					}
					hash = cipher.doFinal(msg);
					hashToSeedMap.put(hashVal(hash), i);
				}
				int cnt = 0;
				SparseIntArray map = new SparseIntArray();
				// The second pass continues the chain from the last ciphertext of the first pass.
				// Each first-pass index is matched at most once, and the search stops once count
				// pairs are found.
				for (int j = 0; j < size; j++) {
					byte[] msg = format('2', j);
					if (xored) {
						msg = xor(msg, hash);
					}
					hash = cipher.doFinal(msg);
					Integer q = hashToSeedMap.get(hashVal(hash));
					if (q != null && map.indexOfKey(q) < 0) {
						map.put(q, j);
						cnt = cnt + 1;
						if (cnt == count) break;
					}
				}
				StringBuilder sb = new StringBuilder();
				// SparseIntArray keeps keys in ascending order. For example, matches 7→3 and 2→9
				// give "2,9,7,3".
				for (int i = 0; i < map.size(); i++) {
					int k = map.keyAt(i);
					if (i != 0) sb.append(",");
					sb.append(k).append(",").append(map.get(k));
				}
				L.dTag("time", "total:" + (System.currentTimeMillis() - start));
				return sb.toString();
			} catch (Exception e) {
				L.e(e);
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Prefix byte, then the decimal number right-aligned in seven bytes padded with '0'. For
		 * example, ('1', 42) gives "10000042". With more than seven digits only the last seven
		 * fit.
		 */
		private static byte[] format(char prefix, int n) throws UnsupportedEncodingException {
			byte[] n1 = String.valueOf(n).getBytes();
			byte[] msg = new byte[8];
			msg[0] = (byte) prefix;
			for (int i = 1; i < 8; i++) {
				if (i < msg.length - n1.length) {
					msg[i] = '0';
				} else {
					msg[i] = n1[i - msg.length + n1.length];
				}
			}
			return msg;
		}

		private static byte[] xor(byte[] msg, byte[] msg1) {
			// The result has the length of the first argument. Both inputs are eight bytes here.
			byte[] result = new byte[msg.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = (byte) (msg[i] ^ msg1[i]);
			}
			return result;
		}

		private static String hashVal(byte[] hash) {
			// Only three bytes are compared, so a collision needs 24 matching bits.
			return HexUtils.toHex(hash[0], hash[1], hash[2]);
		}
	}
}
