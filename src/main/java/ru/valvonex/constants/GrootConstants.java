/*
 * Gathers fixed identifiers as static members of one final holder class: strings grouped into
 * static nested classes such as Event, Page, BlockId and Props, plus one int sentinel, one enum
 * and one map. Beyond the enum's constructor and toString and the map's fill at class
 * initialization, nothing here runs code, and the map is the only mutable shared object. Each
 * String constant has a literal initializer, so javac copies its value into every class that reads
 * it, and a changed value reaches a caller only once that caller is recompiled. Some constants in
 * different groups hold identical text, so a string alone cannot reveal its group.
 */
package ru.valvonex.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so callers reach values by qualified name without any instance, e.g.
 * GrootConstants.Event.Cast.ON yields "cast_on". Qualify with care: the simple names Registration,
 * Download, Endscreen, Player, Search, Filter, Gup, WelcomeScreen, TVChannels, RegistrationDialog
 * and Notifications each name two nested classes here, and importing both of a pair by simple name
 * does not compile.
 */
public final class GrootConstants {
    /*
     * Basic properties for all events
     */
    public static final String NAME = "name";
    public static final String UID = "uid";
    public static final String SUBSITE_ID = "subsite_id";
    public static final String TS = "ts";
    public static final String LIB = "lib";
    /**
     * This is the key text "props", separate from the nested Props class further down:
     * GrootConstants.PROPS is a String, GrootConstants.Props is a type holding many other key
     * names, and neither refers to the other.
     */
    public static final String PROPS = "props";

    public static final String IVI_ID = "ivi_id";

    /**
     * Mixes the file's only int constant with five String values; TYPE_ and METHOD_ each name a
     * pair of alternatives, and equals() on their text tells each pair apart, e.g. "auto" against
     * "manual".
     */
    public static final class Value {
        /**
         * The single numeric sentinel: a check such as id == Value.INVALID_ID is simply id == -1,
         * so an id of -1 from any source reads as this sentinel.
         */
        public static final int INVALID_ID = -1;

        public static final String TYPE_SINGLE = "next_single_content";
        public static final String TYPE_SERIES = "next_series";

        public static final String METHOD_AUTO = "auto";
        public static final String METHOD_MANUAL = "manual";

        public static final String REG_POPUP = "reg_popup";
    }

    /**
     * Event names, with top-level ones split by line comments and larger families in nested
     * classes whose member names usually drop the family stem that the value keeps. Some nested
     * members repeat top-level text, e.g. Search.BUY_CLICK and BUY_CLICK are both "buy_click".
     */
    public static final class Event {
        public static final String APPLICATION_OPEN = "application_open";
        /**
         * Constant names and text can diverge: this one holds "app_install", not
         * "application_install", so matching an incoming string means comparing against the value,
         * never against the spelled-out constant name.
         */
        public static final String APPLICATION_INSTALL = "app_install";
        public static final String BUY_CLICK = "buy_click";
        public static final String PRICE_SELECTION_BUNDLE_CLICK = "priceselection_bundle_click";
        public static final String PRICE_SELECTION = "price_selection";
        public static final String CONTENT_BUNDLE_CLICK = "content_bundle_click";
        public static final String PAGE_VIEW = "page_view";
        //Price selection
        public static final String SVOD_SELECTION = "svod_selection";
        public static final String SVOD_PERIOD_CLICK = "svod_period_click";
        //Purchase
        public static final String PAYMENT_ERROR = "payment_error";
        public static final String PAYMENT_INITIATED = "payment_initiated";
        public static final String PAYMENT_CONFIRMED = "payment_confirmed";
        public static final String PAYMENT_FORM_OPEN = "payment_form_open";
        public static final String PAYMENT_FORM_CLOSE = "payment_form_close";
        public static final String PAYMENT_FORM_SELECT_CLICK = "payment_form_select_click";
        public static final String PAYMENT_CREDENTIALS_OPEN = "payment_credentials_open";
        public static final String PAYMENT_CREDENTIALS_CLOSE = "payment_credentials_close";
        public static final String PAYMENT_CREDENTIALS_SEND = "payment_credentials_send";
        public static final String PAYMENT_CREDENTIALS_TYPEIN = "payment_credentials_typein";
        /**
         * The PAYMENT_ prefix lives only in the Java name; this value, "cancel_preorder_click",
         * and the SUBMIT one below have no payment stem, unlike PAYMENT_ERROR through
         * PAYMENT_CREDENTIALS_TYPEIN above.
         */
        public static final String PAYMENT_CANCEL_PREORDER_CLICK = "cancel_preorder_click";
        public static final String PAYMENT_CANCEL_PREORDER_SUBMIT = "cancel_preorder_submit";
        /**
         * Holds the same "add_card_click" as Gup.ADD_CARD_CLICK, so code receiving that text
         * cannot tell which of the two constants produced it.
         */
        public static final String ADD_CARD_CLICK = "add_card_click";

        //watch event
        public static final String CONTENT_WATCH = "content_watch";
        public static final String TRAILER_WATCH = "trailer_watch";

        //UGC
        public static final String WANTSEE_ADD = "wantsee_add";
        public static final String WANTSEE_REMOVE = "wantsee_remove";
        public static final String NOTIFICATIONS_SUB = "notifications_sub";
        public static final String NOTIFICATIONS_UNSUB = "notifications_unsub";
        /**
         * Does not share the "rate_" stem of RATE_ADD and RATE_CLICK: RATE + "_add" gives
         * "nps_rating_add", not RATE_ADD's "rate_add", so those names cannot be built from RATE by
         * concatenation.
         */
        public static final String RATE = "nps_rating";
        public static final String RATE_ADD = "rate_add";
        public static final String RATE_CLICK = "rate_click";

        public static final String SHARE_METHOD_CLICK = "share_method_click";

        //Trailer
        public static final String TRAILER_CLICK = "trailer_click";

        /**
         * Differs from TRAILER_CLICK only by a plural s, "trailers_click" against "trailer_click";
         * equals() treats them as two separate events, so pick the constant rather than retyping
         * the text.
         */
        public static final String TRAILERS_CLICK = "trailers_click";
        public static final String ARTISTS_CLICK = "artists_click";
        public static final String REVIEWS_CLICK = "reviews_click";
        public static final String AWARDS_CLICK = "awards_click";
        public static final String PRICE_CLICK = "price_click";
        public static final String POSTER_CLICK = "poster_click";

        //Notification
        public static final String NOTIFICATIONS_UNAVAILABLE_CLICK = "notifications_unavailable_click";

        // promo
        public static final String PROMO_VIEW = "promo_view";
        public static final String PROMO_CLICK = "promo_click";
        public static final String PROMO_CLICK_TRAILER = "promo_click_trailer";

        // navigation
        public static final String MENU_CLICK = "menu_click";
        public static final String PAGE_SCROLL = "page_scroll";


        public static final String WATCHCONTENT_CLICK = "watchcontent_click";

        /**
         * This event name is "app_exception"; it is unrelated in text to the nested Exception
         * class below, whose EXCEPTION_TYPE is just "exception".
         */
        public static final String EXCEPTION = "app_exception";
        public static final String ABR_SEGMENT_WATCH = "abr_segment_watch";
        public static final String BUY_FOR_LOAD = "buy_for_load";
        public static final String LOAD_CLICK = "load_click";
        public static final String ACTIVATECODE_CLICK = "activatecode_click";
        public static final String DEL_CONTENT_FROM_HISTORY = "del_content_from_history";
        /**
         * The text "no_entry" shares no word with the constant name, so a text search for words of
         * the name will not find places that compare against this value literally.
         */
        public static final String FOREIGN_COUNTRY_LANDING_OPEN = "no_entry";

