/*
 * Builds form-encoded bodies for playback, download, bandwidth and ad statistics and posts them to
 * logger endpoints. Two delivery paths share the same body builders. The plain logger methods call
 * requestServers, block the caller on an HTTP POST and throw IOException. The Tv methods append
 * epg_id and is_tv=true and give the URL and body to a StatSender instead. Bodies are built either
 * by hand in a StringBuilder, with selected values run through encode, or with
 * RequestBuilder.buildPost.
 */
package ru.valvonex.statistics;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.DeviceUtils;
import ru.valvonex.utils.IoUtils;

public class ExtStatisticMethods {
    private static final String USER_AGENT = AndroidConstants.USER_AGENT;
    private static final String URL_CONTENT_LOAD_TIME = "http://logger.example/logger/content/load/";
    private static final String URL_CONTENT_BUFFERING = "http://logger.example/logger/content/buffering/";
    private static final String URL_CONTENT_TIME = "http://logger.example/logger/content/time/";
    private static final String URL_CONTENT_DOWNLOAD = "http://logger.example/logger/content/download/";
    private static final String URL_PROBLEM_PLAY = "http://logger.example/logger/servers/problems/";
    private static final String URL_MEDIAINFO_SPEED = "http://logger.example/logger/mediainfo/speed/";
    private static final String URL_PROBLEM_ADV = "http://logger.example/logger/adv/problems/";
    private static final String URL_BANDWIDTH_SPEED = "http://logger.example/logger/bandwidth/speed/";
    private static final String ROCKET_URL_CONTENT_TIME = "http://rocket.example/logger/content/time/";
    private static final String ROCKET_URL_CONTENT_LOAD_TIME = "http://rocket.example/logger/content/load/";
    private static final String ROCKET_URL_PROBLEM_PLAY = "http://rocket.example/logger/servers/problems/";
    private static final String LOGGER_IVI_URL = "http://logger.example/logger/";
    private static final String ROCKET_LOGGER_IVI_URL = "http://rocket.example/logger/";
    private static final String TV_PARAM_EPG_ID = "epg_id";
    private static final String TV_PARAM_IS_TV = "is_tv";

    /**
     * Values written as type_id in load-time bodies. ChannelsWatchStatistics.buffering accepts
     * only the first three.
     */
    public static final int WATCH_LOAD_START_TYPE_ID = 1;
    public static final int WATCH_LOAD_BUFFERING_TYPE_ID = 2;
    public static final int WATCH_LOAD_REWIND_TYPE_ID = 3;
    public static final int WATCH_LOAD_BUFFERING_START_TYPE_ID = 4;

    @Deprecated()
    public static void loggerMediaInfoSpeed(String watchId, float speed, int contentId, String site, String uid, String iviuid) throws IOException {
        // speed goes through String.valueOf and then encode, so 1.5f is sent as 1%2E5. iviuid is
        // appended as given, and only when non-empty.
        StringBuilder params = new StringBuilder();
        params.append("watchid").append("=").append(encode(watchId)).append("&");
        params.append("speed").append("=").append(encode(String.valueOf(speed))).append("&");
        params.append("contentid").append("=").append(contentId).append("&");
        if (!TextUtils.isEmpty(iviuid)) {
            params.append("iviuid").append("=").append(iviuid).append("&");
        }
        addDefault(params, site, uid);
        requestServers(URL_MEDIAINFO_SPEED, params.toString());
    }

    //do not send contentId if equal -1
    public static void loggerStartLoadingTime(String watchId, int fromStart, int duration, int seconds,
                                              String contentFormat, int contentId, String site,
                                              String device, String uid, int appVersion) throws IOException {
        // This public signature lists duration before seconds, unlike its siblings; the two are
        // passed back in the internal order here.
        loggerLoadingTimeInternal(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, WATCH_LOAD_START_TYPE_ID, appVersion);
    }

    public static void loggerBufferingTime(String watchId, int fromStart, int seconds, int duration,
                                           String contentFormat, int contentId, String site,
                                           String device, String uid, int appVersion) throws IOException {
        loggerLoadingTimeInternal(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, WATCH_LOAD_BUFFERING_TYPE_ID, appVersion);
    }

