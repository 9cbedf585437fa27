/*
 * Mapped model of one app version's server settings: nested advert campaigns, device, password and
 * player settings, plus many flat booleans, counters and strings. Its only logic is
 * getAdvTimeoutParams, which lets callers read timeouts without checking for a missing VersionInfo
 * or a missing timeout block.
 */
package ru.valvonex.models;

import ru.valvonex.models.adv.AdvCampaign;
import ru.valvonex.models.adv.AdvTimeoutParams;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.processor.Value;

/**
 * Server settings of one app version.
 */
public final class VersionInfo extends BaseValue {

    /**
     * Field and type share the name AdvCampaign. Where a simple name could mean either, Java picks
     * the field, so static members of the type need a qualified name inside this class.
     */
    @Value
    public AdvCampaign AdvCampaign;
    @Value
    public AdvCampaign[] AllAdvCampaigns;
    @Value
    public DeviceSettings DeviceSettings;
    @Value
    public PasswordRules PasswordRules;
    @Value
    public PlayerSettings PlayerSettings;
    @Value
    public String abtest_exoplayer_for_mp4;
    /**
     * Booleans start false and ints 0 until the mapper assigns them, so a flag absent from the
     * data reads as off.
     */
    @Value
    public boolean allow_google_plus;
    @Value
    public boolean allow_sms_registration;
    @Value
    public boolean authorize_on_entry;
    @Value
    public boolean bind_registration_tokens;
    @Value
    public boolean chromecast_disabled;
    @Value
    public boolean confirm_email_trial;
    @Value
    public boolean connectsdk_disabled;
    @Value
    public int content_onboarding_default_select_required;
    @Value
    public int content_onboarding_min_select_required;
    @Value
    public int cookie_lifetime;
    @Value
    public boolean critical_update;
    @Value
    public int day_count_for_mastercard;
    @Value
    public int day_count_for_trial_for_buyers;
    @Value
    public boolean default_mediaplayer;
    @Value
    public String description;
    @Value
    public boolean disable_fake_bufs_filter;
    @Value
    public boolean disabled_rebilling;
    @Value
    public boolean enable_mraid;
    @Value
    public boolean enable_vigo;
    @Value
    public int endscreen_nextvideo_timer;
    @Value
    public int endscreen_rating_timer;
    @Value
    public int endscreen_variant;
    @Value
    public String[] excluded_cast_receivers;
    @Value
    public boolean extended_logging;
    @Value
    public boolean failed_version;
    @Value
    public boolean fz_show_payment_credentials_form;
    @Value
    public boolean fz_show_payment_statement_button;
    @Value
    public String ga_id;
    @Value
    public int hit_lifetime;
    @Value
    public int last_version_id;
    /**
     * Unlike the other fields this one carries the m prefix; read it through getAdvTimeoutParams,
     * which handles its absence.
     */
    @Value
    public AdvTimeoutParams mAdvTimeoutParams;
    @Value
    public boolean paywall;
    @Value
    public int player_log_level;
    @Value
    public int promo_count_blockbusters;
    @Value
    public int promo_count_main;
    @Value
    public int promo_count_subscription;
    @Value
    public String publication_date;
    @Value
    public int series_endscreen_variant;
    @Value
    public boolean show_adv_refusing_button;
    @Value
    public boolean show_login_by_code;
    @Value
    public boolean show_privacy_policy;
    @Value
    public int start_auth_motivation_period;
    @Value
    public int startscreen_promo_period;
    @Value
    public int subsite_id;
    @Value
    public int trial_availability_period;
    @Value
    public String trial_for_buyers_certificate_key;
    @Value
    public String trial_for_mastercard_certificate_key;
    @Value
    public boolean tvchannels_enabled;
    @Value
    public boolean use_content_onboarding;
    @Value
    public String userecho_token;
    @Value
    public String version;

    /**
     * The server timeouts, or the defaults when none came with the version info.
     */
    public static AdvTimeoutParams getAdvTimeoutParams(final VersionInfo versionInfo) {
        // Both fallbacks share one default. A null versionInfo and a versionInfo whose answer
        // lacked the timeout block both return AdvTimeoutParams.DEFAULT.
        return versionInfo != null && versionInfo.mAdvTimeoutParams != null
                ? versionInfo.mAdvTimeoutParams : AdvTimeoutParams.DEFAULT;
    }
}
