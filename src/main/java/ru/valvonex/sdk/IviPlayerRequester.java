/*
 * Performs the SDK's HTTP GET calls to the media API and turns their JSON replies into model
 * objects. Each public-facing method builds a RequestBuilder, adds the vendor pair from IviSdk
 * through applyVendorId, then calls requestObject. requestObject calls requestGetStream, which
 * opens the connection through createConnection, reads the body and records an AppLog entry. Any
 * failure short of an exception ends as an empty JSONObject. The caller then finds no "result"
 * object and returns null.
 */
package ru.valvonex.sdk;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.FilmSerialCardContent;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.user.User;
import ru.valvonex.utils.IoUtils;

/**
 * Обеспечивает http-запросы
 */
class IviPlayerRequester {

    public final static String ERROR_MESSAGE = "message";
    /**
     * код ошибки при обработке http-запроса
     */
    public final static String ERROR_CODE = "error_code";
    /**
     * Key of the payload object in every reply; callers map only its contents.
     */
    private static final String RESULT = "result";
    /**
     * Key checked only by getContentPurchaseOptions to reject a reply that reports an error.
     */
    private static final String ERROR = "error";
    private static final String LOG_TAG_URL = "Url: ";
    private static final String LOG_TAG_RESPONSE = "Response: ";
    private static final String URL_APP_VERSION_INFO = "https://api.media-service.example/mobileapi/appversioninfo/v5/";
    private static final String URL_USER_INFO = "https://api.media-service.example/mobileapi/user/info/v5/";
    private static final String URL_VIDEO_FROM_COMPILATION = "https://api.media-service.example/mobileapi/videofromcompilation/v5/";
    private static final String URL_VIDEO_INFO = "https://api.media-service.example/mobileapi/videoinfo/v5/";
    private static final String URL_COMPILATION_INFO = "https://api.media-service.example/mobileapi/compilationinfo/v5/";
    private static final String URL_BILLING_CONTENT_OPTIONS = "https://api.media-service.example/mobileapi/billing/v1/purchase/content/options/";
    private static final String PARAM_UID = "uid";
    private static final String PARAM_DEVICE = "device";
    private static final String PARAM_APP_VERSION = "app_version";
    private static final String PARAM_SESSION = "session";
    private static final String PARAM_SEASON = "season";
    private static final String PARAM_ID = "id";
    @SuppressWarnings("unused")
    private static final String PARAM_FROM = "from";
    @SuppressWarnings("unused")
    private static final String PARAM_TO = "to";
    private static final String PARAM_USER_AGENT = "User-Agent";
    /**
     * Both timeouts are 10000 ms, so a stalled connect or a stalled read each fails after ten
     * seconds with an IOException.
     */
    private static final int CONNECTION_TIMEOUT_MILLIS = 10000;
    private static final int CONNECTION_READ_TIMEOUT_MILLIS = 10000;
    private static final String BASE_API_URL = "https://api.media-service.example/mobileapi/";
    private static final String BASE_BILLING_URL = BASE_API_URL + "billing/v1/";
    private static final String PROTOCOL_SSL = "PROTOCOL_SSL";
    /**
     * Written by IviSdk.setAppVersion so that it matches the version the SDK reports elsewhere.
     */
    public static int sAppVersion;
    private final RequestBuilder.RequestParamSetter sGlobalCustomSetter = new RequestBuilder.RequestParamSetter() {

        @Override
        public void setParam(RequestBuilder builder) {
            // A version is sent only when it is positive; the default 0 means no version has been
            // set yet.
            if (sAppVersion > 0) {
                builder.putParam(PARAM_APP_VERSION, sAppVersion);
            }

            if (sGlobalCustomSetter != null) {
                sGlobalCustomSetter.setParam(builder);
            }
        }
    };

