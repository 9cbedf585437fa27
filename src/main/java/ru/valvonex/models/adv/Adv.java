/*
 * Describes one ad item, with fields mapped to JSON keys through @Value, and the SQLite table that
 * records which ads were watched. getContentValues builds the rows for that table, and getAdvType
 * turns a block type into the type string the row stores. setMraidFile keeps isVpaid, mraidUrl and
 * duration in step with the attached media file, and getType reads that file to pick MRAID or
 * VIDEO. afterRead normalises phone, link, linkText and the per-quartile pixel arrays. equals and
 * hashCode cover the same set of fields.
 */
package ru.valvonex.models.adv;

import android.content.ContentValues;
import androidx.annotation.NonNull;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Arrays;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.rpc.RpcAdvContext;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.StringUtils;

public final class Adv extends BaseValue implements CustomAfterRead {

    public final static String TABLE = "avd";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CAMPAIGN_ID = "campaign_id";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_SITE = "site";
    public static final String COLUMN_LINUX_TIME = "linux_time";
    public static final String COLUMN_LAST_ADV_BLOCK_LINUX_TIME = "last_adv_block_linux_time";
    public static final String COLUMN_WATCHED_ID = "watched_id";

    /**
     * Column order here is free, but every COLUMN_ constant must appear so both getContentValues
     * overloads match the schema. Columns declared TIME get SQLite NUMERIC affinity, so the long
     * times are stored as integers.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE + " (" +
            COLUMN_ID + " INTEGER," +
            COLUMN_CAMPAIGN_ID + " INTEGER," +
            COLUMN_ORDER_ID + " INTEGER," +
            COLUMN_WATCHED_ID + " TEXT," +
            COLUMN_SITE + " TEXT," +
            COLUMN_LINUX_TIME + " TIME," +
            COLUMN_LAST_ADV_BLOCK_LINUX_TIME + " TIME," +
            COLUMN_TYPE + " TEXT);";
    /**
     * These key names are public, unlike the other keys, so code outside this class can refer to
     * the same JSON keys.
     */
    public final static String PX_AUDIT = "px_audit";
    public final static String PX_AUDIT_CLICK = "px_audit_click";
    public final static String PX_AUDIT_25 = "px_audit_25";
    public final static String PX_AUDIT_50 = "px_audit_50";
    public final static String PX_AUDIT_75 = "px_audit_75";
    public final static String PX_AUDIT_100 = "px_audit_100";
    public final static String PX_AUDIT_CLOSE = "close_px_audit";
    /**
     * Values that getAdvType returns and that end up in the type field and in COLUMN_TYPE.
     */
    public static final String TYPE_PREROLL = "preroll";
    public static final String TYPE_PAUSEROLL = "pauseroll";
    public static final String TYPE_MIDROLL = "midroll";
    public static final String TYPE_POSTROLL = "postroll";
    public static final String CONTENT_TYPE_VAST = "vast";
    public static final String CONTENT_TYPE_VAST_VI = "vast_vi";
    private static final String LINK = "link";
    private static final String TITLE = "title";
    private static final String DURATION = "duration";
    private static final String FILES = "files";
    private static final String CAN_SKIP = "can_skip";
    private static final String SHOW_MOVE_ADV_SITE = "show_move_adv_site";
    private static final String SAVE_SHOW = "save_show";
    private static final String TYPE = "type";
    private static final String PHONE = "phone";
    private static final String THIRD_PARTY_ADV_XML_LINK = "third_party_adv_xml_link";
    private static final String ADV_NETWORK_LOGO_URL = "adv_network_logo_url";
    private static final String ADV_NETWORK_TITLE = "adv_network_title";
    private static final String CAMPAIGN_ID = "campaign_id";
    private static final String ORDER_ID = "order_id";
    private static final String ID = "id";
    private static final String SEC_TO_MARK = "sec_to_mark";
    private static final String PERCENT_TO_MARK = "percent_to_mark";
    private static final String CONTENT_TYPE = "content_type";
    @Value(jsonKey = CAMPAIGN_ID)
    public int campaign_id = 0;
    @Value(jsonKey = ORDER_ID)
    public int order_id = 0;
    @Value(jsonKey = LINK)
    public String link;
    @Value(jsonKey = TITLE)
    public String title;
    @Value(jsonKey = DURATION)
    public int duration = 0;
    @Value(jsonKey = FILES)
    public MediaFile[] files;
    @Value(jsonKey = CAN_SKIP)
    public boolean can_skip = false;
    /**
     * Only skipTime takes part in equals and hashCode; skipTime2 does not.
     */
    @Value
    public int skipTime = 0;
    @Value
    public int skipTime2 = 0;
    @Value
    public boolean isClickable = true;
    @Value
    public String adId;
    @Value
    public boolean needShowControls = true;
    /**
     * Defaults to -1 rather than 0, so an unset start can be told apart from a start at zero.
     */
    @Value
    public int startTime = -1;
    @Value
    public String fiveSecondPoint = null;
    @Value
    public String adriverPixel = null;
    @Value
    public String skipAdv;
    @Value(jsonKey = SHOW_MOVE_ADV_SITE)
    public boolean show_move_adv_site = false;
    @Value(jsonKey = SAVE_SHOW)
    public boolean save_show = false;
    @Value(jsonKey = TYPE)
    public String type;
    @Value(jsonKey = ID)
    public int id = 0;
    @Value(jsonKey = PHONE)
    public String phone;
    @Value(jsonKey = THIRD_PARTY_ADV_XML_LINK)
    public String third_party_adv_xml_link;
    @Value
    public IAdvStatistics advStatistics;
    @Value(jsonKey = ADV_NETWORK_LOGO_URL)
    public String adv_network_logo_url;
    @Value(jsonKey = ADV_NETWORK_TITLE)
    public String adv_network_title;
    @Value
    public boolean closeAct = false;
    /**
     * A JSON array of pixel URLs, unlike the single-string quartile pixels below.
     */
    @Value(jsonKey = PX_AUDIT)
    public String[] px_audit;
    @Value(jsonKey = PX_AUDIT_CLICK)
    public String px_audit_click;
    /**
     * Not read from a JSON key; afterRead rebuilds each quartile array from the matching single
     * px_audit_ string.
     */
    @Value
    public String[] px_audits_25;
    @Value
    public String[] px_audits_50;
    @Value
    public String[] px_audits_75;
    @Value
    public String[] px_audits_100;
    @Value(jsonKey = PX_AUDIT_25)
    public String px_audit_25;
    @Value(jsonKey = PX_AUDIT_50)
    public String px_audit_50;
    @Value(jsonKey = PX_AUDIT_75)
    public String px_audit_75;
    @Value(jsonKey = PX_AUDIT_100)
    public String px_audit_100;
    @Value(jsonKey = SEC_TO_MARK)
    public int sec_to_mark = 0;
    @Value(jsonKey = PERCENT_TO_MARK)
    public int percent_to_mark = 0;
    @Value(jsonKey = CONTENT_TYPE)
    public String content_type;
    /**
     * Mutable state that takes part in equals and hashCode.
     */
    @Value
    public boolean clicked = false;
    @Value(jsonKey = PX_AUDIT_CLOSE)
    public String close_px_audit;
    /**
     * Derived by setMraidFile from the attached file and false when no file is attached.
     */
    @Value
    public boolean isVpaid;
    @Value
    public String mraidUrl;
    /**
     * Starts as an empty string so that afterRead always has a value to decode.
     */
    @Value
    public String linkText = "";
    @Value
    public RpcAdvContext rpcAdvContext;
    @Value
    public String addClick;
    @Value
    public String[] clickTracking;
    @Value
    public String[] pxVastAudit;
    @Value
    public String[] pxVastAuditPause;
    @Value
    public String[] pxVastAuditResume;
    public boolean mraidLoaded = false;
    /**
     * When non-null, getType reports MRAID; set it through setMraidFile so the derived fields
     * follow.
     */
    @Value
    public Vast.AdvMediaFile mraidFile;