        public static final String NOTIFICATION_ALERT = "notification_alert";
        public static final String MAIN_CONTINUEWATCH_CLICK = "main_continuewatch_click";
        /**
         * Spelled "continue_watch" with an underscore, whereas AppStart.NOTIFICATION is
         * "continuewatch" and BlockId.MAIN_CONTINUE_WATCH is "main_continuewatch"; the three never
         * compare equal.
         */
        public static final String CONTINUE_WATCH = "continue_watch";
        public static final String OPEN_CVV = "open_cvv";

        /**
         * These five HYDRA_ values are the only event names here separated by dots, e.g.
         * "hydra.c2c.view", so any handling that assumes underscore-separated names treats them
         * differently.
         */
        public static final String HYDRA_COLLECTIONS_VIEW = "hydra.collections.view";
        public static final String HYDRA_COLLECTIONS_OPEN = "hydra.collections.open";
        public static final String HYDRA_CONTENT_OPEN = "hydra.content.open";

        public static final String HYDRA_C2C_VIEW = "hydra.c2c.view";
        public static final String HYDRA_C2C_CLICK = "hydra.c2c.click";

        /**
         * Four event names for one popup share the "buy_auth_popup_" stem, and the nested Click
         * class adds short values with no stem; Click is the only nested class in the file not
         * declared final, so it alone could be extended.
         */
        public static final class LoginLanding {
            public static final String SHOW = "buy_auth_popup_show";
            public static final String CLICK = "buy_auth_popup_click";
            public static final String CLOSE = "buy_auth_popup_close";
            public static final String CLICK_REGISTRATION = "buy_auth_popup_reg";

            public static class Click {
                public static final String VK = "vk";
                public static final String FB = "fb";
                public static final String GP = "gp";
                public static final String PHONE_EMAIL = "phone_email";
            }
        }

        /**
         * SUCCESS and ERROR share the "activatecode_" stem with the top-level ACTIVATECODE_CLICK
         * ("activatecode_click"), so that family of values is split across this class and the top
         * level, while CERTIFICATE_CLICK carries a different stem.
         */
        public static final class Certificate {
            public static final String CERTIFICATE_CLICK = "sertificate_click";
            public static final String CERTIFICATE_SUCCESS = "activatecode_success";
            public static final String CERTIFICATE_ERROR = "activatecode_error";
        }

        /**
         * Member names drop the "cast_" stem that all eight values keep, e.g. NOFILES holds
         * "cast_nofiles"; no other value in the file starts with "cast_", so a startsWith("cast_")
         * test selects exactly this group.
         */
        public static final class Cast {
            public static final String CLICK = "cast_click";
            public static final String ON = "cast_on";
            public static final String OFF = "cast_off";
            public static final String NEXT = "cast_next";
            public static final String CANCEL = "cast_cancel";
            public static final String AVAILABLE = "cast_available";
            public static final String ERROR = "cast_error";
            public static final String NOFILES = "cast_nofiles";
        }

        /**
         * Five values use the singular "notification_" stem, but OPEN holds "notifications_open",
         * so a startsWith("notification_") test misses OPEN yet matches the top-level
         * NOTIFICATION_ALERT ("notification_alert") from outside this class.
         */
        public static final class Notifications {
            public static final String VIEW = "notification_view";
            public static final String CLICK = "notification_click";
            public static final String OPEN = "notifications_open";
            public static final String SEND = "notification_send";
            public static final String SUCCESS = "notification_success";
            public static final String ERROR = "notification_error";
        }

        /**
         * All five values begin with "billingstatement_", and member names keep only the last
         * word, e.g. PENDING holds "billingstatement_pending".
         */
        public static final class Statement {
            public static final String CLICK = "billingstatement_click";
            public static final String SEND = "billingstatement_send";
            public static final String CANCEL = "billingstatement_cancel";
            public static final String ERROR = "billingstatement_error";
            public static final String PENDING = "billingstatement_pending";
        }

        /**
         * The six CONTENT_LOAD_ members extend CONTENT_LOAD's "content_load" with "_" and a state
         * word, e.g. CONTENT_LOAD + "_pause" equals CONTENT_LOAD_PAUSE. FILTER_CLICK holds
         * "filter_download", the same text as Filter.DOWNLOAD, and LOAD_CLICK repeats the
         * top-level LOAD_CLICK.
         */
        public static final class Download {
            public static final String CONTENT_LOAD = "content_load";

            public static final String CONTENT_LOAD_SUCCESS = "content_load_success";
            public static final String CONTENT_LOAD_PAUSE = "content_load_pause";
            public static final String CONTENT_LOAD_RESUME = "content_load_resume";
            public static final String CONTENT_LOAD_DELETE = "content_load_delete";
            public static final String CONTENT_LOAD_REMOVE_ALL = "content_load_remove_all";
            public static final String CONTENT_LOAD_ERROR = "content_load_error";

            public static final String FILTER_CLICK = "filter_download";
            public static final String POPUP_AVAILABLE_DOWNLOADS = "popup_available_download_show";
            public static final String LANGUAGE_CHOICE_OPEN = "language_choice_open";
            public static final String LANGUAGE_CHOICE_CLICK = "language_choice_click";

            public static final String LOAD_CLICK = "load_click";

        }

        /**
         * Member names say NOTIFICATION while every value uses the "push_" stem, e.g.
         * NOTIFICATION_YES_CLICK holds "push_yes_click".
         */
        public static final class EvoPush {
            public static final String NOTIFICATION_BLOCK_SHOW = "push_block_show";
            public static final String NOTIFICATION_YES_CLICK = "push_yes_click";
            public static final String NOTIFICATION_NO_CLICK = "push_no_click";
        }

        /**
         * Each value starts with "player_" except PAGE_BACK, which is just "page_back".
         */
        public static final class Endscreen {
            public static final String PLAYER_NEXT_CONTENT_PLAY = "player_next_content_play";
            public static final String PAGE_BACK = "page_back";
            public static final String PLAYER_CONTENT_EXTRA_EVALUATE = "player_content_extra_evaluate";
            public static final String PLAYER_SUBMIT_CONTENT_EXTRA_EVALUATE = "player_submit_content_extra_evaluate";
            public static final String PLAYER_SKIP_CONTENT_EXTRA_EVALUATE = "player_skip_content_extra_evaluate";
            public static final String PLAYER_CONTENT_EVALUATE = "player_content_evaluate";
            /**
             * Shares its simple name with Player.PLAYER_PREV_CONTENT_CLICK, but the texts differ,
             * "player_prev_content_click" here against "player_previous_content_click" there, so
             * the class that qualifies the reference decides the resulting string.
             */
            public static final String PLAYER_PREV_CONTENT_CLICK = "player_prev_content_click";
        }

