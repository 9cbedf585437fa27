package ru.valvonex.mapi;

/**
 * Holds the endpoint addresses, request parameter names, log prefixes, timeouts and cache
 * lifetimes shared by the mobile API calls. Every value is a compile-time constant except the two
 * favourite type keys, so changing a URL or key here changes what the server receives.
 */
public class Requester {
    public static final String TAG = "ru.valvonex.mapi.Requester";

    /**
     * Type id sent with notification requests. The server must recognise this number, so it must
     * not be renumbered on the client alone.
     */
    public static final int NOTIFICATIONS_SEND_TYPE_ID = 54;
    /**
     * Marker for an id that has no value, so real ids are expected to be non-negative.
     */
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
    /**
     * Both timeouts are in milliseconds, so 60000 is one minute for connecting and one minute for
     * reading. A slow server can therefore hold a request for about two minutes before it fails.
     */
    private static final int CONNECTION_TIMEOUT_MILLIS = 60000;
    private static final int CONNECTION_READ_TIMEOUT_MILLIS = 60000;

    private static final String RESPONSE_SERVER_DOES_NOT_RESPOND = "Server does not respond";

    public static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static final String APPLICATION_JSON = "application/json";
    public static final String KEEP_ALIVE = "Keep-Alive";

    /**
     * Appended to a search key to form a separate key for object results, so the two do not
     * collide.
     */
    private static final String SEARCH_OBJ_KEY_SALT = "_object";

    private static final String SUBJECT_IVI = "MediaService";

    /**
     * Most API addresses below are built by appending a path to this base. Changing the host or
     * the "mobileapi/" prefix here moves all of those endpoints at once.
     */
    private static final String BASE_API_URL = "https://api.mediaservice.example/mobileapi/";
    /**
     * For example, this resolves to the base plus "billing/v1/", and every v1 billing address
     * below is appended to it.
     */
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
    /**
     * Unlike most endpoints here this one has no trailing slash. Code that appends a path or id to
     * it has to supply the separator itself.
     */
    private static final String URL_LOCALIZATIONS = BASE_API_URL + "localizations/v5";

    // landing
    private static final String URL_LANDING = BASE_API_URL + "landing/v1";
    private static final String URL_LANDING_WIDGET_GALLERY = BASE_API_URL + "landing/widget/gallery/v1/";

    private static final String URL_MERGE = BASE_API_URL + "user/merge/v5/";
    private static final String URL_EMAIL_BIND_BEGIN = BASE_API_URL + "user/bind/email/begin/v5/";
    private static final String URL_EMAIL_BIND_CONFIRM = BASE_API_URL + "user/bind/email/confirm/v5/";
    /**
     * This postback address uses plain http and another host. It does not share the API base, so
     * host changes above do not affect it.
     */
    private static final String URL_CPA = "http://c.mediaservice.example/postback/";
    /**
     * The pull notification service sits outside "mobileapi/". This full address equals
     * BASE_NOTIFICATIONS_URL plus "notifications/".
     */
    private static final String URL_NOTIFICATIONS = "https://api.mediaservice.example/pull/notifications/";
    private static final String URL_NOTIFICATIONS_CONTROL = BASE_API_URL + "user/notification_state/";
    /**
     * Derived as the notification state address plus "list/". Changing the parent constant also
     * changes this one.
     */
    private static final String URL_NOTIFICATIONS_CONTROL_LIST = URL_NOTIFICATIONS_CONTROL + "list/";
    public static final String URL_LOG_DEVICE_PROBLEM = BASE_API_URL + "log/device/problem/v5/";

    // HYDRA
    private static final String URL_HYDRA_ON_BOARDING = BASE_API_URL + "hydra/get/onboarding/v5/";