    public static void loggerSeekWaitTime(String watchId, int fromStart, int seconds, int duration,
                                          String contentFormat, int contentId, String site,
                                          String device, String uid, int appVersion) throws IOException {
        loggerLoadingTimeInternal(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, WATCH_LOAD_REWIND_TYPE_ID, appVersion);
    }

    public static void loggerBufferingStart(String watchId, int fromStart, int seconds, int duration,
                                          String contentFormat, int contentId, String site,
                                          String device, String uid, int appVersion) throws IOException {
        // Sends type_id 4 through the same load-time body and URL as the other three kinds.
        loggerLoadingTimeInternal(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, WATCH_LOAD_BUFFERING_START_TYPE_ID, appVersion);
    }

    //do not send contentId if equal -1
    private static void loggerLoadingTimeInternal(String watchId, int fromStart, int seconds,
                                                  int duration,
                                                  String contentFormat, int contentId, String site,
                                                  String device, String uid, int typeId,
                                                  int appVersion) throws IOException {
        StringBuilder params = getLoadTimeParams(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, typeId, appVersion);
        // Non-TV path: the body is posted directly on the calling thread.
        requestServers(URL_CONTENT_LOAD_TIME, params.toString());
    }

    public static void loggerLoadingTimeTv(StatSender statSender, String watchId, int fromStart, int seconds,
                                         int duration, String contentFormat, int contentId,
                                         String site, String device, String uid, int typeId,
                                         int appVersion, int epgId) {
        StringBuilder params = getLoadTimeParams(watchId, fromStart, seconds, duration, contentFormat,
                contentId, site, device, uid, typeId, appVersion);
        // epg_id and is_tv come after uid, which addDefault writes without a trailing ampersand,
        // so putTvParams supplies the separator itself.
        putTvParams(epgId, params);
        enqueRequest(statSender, ROCKET_URL_CONTENT_LOAD_TIME, params.toString());
    }

    private static void enqueRequest(StatSender statSender, String url, String postData) {
        // Only hands off. Whether and when the POST happens is decided entirely by the StatSender
        // implementation.
        statSender.send(url, postData);
    }

    private static StringBuilder getLoadTimeParams(String watchId, int fromStart, int seconds, int duration,
                                                   String contentFormat, int contentId, String site,
                                                   String device, String uid, int typeId,
                                                   int appVersion) {
        // Keys are written in a fixed order. For example, typeId 2, fromStart 10, duration 600,
        // seconds 3, format "mp4", watchId "w1" and contentId -1 give
        // type_id=2&fromstart=10&duration=600&seconds=3&content_format=mp4&watchid=w1&device=...,
        // with no contentid pair. The body then ends with site and uid.
        StringBuilder params = new StringBuilder();
        params.append("type_id").append("=").append(typeId).append("&");
        params.append("fromstart").append("=").append(fromStart).append("&");
        params.append("duration").append("=").append(duration).append("&");
        params.append("seconds").append("=").append(seconds).append("&");
        params.append("content_format").append("=").append(encode(contentFormat)).append("&");
        params.append("watchid").append("=").append(encode(watchId)).append("&");
        if (contentId != -1) {
            params.append("contentid").append("=").append(contentId).append("&");
        }
        params.append("device").append("=").append(encode(device)).append("&");
        params.append("app_version").append("=").append(appVersion).append("&");
        addDefault(params, site, uid);
        return params;
    }

    /**
     * Always writes site, then uid, and must stay last. uid ends without an ampersand, so any
     * caller adding fields afterwards prefixes each one with its own ampersand, as
     * loggerContentTime and putTvParams do.
     */
    private static void addDefault(StringBuilder params, String site, String uid) {
        params.append("site").append("=").append(encode(site)).append("&");
        params.append("uid").append("=").append(encode(uid));
    }