        /**
         * Values begin with "player_" apart from AUDIO_TRACK_CHANGE and SUBTITLE_CHANGE, which
         * hold "audio_track_change" and "subtitle_change".
         */
        public static final class Player {
            //player
            public static final String PLAYER_PLAY_CLICK = "player_play_click";
            public static final String PLAYER_PAUSE_CLICK = "player_pause_click";
            public static final String PLAYER_QUALITY_CHANGE = "player_quality_change";
            public static final String PLAYER_TIMELINE_CHANGE = "player_timeline_change";
            public static final String PLAYER_NEXT_CONTENT_CLICK = "player_next_content_click";
            public static final String PLAYER_PREV_CONTENT_CLICK = "player_previous_content_click";
            public static final String PLAYER_RECOMMENDATIONS_CLICK = "player_recommendations_click";
            public static final String PLAYER_ANOTHER_SERIES_CLICK = "player_another_series_click";
            public static final String PLAYER_PICINPIC_ON = "player_picinpic_on";
            public static final String PLAYER_PICINPIC_OFF = "player_picinpic_off";
            public static final String PLAYER_PICINPIC_CLOSE = "player_picinpic_close";
            public static final String PLAYER_LAUNCHED = "player_launched";
            public static final String PLAYER_LOADED = "player_loaded";
            public static final String PLAYER_SPLASHSCREEN_STARTED = "player_splashscreen_started";
            public static final String PLAYER_CONTENT_STARTED = "player_content_started";
            //sub/sound
            public static final String AUDIO_TRACK_CHANGE = "audio_track_change";
            public static final String SUBTITLE_CHANGE = "subtitle_change";
            //player adv
            public static final String PLAYER_ADV_PREROLL_STARTED = "player_adv_preroll_started";
            public static final String PLAYER_ADV_SKIP_CLICK = "player_adv_skip_click";
            public static final String PLAYER_ADV_GO_TO_SITE_CLICK = "player_adv_go_to_site_click";
        }

        /**
         * Every value here contains "_auth_", e.g. VK_AUTH_CLICK is "vk_auth_click", while the
         * matching Register values below carry no such marker, e.g. "vk_click", so sign-in and
         * sign-up names come from different classes.
         */
        public static final class Auth {
            //email-auth
            public static final String EMAIL_AUTH_CLICK = "email_auth_click";
            public static final String EMAIL_AUTH_SUCCESS = "email_auth_success";
            public static final String EMAIL_AUTH_ERROR = "email_auth_error";
            //vk-auth
            public static final String VK_AUTH_CLICK = "vk_auth_click";
            public static final String VK_AUTH_SUCCESS = "vk_auth_success";
            public static final String VK_AUTH_ERROR = "vk_auth_error";
            //fb auth
            public static final String FB_AUTH_CLICK = "fb_auth_click";
            public static final String FB_AUTH_SUCCESS = "fb_auth_success";
            public static final String FB_AUTH_ERROR = "fb_auth_error";
            //email-and-phone
            public static final String EMAIL_PHONE_AUTH_CLICK = "email_phone_auth_click";
            //phonenumber
            public static final String PHONE_AUTH_SUBMIT_CLICK = "phone_auth_submit_click";
            public static final String PHONE_AUTH_RETRY_CLICK = "phone_auth_retry_click";
            public static final String PHONE_AUTH_SUCCESS = "phone_auth_success";
            public static final String PHONE_AUTH_ERROR = "phone_auth_error";
        }

        /**
         * Stems vary: email values use both "email_register_" and "email_reg_", phone values both
         * "phone_reg_" and "phone_register_", and the VK_ and FB_ values carry no registration
         * word at all, so none of these can be assembled from a shared prefix.
         */
        public static final class Register {
            //reg-email
            public static final String EMAIL_REGISTER_CLICK = "email_register_click";
            public static final String EMAIL_REG_SUCCESS = "email_reg_success";
            public static final String EMAIL_REG_ERROR = "email_reg_error";
            //Vk
            public static final String VK_CLICK = "vk_click";
            public static final String VK_SUCCESS = "vk_success";
            public static final String VK_ERROR = "vk_error";
            //fb
            public static final String FB_CLICK = "fb_click";
            public static final String FB_SUCCESS = "fb_success";
            public static final String FB_ERROR = "fb_error";
            //email-and-phone
            public static final String EMAIL_PHONE_REGISTER_CLICK = "email_phone_register_click";
            //phonenumber
            public static final String PHONE_REG_SUCCESS = "phone_reg_success";
            public static final String PHONE_REG_ERROR = "phone_reg_error";
            public static final String PHONE_REGISTER_SUBMIT_CLICK = "phone_register_submit_click";
            public static final String PHONE_REGISTER_RETRY_CLICK = "phone_register_retry_click";

        }

        /**
         * Values here are short, generic phrases such as "continue_click" and "close_click";
         * OnBoarding.CONTINUE_CLICK has the same member name but holds
         * "content_onboarding_save_and_continue_click", so the qualifying class matters.
         */
        public static final class Registration {
            public static final String POLICY_CLICK = "policy_click";
            public static final String CONTINUE_CLICK = "continue_click";
            public static final String CLOSE_CLICK = "close_click";

            //Sign form
            public static final String SIGN_UP_CLICK = "sign_up_click";
            public static final String SIGN_IN_CLICK = "sign_in_click";
            //remember
            public static final String RESTORE_PASSWORD_CLICK = "restore_password_click";
            public static final String RESTORE_PASSWORD_SUBMIT = "restore_password_submit";
            //auth reg
            public static final String AUTH_REG_SHOW = "auth_reg_show";
            /**
             * AUTH_REG_ERROR is Page.Registration.AUTH_REG plus "_error", giving "auth_reg_error",
             * just as AUTH_REG_SHOW above adds "_show" to that page name.
             */
            public static final String AUTH_REG_ERROR = "auth_reg_error";

            public static final String AGREE_CLICK = "agree_click";

            /**
             * The three LOGIN_CODE_ values extend Page.Registration.LOGIN_CODE ("login_code") with
             * "_click", "_success" and "_error".
             */
            public static final String LOGIN_CODE_CLICK = "login_code_click";
            public static final String LOGIN_CODE_SUCCESS = "login_code_success";
            public static final String LOGIN_CODE_ERROR = "login_code_error";

            public static final String PHONE_CODE_INPUT = "phone_code_input";
            public static final String REPEAT_CODE = "repeat_code";
            public static final String RESEND_GIFT_CLICK = "resend_gift_click";
        }

        /**
         * Every value starts with "filter_". LOCALIZATION_ID holds "filter_language", not
         * LOCALIZATION's "filter_localization", and DOWNLOAD equals Download.FILTER_CLICK, so the
         * text "filter_download" cannot be traced back to one of those two constants.
         */
        public static final class Filter {
            public static final String TAP = "filter_tap";
            public static final String APP_BAR_TAP = "filter_appbar_tap";
            public static final String RESET = "filter_reset";
            public static final String CANCEL = "filter_cancel";
            public static final String SUBMIT = "filter_submit";
            public static final String CATEGORY = "filter_category";
            public static final String GENRE = "filter_genre";
            public static final String SORTING = "filter_sorting";
            public static final String COUNTRY = "filter_country";
            public static final String YEAR = "filter_year";
            public static final String LOCALIZATION = "filter_localization";
            public static final String SUBTITLES = "filter_subtitles";
            public static final String DOWNLOAD = "filter_download";
            public static final String BILLING = "filter_billing";

            public static final String LOCALIZATION_ID = "filter_language";
        }

