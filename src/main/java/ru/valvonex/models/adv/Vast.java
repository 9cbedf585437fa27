/*
 * Holds a parsed VAST ad response and turns it into the app's Adv model. The nested classes carry
 * media files, tracking events, extension URL settings and the ad's extension options; isEmpty
 * decides whether anything playable was parsed, and createAdvFromVastAdv merges the parsed values
 * with a server-provided Adv. That merge copies identity and contact fields from the server Adv,
 * takes skip and click options from the VAST data, then fills media files, an MRAID file and audit
 * pixel lists through the private copy helpers.
 */
package ru.valvonex.models.adv;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.format.Mp4;
import ru.valvonex.utils.ArrayUtils;

public final class Vast {

    public static class ExtensionTracks {
        public ArrayList<String> onVastLoad;
        public ArrayList<String> onVastEmpty;
    }

    /**
     * bitrate is an Integer and may be null, unlike the other numeric fields.
     */
    public static class AdvMediaFile {
        public boolean isVpaid;
        public int duration;
        public String url;
        public String type;
        public Integer bitrate;
    }

    /**
     * Event names compared against event in copyPxAudits; only pause and resume are public.
     */
    public static class Tracking {
        public static final String PAUSE = "pause";
        public static final String RESUME = "resume";

        public String event;
        public String url;

        private final static String FULLSCREEN = "fullscreen";
        private final static String MUTE = "mute";
        private final static String CREATIVE_VIEW = "creativeView";
        private final static String START = "start";
        private final static String FIRST_QUARTILE = "firstQuartile";
        private final static String MIDPOINT = "midpoint";
        private final static String THIRD_QUARTILE = "thirdQuartile";
        private final static String COMPLETE = "complete";
    }

    /**
     * A value of -1 for skipTime, skipTime2 and startTime counts as unset: can_skip in
     * createAdvFromVastAdv is true only when one of the skip times is above zero.
     */
    public static class VastAdv {
        public final static String EXCLUSIVE = "exclusive";
        public boolean exclusive = false;
        public int id = 0;
        public int skipTime = -1;
        public int skipTime2 = -1;
        public String skipAdv = null;
        public String addClick = null;
        public String linkText = "";
        public boolean isClickable = true;
        public String link = null;
        public int startTime = -1;
        public String fiveSecondPoint = null;
        public String adriverPixel = null;
        public boolean closeAct = false;
        public boolean showControls = true;
        /**
         * Starts as an empty list so createAdvFromVastAdv can turn it into an array without a null
         * check.
         */
        public List<String> clickTracking = new ArrayList<>();
        public AdvMediaFile[] mediaFiles;
        public List<Tracking> trackings;
        public AdvMediaFile mraidFile;

        public final static String SKIP_TIME = "skipTime";
        public final static String SKIP_TIME2 = "skipTime2";
        public final static String SKIP_AD = "skipAd";
        public final static String ADD_CLICK = "addClick";
        public final static String LINK_TEXT = "linkTxt";
        public final static String IS_CLICKABLE = "isClickable";
        public final static String START_TIME = "startTime";
        public final static String FIVE_SECOND_POINT = "fiveSecondPoint";
        public final static String ADRIVER_PIXEL = "adriverPixel";
        public final static String CLOSE_ACT = "closeAct";
        public final static String CONTROLS = "controls";
        public final static String WOW = "WOW";
    }

    /**
     * scope and method start at -1, which matches none of the SCOPE_ or METHOD_ constants.
     */
    public static class ExtensionUrl {

        public static final int SCOPE_SESSION = 0;
        public static final int SCOPE_BLOCK = 1;

        public static final int METHOD_REPLACE = 0;
        public static final int METHOD_APPEND = 1;

        public String urlPart;
        public String isFinal;
        public int scope = -1;
        public int method = -1;
    }

    public ExtensionTracks extensionTracks = new ExtensionTracks();
    public ExtensionUrl extUrl;
    public String innerVastLink;
    public String[] impressions;
    public int innerLevel = 0;
    public String adId;
    public VastAdv vastAdv;
    public boolean wrapper = false;

