/*
 * Holds the shared literal values that other classes look up by name: int message and request
 * codes, preference key strings, bundle extra keys, deep-link URL parts, timing and size limits,
 * and a few nested groups. Most members are static final primitives or Strings set from literals,
 * so javac copies their values into each class that reads them, and a changed value only reaches
 * those classes once they are recompiled. The one piece of logic, getRedirectUrl with its private
 * isEmpty helper, chooses the URL a caller should use: null for an empty input, else a developer
 * override from GeneralConstants when that is set, else the input unchanged.
 */
package ru.valvonex.constants;

public class Constants {

    public static final int NETWORK_CONNECTING_TIME = 15000; // 15 secs

    /**
     * Callers that compare an incoming request code should compare against this constant rather
     * than the literal 10001, so the sender and the receiver stay in step if the value changes.
     */
    public static final int RC_REQUEST = 10001;

    public static final String KEY_ACTION = "key_action";
    public static final String KEY_ACTION_PARAMS = "action_params";
    public static final String KEY_TITLE = "title";

    public static final String DEBUG_SERVICE_START_ACTION = "start_action";
    public static final String DEBUG_SERVICE_STOP_ACTION = "stop_action";

    /**
     * These are chars, not ints, so they compare directly with String.charAt: for "4000..."
     * charAt(0) equals '4', while comparing that char with the int 4 is false because '4' is 52.
     */
    public static final char CARD_NUMBER_VISA_FIRST_NUMBER = '4';
    public static final char CARD_NUMBER_MASTERCARD_FIRST_NUMBER = '5';
    /**
     * The value is lower case, so an equals comparison against a differently cased string does not
     * match; equalsIgnoreCase would.
     */
    public static final String MASTERCARD_PS_TYPE = "mastercard";

    /**
     * Stored data is keyed by the string value, not by the constant name. Renaming the constant is
     * harmless, but changing "whoAmI2" makes every value saved under the old key unreachable.
     */
    public static final String PREF_KEY_WHO_AM_I = "whoAmI2";
    public static final String PREF_TARGET_DOWNLOADS_DIRECTORY = "pref_target_downloads_directory";
    public static final String PREF_DOWNLOADS_CONNECT_TYPE = "pref_downloads_connect_type";
    public static final String PREF_DOWNLOAD_VIDEO_QUALITY = "pref_download_video_quality";

    /**
     * The annotation makes each compiled use of this key produce a deprecation warning. The string
     * itself still resolves as before.
     */
    @Deprecated
    public static final String PREF_LAST_USER_GUIDE_VERSION = "last_user_guide_version";

    public static final String PREF_FIRST_START = "pref_first_start";
    public static final String PREF_HISTORY_SEARCH = "pref_history_search";
    /**
     * Key strings here mix lower and upper case, and lookups are case-sensitive, so
     * "PREF_IS_FIRST_LAUNCH" and "pref_is_first_launch" would be two separate entries.
     */
    public static final String PREF_RECOMMENDATION_SERVICE = "PREF_REC_SERVICE";
    public static final String PREF_IS_FIRST_LAUNCH = "PREF_IS_FIRST_LAUNCH";
    /**
     * The value reads "check" while the constant reads "CHECKER"; storage uses the value, so the
     * constant name can't be used to search saved data.
     */
    public static final String PREF_CHECKER_SAFE_MODE_SEARCH = "pref_check_safe_mode_search";

    public static final String PREF_PUSH_ENABLED = "PUSH_ENABLED";
    public static final String PREF_EVO_PUSH_BLOCK_LAST_SHOW_TIME = "evo_push_block_last_show_time";
    public static final String PREF_EVO_PUSH_LANDING_LAST_SHOW_TIME = "evo_push_landing_last_show_time";
    public static final String PREF_NEED_TO_SHOW_DOWNLOAD_ENABLE = "pref_need_to_show_download_enable";
    public static final String PREF_USER_WAS_AUTHORIZED = "PREF_USER_WAS_AUTHORIZED";

    public static final String PREF_DEVELOPER_OPTIONS_ABTEST = "pref_developer_options_abtest";
    /**
     * The constant name ends in BUCKET but the stored key ends in "_group"; go by the value when
     * reading saved data or debugging.
     */
    public static final String PREF_DEVELOPER_OPTIONS_ABTEST_BUCKET = "pref_developer_options_abtest_group";

    public static final int LAST_WATCHED_ITEMS_COUNT_LIMIT = 20;

    public static final int MAX_COUNT_SHOW_LONGTRIAL_GIFT = 3;

    public static final int DAYS_TO_SHOW_DISCOUNT = 20;

    public static final int ENDSCREEN_AUTOPLAY_TIMER_OFFSET = 1;