        /**
         * POPUP_SHOW and POPUP_CLICK hold exactly the texts of Popup.SHOW and Popup.CLICK, and
         * POPUP_SHOW also equals LongTrial.POPUP_SHOW, so all three "popup_show" constants give
         * the same result under equals().
         */
        public static final class RegistrationDialog {
            public static final String POPUP_SHOW = "popup_show";
            public static final String POPUP_CLICK = "popup_click";
        }

        /**
         * BUY_CLICK, WANTSEE_ADD, WANTSEE_REMOVE, POSTER_CLICK and WATCHCONTENT_CLICK copy
         * top-level Event values, so a String switch that lists, say, Event.BUY_CLICK and
         * Search.BUY_CLICK as separate case labels does not compile.
         */
        public static final class Search {
            public static final String RESULTS = "search_results";
            public static final String CLICK = "search_click";
            public static final String INPUT_TYPE = "search_input_type";
            public static final String SUGGEST_CLICK = "suggest_click";

            public static final String BUY_CLICK = "buy_click";
            public static final String WANTSEE_ADD = "wantsee_add";
            public static final String WANTSEE_REMOVE = "wantsee_remove";
            public static final String POSTER_CLICK = "poster_click";

            public static final String POSTER_MORE_RESULTS = "poster_more_results";
            public static final String PERSON_MORE_RESULTS = "person_more_results";

            public static final String PERSON_CLICK = "person_click";


            public static final String WATCHCONTENT_CLICK = "watchcontent_click";
        }

        /**
         * Not to be confused with Page.BindContacts, whose name adds an s; these values put the
         * channel word in varying places, e.g. "request_sms_add" against "click_add_mail", and
         * NEXT_STEP_ADD names no channel at all.
         */
        public static final class BindContact {

            public static final String REQUEST_SMS_ADD = "request_sms_add";
            public static final String NEXT_STEP_ADD = "next_step_add";
            public static final String OTHER_PHONE_ADD = "other_phone_add";

            public static final String REQUEST_MAIL_ADD = "request_mail_add";
            public static final String OTHER_MAIL_ADD = "other_mail_add";

            public static final String CLICK_ADD_MAIL = "click_add_mail";
            public static final String CLICK_ADD_PHONE = "click_add_phone";

        }

        public static final class CrossPoint {
            public static final String CROSSPOINT_VIEW = "crosspoint_view";
        }

        /**
         * UNSUBSCRIBE_CLICK's text ends with SUBSCRIBE_CLICK's whole text:
         * "not_notify_about_new_episodes_click".endsWith("notify_about_new_episodes_click") is
         * true and contains() also matches, so only equals() separates the two.
         */
        public static final class SubscribeNewEpisodes {
            public static final String SUBSCRIBE_CLICK = "notify_about_new_episodes_click";
            public static final String UNSUBSCRIBE_CLICK = "not_notify_about_new_episodes_click";
        }

        /**
         * UNSUBSCRIBE_CLICK here is "unsubscribe_click", not
         * SubscribeNewEpisodes.UNSUBSCRIBE_CLICK's text; the REMOVE_CARD_ and UNSUBSCRIBE_ members
         * each share one stem and add a word for the step, e.g. "remove_card_begin".
         */
        public static final class Gup {
            public static final String CHANGE_SVODCARD_CLICK = "change_svodcard_click";
            public static final String CHANGE_SVODCARD_SELECTION = "change_svodcard_selection";
            public static final String SELECT_SVODCARD = "select_svodcard";
            public static final String REMOVE_CARD_TOGUP = "remove_card_togup";
            public static final String REMOVE_CARD_BEGIN = "remove_card_begin";
            public static final String REMOVE_CARD_CANCEL = "remove_card_cancel";
            public static final String REMOVE_CARD_CONFIRMED = "remove_card_confirmed";
            public static final String RENEW_SUBSCRIBE = "renew_subscribe";
            public static final String UNSUBSCRIBE_CLICK = "unsubscribe_click";
            public static final String UNSUBSCRIBE_CONFIRMED = "unsubscribe_confirmed";
            public static final String UNSUBSCRIBE_CANCEL = "unsubscribe_cancel";
            public static final String ADD_CARD_CLICK = "add_card_click";
            public static final String ADD_SVODCARD = "add_svodcard";
            public static final String ATTACH_SVODCARD = "attach_svodcard";
        }

        /**
         * SKIP_CLICK and CONTINUE_CLICK start with Page.CONTENT_ONBOARDING plus "_":
         * "content_onboarding" + "_skip_click" gives "content_onboarding_skip_click", while the
         * POSTER_ pair uses the shorter "onboarding_poster_" stem.
         */
        public static final class OnBoarding {
            public static final String POSTER_CLICK = "onboarding_poster_click";
            public static final String POSTER_UNCLICK = "onboarding_poster_unclick";
            public static final String SKIP_CLICK = "content_onboarding_skip_click";
            public static final String CONTINUE_CLICK = "content_onboarding_save_and_continue_click";
        }

        /**
         * Mixes a "welcome_video_" stem with "welcomeguide_" values; the latter begin with
         * Page.WELCOME_GUIDE ("welcomeguide") followed by "_back", "_end" or "_next".
         */
        public static final class WelcomeScreen {
            public static final String WELCOME_VIDEO_START = "welcome_video_start";
            public static final String WELCOME_GUIDE_BACK = "welcomeguide_back";
            public static final String WELCOME_GUIDE_END = "welcomeguide_end";
            public static final String WELCOME_GUIDE_NEXT = "welcomeguide_next";
        }

        /**
         * The INTERNATIONAL_ names map to "world_guide_" values and the ONBOARDING_ names to
         * "onboard_login_", so neither naming word appears in its text.
         */
        public static final class International {
            public static final String INTERNATIONAL_GUIDE_START = "world_guide_start";
            public static final String INTERNATIONAL_GUIDE_SKIP = "world_guide_skip";

            public static final String ONBOARDING_LOGIN_SKIP = "onboard_login_skip";
            public static final String ONBOARDING_LOGIN_START = "onboard_login_start";
        }

        public static final class Popup {
            public static final String SHOW = "popup_show";
            public static final String CLICK = "popup_click";
        }

        /**
         * Besides the shared "popup_show", the four values are a Page name plus "_ok" or
         * "_cancel", e.g. Page.TRIALFORMASTER + "_ok" equals TRIALFORMASTER_OK.
         */
        public static final class LongTrial {
            public static final String POPUP_SHOW = "popup_show";
            public static final String TRIALFORMASTER_OK = "trialformaster_ok";
            public static final String TRIALFORMASTER_CANCEL = "trialformaster_cancel";
            public static final String TRIALFORBUYERS_OK = "trialforbuyers_ok";
            public static final String TRIALFORBUYERS_CANCEL = "trialforbuyers_cancel";
        }

        public static final class AdaptiveSegment {
            public static final String CURRENT_VIDEO_BITRATE = "current_video_bitrate";
            public static final String CURRENT_AUDIO_BITRATE = "current_audio_bitrate";
            public static final String SEGMENT_VIDEO_QUALITY = "segment_video_quality";
            public static final String SEGMENT_AUDIO_QUALITY = "segment_audio_quality";
            public static final String BUFFER_SIZE = "buffer_size";
            public static final String BANDWIDTH_SPEED = "bandwith_speed";
            public static final String SEGMENT_BEGIN_TIME_SEC = "segment_begin_time_sec";
            public static final String CONTENT_FORMAT = "content_format";
            public static final String X_DFS_ID = "x_dfs_id";
        }