    public static void loggerContentTime(int contentId, String watchId, int fromStart, int seconds,
                                         String site, String uid, String iviuid, int appVersion,
                                         String historyType, int collectionId, int collectionCategoryId) throws IOException {
        StringBuilder params = getContentTimeParams(contentId, watchId, fromStart, seconds, site, uid, iviuid, appVersion);

        // history_type is appended without encode. A collection or category id of 0 means none,
        // and that pair is left out.
        if (!TextUtils.isEmpty(historyType)) {
            params.append("&").append("history_type").append("=").append(historyType);
        }
        if (collectionId != 0) {
            params.append("&").append("collection_id").append("=").append(collectionId);
        }
        if (collectionCategoryId != 0) {
            params.append("&").append("collection_category_id").append("=").append(collectionCategoryId);
        }

        requestServers(URL_CONTENT_TIME, params.toString());
    }

    public static void loggerContentTimeTv(StatSender statSender, int contentId, String watchId, int fromStart, int seconds,
                                         String site, String uid, String iviuid, int appVersion, int epgId) {
        // Example: contentId 5, watchId "w1", fromStart 0, seconds 30, appVersion 7, epgId 9 and
        // an empty iviuid give
        // contentid=5&watchid=w1&fromstart=0&seconds=30&app_version=7&site=...&uid=...&epg_id=9&is_tv=true.
        StringBuilder params = getContentTimeParams(contentId, watchId, fromStart, seconds, site, uid, iviuid, appVersion);
        putTvParams(epgId, params);
        enqueRequest(statSender, ROCKET_URL_CONTENT_TIME, params.toString());
    }

    private static void putTvParams(int epgId, StringBuilder params) {
        params.append("&").append(TV_PARAM_EPG_ID).append("=").append(String.valueOf(epgId));
        params.append("&").append(TV_PARAM_IS_TV).append("=").append("true");
    }

    private static StringBuilder getContentTimeParams(int contentId, String watchId, int fromStart,
                                                      int seconds, String site, String uid, String iviuid, int appVersion) {
        StringBuilder params = new StringBuilder();
        if (contentId != -1) {
            params.append("contentid").append("=").append(contentId).append("&");
        }
        params.append("watchid").append("=").append(encode(watchId)).append("&");
        params.append("fromstart").append("=").append(fromStart).append("&");
        params.append("seconds").append("=").append(seconds).append("&");
        params.append("app_version").append("=").append(appVersion).append("&");

        // Debug output only; it does not change the body.
        L.d("from_start:" + fromStart);
        L.d("SECONDS:" + seconds);
        if (!TextUtils.isEmpty(iviuid)) {
            params.append("iviuid").append("=").append(iviuid).append("&");
        }
        addDefault(params, site, uid);
        return params;
    }

    public static void loggerBandwidthSpeed(String watchId, int contentId, String site,
                                            int appVersion, String uid, int speed,
                                            String iviUid) throws IOException {
        // Unlike addDefault, uid is optional here and skipped when empty, and site is written
        // without encode.
        StringBuilder params = new StringBuilder();
        params.append("watchid").append("=").append(encode(watchId)).append("&");
        params.append("contentid").append("=").append(contentId).append("&");
        params.append("site").append("=").append(site).append("&");
        params.append("app_version").append("=").append(appVersion).append("&");
        if (!TextUtils.isEmpty(uid)) {
            params.append("uid").append("=").append(encode(uid)).append("&");
        }
        params.append("speed").append("=").append(speed).append("&");
        if (!TextUtils.isEmpty(iviUid)) {
            params.append("iviuid").append("=").append(iviUid);
        }
        requestServers(URL_BANDWIDTH_SPEED, params.toString());
    }