    /**
     * A static nested class, so its keys are read as Constants.Prefs.NAME without any instance of
     * Constants.
     */
    public static class Prefs {
        public static final String NEED_CHECK_VERSION = "PREF_NEED_CHECK_VERSION";
        public static final String PREF_KEY_COUNT_LONGTRIAL_GIFT_SHOW = "count_gift_show";
        public static final String PREF_KEY_IS_LAST_VERSION_PAYWALL = "is_last_version_paywall";
        public static final String PREF_LAUNCH_COUNT_FROM_INSTALL = "PREF_LAUNCH_COUNT_FROM_INSTALL";
        /**
         * This key and PREF_IS_FIRST_LAUNCH in the outer class are different strings, so they are
         * stored and read independently of each other.
         */
        public static final String PREF_IS_FIRST_LAUNCH_AFTER_INSTALL = "PREF_IS_FIRST_LAUNCH_AFTER_INSTALL";
        public static final String SHOW_FULLSCREEN_PROMO = "PREF_SHOW_FULLSCREEN_PROMO";
        public static final String SHOW_FEATURE_DELIVERY_MENU = "PREF_SHOW_FEATURE_DELIVERY_MENU";
        /**
         * The value drops the "SHOW_" found in the constant name, unlike
         * SHOW_FEATURE_DELIVERY_MENU above, whose value keeps it.
         */
        public static final String SHOW_FEATURE_DELIVERY_WATCH_LATER = "PREF_FEATURE_DELIVERY_WATCH_LATER";
    }

    public static final String PREF_REGISTRATION_DIALOG_LAST_SHOW_TIME ="registration_dialog_last_show_time";

    public static final String YANDEX_METRICA_KEY = "YOUR_YANDEX_METRICA_KEY";

    public static final String PREF_FULLSCREEN_PROMO_LAST_SHOW_TIME = "fullscreen_promo_last_show_time";

    /**
     * The L suffix makes this a long literal, so it passes to long parameters without a cast,
     * unlike the int NETWORK_CONNECTING_TIME.
     */
    public static final long PROMO_TIME = 5000L;

    /**
     * Protected rather than private: code in this package and subclasses can still construct or
     * extend Constants, but unrelated classes elsewhere cannot call new Constants().
     */
    protected Constants() {
    }

    /**
     * Plain int values, so they can be used as switch case labels; a caller holding any other int
     * matches neither.
     */
    public static class FeatureDelivery {
        public static final int NAVIGATION_MENU = 2;
        public static final int WATCH_LATER = 3;
    }

    public static final String PREF_GROOT_BLOCK_ID = "PREF_GROOT_BLOCK_ID";
    public static final String PREF_GROOT_MAIN_PROMO_ID = "PREF_GROOT_MAIN_PROMO_ID";
    public static final String PREF_GROOT_REF_PAGE = "PREF_GROOT_REF_PAGE";
    public static final String PREF_GROOT_CURRENT_PAGE = "PREF_GROOT_CURRENT_PAGE";
    public static final String PREF_GROOT_PULL_DELIVERY_TYPE_ID = "PREF_GROOT_PULL_DELIVERY_TYPE_ID";
    public static final String PREF_GROOT_COLLECTION_ID = "PREF_GROOT_COLLECTION_ID";
    public static final String PREF_GROOT_PULL_DELIVERY_ID = "PREF_GROOT_PULL_DELIVERY_ID";
    /**
     * The constant name ends in IS_NEEDED but the stored key ends in "_NEEDED"; storage uses the
     * value.
     */
    public static final String PREF_GROOT_TRACK_PAGE_VIEW_IS_NEEDED = "PREF_GROOT_TRACK_PAGE_VIEW_NEEDED";

    public static final int DEFAULT_GROOT_SECTION_POSITION = 1;
    /**
     * A negative default stays apart from any zero or positive id, so a check such as id >= 0
     * tells a real id from the default.
     */
    public static final int DEFAULT_GROOT_CONTENT_CONTEXT_ID = -1;

    public static final String SUBSITE_ANDROID = "android";

    //Константы для TNS
    public static final String TNS_PHONE_PLATFORM = "ivi_android-phone";
    /**
     * Both platform strings share the same prefix and differ only in the "-phone" and "-tab"
     * suffix.
     */
    public static final String TNS_TAB_PLATFORM = "ivi_android-tab";

    /**
     * Five consecutive page ids from 1 to 5; they are int values, so nothing stops them from being
     * mixed with the message codes below, which are also ints.
     */
    public static final int PAGE_FILM_SERIAL = 1;
    public static final int PAGE_LOGIN = 2;
    public static final int PAGE_REPORT_A_PROBLEM = 3;
    public static final int PAGE_DOWNLOADS = 4;
    public static final int PAGE_FOR_ACTION = 5;