        /**
         * These values spell "channels" on their own, while BlockId.TV_CHANNELS is "tv_channels",
         * From.TVCHANNELS carries "tvchannels" and Page.TVCHANNELS_MAIN is "tvchannels_main"; none
         * of them compare equal.
         */
        public static final class TVChannels {
            public static final String MAIN_MENUBUTTONS_CLICK = "main_menubuttons_click";
            public static final String MAIN_CHANNELS_CLICK = "main_channels_click";
            public static final String CHANNELS_CLICK = "channels_click";
        }
    }

    /**
     * DIRECT and NONE include their parentheses, "(direct)" and "(none)", so comparisons must use
     * the constants rather than the bare words; NOTIFICATION holds "continuewatch", a word
     * unrelated to its name.
     */
    public static final class AppStart {
        public static final String DIRECT = "(direct)";
        public static final String NONE = "(none)";
        public static final String NOTIFICATION = "continuewatch";
        public static final String PUSH = "push";
    }

    /**
     * SVOD, AVOD, TVOD and EST carry an "m_" stem, so Monetization.SVOD ("m_svod") equals neither
     * Props.SVOD ("svod") nor Price.SVOD ("price_svod"); OBJECT_TYPE, PURCHASE_ID and CREDIT_ID
     * hold the same text as the Props constants of those names.
     */
    public static final class Monetization {
        public static final String SVOD = "m_svod";
        public static final String AVOD = "m_avod";
        public static final String TVOD = "m_tvod";
        public static final String EST = "m_est";

        public static final String OBJECT_TYPE = "object_type";
        public static final String PURCHASE_ID = "purchase_id";
        public static final String CREDIT_ID = "credit_id";

        public static final String CURRENCY = "currency";

    }

    /**
     * Several values equal Page constants, e.g. BlockId.HISTORY and Page.HISTORY are both
     * "history", and BlockId.CONTENT matches Page.CONTENT, Props.CONTENT and From.CONTENT.Value at
     * "content".
     */
    public static final class BlockId {
        public static final String CATALOG = "catalog";
        public static final String PERSON = "person";
        public static final String COLLECTION = "collection";
        public static final String PROFILE = "profile";
        public static final String PURCHASE = "purchase";
        public static final String SEARCH_SHORT_RESULTS = "search_short_results";
        public static final String SEARCH_FULL_RESULTS = "search_full_results";
        public static final String SEARCH_QUICK_RESULTS = "search_quick_results";
        public static final String ANIMATION_MENU = "animation_menu";
        public static final String BLOCKBUSTERS_MENU = "blockbusters_menu";
        public static final String SERIES_MENU = "series_menu";
        public static final String MAIN_MENU = "main_menu";
        public static final String MOVIES_MENU = "movies_menu";
        public static final String UNDEFINED_MENU = "undefined_menu_adnroid";
        public static final String SUBSCRIPTION_MENU = "subscription_menu";
        public static final String MENU_HISTORY = "menu_history";
        public static final String MENU_DOWNLOADS = "menu_downloads";
        public static final String MENU_SETTINGS = "menu_settings";
        public static final String MENU_HELP = "menu_help";
        public static final String MENU_PURCHASE = "menu_purchase";
        public static final String MENU_WANTED = "menu_wanted";
        public static final String MENU_PROFILE = "menu_profile";
        public static final String HELP = "help";
        public static final String SETTINGS = "settings";
        public static final String AUTH_REG_FORM = "auth_reg_form";
        public static final String BIND_TOKENS_FORM = "bind_tokens_form";
        public static final String INIT_APP = "init_app_android";
        /**
         * The only value in this class starting with "_": a Page name plus this suffix reproduces
         * the filter ids here, e.g. Page.ANIMATION + SUFFIX_FILTER is "animation_filter", equal to
         * ANIMATION_FILTER, and the same holds for series, movies, blockbusters and subscription.
         */
        public static final String SUFFIX_FILTER = "_filter";
        public static final String ANIMATION_FILTER = "animation_filter";
        public static final String ANIMATION_COLLECTIONS = "animation_collections";
        public static final String BLOCKBUSTERS_FILTER = "blockbusters_filter";
        public static final String BLOCKBUSTERS_COLLECTIONS = "blockbusters_collections";
        public static final String SERIES_FILTER = "series_filter";
        public static final String SERIES_COLLECTIONS = "series_collections";
        public static final String MOVIES_FILTER = "movies_filter";
        public static final String MOVIES_COLLECTIONS = "movies_collections";
        public static final String SUBSCRIPTION_FILTER = "subscription_filter";
        public static final String SUBSCRIPTION_COLLECTIONS = "subscription_collections";
        public static final String MAIN_PROMO = "main_promo";
        public static final String MAIN_CONTINUE_WATCH = "main_continuewatch";
        public static final String MAIN_WANTED = "main_wanted";
        public static final String MAIN_WANTED_SIMILAR = "main_wanted_similar";
        public static final String MAIN_COLLECTIONS = "main_collections";
        public static final String BLOCKBUSTERS_PROMO = "blockbusters_promo";
        public static final String SUBSCRIPTION_PROMO = "subscription_promo";
        public static final String PLAYER_NEXT_SERIES = "player_next_series";
        public static final String PLAYER_SIMILAR = "player_similar";
        public static final String CONTENT = "content";
        public static final String CONTENT_SIMILAR = "content_similar";
        public static final String HISTORY = "history";
        public static final String DOWNLOADS = "downloads";
        public static final String PROFILE_CERTIFICATE = "profile_certificate";
        public static final String PROFILE_IVI_MGNT = "profile_ivi_mgnt";
        public static final String PLAYER_RECOMMENDATION = "player_recommendation";
        public static final String WANTSEE_LATER = "wantsee_later";
        public static final String PULL_NOTIFICATION = "pull_notification";
        public static final String BACK = "back";
        public static final String TV_CHANNELS = "tv_channels";
        public static final String PROFILE_SOCIAL_NETWORKS = "profile_social_networks";
    }

    /**
     * Every value is "price_" plus a monetization word; TVOD and EST each come as _sd and _hd
     * variants, SVOD as a single one, and none of them equal the Monetization "m_" values.
     */
    public static final class Price {
        public static final String SVOD = "price_svod";
        public static final String TVOD_SD = "price_tvod_sd";
        public static final String TVOD_HD =  "price_tvod_hd";
        public static final String EST_SD =  "price_est_sd";
        public static final String EST_HD =  "price_est_hd";
    }

    /**
     * Inside GrootConstants, and in any file importing this class by simple name, the identifier
     * Exception names this nested class rather than java.lang.Exception, so catch or throws
     * clauses there need the qualified java.lang.Exception. EXCEPTION_TYPE holds "exception",
     * while Props.EXCEPTION_TYPE holds "exception_type".
     */
    public static final class Exception {
        public static final String EXCEPTION_TYPE = "exception";
        public static final String EXCEPTION_CODE = "exception_code";
    }