    /**
     * Builds one watched-ad row. The type argument, not the type field, goes into COLUMN_TYPE.
     * COLUMN_LAST_ADV_BLOCK_LINUX_TIME is left out, so an insert with these values gets the column
     * default for it.
     */
    public ContentValues getContentValues(String watchedId, final long linuxTime, final String site, final String type) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_CAMPAIGN_ID, campaign_id);
        values.put(COLUMN_ORDER_ID, order_id);
        values.put(COLUMN_WATCHED_ID, watchedId);
        values.put(COLUMN_LINUX_TIME, linuxTime);
        values.put(COLUMN_SITE, site);
        values.put(COLUMN_TYPE, type);
        return values;
    }

    /**
     * Holds only the last-block time, for writing that one column apart from the per-ad fields.
     */
    public static ContentValues getContentValues(long linuxTime) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_LAST_ADV_BLOCK_LINUX_TIME, linuxTime);
        return values;
    }

    /**
     * getType never returns NONE; it picks only between MRAID and VIDEO.
     */
    public enum AdvType {
        NONE,
        MRAID,
        VIDEO,
    }

    /**
     * Depends only on whether mraidFile is set, not on content_type or isVpaid.
     */
    public AdvType getType() {
        return mraidFile != null ? AdvType.MRAID : AdvType.VIDEO;
    }

    /**
     * POSTROLL_PAUSE and POSTROLL both map to "postroll", so the stored type cannot tell the two
     * apart.
     */
    @NonNull
    public static String getAdvType(@NonNull final AdvBlockType blockType) {
        String advType = null;
        switch (blockType) {
            case PREROLL:
                advType = TYPE_PREROLL;
                break;

            case PAUSEROLL:
                advType = TYPE_PAUSEROLL;
                break;

            case MIDROLL:
                advType = TYPE_MIDROLL;
                break;

            case POSTROLL_PAUSE:
            case POSTROLL:
                advType = TYPE_POSTROLL;
                break;
        }

        return advType;
    }

    public int getDuration() {
        return duration;
    }

    public enum AdvSkipStatus {
        NONE,
        SKIP,
        CLOSE;
    }

    /**
     * Replaces the media file and recomputes everything derived from it, so mraidLoaded goes back
     * to false even when the same file is set again. A non-null file overwrites duration with its
     * own, for example from 30 to the file's 15. Null clears mraidUrl and sets duration to 0,
     * which drops any duration that came from JSON.
     */
    public void setMraidFile(Vast.AdvMediaFile mraidFile) {
        mraidLoaded = false;
        this.mraidFile = mraidFile;
        isVpaid = this.mraidFile != null && this.mraidFile.isVpaid;

        if (mraidFile != null) {
            mraidUrl = this.mraidFile.url;
            duration = this.mraidFile.duration;
        } else {
            mraidUrl = null;
            duration = 0;
        }
    }

    /**
     * Returns "" for a null title and cuts longer titles to their first 6 characters plus "...".
     * For example, "Abcdefgh" (8 chars) becomes "Abcdef...", while a title of exactly 6 chars is
     * returned unchanged.
     */
    public String getAdvNetworkTitle() {
        String result = "";

        if (adv_network_title != null) {
            result = adv_network_title;
            if (adv_network_title.length() > 6) {
                String tail = "...";
                result = result.substring(0, 6) + tail;
            }
        }
        return result;
    }

    /**
     * The BaseValue comparison must pass first. Arrays are compared element by element with
     * Arrays.equals, and strings are null-safe, so two nulls count as equal. Fields left out here,
     * such as skipTime2, isClickable, adId, startTime, px_audit_click, closeAct and the px_audits_
     * arrays, never affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        Adv adv = (Adv) o;

        if (campaign_id != adv.campaign_id) return false;
        if (can_skip != adv.can_skip) return false;
        if (clicked != adv.clicked) return false;
        if (duration != adv.duration) return false;
        if (id != adv.id) return false;
        if (mraidLoaded != adv.mraidLoaded) return false;
        if (order_id != adv.order_id) return false;
        if (percent_to_mark != adv.percent_to_mark) return false;
        if (save_show != adv.save_show) return false;
        if (sec_to_mark != adv.sec_to_mark) return false;
        if (show_move_adv_site != adv.show_move_adv_site) return false;
        if (skipTime != adv.skipTime) return false;
        if (addClick != null ? !addClick.equals(adv.addClick) : adv.addClick != null)
            return false;
        if (advStatistics != null ? !advStatistics.equals(adv.advStatistics) : adv.advStatistics != null)
            return false;
        if (!Arrays.equals(clickTracking, adv.clickTracking)) return false;
        if (close_px_audit != null ? !close_px_audit.equals(adv.close_px_audit) : adv.close_px_audit != null)
            return false;
        if (content_type != null ? !content_type.equals(adv.content_type) : adv.content_type != null)
            return false;
        if (rpcAdvContext != null ? !rpcAdvContext.equals(adv.rpcAdvContext) : adv.rpcAdvContext != null)
            return false;
        if (!Arrays.equals(files, adv.files)) return false;
        if (link != null ? !link.equals(adv.link) : adv.link != null) return false;
        if (linkText != null ? !linkText.equals(adv.linkText) : adv.linkText != null)
            return false;
        if (mraidFile != null ? !mraidFile.equals(adv.mraidFile) : adv.mraidFile != null)
            return false;
        if (mraidUrl != null ? !mraidUrl.equals(adv.mraidUrl) : adv.mraidUrl != null)
            return false;
        if (phone != null ? !phone.equals(adv.phone) : adv.phone != null) return false;
        if (!Arrays.equals(px_audit, adv.px_audit)) return false;
        // TextUtils.equals treats two nulls as equal, the same outcome as the explicit null checks
        // used elsewhere.
        if (!TextUtils.equals(px_audit_100, adv.px_audit_100)) return false;
        if (!TextUtils.equals(px_audit_25, adv.px_audit_25)) return false;
        if (!TextUtils.equals(px_audit_50, adv.px_audit_50)) return false;
        if (!TextUtils.equals(px_audit_75, adv.px_audit_75)) return false;
        if (!Arrays.equals(pxVastAudit, adv.pxVastAudit)) return false;
        if (!Arrays.equals(pxVastAuditPause, adv.pxVastAuditPause)) return false;
        if (!Arrays.equals(pxVastAuditResume, adv.pxVastAuditResume)) return false;
        if (skipAdv != null ? !skipAdv.equals(adv.skipAdv) : adv.skipAdv != null)
            return false;
        if (third_party_adv_xml_link != null ? !third_party_adv_xml_link.equals(adv.third_party_adv_xml_link) : adv.third_party_adv_xml_link != null)
            return false;

        if (adv_network_logo_url != null ? !adv_network_logo_url.equals(adv.adv_network_logo_url) : adv.adv_network_logo_url != null)
            return false;
        if (adv_network_title != null ? !adv_network_title.equals(adv.adv_network_title) : adv.adv_network_title != null)
            return false;
        if (title != null ? !title.equals(adv.title) : adv.title != null) return false;

        return !(type != null ? !type.equals(adv.type) : adv.type != null);
    }

    /**
     * Uses the usual 31-multiplier fold over exactly the fields equals compares, so equal objects
     * hash alike even though super.hashCode is not mixed in. Mutable fields such as clicked,
     * duration and mraidLoaded are included, so changing them after the object is used as a hash
     * key leaves it under its old hash.
     */
    @Override
    public int hashCode() {
        int result = campaign_id;
        result = 31 * result + order_id;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + duration;
        result = 31 * result + (files != null ? Arrays.hashCode(files) : 0);
        result = 31 * result + (can_skip ? 1 : 0);
        result = 31 * result + skipTime;
        result = 31 * result + (show_move_adv_site ? 1 : 0);
        result = 31 * result + (save_show ? 1 : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + id;
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (third_party_adv_xml_link != null ? third_party_adv_xml_link.hashCode() : 0);
        result = 31 * result + (adv_network_logo_url != null ? adv_network_logo_url.hashCode() : 0);
        result = 31 * result + (adv_network_title != null ? adv_network_title.hashCode() : 0);
        result = 31 * result + (px_audit != null ? Arrays.hashCode(px_audit) : 0);
        result = 31 * result + (pxVastAudit != null ? Arrays.hashCode(pxVastAudit) : 0);
        result = 31 * result + (pxVastAuditPause != null ? Arrays.hashCode(pxVastAuditPause) : 0);
        result = 31 * result + (pxVastAuditResume != null ? Arrays.hashCode(pxVastAuditResume) : 0);
        result = 31 * result + (px_audit_25 != null ? px_audit_25.hashCode() : 0);
        result = 31 * result + (px_audit_50 != null ? px_audit_50.hashCode() : 0);
        result = 31 * result + (px_audit_75 != null ? px_audit_75.hashCode() : 0);
        result = 31 * result + (px_audit_100 != null ? px_audit_100.hashCode() : 0);
        result = 31 * result + (close_px_audit != null ? close_px_audit.hashCode() : 0);
        result = 31 * result + (clicked ? 1 : 0);
        result = 31 * result + (linkText != null ? linkText.hashCode() : 0);
        result = 31 * result + sec_to_mark;
        result = 31 * result + percent_to_mark;
        result = 31 * result + (content_type != null ? content_type.hashCode() : 0);
        result = 31 * result + (rpcAdvContext != null ? rpcAdvContext.hashCode() : 0);
        result = 31 * result + (skipAdv != null ? skipAdv.hashCode() : 0);
        result = 31 * result + (addClick != null ? addClick.hashCode() : 0);
        result = 31 * result + (clickTracking != null ? Arrays.hashCode(clickTracking) : 0);
        result = 31 * result + (advStatistics != null ? advStatistics.hashCode() : 0);
        result = 31 * result + (mraidFile != null ? mraidFile.hashCode() : 0);
        result = 31 * result + (mraidUrl != null ? mraidUrl.hashCode() : 0);
        result = 31 * result + (mraidLoaded ? 1 : 0);
        return result;
    }

    /**
     * Wraps each single quartile pixel into a one-element array, so a missing px_audit_25 gives an
     * array of length 1 that holds null, not an empty array. A non-empty phone that
     * PhoneNumberUtils does not accept as a global number is dropped first. After that, a link
     * that is accepted as a phone number moves into phone when phone is empty and is cleared in
     * either case. For example, phone "abc" with link "12345" ends as phone "12345" and link null.
     */
    @Override
    public void afterRead() {
        px_audits_25 = new String[] {px_audit_25};
        px_audits_50 = new String[] {px_audit_50};
        px_audits_75 = new String[] {px_audit_75};
        px_audits_100 = new String[] {px_audit_100};

        if (!TextUtils.isEmpty(phone) && !PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            phone = null;
        }

        if (!TextUtils.isEmpty(link) && PhoneNumberUtils.isGlobalPhoneNumber(link)) {
            if (TextUtils.isEmpty(phone)) {
                phone = link;
            }
            link = null;
        }

        // Runs even when no link text came from JSON, in which case it receives the default "".
        linkText = StringUtils.decodeString(linkText);
    }
}