    public static class EnterPage {
        /**
         * Being an enum, these values compare with == and work in switch. Reordering them changes
         * ordinal(): PREVIOUS is 0, LOGIN_CODE_CONFIRMATION 1 and TO_ACTIVATE_CERTIFICATE 2, which
         * matters to any code that stores ordinals.
         */
        public enum ReturnToFragment {
            PREVIOUS, LOGIN_CODE_CONFIRMATION, TO_ACTIVATE_CERTIFICATE
        }
    }

    /**
     * From here on most ints are message codes. Codes are matched by value, so two names with the
     * same value are indistinguishable to a receiver.
     */
    public static final int LOAD_CATEGORIES = 1003;
    public static final int SEND_REPORT = 1004;
    public static final int PREPARE_REPORT = 1007;
    public static final int APPROVE_REPORT = 1008;
    public static final int CANCEL_REPORT = 1009;
    public static final int LOGOUT = 1010;

    //search
    public static final int GET_AUTOCOMPLETE = 1045;
    /**
     * GET and PUT codes are paired by name, not by arithmetic: this pair is 1046 and 1047, but
     * PUT_AUTOCOMPLETE is 1063 while GET_AUTOCOMPLETE is 1045, so never derive one from the other
     * by adding 1.
     */
    public static final int GET_SEARCH_REQUEST = 1046;
    public static final int PUT_SEARCH_REQUEST = 1047;
    public static final int PUT_AUTOCOMPLETE = 1063;

    //catalog
    public static final int PUT_MAIN_CONTENT_INFO = 1040;
    public static final int GET_VIDEO_PERSON_OWNED = 1067;
    public static final int PUT_VIDEO_PERSON_OWNED = 1068;
    /**
     * Source order is not numeric order: GET_CONTENT_AWARDS is 1061, below GET_VIDEO_PERSON_OWNED
     * at 1067 listed above it.
     */
    public static final int GET_CONTENT_AWARDS = 1061;
    public static final int PUT_CONTENT_AWARDS = 1062;
    public static final int GET_QUEUE = 1071;
    public static final int PUT_QUEUE = 1072;
    public static final int GET_CONTENT_AWARDS_AND_PERSONS = 1073;
    public static final int PUT_CONTENT_AWARDS_AND_PERSONS = 1074;
    public static final int GET_CONTENT_REVIEWS = 1075;
    public static final int PUT_CONTENT_REVIEWS = 1076;

    public static final int UPDATE_DISCUSSION_VIEW = 1084;

    //categories service
    public static final int GET_CATALOG_INFO = 1088;
    public static final int PUT_CATALOG_INFO = 1089;
    public static final int LOAD_DATA_ERROR = 1092;
    /**
     * The category, genre and person codes jump to 3027 through 3032, each GET followed by its PUT
     * one higher.
     */
    public static final int GET_CATEGORY_INFO = 3027;
    public static final int PUT_CATEGORY_INFO = 3028;
    public static final int GET_GENRE_INFO = 3029;
    public static final int PUT_GENRE_INFO = 3030;
    public static final int GET_PERSON_INFO = 3031;
    public static final int PUT_PERSON_INFO = 3032;

    //footage list service
    public static final int GET_WATCH_HISTORY = 1055;
    public static final int PUT_WATCH_HISTORY = 1056;
    public static final int PUT_CONTENT_CREATORS = 1052;
    public static final int UPDATE_HISTORY = 1099;

    /**
     * Обновлена информация о состоянии фильма\сериала (куплен\в очереди).
     */
    public static final int UPDATE_FILM_SERIAL_INFO = 1098;
    public static final int UPDATE_QUEUE = 1115;

    /**
     * A count of items, not a message code, though it sits among codes; since both are int, the
     * compiler won't catch one passed where the other is meant.
     */
    public static final int PAGE_SIZE = 12;

    /**
     * Codes 1208 to 1218 are listed out of numeric order, with 1210 first and 1208 third; check
     * numbers by value, not by position in the list.
     */
    public static final int FIRST_EPISODE_LOADED = 1210;
    public static final int VERIMATRIX_AUTH_FOR_COMIGO_FAILED = 1209;
    public static final int REFRESH_USER_SESSION = 1208;
    public static final int PREPARE_RECOMMENDED_CONTENT_DATA = 1211;
    public static final int BIND_EMAIL_BEGIN = 1212;
    public static final int BIND_EMAIL_CONFIRM = 1213;
    public static final int BIND_CONTACT_SUCCESS = 1214;
    public static final int BIND_CONTACT_ERROR = 1215;
    public static final int BIND_CONTACT_REPEAT_EMAIL_CONFIRMATION = 1216;
    public static final int BIND_PHONE_BEGIN = 1217;
    public static final int BIND_PHONE_CONFIRM = 1218;

    public static final int GET_PRODUCT_OPTIONS_OR_SUBSCRIPTION = 2154;
    public static final int PUT_PRODUCT_OPTIONS = 2155;