    /**
     * Page names include near-twins that stay distinct strings: CARTOONS and ANIMATION, FILMS and
     * MOVIES, and BLOCKBUSTERS ("blockbusters") against BLOCKBUSTER ("blockbuster"), which differ
     * by one letter.
     */
    public final static class Page {
        public static final String CONTENT = "content";
        public static final String CARTOONS = "cartoons";
        public static final String ANIMATION = "animation";
        public static final String SUBSCRIPTION = "subscription";
        public static final String KIDS = "kids";
        public static final String SERIES = "series";
        public static final String FILMS = "films";
        public static final String MOVIES = "movies";
        public static final String BLOCKBUSTERS = "blockbusters";
        public static final String BLOCKBUSTER = "blockbuster";
        public static final String INDEX = "index";
        public static final String BUNDLES = "bundles";
        public static final String MAIN = "main";
        public static final String COLLECTION = "collection";
        public static final String PLAYER = "player";
        public static final String PLAYER_QUALITY = "player_quality";
        public static final String PLAYER_SOUND_SUBTITLES = "player_sound_subtitles";
        public static final String PROFILE = "profile";
        public static final String BUY_PAGE = "buy_page";
        public static final String PURCHASE = "purchase";
        public static final String MENU_WANTED = "menu_wanted";
        public static final String QUEUE = "queue";
        public static final String HISTORY = "history";
        public static final String MENU_HISTORY = "menu_history";
        public static final String MENU_SHOP = "menu_shop";
        public static final String DOWNLOADS = "downloads";
        public static final String HELP = "help";
        public static final String FAQ = "faq";
        public static final String REGISTER = "register";
        public static final String AUTH = "auth";
        /**
         * All three EVO_PUSH_ values begin with "push_show"; EVO_PUSH_MAIN is exactly that text,
         * so startsWith(EVO_PUSH_MAIN) also matches the other two.
         */
        public static final String EVO_PUSH_MAIN = "push_show";
        public static final String EVO_PUSH_FAVORITE = "push_show_favorite";
        public static final String EVO_PUSH_DOWNLOAD = "push_show_download";
        public static final String AGREEMENT = "agreement";
        public static final String PERSON = "person";
        public static final String SEARCH = "search";
        public static final String CERTIFICATE_PAGE = "certifiacte_page";
        public static final String ADD_CARD = "add_card";
        public static final String REPORT = "report";
        public static final String GUP = "gup";
        public static final String MYCARDS = "mycards";
        public static final String CONTENT_SIMILAR = "content_similar";
        public static final String PAYMENT_CREDENTIALS = "payment_credentials";
        public static final String PREORDER = "preorder";
        public static final String NOTIFICATION_STATE_LIST = "notification_state_list";
        public static final String MUSIC = "music";
        public static final String LICENSE = "license";
        public static final String ABOUT = "about";
        /**
         * WELCOME_GUIDE_STATIC extends WELCOME_GUIDE's text with "_static", so a
         * startsWith("welcomeguide") test matches both pages as well as the "welcomeguide_" event
         * names in Event.WelcomeScreen.
         */
        public static final String WELCOME_GUIDE = "welcomeguide";
        public static final String WELCOME_GUIDE_STATIC = "welcomeguide_static";
        public static final String MYIVI = "myivi";
        public static final String CONTENT_ENDSCREEN = "content_endsreen";
        public static final String CONTENT_ONBOARDING = "content_onboarding";
        public static final String CONTENT_EVALUATE = "content_evaluate";
        public static final String CONTENT_EXTRA_EVALUATE = "content_extra_evaluate";
        public static final String TRIALFORMASTER = "trialformaster";
        public static final String TRIALFORMASTER_SUCCESS = "trialformaster_success";
        public static final String TRIALFORBUYERS = "trialforbuyers";
        public static final String TRIALFORBUYERS_SUCCESS = "trialforbuyers_success";
        public static final String TVCHANNELS_MAIN = "tvchannels_main";

        /**
         * Same simple name as Event.Registration; these hold page names such as "reg_phone" while
         * that class holds event names, so reference each through its parent class.
         */
        public static final class Registration {
            public static final String REG_PHONE = "reg_phone";
            public static final String AUTH_REG = "auth_reg";
            public static final String REG_MAIL = "reg_mail";
            public static final String AUTH_PHONE = "auth_phone";
            public static final String AUTH_MAIL = "auth_mail";
            public static final String REG_SUCCESS = "reg_success";
            public static final String CONFIDENTIONAL = "confidentional";
            public static final String LOGIN_CODE = "login_code";
        }

        /**
         * Every value ends in "_add_phone" or "_add_mail", and that suffix, not the constant name,
         * marks the channel: ENTER_SMS_PHONE holds "confirm_add_phone" and ENTER_SMS_MAIL holds
         * "sms_add_mail".
         */
        public static final class BindContacts {
            public static final String ENTER_MAIL = "enter_add_mail";
            public static final String CONFIRM_MAIL = "confirm_add_mail";
            public static final String ENTER_PHONE = "enter_add_phone";
            public static final String ENTER_PASSWORD = "password_add_phone";
            public static final String ENTER_SMS_PHONE = "confirm_add_phone";
            public static final String ENTER_SMS_MAIL = "sms_add_mail";
            public static final String COMPLETE_PHONE = "success_add_phone";
            public static final String RESTORE_PASSWORD = "restore_password_add_phone";
            public static final String ERROR_PHONE = "error_add_phone";
            public static final String ERROR_MAIL = "error_add_mail";
        }
    }

    /**
     * Each constant stores its text in Value and toString returns it, so "from=" + From.BUNDLES
     * gives "from=bundle" while From.BUNDLES.name() stays "BUNDLES". From.valueOf matches constant
     * names, not Value, so valueOf("bundle") throws IllegalArgumentException; turning text back
     * into a constant means scanning values() and comparing Value.
     */
    public enum From {

        MENU("menu"),
        PLAYER("player"),
        PLAYER_ADV("player_adv"),
        CONTENT("content"),
        CONTENT_LOAD("content_load"),
        /**
         * The constant name is plural but the text is "bundle"; Page.BUNDLES, by contrast, holds
         * "bundles".
         */
        BUNDLES("bundle"),
        CONTENT_SERIES("content_series"),
        SVOD_PAGE("svod_page"),
        TRAILER("trailer"),
        QUALITY("quality"),
        PROFILE("profile"),
        PURCHASE("purchase"),
        NOTIFICATIONS("notifications"),
        FULLSCREEN("fullscreen"),
        USER_GUIDE("user_guide"),
        NEXT_SERIES_PAID("next_series_paid"),
        /**
         * MY_CARDS carries "mycards", the same text as Page.MYCARDS, and GUP and PREORDER below
         * likewise match Page.GUP and Page.PREORDER.
         */
        MY_CARDS("mycards"),
        CHANGECARD("changecard"),
        MYIVI("myivi"),
        GUP("gup"),
        CROSSPOINT("crosspoint"),
        PREORDER("preorder"),
        TVCHANNELS("tvchannels");

        /**
         * Public and final, so callers may read From.X.Value directly and get the same String that
         * toString returns; it is assigned once per constant in the constructor during enum
         * initialization and never changes afterwards.
         */
        public final String Value;

        /**
         * Enum constructors are implicitly private, so the constants listed above are the only
         * From instances; each call stores the literal given in that constant's declaration.
         */
        From(String value) {
            Value = value;
        }

        /**
         * Replaces Enum's default toString, which returns the constant name, so string
         * concatenation and String.valueOf on a From yield Value, e.g. "tvchannels" for
         * TVCHANNELS.
         */
        @Override
        public String toString() {
            return Value;
        }
    }

    /**
     * Property key strings: most are lowercase snake_case, a block of them starts with "$", and a
     * few use other forms such as "isRoot"; String comparison is exact in case and characters, so
     * use these constants rather than look-alike text.
     */
    public static final class Props {