    public static void loggerProblemAdv(AdvProblemContext advProblemContext) throws IOException {
        // Besides the AdvProblemContext, this reads device build fields, the uid stored by
        // PreferencesManager, and the static user id and session in StatisticsLayer. The report
        // reflects that shared state as it is at call time.
        RequestBuilder builder = new RequestBuilder();

        builder.putParam("adv_video_id", advProblemContext.advVideoId);
        builder.putParam("order_id", advProblemContext.orderId);

        String advUrl = advProblemContext.AdvUrl;
        if (!TextUtils.isEmpty(advUrl)) {
            builder.putParam("link", advUrl);
        }

        builder.putParam("adv_error_type", advProblemContext.ErrorType);
        builder.putParam("adv_error_id", advProblemContext.AdvErrorId);

        String creativeId = advProblemContext.creativeId;
        if (!TextUtils.isEmpty(creativeId)) {
            builder.putParam("creative_id", creativeId);
        }

        builder.putParam("watchid", advProblemContext.watchId);
        builder.putParam("contentid", advProblemContext.contentId);

        builder.putParam("device", DeviceUtils.getDeviceModel());

        builder.putParam("app_version", advProblemContext.AppVersion);
        builder.putParam("subsite", advProblemContext.subsiteId);

        builder.putParam("platform", "Android");
        builder.putParam("platform_version", Build.VERSION.RELEASE);
        builder.putParam("manufacturer", Build.MANUFACTURER);
        builder.putParam("os_version", Build.VERSION.SDK_INT);
        builder.putParam("cpu_arc", Build.CPU_ABI);

        //send uid
        String uid = PreferencesManager.getUid();
        if (!TextUtils.isEmpty(uid)) {
            builder.putParam("uid", uid);
        }

        // send user id
        String userId = String.valueOf(StatisticsLayer.sCurrentUserId);
        if (!TextUtils.isEmpty(userId)) {
            builder.putParam("iviuid", userId);
        }

        // send session id for user
        String sessionId = StatisticsLayer.sCurrentUserSession;
        // Only null is skipped, so an empty session string is still sent.
        if (sessionId != null) {
            builder.putParam("sessionId", sessionId);
        }

        final String parameters = builder.buildPost();
        L.d("parameters: " + parameters);
        requestServers(URL_PROBLEM_ADV, parameters);
    }

    private static RequestBuilder getRequestBuilderForProblemPlay(int contentId, String contentUrl,
                                                                  String ErrorType, int AppVersion,
                                                                  String iviUid, int watchId,
                                                                  String site) {
        RequestBuilder builder = new RequestBuilder();
        // The watch id travels under the errorId key, and 0 leaves it out.
        if(watchId != 0) {
            builder.putParam("errorId", watchId);
        }

        // Both 0 and -1 mean no content here, so contentid is written only for other values.
        if(contentId != 0) {
            if (contentId != -1) {
                builder.putParam("contentid", contentId);
            }
        }

        if (!TextUtils.isEmpty(ErrorType)) {
            builder.putParam("error_type", ErrorType);
        }
        if (!TextUtils.isEmpty(contentUrl)) {
            builder.putParam("content_url", contentUrl);
            // The session id comes from the sessionID query parameter of the content URL.
            // getQueryParameter returns null when it is absent, and then the field is skipped.
            String sessionId = Uri.parse(contentUrl).getQueryParameter("sessionID");
            if (sessionId != null) {
                builder.putParam("sessionId", sessionId);
            }
        }
        if (!TextUtils.isEmpty(iviUid)) {
            builder.putParam("iviuid", iviUid);
        }

        builder.putParam("app_version", AppVersion);
        builder.putParam("site", site);

        builder.putParam("platform", "Android");
        builder.putParam("platform_version", Build.VERSION.RELEASE);
        builder.putParam("manufacturer", Build.MANUFACTURER);
        builder.putParam("cpu_arc", Build.CPU_ABI);
        return builder;
    }

    public static void loggerProblemPlay(int contentId, String contentUrl, String ErrorType,
                                         int AppVersion,
                                         String iviUid, int watchId, String site) throws IOException {
        RequestBuilder builder = getRequestBuilderForProblemPlay(contentId, contentUrl, ErrorType,
                AppVersion, iviUid, watchId, site);
        final String parameters = builder.buildPost();
        L.d("parameters: " + parameters);
        requestServers(URL_PROBLEM_PLAY, parameters);
    }

    public static void loggerProblemPlayTv(StatSender statSender, int contentId, String contentUrl, String ErrorType,
                                           int AppVersion,
                                           String iviUid, int watchId, int epgId, String site) {
        RequestBuilder builder = getRequestBuilderForProblemPlay(contentId, contentUrl, ErrorType,
                AppVersion, iviUid, watchId, site);
        // Shares every field with loggerProblemPlay, then adds epg_id and is_tv and queues the
        // body through the StatSender instead of posting it.
        builder.putParam(TV_PARAM_EPG_ID, epgId);
        builder.putParam(TV_PARAM_IS_TV, true);
        final String parameters = builder.buildPost();
        enqueRequest(statSender, ROCKET_URL_PROBLEM_PLAY, parameters);
    }