    /**
     * получить информацию о версии приложения
     * @param appVersion - версия приложения
     * @param deviceId - id устройства
     * @return - информация о версии приложения
     * @throws IOException
     * @throws JSONException
     */
    static VersionInfo getIviVersionInfo(int appVersion, String deviceId, String uid) throws IOException, JSONException {
        // The vendor pair goes in first, and the call-specific parameters are chained after it.
        RequestBuilder builder = new RequestBuilder();
        applyVendorId(builder);

        JSONObject resultObject = requestObject(URL_APP_VERSION_INFO,
                builder.putParam(PARAM_APP_VERSION, appVersion).putParam(PARAM_DEVICE, deviceId).putParam(PARAM_UID, uid));
        // requestObject never returns null, so this check is only defensive; a missing or
        // non-object "result" gives null.
        JSONObject objContent = resultObject != null
                ? resultObject.optJSONObject(RESULT)
                : null;
        return objContent != null ? JacksonJsoner.read(objContent.toString(), VersionInfo.class) : null;
    }

    /**
     * @param appVersion - номер версии приложения
     * @param session - сессия пользователя
     * @param clazz - класс, который содержит информацию о пользователя e
     * @param <T> - тип, наследуемый от User
     * @return - информация о пользователе
     * @throws IOException
     * @throws JSONException
     */
    public static <T extends User> T getUserInfo(int appVersion, String session, Class<T> clazz) throws IOException, JSONException {
        // A null or empty session returns null without any network request.
        if (!TextUtils.isEmpty(session)) {
            RequestBuilder builder = new RequestBuilder();
            applyVendorId(builder);

            JSONObject resultObject = requestObject(URL_USER_INFO,
                    builder.putParam(PARAM_APP_VERSION, appVersion).putParam(PARAM_SESSION, session));
            JSONObject objContent = resultObject != null
                    ? resultObject.optJSONObject(RESULT)
                    : null;
            // The JSON object is mapped with Jackson into the caller's User subclass.
            final T user = objContent != null ? JacksonJsoner.read(objContent.toString(), clazz) : null;
            if (user != null) {
                // The session used for the request is stored on the parsed user, so later calls
                // can take it from the returned object.
                user.setSession(session);
                return user;
            }
        }
        return null;
    }

    /**
     * получить информацию о видео
     * @param appVersion - номер версии приложения
     * @param session - сессия пользователя
     * @param contentId - id контента
     * @return - экземпляр класс IContent с информацией о видео
     * @throws IOException
     * @throws JSONException
     */
    static IContent getVideoInfo(int appVersion, String session, int contentId) throws IOException, JSONException {
        RequestBuilder builder = new RequestBuilder();
        applyVendorId(builder);

        JSONObject resultObject = requestObject(URL_VIDEO_INFO, builder.putParam(PARAM_APP_VERSION, appVersion)
                .putParam(PARAM_SESSION, session).putParam(PARAM_ID, contentId));
        // requestObject returns an empty object on a non-200 reply, so this call does not meet
        // null and simply finds no result.
        JSONObject objContent = resultObject.optJSONObject(RESULT);
        // Video info is mapped with Jsoner, not JacksonJsoner, into the film or serial card model.
        return objContent == null ? null : Jsoner.read(objContent.toString(), FilmSerialCardContent.class);
    }

    /**
     * получить параметры покупки
     * @param appVersion - номер версии приложения
     * @param session - сессия пользователя
     * @param id - id контента
     * @return - экземпляр класс ProductOptions с информацией о покупке
     * @throws IOException
     * @throws JSONException
     */
    static ProductOptions getContentPurchaseOptions(int appVersion,
                                                    String session, int id) throws IOException, JSONException {
        final RequestBuilder builder = new RequestBuilder();
        applyVendorId(builder);
        final JSONObject resultObject = requestObject(URL_BILLING_CONTENT_OPTIONS,
                builder.putParam(PARAM_APP_VERSION, appVersion).putParam(PARAM_SESSION, session).putParam(PARAM_ID, id));
        // An "error" key that holds a non-null value makes the method return null, even when a
        // "result" object is also present.
        if (resultObject.has(ERROR) && !resultObject.isNull(ERROR)) {
            return null;
        }
        final JSONObject objContent = resultObject.optJSONObject(RESULT);

        return objContent != null ? Jsoner.read(objContent.toString(), ProductOptions.class) : null;
    }