        public static final String REF_PAGE = "ref_page";
        public static final String ONLINE = "online";
        public static final String POSITION = "position";
        public static final String SECTION_POSITION = "section_position";
        public static final String PAGE = "page";
        public static final String BLOCK_ID = "block_id";
        public static final String ROTATOR_ID = "rotator_id";
        public static final String LANDING_FROM = "landing_from";
        public static final String CONTENT_ID = "content_id";
        public static final String PARENT_CONTENT_ID = "parent_content_id";
        public static final String WATCH_ID = "watch_id";
        public static final String PROMO_ID = "promo_id";
        public static final String RATING = "rating";
        public static final String QUALITY = "quality";
        public static final String QUALITY_LOAD = "quality_load";
        public static final String GENRE = "genre";
        public static final String TYPE = "type";
        public static final String PREORDABLE = "preordable";
        public static final String FAKE = "fake";
        public static final String CONTENT = "content";
        public static final String GAID = "gaid";
        public static final String CPU = "cpu";
        public static final String DEVICE_ID = "device_id";
        /**
         * Names and values diverge here: PUSH_ENABLED holds "pushenabled" and
         * NOTIFICATION_AVAILABLE holds "pushavailable", both written without underscores, unlike
         * most keys.
         */
        public static final String PUSH_ENABLED = "pushenabled";
        public static final String NOTIFICATION_AVAILABLE = "pushavailable";
        public static final String AUTHORIZED_USER = "authorizeduser";
        public static final String SHOWN_NUMBER = "shown_number";
        public static final String CHOSEN_NUMBER = "chosen_number";
        public static final String IP = "ip";
        public static final String HASCARD = "hascard";
        public static final String CODE = "code";
        public static final String EMAIL = "email";
        public static final String PHONE = "phone";
        public static final String RATE = "rate";
        public static final String CONTINUEWATCHING = "continuewatching";
        public static final String PAYMENT_METHOD = "payment_method";
        /**
         * PURCHASE_ID, CREDIT_ID and OBJECT_TYPE below repeat the Monetization constants of the
         * same names letter for letter.
         */
        public static final String PURCHASE_ID = "purchase_id";
        public static final String CREDIT_ID = "credit_id";
        public static final String SVOD = "svod";
        public static final String HAS_REVIEW = "has_review";
        public static final String HAS_TRAILER = "has_trailer";
        public static final String CONTENT_POSITION = "content_position";
        public static final String SEASON_ID = "season_id";
        public static final String TSID = "tsid";
        public static final String POSITION_CW = "position_cw";
        public static final String IS_PREORDER = "is_preorder";
        public static final String MOBILE_PROMO_ID = "mobile_promo_id";
        public static final String MOBILE_PROMO_ACTION_ID = "mobile_promo_action_id";
        public static final String RECEIVER = "receiver";
        public static final String IS_TRIAL_AVAILABLE = "is_trial_available";
        public static final String IS_BUYER = "is_buyer";
        public static final String COLLECTION_ID = "collection_id";
        public static final String PARENT_COMPILATION_ID = "parent_compilation_id";
        public static final String PLACE_ID = "place_id";
        /**
         * DELIVERY_ID and DELIVERY_TYPE_ID hold the same text as Notifications.DELIVERY_ID and
         * Notifications.DELIVERY_TYPE_ID further down, so either qualified name yields one key.
         */
        public static final String DELIVERY_ID = "delivery_id";
        public static final String DELIVERY_TYPE_ID = "delivery_type_id";
        public static final String IS_IN_BUNDLE = "is_in_bundle";
        public static final String CROSSPOINT_BLOCK = "crosspoint_block";
        public static final String IS_PERSONALIZABLE = "is_personalizable";
        public static final String BRANCH_ID = "branch_id";
        /**
         * Named EMPTY but holds "is_empty", following the "is_" pattern of the flag keys around
         * it.
         */
        public static final String EMPTY = "is_empty";
        public static final String COMPILATION_ID = "compilation_id";
        public static final String CATALOG_FILTER_ID = "\u0421\u0403atalog_filter_id";
        public static final String OBJECT_TYPE = "object_type";
        public static final String PRICE = "price";
        /**
         * RADIO is a "$" key standing apart from the grouped "$" blocks below; the "$" is part of
         * the text, so "radio" alone will not match.
         */
        public static final String RADIO = "$radio";
        public static final String IS_TRYBUY = "is_trybuy";
        /**
         * EXCEPTION_TYPE is "exception_type", not the "exception" held by
         * GrootConstants.Exception.EXCEPTION_TYPE and Props.Download.EXCEPTION, while
         * EXCEPTION_CODE matches Exception.EXCEPTION_CODE and RegistrationError.EXCEPTION_CODE.
         */
        public static final String EXCEPTION_TYPE = "exception_type";
        public static final String EXCEPTION_CODE = "exception_code";

        public static final String APP_VERSION = "$app_version";

        /**
         * The $g_ and $utm_ blocks share five suffixes, source, medium, term, content and
         * campaign, and differ only in prefix, e.g. G_TERM is "$g_term" against UTM_TERM's
         * "$utm_term".
         */
        public static final String G_SOURCE = "$g_source";
        public static final String G_MEDIUM = "$g_medium";
        public static final String G_TERM = "$g_term";
        public static final String G_CONTENT = "$g_content";
        public static final String G_CAMPAIGN = "$g_campaign";

        public static final String UTM_SOURCE = "$utm_source";
        public static final String UTM_MEDIUM = "$utm_medium";
        public static final String UTM_TERM = "$utm_term";
        public static final String UTM_CONTENT = "$utm_content";
        public static final String UTM_CAMPAIGN = "$utm_campaign";

        /**
         * OS holds the key "$os", while OS_ANDROID further down is not shaped like a key at all
         * but is the capitalized word "Android".
         */
        public static final String OS = "$os";
        public static final String OS_VERSION = "$os_version";
        public static final String DEVICE_MODEL = "$device_model";
        public static final String BRAND = "$brand";
        public static final String MANUFACTRER = "$manufacturer";
        /**
         * Written in camelCase as "isRoot", without "$" or underscores, unlike the "$" device keys
         * around it.
         */
        public static final String IS_ROOT_DEVICE = "isRoot";
        /**
         * Differs from PaymentMethods.ANDROID ("android") by case alone; equals() treats the two
         * as different, and only equalsIgnoreCase would match them.
         */
        public static final String OS_ANDROID = "Android";
        public static final String CARRIER = "$carrier";
        public static final String FROM = "from";
        public static final String ZOOM_LEVEL = "zoom_level";
        public static final String COUNTRY = "country";
        public static final String OPEN_TIME = "open_time";
        public static final String FROM_COMPILATION_ID = "from_compilation_id";
        public static final String FROM_CONTENT_ID = "from_content_id";
        public static final String BUTTON_LABEL = "button_label";
        public static final String SVOD_PERIOD = "svod_period";
        public static final String POPUP_TYPE = "popup_type";
        public static final String WHERE_CLICK = "where_click";

        public static final String SVOD_ACTIVE = "svod_active";
        public static final String REASON = "reason";

        /**
         * These two keys use an "af_" stem without the leading "$" that the $g_ and $utm_ keys
         * carry.
         */
        public static final String AF_CAMPAIGN = "af_campaign";
        public static final String AF_SOURCE = "af_source";