    public static void loggerProblemAdaptivePlay(int contentId, String contentUrl, String ErrorType,
                                                 int AppVersion,
                                                 String iviUid, int watchId, String site,
                                                 int current_video_bitrate, int current_audio_bitrate,
                                                 String video_segment_url, String audio_segment_url,
                                                 String error_message, long error_time_sec,
                                                 String content_format) throws IOException {
        RequestBuilder builder = getRequestBuilderForProblemPlay(contentId, contentUrl, ErrorType,
                AppVersion, iviUid, watchId, site);

        // error_time_sec is always sent, even at 0. The bitrates are skipped at 0, and the string
        // fields are skipped when empty.
        builder.putParam("error_time_sec", error_time_sec);
        if(current_video_bitrate != 0) {
            builder.putParam("current_video_bitrate", current_video_bitrate);
        }
        if(current_audio_bitrate != 0) {
            builder.putParam("current_audio_bitrate", current_audio_bitrate);
        }
        if(!TextUtils.isEmpty(video_segment_url)) {
            builder.putParam("video_segment_url", video_segment_url);
        }
        if(!TextUtils.isEmpty(audio_segment_url)) {
            builder.putParam("audio_segment_url", audio_segment_url);
        }
        if(!TextUtils.isEmpty(error_message)) {
            builder.putParam("error_message", error_message);
        }
        if(!TextUtils.isEmpty(content_format)) {
            builder.putParam("content_format", content_format);
        }

        final String parameters = builder.buildPost();
        L.d("parameters: " + parameters);
        requestServers(URL_PROBLEM_PLAY, parameters);
    }

    public static void loggerContentDownload(int contentId, String site, String uid, String iviuid,
                                             String contentFormat, int duration) throws IOException {
        RequestBuilder requestBuilder = new RequestBuilder();
        // Unlike the other problem builders, site and uid are put without any check; only iviuid
        // is optional.
        requestBuilder.putParam("contentid", contentId);
        requestBuilder.putParam("site", site);
        requestBuilder.putParam("uid", uid);
        if (!TextUtils.isEmpty(iviuid)) {
            requestBuilder.putParam("iviuid", iviuid);
        }
        requestBuilder.putParam("content_format", contentFormat);
        requestBuilder.putParam("duration", duration);

        final String parameters = requestBuilder.buildPost();
        L.d("parameters: " + parameters);
        requestServers(URL_CONTENT_DOWNLOAD, parameters);
    }

    public static String encode(final String param) {
        // Applies UTF-8 form encoding, then also escapes underscore and dot, which URLEncoder
        // leaves unchanged. For example, "a_b.c d" becomes a%5Fb%2Ec+d. Null or empty input is
        // returned unchanged, so null comes back as null.
        if (!TextUtils.isEmpty(param)) {
            try {
                return URLEncoder.encode(param, "UTF-8").replace("_", "%5F").replace(".", "%2E");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new RuntimeException(e);
            }
        } else {
            return param;
        }
    }

    public static void requestServers(final String stringUrl, final String parameters) throws IOException {
        // The connection is opened to whatever applyUrlReplacement returns, not necessarily the
        // constant that was passed in.
        final String url = GeneralConstants.DevelopOptions.applyUrlReplacement(stringUrl);
        L.i("Url: ", url, parameters);
        // Runs synchronously on the calling thread. Connection, write and status failures reach
        // the caller as IOException.
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", USER_AGENT);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.connect();

        if (parameters != null) {
            final DataOutputStream printout = new DataOutputStream(connection.getOutputStream());
            // writeBytes keeps only the low byte of each char, so the body is expected to be
            // ASCII, as percent-encoded text is.
            printout.writeBytes(parameters);
            printout.flush();
            printout.close();
        }

        // Blocks until the status line arrives. The response body is read only for 200; any other
        // code returns without error.
        final int responseCode = connection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            IoUtils.readFake(connection.getInputStream(), true);
        }
    }

    /**
     * Receives a target URL and a finished form body. The Tv methods always deliver through this
     * and never post by themselves.
     */
    public interface StatSender {
        void send(String rocketUrl, String postData);
    }

}