    public static final int GET_PRODUCT_OPTIONS_MULTI = 3025;
    public static final int PUT_PRODUCT_OPTIONS_MULTI = 3026;
    /**
     * A size, not a code, despite sitting beside 3025 and 3026. With a cap of 10 per page, 25
     * items need ceil(25 / 10) = 3 pages of 10, 10 and 5.
     */
    public static final int PRODUCT_OPTIONS_MULTI_MAX_PAGE_SIZE = 10;

    public static final int GET_SEASONS_PRODUCT_OPTIONS = 2151;
    public static final int PUT_SEASONS_PRODUCT_OPTIONS = 2152;

    public static final int GET_COLLECTION_PRODUCT_OPTIONS = 2156;
    public static final int PUT_COLLECTION_PRODUCT_OPTIONS = 2157;

    //Constants for device config global change
    public static final int ON_CONFIGURATION_CHANGED = 2090;

    //Constants for seasons
    public static final int GET_SEASON_FOR_PURCHASE = 2252;
    public static final int PUT_SEASON_FOR_PURCHASE = 2253;

    //Constants for notifications
    public static final int GET_NOTIFICATIONS = 1150;
    public static final int PUT_NOTIFICATIONS = 1151;
    public static final int GET_NOTIFICATIONS_COUNT = 1153;
    public static final int PUT_NOTIFICATIONS_COUNT = 1154;
    public static final int PUT_NOTIFICATIONS_COUNT_TO_FRAGMENT = 1155;
    public static final int POST_NOTIFICATIONS_READ = 1156;
    public static final int GET_NOTIFICATIONS_CONTROL_DATA = 3011;
    /**
     * SEND is 3013 while PUT is 3012, so the numeric order of this trio differs from the order in
     * which they are listed.
     */
    public static final int SEND_NOTIFICATIONS_CONTROL_DATA = 3013;
    public static final int PUT_NOTIFICATIONS_CONTROL_DATA = 3012;

    //Constants for Auth
    public static final int AUTH_PHONE_REGISTER_AWAIT = 1142;
    public static final int AUTH_PHONE_CODE_ERROR = 1143;
    public static final int GET_PROMO_INFO = 1145;
    public static final int PUT_PROMO_INFO = 1146;
    public static final int GET_PHONE_CODES = 1147;
    public static final int PUT_PHONE_CODES = 1148;
    public static final int AUTH_PHONE_CODE_SMS_SENT = 1121;
    public static final int AUTH_PHONE_CODE_SMS_READY = 1125;
    public static final int REQUEST_AUTH_PHONE_CODE = 1123;
    /**
     * This is 1223, exactly 100 above REQUEST_AUTH_PHONE_CODE at 1123; the two differ by one
     * digit, which is easy to mistype.
     */
    public static final int CHECK_AUTH_PHONE_CODE_STATUS = 1223;
    public static final int AUTH_PHONE_CODE_LEFT_CHANGE = 1224;
    public static final int FINISH_PLAYER_ACTIVITY_WITH_ERROR = 1124;
    public static final int VERSION_INFO_GOT = 1126;

    /**
     * Sits in the 11053 to 11055 range together with LOGOUT_USER and INVALIDATE_USER further down.
     */
    public static final int USER_UPDATED = 11055;

    public static final int GET_USER_VALIDATE_INFO = 6228;
    public static final int PUT_USER_VALIDATE_INFO = 6229;

    public static final int USER_ABSENT = 1282; // Юзер не зарегистрирован

    public static final int PUT_USER_SUBSCRIBED = 1187;

    public static final int PAYWALL_CHANGED = 1307;

    public static final String KEY_MESSAGE = "key_message";

    public static final String KEY_PLAY_IF_CAN_CONTENT = "play_if_can_content";

    // параметр, пробрасываемый из диплинков
    public static final String KEY_FROM_DEEP_LINK = "from_deep_link";
    public static final String KEY_FROM_NOTIFICATION = "from_notification";
    public static final String KEY_FROM_DOWNLOAD_PROGRESS = "from_download_progress";
    public static final String KEY_FROM_DOWNLOAD_COMPLETE = "from_download_complete";

    public static final long TRANSITION_ANIMATION_DURATION_MILLIS = 110;
    public static final long TRANSITION_ANIMATION_DURATION_MILLIS_EXTRA = 350;

    public static final String KEY_PAGE_TYPE = "page_type";

    public static final String KEY_GROOT_CONTENT_CONTEXT = "key_groot_content_context";
    public static final String KEY_COLLECTION_INFOS = "collection_infos";
    public static final String KEY_MESSAGE_TEXT = "key_message_text";

    /**
     * The constant name lacks the "_id" that the stored key string ends with.
     */
    public static final String KEY_NOTIFICATION_DATA = "notification_data_id";