    /**
     * Returns true for null input, a missing VastAdv, or no media files; an MRAID file alone is
     * enough to count as not empty.
     */
    public static boolean isEmpty(Vast vast) {
        if (vast == null) return true;
        if (vast.vastAdv == null) {
            return true;
        } else {
            if (vast.vastAdv.mraidFile != null) {
                return false;
            }
            return vast.vastAdv.mediaFiles == null || vast.vastAdv.mediaFiles.length == 0;
        }

    }

    /**
     * Returns null when the VAST is empty or a wrapper, otherwise a new Adv; the passed adv must
     * be non-null because its fields are read directly.
     */
    public static Adv createAdvFromVastAdv(Vast vast, Adv adv) {
        if (isEmpty(vast) || vast.wrapper) {
            return null;
        }

        final VastAdv vastAdv = vast.vastAdv;
        final Adv newAdv = new Adv();

        newAdv.id = adv.id;
        newAdv.order_id = adv.order_id;
        newAdv.campaign_id = adv.campaign_id;
        newAdv.linkText = vastAdv.linkText;
        // Clickable if either source says so.
        newAdv.isClickable = vastAdv.isClickable || adv.isClickable;
        String link = null;
        // The server link wins; the VAST link is used only when the server link is empty and the
        // VAST ad is clickable, so an empty server link with a non-clickable VAST ad leaves link
        // null.
        if (!TextUtils.isEmpty(adv.link)) {
            link = adv.link;
        } else if (vastAdv.isClickable) {
            link = vastAdv.link;
        }
        newAdv.link = link;
        newAdv.phone = adv.phone;
        newAdv.third_party_adv_xml_link = adv.third_party_adv_xml_link;
        newAdv.adv_network_logo_url = adv.adv_network_logo_url;
        newAdv.adv_network_title = adv.adv_network_title;

        newAdv.needShowControls = vastAdv.showControls;
        newAdv.can_skip = ((vastAdv.skipTime > 0) || (vastAdv.skipTime2 > 0));
        newAdv.skipTime = vastAdv.skipTime;
        newAdv.skipTime2 = vastAdv.skipTime2;
        newAdv.skipAdv = vastAdv.skipAdv;
        newAdv.addClick = vastAdv.addClick;
        newAdv.startTime = vastAdv.startTime;
        newAdv.fiveSecondPoint = vastAdv.fiveSecondPoint;
        newAdv.adriverPixel = vastAdv.adriverPixel;
        newAdv.closeAct = vastAdv.closeAct;
        newAdv.clickTracking = vastAdv.clickTracking.toArray(new String[vastAdv.clickTracking.size()]);

        newAdv.adId = vast.adId;
        newAdv.type = adv.type;
        // copyMediaFiles runs before the fallback below because it is what sets newAdv.duration.
        copyMediaFiles(vastAdv, newAdv);
        copyMraidFile(vastAdv, newAdv);
        copyPxAudits(vast, vastAdv, newAdv);
        newAdv.px_audit_click = adv.px_audit_click;
        // A non-positive copied duration is replaced by a positive server duration, e.g. 0 becomes
        // 30.
        if (newAdv.duration <= 0 && adv.duration > 0) {
            newAdv.duration = adv.duration;
        }
        return newAdv;
    }

    private static void copyMraidFile(VastAdv vastAdv, Adv result) {
        if (vastAdv.mraidFile != null)
            result.setMraidFile(vastAdv.mraidFile);
    }