        /**
         * Private, so code outside this class reaches this text only through AB_RECS.get("hydra").
         */
        private static final String AB_REC_HYDRA = "android_recommendations_0614_hydra";
        /**
         * AB_TESTS ("abTests") and AB_TEST ("abtest") differ by a plural s and by letter case, so
         * the two are never interchangeable.
         */
        public static final String AB_TESTS = "abTests";
        public static final String AB_TEST = "abtest";
        /**
         * Built as an anonymous HashMap subclass whose instance initializer runs once, when Props
         * is initialized, and adds a single entry, so AB_RECS.get("hydra") returns AB_REC_HYDRA
         * and any other key returns null. The final modifier fixes only the reference: the map
         * itself accepts put and remove from any caller, and such changes are seen by every reader
         * in the process.
         */
        public static final Map<String, String> AB_RECS = new HashMap<String, String>() {{
            put("hydra", AB_REC_HYDRA);
        }};

        public static final class NotificationsControl {
            public static final String MESSAGE_CATEGORY_ID = "message_category_id";
            public static final String DELIVERY_CATEGORY_ID = "delivery_category_id";
        }

        public static final class Notifications {
            public static final String BUTTON_NAME = "button_name";
            public static final String ACTION = "action";
            public static final String MESSAGE_TYPE_ID = "message_type_id";
            public static final String DELIVERY_ID = "delivery_id";
            public static final String DELIVERY_TYPE_ID = "delivery_type_id";
            public static final String TOTAL = "total";
            public static final String READ = "read";
            public static final String UNREAD = "unread";
        }

        public static final class PaymentMethods {
            public static final String SMS = "sms";
            public static final String CARD = "card";
            public static final String ANDROID = "android";
            public static final String IVI = "ivi";
        }

        /**
         * NEXT_SERIES_PAID holds "next_series_paid", the same text as From.NEXT_SERIES_PAID.Value,
         * so this string and that enum constant's toString compare equal.
         */
        public final static class PopupType {
            public final static String NEXT_SERIES_PAID = "next_series_paid";
        }

        /**
         * Five single-word values with no stem, so they match only the exact words, e.g. "buy" or
         * "cancel", and nothing longer.
         */
        public final static class WhereClick {
            public final static String ENTER = "enter";
            public final static String REGISTRATION = "registration";
            public final static String BUY = "buy";
            public final static String LOGIN = "login";
            public final static String CANCEL = "cancel";
        }

        /**
         * QUALITY repeats Props.QUALITY ("quality") and EXCEPTION holds "exception", the same text
         * as GrootConstants.Exception.EXCEPTION_TYPE.
         */
        public final static class Download {
            public static final String QUALITY = "quality";
            public static final String LANGUAGE = "language";
            public static final String EXCEPTION = "exception";
            public static final String DOWNLOAD_PLACE = "download_place";
            public static final String PERMISSION_EXTERNAL_STORAGE = "permission_external_storage";
        }

        /**
         * CONTENT_EXTRA_VALUE's text is a prefix of both CONTENT_EXTRA_VALUES and
         * CONTENT_EXTRA_VALUE_COUNT, and ENDSCREEN_VARIANT sits inside SERIES_ENDSCREEN_VARIANT,
         * so prefix or contains checks confuse them; METHOD equals Props.Player.METHOD ("method").
         */
        public final static class Endscreen {
            public static final String ENDSCREEN_VARIANT = "endscreen_variant";
            public static final String CONTENT_EXTRA_VALUE = "content_extra_value";
            public static final String CONTENT_VALUE = "content_value";
            public static final String SERIES_ENDSCREEN_VARIANT = "series_endscreen_variant";
            public static final String CONTENT_EXTRA_VALUES = "content_extra_values";
            public static final String ENDSCREEN_TYPE = "endscreen_type";
            public static final String CONTENT_EXTRA_VALUE_COUNT = "content_extra_value_count";
            public static final String METHOD = "method";
        }

        /**
         * PREV_QUALITY, NEW_QUALITY and AVAILABLE_QUALITIES are three separate keys, and
         * INITIAL_POSITION_SEC and NEW_POSITION_SEC share the "_position_sec" ending, so compare
         * these keys whole.
         */
        public final static class Player {
            public static final String AUDIO_VALUE = "audio_value";
            public static final String INITIAL_POSITION_SEC = "initial_position_sec";
            public static final String NEW_POSITION_SEC = "new_position_sec";
            public static final String PREV_QUALITY = "prev_quality";
            public static final String AVAILABLE_QUALITIES = "available_qualities";
            public static final String NEW_QUALITY = "new_quality";
            public static final String SUBTITLE_VALUE = "subtitle_value";
            public static final String FORCED_SUBS = "forced_subs";
            public static final String REC_CONTENT_ID = "rec_content_id";
            public static final String METHOD = "method";
        }

        /**
         * POSITION repeats Props.POSITION ("position"), while the other two keys begin with
         * "search_".
         */
        public final static class Search {
            public final static String POSITION = "position";
            public final static String SEARCH_TITLES = "search_titles";
            public final static String SEARCH_QUERY = "search_query";
        }

        /**
         * EXCEPTION_CODE equals Props.EXCEPTION_CODE, but EXCEPTION_TEXT ("exception_text") has no
         * counterpart elsewhere in the file.
         */
        public final static class RegistrationError {
            public final static String EXCEPTION_TEXT = "exception_text";
            public final static String EXCEPTION_CODE = "exception_code";
        }

        /**
         * POPUP_TYPE equals Props.POPUP_TYPE ("popup_type"), so both qualified names produce one
         * and the same key.
         */
        public final static class RegistrationDialog {
            public final static String POPUP_TYPE = "popup_type";
        }

        /**
         * Seven snake_case keys, each equal to its member name in lowercase, e.g.
         * SHOW_EXPIRING_CARDS is "show_expiring_cards".
         */
        public final static class Gup {
            public final static String RENEWAL_SVOD_CARD = "renewal_svod_card";
            public final static String CARD_EXPIRED = "card_expired";
            public final static String DOBILL_ACTIVE = "dobill_active";
            public final static String RENEW_ACTIVE = "renew_active";
            public final static String SVOD_BY_CARD = "svod_by_card";
            public final static String SHOW_CARDS = "show_cards";
            public final static String SHOW_EXPIRING_CARDS = "show_expiring_cards";
        }

        /**
         * All three keys begin with Page.WELCOME_GUIDE's "welcomeguide" and add "_next_method",
         * "_max_slide" or "_current_slide".
         */
        public final static class WelcomeScreen {
            public final static String WELCOME_GUIDE_NEXT_METHOD = "welcomeguide_next_method";
            public final static String WELCOME_GUIDE_MAX_SLIDE = "welcomeguide_max_slide";
            public final static String WELCOME_GUIDE_CURRENT_SLIDE = "welcomeguide_current_slide";
        }


        /**
         * PAGE repeats Props.PAGE ("page"); VALUE holds "filter_value", sharing the "filter_" stem
         * of the Event.Filter names.
         */
        public static final class Filter {
            public static final String PAGE = "page";
            public static final String VALUE = "filter_value";
        }

        /**
         * The single key "channel_id"; Event.TVChannels, with the same simple name, holds event
         * names instead.
         */
        public static final class TVChannels {
            public static final String CHANNEL_ID = "channel_id";
        }
    }
}