    // константы для уведомлений
    public static final int NOTIFICATION_PLAYER = 0x00000020;
    public static final int NOTIFICATION_PUSH = 0x00000010;

    //Constants for recomendation data and subscription
    public static final int USER_SUBSCRIPTION_OPTIONS_UPDATED = 1128;
    /**
     * UPDATE_USER_SUBSCRIPTION_OPTIONS is 1127 and the matching UPDATED code is 1128, listed in
     * reverse order above it.
     */
    public static final int UPDATE_USER_SUBSCRIPTION_OPTIONS = 1127;
    public static final int UPDATE_USER_IS_PERSONALIZABLE = 1130;
    public static final int ACTIVATE_CERTIFICATE = 1131;
    public static final int ACTIVATE_CERTIFICATE_SUCCESS = 1132;
    public static final int ACTIVATE_CERTIFICATE_ERROR = 1133;

    /**
     * The rest of this wait flow, SUCCESS 1138, ERROR 1139 and TICK 1157, is declared further down
     * next to the pay-by-SMS codes.
     */
    public static final int AWAIT_SMS_PAYMENT = 1137;
    public static final int AWAIT_SMS_PAYMENT_STARTED = 1149;

    public static final String FORCE_UPDATE = "force_update";

    /**
     * Flavor names are compared as case-sensitive strings, so "tv" matches only the lower-case
     * form.
     */
    public static final String FLAVOR_TARGET_NAME_ICONBIT = "iconbit";
    public static final String FLAVOR_TARGET_NAME_LEECO = "leeco";
    public static final String FLAVOR_TARGET_NAME_COMIGO = "comigo";
    public static final String FLAVOR_TARGET_NAME_TV = "tv";

    /**
     * A fixed literal, so the user agent sent with it does not reflect the device the app runs on.
     */
    public static final String USER_AGENT_FOR_ADV = "Mozilla/5.0 (Linux; ; Nexus 7 Build/JOP40D) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.166  Safari/535.19";


    /**
     * Its results, PS_ACCOUNT_DELETED 1233 and ERROR_BY_DELETE_PS_ACCOUNT 1234, are declared
     * further down.
     */
    public static final int DELETE_PS_ACCOUNT = 1232;

    /**
     * -1 marks the case where no collection position was given; it is meant to go with
     * KEY_COLLECTION_POSITION on the next line.
     */
    public static final int DEFAULT_COLLECTION_POSITION = -1;
    public static final String KEY_COLLECTION_POSITION = "collection_position";

    public static final int COLLECTION_MAX_ITEMS = 19;
    public static final int POPULAR_FILMS_NUMBER_20 = 20;

    /**
     * Dots are legal in a URI scheme, so "vidsite.app.example" is a valid scheme just like
     * "ruiviclient".
     */
    public static final String URL_SCHEME_BRANCH = "vidsite.app.example";
    public static final String URL_SCHEME_APP_RUIVICLIENT = "ruiviclient";
    public static final String URL_AUTHORITY_APP_MOVIES = "movies";
    public static final String URL_AUTHORITY_APP_MOVIE = "movie";
    public static final String URL_AUTHORITY_APP_MAINPAGE = "mainpage";
    /**
     * The constant says BLOCKBUSTERS but the authority string matched in links is "premieres".
     */
    public static final String URL_AUTHORITY_APP_BLOCKBUSTERS = "premieres";
    public static final String URL_AUTHORITY_APP_CARTOONS = "cartoons";
    public static final String URL_AUTHORITY_APP_CATALOGUE = "catalogue";
    public static final String URL_AUTHORITY_APP_SERIES = "series";
    public static final String URL_AUTHORITY_APP_COMPILATION = "compilation";
    public static final String URL_AUTHORITY_APP_COLLECTION = "collection";
    public static final String URL_AUTHORITY_APP_AUTHORIZATION = "authorization";
    public static final String URL_AUTHORITY_APP_PERSON = "person";
    public static final String URL_AUTHORITY_APP_SUBSCRIPTION = "subscription";
    public static final String URL_AUTHORITY_APP_INDEX = "index";
    /**
     * These two are action words, not authorities, so they belong in a different part of the link
     * than the URL_AUTHORITY values.
     */
    public static final String URL_ACTION_WEB_WATCH = "watch";
    public static final String URL_ACTION_APP_OPEN = "open";
    public static final String URL_AUTHORITY_APP_URL = "url";
    /**
     * The www and bare host forms are different strings, so a host comparison has to check each
     * form it should accept.
     */
    public static final String URL_HOST_WWW_IVI_RU = "www.vidsite.example";
    public static final String URL_HOST_WWW_IVI_TV = "www.vidtv.example";
    public static final String URL_HOST_IVI_TV = "vidtv.example";