    /**
     * http-запрос, которые обраблтаывает ответ в виде строки
     * @return - ответ
     * @throws IOException
     */
    private static String requestGetStream(String url, RequestBuilder builder) throws IOException {
        // The builder produces the query string, which is appended directly to the URL. The URL
        // constants therefore end with a slash, and the string is expected to carry its own
        // leading separator.
        final String params = builder.build();
        L.d(LOG_TAG_URL, url, params);
        // The start time feeds both the request date and the response time in the AppLog.
        final long startTime = System.currentTimeMillis();

        final HttpURLConnection conn = createConnection(url + params);
        conn.setRequestProperty(PARAM_USER_AGENT, AndroidConstants.USER_AGENT);
        conn.setConnectTimeout(CONNECTION_TIMEOUT_MILLIS);
        conn.setReadTimeout(CONNECTION_READ_TIMEOUT_MILLIS);
        conn.connect();

        final int responseCode = conn.getResponseCode();
        // Only HTTP 200 is read; any other status returns null without logging, and requestObject
        // turns that null into an empty object.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            final byte[] data = IoUtils.readBytes(conn.getInputStream(), true);
            // The bytes are decoded with the platform default charset.
            final String response = new String(data);

            final AppLog appLog = new AppLog();
            appLog.setRequestDate(startTime);
            appLog.setRequestType("mapi");
            appLog.setHttpMethod(conn.getRequestMethod());
            appLog.setRequestUrl(url);
            appLog.setParams(params);
            // For example, a start at 1000 ms and a finish at 1350 ms gives a reqTime of 350,
            // which is both printed and stored as the response time.
            final long reqTime = System.currentTimeMillis() - startTime;
            L.d(LOG_TAG_RESPONSE, response, " time: " + reqTime);

            appLog.setResponseCode(responseCode);
            appLog.setResponseMessage(response);
            appLog.setResponseTime(reqTime);

            // The AppLog keeps the URL and the params separately, so the full request can be
            // rebuilt from the log entry.
            AppLogger.getInstance().log(appLog);
            return response;
        } else {
            return null;
        }
    }

    /**
     * http-запрос, которые обраблтаывает ответ в виде JSONObject
     * @return - ответ
     * @throws IOException
     */
    private static JSONObject requestObject(String url, RequestBuilder builder) throws IOException, JSONException {
        final String response = requestGetStream(url, builder);
        // A null response, or a body made only of digits, becomes an empty JSONObject instead of a
        // parse attempt. Callers then see no "result" and return null.
        return response == null || TextUtils.isDigitsOnly(response) ? new JSONObject() : new JSONObject(response);
    }

    /**
     * добавить в запрос параметр идентификатора партнёра
     * @param builder
     */
    private static void applyVendorId(RequestBuilder builder) {
        // IviSdk stores the vendor as "name=1". For example, "tele2" is stored as "tele2=1" and
        // splits into the parameter tele2 with the value 1.
        final String vendorId = IviSdk.getVendorId();
        if (vendorId != null) {
            final String[] pair = vendorId.split("=");
            // A vendor name that itself contains "=" splits into more than two parts and adds no
            // parameter.
            if (pair.length == 2) {
                builder.putParam(pair[0], pair[1]);
            }
        }
    }

    /**
     * создать новое соединение
     * @param url - адресная строка
     * @return - подключение
     * @throws IOException
     */
    private static HttpURLConnection createConnection(String url) throws IOException {
        // The URL goes through the develop-options replacement before it is opened, so the host
        // that is actually contacted can differ from the constant.
        final URL urlObj = new URL(GeneralConstants.DevelopOptions.applyUrlReplacement(url));
        // https-соединения проверяют сертификаты стандартными средствами платформы
        return (HttpURLConnection) urlObj.openConnection();
    }
}