    // PULL
    private static final String BASE_NOTIFICATIONS_URL = "https://api.mediaservice.example/pull/";
    /**
     * The count and read addresses are built from the pull base, not from the main API base.
     */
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
    /**
     * Several billing addresses end without a slash because they name an action rather than a
     * prefix. Keep the slash pattern of each one when editing, since the server path must match
     * exactly.
     */
    private static final String URL_BILLING_PURCHASE = BASE_BILLING_URL + "purchase";
    private static final String URL_BILLING_SUBSCRIPTION_INFO = BASE_BILLING_URL + "subscription/info";
    /**
     * Balance and credit status use the v2 billing path, written out in full rather than built
     * from BASE_BILLING_URL, which is v1.
     */
    private static final String URL_BILLING_BALANCE = BASE_API_URL + "billing/v2/balance";
    private static final String URL_BILLING_CREDIT_STATUS = BASE_API_URL + "billing/v2/credit/status";
    private static final String URL_BILLING_AUTOPROLONG_RENEW = BASE_BILLING_URL + "purchase/autoprolong/renew";
    private static final String URL_BILLING_AUTOPROLONG_CANCEL = BASE_BILLING_URL + "purchase/autoprolong/cancel";
    private static final String URL_BILLING_USER_ACCOUNTS = BASE_BILLING_URL + "psaccounts/";
    /**
     * This differs from URL_BILLING_USER_ACCOUNTS only by the missing trailing slash. Each is used
     * for its own request, so keep the two distinct.
     */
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
    /**
     * The scheme and host of the FAQ service, a prefix of URL_FAQ and of the category topic
     * addresses above.
     */
    public static final String BASE_URL_FAQ = "https://faq.mediaservice.example";

    // AWARDS
    private static final String PARAM_ID = "id";
    /**
     * Sends the same key name, "id", as PARAM_ID, so a request that sets both ends up with a
     * single "id" parameter.
     */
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
    /**
     * The same key text as FAQ_PARAM_ACCESS_TOKEN. The FAQ constant is kept apart so FAQ requests
     * can change independently of the main API.
     */
    private static final String PARAM_ACCESS_TOKEN = "access_token";
    private static final String PARAM_COMPILATION_ID = "compilation_id";
    /**
     * The same key text as FAQ_PARAM_LIMIT, used for the main API rather than the FAQ service.
     */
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

    // assigned in the static initializer
    private static final String FAVOURITE_TYPE_SUBSCRIBE;
    private static final String FAVOURITE_TYPE_QUEUE;


    public static final String OK = "ok";
    private static final String ACCESS_TOKEN_SECRET = "access_token_secret";

    private static final String INAPP_SIGNED_KEY_MOVIE = "movie";

    private static final String PARAM_EXPECTED_TYPE = "expected_type";
    private static final String PARAM_DELIVERY_CATEGORY_ID = "delivery_category_id";
    private static final String PARAM_VERIMATRIX = "verimatrix";
    /**
     * Language tag in language-region form, as used in a Content-Language header.
     */
    private static final String CONTENT_LANG_RU_RU = "ru-RU";

    private static final String PARAM_SIGN = "sign";
    private static final String PARAM_SING = "sign";

    /**
     * Default number of videos requested when a caller gives no size.
     */
    private static final int DEFAULT_VIDEOS_SIZE = 3;

    // monitoring codes
    private static final String CRITERION_ID = "criterion_id";

    private static final String FAQ_PARAM_LIMIT = "limit";
    private static final String FAQ_PARAM_ACCESS_TOKEN = "access_token";

    /**
     * Upper bound on how many FAQ items are requested in one call.
     */
    private static final int FAQ_JSON_SIZE_LIMIT = 50;

    // cache
    private static final long COUNTRIES_TIME = 10800000;
    /**
     * 300000 ms is 5 minutes. The collections cache uses the same span.
     */
    private static final long CONTENT_INFO_TIME = 300000;
    public static final long COLLECTIONS_CACHE_TIME = 300000;
    private static final long CONTENT_INFO_RELATED_TIME = 10800000;
    /**
     * 86400000 ms is 24 hours, the same span as the content purchase cache and
     * FAQ_OBJECT_CACHE_TIME.
     */
    private static final long CONTENT_INFOS_DB_TIME = 86400000;
    private static final long CONTENT_PURCHASE_TIME = 86400000;

    /**
     * 3600000 ms is 1 hour, equal to the bank catalog cache and PERSON_TIME.
     */
    private static final long CATALOG_TIME = 3600000;
    /**
     * 259200000 ms is 3 days (3 × 86400000).
     */
    private static final long AWARDS_DB_TIME = 259200000;
    private static final long CATEGORIES_TIME = 10800000;
    private static final long BANK_CATALOG_CASH_TIME = 3600000;
    /**
     * 900000 ms is 15 minutes.
     */
    private static final long PROMOS_DB_TIME = 900000;
    /**
     * Written as a product: 24 h × 60 min × 60 s × 1000 ms = 86400000 ms, the same as
     * CONTENT_INFOS_DB_TIME.
     */
    private static final long FAQ_OBJECT_CACHE_TIME = 24 * 60 * 60 * 1000;
    /**
     * 60 × 60 × 1000 = 3600000 ms, one hour.
     */
    private static final long PERSON_TIME = 60 * 60 * 1000;
}