    public static final int GET_POPULAR_FILMS = 1109;
    public static final int PUT_POPULAR_FILMS = 1110;
    public static final int REMOVE_FROM_HISTORY = 1114;

    public static final int CATEGORIES_LOADED = 1104;

    /**
     * One unbroken Base64 literal; changing, trimming or wrapping any character changes the
     * decoded bytes.
     */
    public static final String BASE_64_ENCODED_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqpqDywsfJlbj/n1yxMB6a0X3eOjBaWT65lqETsxVusx4ESLbUp302YnzYX7K9orPTtM3+TgZLDbL00G9amtgcd/Ja33BlCLD7o7hn2ULxOHMFtgH+0eoY/MOLXIBPdlDieieuropKrjJUwucV/HN2C5iYIGo1jE3vviQZWCwt1Rgg/BoHfY0vbanAMpNYt9SnP9kzV5OpvIAqNiy0jzNkM2S8Z6j32NbHBCq/YD1PgqJoOFU0ilFNDau9mgoZXlyULY3AAJttH4khOqVZPd12eWDndzSCtuy7tVbRh7kY79JwyEV+t2PgzFPUQCeP+EnHNXO9R3icqiCn1c2mINXyQIDAQAB";

    public static final int VERIMATRIX_MERGE_RETRY_COUNT = 1;

    public static final String KEY_ARGS = "args";
    public static final String KEY_CATALOG_INFO = "key_catalog_info";
    public static final String KEY_CONTENT_INFO = "key_content_info";
    public static final String KEY_CONTENT_CLASS = "key_content_class";
    public static final String KEY_NEED_APPLY_DRAWER = "key_need_apply_drawer";
    public static final String KEY_DRAWER_RES_ID = "key_drawer_res_id";
    public static final String KEY_FILTER_PANEL_IS_OPEN = "key_filter_panel_is_open";
    public static final String KEY_PAYWALL = "paywall";
    /**
     * Login and register codes run 6204 to 6211, but REQUEST_MERGE is 6310, not the next number,
     * and MERGE_RETRY_SUCCESSFUL sits at 6315 near the end of the class.
     */
    public static final int MERGE_SUCCESSFUL = 6204;
    public static final int MERGE_FAILED = 6205;
    public static final int LOGIN_OK = 6206;
    public static final int LOGIN_ERROR = 6207;
    public static final int REQUEST_LOGIN = 6208;
    public static final int REQUEST_REGISTER = 6209;
    public static final int REGISTER_OK = 6210;
    public static final int REGISTER_ERROR = 6211;
    public static final int REQUEST_MERGE = 6310;

    public static final int LOGIN_VK_OK = 6216;

    public static final int LOGIN_FB_OK = 6226;

    // Страница Collection
    public static final int GET_COLLECTION = 1205;
    public static final int PUT_COLLECTION = 1206;
    public static final int PUT_COLLECTION_ERROR = 1207;

    public static final int LOAD_SCENARIO_COLLECTIONS_PAGE = 1200;
    public static final int LOAD_COLLECTIONS_PAGE = 1201;
    public static final int CANCEL_COLLECTIONS_PAGE_LOADING = 1202;

    // отправка платежной информации
    public static final int SEND_PAYMENT_CREDENTIALS = 12002;
    public static final int SEND_PAYMENT_CREDENTIALS_DONE = 12003;

    public static final int PRODUCT_OPTIONS_UPDATED = 12001;
    public static final int LOAD_PRODUCT_OPTIONS = 12011;

    /**
     * Only an int message code; it is not related to the OutOfMemoryError type and throws nothing
     * by itself.
     */
    public static final int OUT_OF_MEMORY = 120922;
    public static final int PAYMENT_AWAIT_FINISHED = 6111;

    public static final String PREF_COUNT_CLOSE_MOTIVATION_TO_SUBSCRIPTION = "pref_count_close_motivation_to_subscription";
    public static final String PREF_NEED_TO_SHOW_MOTIVATION_TO_SUBSCRIPTION_IN_SESSION = "pref_need_to_show_motivation_to_subscription";

    /**
     * Unlike the three prefixes below, this one has no trailing underscore, so appending "7" gives
     * "PREF_CAMPAIGN_ACTIVATED7" with no separator.
     */
    public static final String PREF_CAMPAIGN_ACTIVATED_PREFIX = "PREF_CAMPAIGN_ACTIVATED";
    /**
     * This prefix is also the start of PREF_CAMPAIGN_SHOWS_COUNT_AFTER_, so a startsWith scan for
     * it also matches every AFTER key: "PREF_CAMPAIGN_SHOWS_COUNT_AFTER_7" starts with
     * "PREF_CAMPAIGN_SHOWS_COUNT_".
     */
    public static final String PREF_CAMPAIGN_SHOWS_COUNT_PREFIX_BEFORE = "PREF_CAMPAIGN_SHOWS_COUNT_";
    public static final String PREF_CAMPAIGN_SHOWS_COUNT_PREFIX_AFTER = "PREF_CAMPAIGN_SHOWS_COUNT_AFTER_";
    public static final String PREF_CAMPAIGN_LAST_SHOW_TIME_PREFIX = "PREF_CAMPAIGN_LAST_SHOW_TIME_";