    /**
     * Sorts tracking URLs into per-event lists: start and creativeView go to the VAST audit list
     * along with the non-empty impression URLs, the quartile and complete events to the
     * 25/50/75/100 lists, pause and resume to their own; other events are ignored. Nothing,
     * impressions included, is copied when trackings is null.
     */
    private static void copyPxAudits(Vast vast, VastAdv vastAdv, Adv result) {
        if (vastAdv.trackings != null) {
            final List<String> pxVastAudits = new ArrayList<>();
            final List<String> pxAudits25 = new ArrayList<>();
            final List<String> pxAudits50 = new ArrayList<>();
            final List<String> pxAudits75 = new ArrayList<>();
            final List<String> pxAudits100 = new ArrayList<>();
            final List<String> pxAuditsPause = new ArrayList<>();
            final List<String> pxAuditsResume = new ArrayList<>();
            for (Tracking tracking : vastAdv.trackings) {
                if (Tracking.START.equals(tracking.event) || Tracking.CREATIVE_VIEW.equals(tracking.event)) {
                    pxVastAudits.add(tracking.url);
                } else if (Tracking.FIRST_QUARTILE.equals(tracking.event)) {
                    pxAudits25.add(tracking.url);
                } else if (Tracking.MIDPOINT.equals(tracking.event)) {
                    pxAudits50.add(tracking.url);
                } else if (Tracking.THIRD_QUARTILE.equals(tracking.event)) {
                    pxAudits75.add(tracking.url);
                } else if (Tracking.COMPLETE.equals(tracking.event)) {
                    pxAudits100.add(tracking.url);
                } else if (Tracking.PAUSE.equals(tracking.event)) {
                    pxAuditsPause.add(tracking.url);
                } else if (Tracking.RESUME.equals(tracking.event)) {
                    pxAuditsResume.add(tracking.url);
                }
            }
            if (!ArrayUtils.isEmpty(vast.impressions)) {
                for (int i = 0; i < vast.impressions.length; i++) {
                    if (!TextUtils.isEmpty(vast.impressions[i])) {
                        pxVastAudits.add(vast.impressions[i]);
                    }
                }
            }
            // Each list is appended to what the result already holds rather than replacing it.
            result.px_audits_25 = ArrayUtils.concat(result.px_audits_25, pxAudits25.toArray(new String[pxAudits25.size()]));
            result.px_audits_50 = ArrayUtils.concat(result.px_audits_50, pxAudits50.toArray(new String[pxAudits50.size()]));
            result.px_audits_75 = ArrayUtils.concat(result.px_audits_75, pxAudits75.toArray(new String[pxAudits75.size()]));
            result.px_audits_100 = ArrayUtils.concat(result.px_audits_100, pxAudits100.toArray(new String[pxAudits100.size()]));
            result.pxVastAudit = ArrayUtils.concat(result.pxVastAudit, pxVastAudits.toArray(new String[pxVastAudits.size()]));
            result.pxVastAuditPause = ArrayUtils.concat(result.pxVastAuditPause, pxAuditsPause.toArray(new String[pxAuditsPause.size()]));
            result.pxVastAuditResume = ArrayUtils.concat(result.pxVastAuditResume, pxAuditsResume.toArray(new String[pxAuditsResume.size()]));
        }
    }

    /**
     * Creates one MediaFile per VAST media file, copying only the URL, and labels them with Mp4
     * format names taken from the end of Mp4.Values backwards.
     */
    private static void copyMediaFiles(VastAdv vastAdv, Adv result) {
        if (!ArrayUtils.isEmpty(vastAdv.mediaFiles)) {
            result.files = new MediaFile[vastAdv.mediaFiles.length];
            final Mp4[] sortedMp4 = Mp4.Values.toArray(new Mp4[Mp4.Values.size()]);
            // maxIndex starts at the last Mp4 entry and steps down once per file, stopping at 0;
            // with three Mp4 entries and four files the files get entries 2, 1, 0, 0.
            for (int i = 0, maxIndex = sortedMp4.length - 1; i < vastAdv.mediaFiles.length; i++) {

                result.files[i] = new MediaFile();
                result.files[i].url = vastAdv.mediaFiles[i].url;

                result.files[i].content_format = sortedMp4[maxIndex].Name;

                if (maxIndex > 0) {
                    maxIndex--;
                } else {
                    maxIndex = 0;
                }
            }
            // Duration comes from the last media file only.
            result.duration = vastAdv.mediaFiles[vastAdv.mediaFiles.length - 1].duration;
        } else {
            // An empty array rather than null when there are no media files.
            result.files = new MediaFile[0];
        }
    }
}