    public static final String PERMISSION_PUBLIC_PROFILE = "public_profile";

    public static final String KEY_SUBSITE_ID = "subsite_id";

    public static final String KEY_CONTENT_INFOS = "key_content_infos";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_TRANSITION_SHARED_ELEMENT_NAME = "key_shared_element_name";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_BUNDLES_INFO = "bundles_info";
    /**
     * Unlike the lower-case bundle keys around it, this value is upper case and equal to the
     * constant name.
     */
    public static final String KEY_REPOSITORY_FACTORY = "KEY_REPOSITORY_FACTORY";
    public static final String KEY_SCROLL_TO_LAST_EPISODE = "scroll_to_last_episode";

    public static final int SUBSCRIPTION_CANCELLED = 1171;
    public static final int GET_SUBSCRIPTION_STATUS = 1172;
    public static final int USER_BILLING_STATUS_UPDATED = 1173;
    public static final int CANCEL_SUBSCRIPTION = 1170;
    public static final int CHANGE_CARD = 1169; // переход на экран изменения платёжных данных
    public static final int CHANGE_CARD_SUCCESS = 1161;
    public static final int CHANGE_CARD_FAILED = 1162;
    public static final int ADD_TO_REMOVE_FROM_QUEUE = 1175;
    public static final int REMOVE_FROM_QUEUE = 1174;

    public static final int COMIGO_NO_SUBSCRIPTION = 13004;

    public static final int GET_COLLECTION_INFO = 1177;
    public static final int PUT_COLLECTION_INFO = 1178;

    // продление подписки
    public static final int RENEW_SUBSCRIPTION = 1230;
    public static final int SUBSCRIPTION_RENEWED = 1231;

    public static final int SESSION_DIED = 1179; // Сессия умерла
    public static final int GET_COLLECTION_IDS = 3020;
    public static final int PUT_COLLECTION_IDS = 3021;
    public static final int SESSION_DIED_VERIMATRIX = 1180; // Сессия Verimatrix умерла
    public static final int SAVE_USER_INFO = 1182;
    public static final int SET_USER_SUBSCRIBED = 1186;
    public static final int SEND_CPA_DATA = 1185; // Отправка данных о CPA на сервер
    public static final int GET_AGREEMENT = 1190;
    public static final int PUT_AGREEMENT = 1191;
    public static final int PUT_AGREEMENT_ERROR = 1192;
    public static final int GET_FAQ = 1193;
    public static final int PUT_FAQ = 1194;
    public static final int GET_ABOUT = 1196;
    public static final int PUT_ABOUT = 1197;
    public static final int PUT_ABOUT_ERROR = 1198;
    /**
     * Belongs with the 3131 to 3134 login screen codes declared below.
     */
    public static final int SHOW_REGISTRATION = 3135;

    public static final int PUT_COLLECTION_TO_PAGE = 1203;
    public static final int APPLY_COLLECTIONS_PAGE = 1204;

    // Отчёт отправлен успешно
    public static final int REPORT_SENT_OK = 1205;
    // Отправка отчёта. Email неправильно заполнен.
    public static final int REPORT_SENT_INVALID_EMAIL = 1206;
    // Ошибка отправки отчёта
    public static final int REPORT_SENT_ERROR = 1306;

    public static final int SHOW_LOGIN = 3134;

    /**
     * The three login-by variants take 3131 to 3133, one below SHOW_LOGIN at 3134.
     */
    public static final int SHOW_LOGIN_BY_VK = 3131;
    public static final int SHOW_LOGIN_BY_FB = 3132;
    public static final int SHOW_LOGIN_BY_GP = 3133;
    public static final int SHOW_ASSERT_REPORT_DIALOG = 3200;

    public static final int OFFLINE_FILE_REMOVED = 3007;
    public static final int OFFLINE_FILE_UPDATED = 3008;
    public static final int OFFLINE_COMPILATION_REMOVED = 3010;
    public static final int OFFLINE_CATALOG_UPDATED = 3014;

    /**
     * A result code rather than a message code, kept at 4000 apart from the message ranges.
     */
    public static final int SHOW_REPORT_FRAGMENT_RESULT_CODE = 4000;

    public static final int USER_VALIDATE_ERROR = 6230;
    /**
     * An age in years, not a code; whether 18 itself passes depends on the comparison used by
     * callers.
     */
    public static final int USER_ADULTHOOD_AGE = 18;
    public static final int RESET_PASSWORD_ERROR = 6231;
    public static final int RESET_PASSWORD_OK = 1166;
    public static final int GET_RESET_PASSWORD = 1165;
    /**
     * Onboarding takes its own block from 14001 to 14004, get, put, add and remove in that order.
     */
    public static final int ON_BOARDING_GET_CONTENTS = 14001;
    public static final int ON_BOARDING_PUT_CONTENTS = 14002;
    public static final int ON_BOARDING_ADD_PREFERENCE = 14003;
    public static final int ON_BOARDING_REMOVE_PREFERENCE = 14004;
    public static final int INVALIDATE_USER = 11054;

    public static final int LOGOUT_USER = 11053;

    public static final int CONTENT_PRODUCT_OPTIONS_UPDATED = 3009;
    public static final int QUEUE_UPDATED = 1500;
    public static final int PURCHASED = 1501;
    public static final int PURCHASE_FAILED = 1502;

    public static final int CLOSE_APPLICATION = 1159;
    public static final int GET_SUPPORT_INFO = 1140;
    public static final int PUT_SUPPORT_INFO = 1141;
    public static final int AUTH_VERIMATRIX_USER = 2057;
    public static final int PAY_BY_SMS = 1134;
    public static final int PAY_BY_SMS_NEW = 1135;
    public static final int PAY_BY_SMS_ERROR = 1136;
    public static final int AWAIT_SMS_PAYMENT_SUCCESS = 1138;
    public static final int AWAIT_SMS_PAYMENT_ERROR = 1139;
    public static final int AWAIT_SMS_PAYMENT_TICK = 1157;
    public static final int ON_VOLUME_KEY_UP_EVENT = 1250;
    public static final int ON_VOLUME_KEY_DOWN_EVENT = 1251;
    public static final int RELOAD_TV_PAGE = 1254;
    public static final int FINISH_APP_NOT_PURCHASE_COMIGO = 1226;
    public static final int PS_ACCOUNT_DELETED = 1233;
    public static final int ERROR_BY_DELETE_PS_ACCOUNT = 1234;
    public static final int SUBSCRIPTION_RENEW_ERROR = 1235;
    public static final int SEND_REQUEST_BILLING_STATEMENT = 12004;
    public static final int REQUEST_EMAIL_CONFIRMATION = 6305;
    public static final int REQUEST_EMAIL_CONFIRMATION_SUCCESS = 6306;
    public static final int REQUEST_EMAIL_CONFIRMATION_ERROR = 6307;
    public static final int SEND_REQUEST_BILLING_STATEMENT_DONE = 12005;
    public static final int SEND_REQUEST_BILLING_STATEMENT_WAITING = 12006;
    public static final int REQUEST_BILLING_STATEMENT_AVAILABLE = 12092;
    public static final int DONE_REQUEST_BILLING_STATEMENT_AVAILABLE = 12093;
    public static final int GCM_TOKEN_RECEIVED = 6304;
    public static final int MERGE_RETRY_SUCCESSFUL = 6315;

    // an empty url gives null; otherwise the developer override wins when it is set
    public static String getRedirectUrl(final String url) {
        // Starts from the input, so it is returned unchanged when it is non-empty and no override
        // is set. With url "a": override null or "" gives "a", override "b" gives "b". With url ""
        // or null the result is null even when the override is "b".
        String newUrl = url;
        if (isEmpty(url)) {
            // Callers get null here, never an empty string, so they must null-check the result
            // instead of testing isEmpty.
            newUrl = null;
        } else {
            // The override is read only when the input url is non-empty. An empty override counts
            // as unset, but a whitespace-only one such as " " has length 1 and replaces the url.
            if (!isEmpty(GeneralConstants.DevelopOptions.sPurchaseRedirectUrl)) {
                newUrl = GeneralConstants.DevelopOptions.sPurchaseRedirectUrl;
            }
        }
        return newUrl;
    }

    /**
     * Null and zero-length both count as empty; a blank string such as " " does not, since
     * String.isEmpty checks only length.
     */
    private static boolean isEmpty(String url) {
        return url == null || url.isEmpty();
    }

    public static class SiteSection {
        /**
         * Two adjacent section ids, 48 and 49, grouped in their own static nested class.
         */
        public static final int SITE_SECTION_SUBSCRIPTION_LANDING = 48;
        public static final int SITE_SECTION_MOTIVATION_TO_SUBSCRIPTION = 49;
    }

    /**
     * Fields in an interface are implicitly public static final. The four values run 0 to 3 with
     * no gaps, so they can index an array of length 4.
     */
    public interface SocialKeys {
        int TYPE_VKONTAKTE = 0;
        int TYPE_FACEBOOK = 1;
        int TYPE_TWITTER = 2;
        int TYPE_GOOGLE_PLUS = 3;
    }
}
