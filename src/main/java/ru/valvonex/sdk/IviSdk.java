/*
 * Keeps the SDK's process-wide settings in static fields: session, app version, vendor id and
 * splash resource. It also runs the one-time initialization. init first initializes each model
 * layer, then passes the same layers to EventBus and wires preferences, JSON mapping tables,
 * logging, the JSON-RPC instance and the request hooks. The vendor id and app version set here are
 * read by IviPlayerRequester when it builds its queries.
 */
package ru.valvonex.sdk;

import android.content.Context;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.db.Database;
import ru.valvonex.db.DatabaseLogger;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.mapi.RequestRetrier;
import ru.valvonex.mapi.Requester;
import ru.valvonex.mapi.light.BaseIviJsonRpc;
import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.LogMode;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.player.adapter.MediaAdapterRegistry;
import ru.valvonex.processor.EnumTokensMapFiller;
import ru.valvonex.processor.UniqueFieldsMapFiller;
import ru.valvonex.processor.ValueMapFiller;
import ru.valvonex.statistics.StatisticsLayer;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;

/**
 * Работа с SDK: инициализация, идентификатор партнёра и настройки
 */
public class IviSdk {

    /**
     * Appended to the vendor name so the stored value has the form "name=1", which
     * IviPlayerRequester.applyVendorId splits into a parameter name and value.
     */
    private static final String VENDOR_ACTIVE = "=1";
    private static final String VENDOR_ID_TELE2 = "tele2";
    /**
     * compareAndSet on this flag lets only the first init call do the setup, even when several
     * threads call init at once.
     */
    private static final AtomicBoolean IS_INITED = new AtomicBoolean();
    private static final String PREF_TARGET_DOWNLOADS_DIRECTORY = "pref_target_downloads_directory";
    /**
     * Read through the session provider lambda that init installs, so a later setCurrentSession
     * affects subsequent requests.
     */
    private static String sCurrentSession = null;
    private static int sAppVersion = 0;
    private static String sVendorId = null;
    private static int sSplashResId = 0;

    public static void setCurrentSession(final String session) {
        sCurrentSession = session;
    }

    public static void setAppVersion(final int appVersion) {
        sAppVersion = appVersion;
        // The version is pushed to three places: this field, the Database and IviPlayerRequester,
        // which sends it as app_version.
        Database.getInstance().setActualAppVersion(appVersion);
        IviPlayerRequester.sAppVersion = appVersion;
    }

    public static void setPlayerLoggerPriority(int priority) {
        L.PRIORITY = priority;
    }

    public static void init(Context context) {
        // The logging flags are set on every init call, before the one-time guard.
        AppLogger.sEnableLogging = true;
        L.isLoging = true;
        setPlayerLoggerPriority(0);

        if (IS_INITED.compareAndSet(false, true)) {
            final EventBus.ModelLayerInterface[] modelLayers = SdkModelLayers.MODEL_LAYERS;
            for (int i = 0; i < modelLayers.length; i++) {
                EventBus.ModelLayerInterface layer = modelLayers[i];
                // A failing layer is logged and skipped, so the remaining layers still initialize
                // and EventBus is still created.
                try {
                    layer.init(context);
                } catch (Throwable ex) {
                    L.e(ex);
                }
            }

            EventBus.initInstance(context, modelLayers);
            PreferencesManager.initInstance(context, new HashSet<>());

            IviPlayerJsonRpc.init();

            // One ValueMapFiller instance is shared by Copier, JacksonJsoner and Serializer, and
            // one UniqueFieldsMapFiller by JacksonJsoner and Serializer, so the three mappers work
            // from the same tables.
            final ValueMapFiller valueMap = new ValueMapFiller();
            Copier.setValueMap(valueMap);
            JacksonJsoner.setValueMap(valueMap);
            JacksonJsoner.setEnumTokenMap(new EnumTokensMapFiller());

            final UniqueFieldsMapFiller unfill = new UniqueFieldsMapFiller();
            JacksonJsoner.setUniqueFieldsMap(unfill);
            Serializer.setUniqueFieldsMap(unfill);
            Serializer.setValueMap(valueMap);
            AppLogger.getInstance().setCustomLogger(new DatabaseLogger());
            BaseIviJsonRpc.setInstance(new IviPlayerJsonRpc());
            Assert.sNonFatalHandler = e -> {
                AppLogger.getInstance().log(e);
                e.printStackTrace();
            };
            Requester.setSessionChecker((errorResult, rpcId, baseJsonRpcListener) -> {
                // A null error result is ignored. Any other error code is mapped through
                // getMapiError, and the listener is told only when that mapping gives something
                // other than NO_ERROR.
                if (errorResult == null)
                    return;
                final String message = errorResult.message;
                final int code = errorResult.code;
                final RequestRetrier.MapiError errorCode = Requester.getMapiError(code);
                if (baseJsonRpcListener != null && errorCode != RequestRetrier.MapiError.NO_ERROR) {
                    baseJsonRpcListener.onError(errorCode, new ErrorObject(message));
                }
            });
            Requester.sSessionProvider = () -> sCurrentSession;
            // This provider gives null for every context.
            Requester.VerimatrixUtils.sUniqueIdProvider = context1 -> null;
        }
    }

    private static void initDownloading(Context context) {
    }

    /**
     * Получить журнал логов.
     * @return заполнение журнала логов
     */
    public static String getAppLog() {
        // Builds the log text from the Database with LogMode.ALL and Integer.MAX_VALUE as the
        // limit argument.
        return L.buildAppLog(Integer.MAX_VALUE, LogMode.ALL, Database.getInstance());
    }

    /**
     * Формировать список логов, начиная с указанной даты.
     * @param fromDate Дата начала построения списка логов.
     * @return Список логов, начиная с указанной даты
     */
    public static String getAppLogFromDate(final Date fromDate) {
        return L.buildAppLogFromDate(Integer.MAX_VALUE, LogMode.ALL, Database.getInstance(), fromDate);
    }

    /**
     * Установить идентификатор партнера.
     *
     * @param vendorId - идентификатор партнёра; null сбрасывает его
     */
    public static void setVendorId(final String vendorId) {
        // Null clears the vendor and restores the default splash. "tele2" gives "tele2=1" and
        // splash_2. Any other name is stored with "=1" and leaves the splash as it was.
        if (vendorId == null) {
            sVendorId = null;
            setSplashResId(R.drawable.splash_ivi);
        } else {
            sVendorId = vendorId + VENDOR_ACTIVE;
            if (vendorId.equals(VENDOR_ID_TELE2)) {
                setSplashResId(R.drawable.splash_2);
            }
        }
    }

    public static String getVendorId() {
        return sVendorId;
    }

    public static int getSplashResId() {
        return sSplashResId;
    }

    public static void setSplashResId(final int splashResId) {
        sSplashResId = splashResId;
    }

    public static int getAppVersion() {
        return sAppVersion;
    }

    public static void setDefaultQuality(IviPlayerQuality iviQuality) {
        final PreferencesManager prefs = PreferencesManager.getInst();
        // The SDK quality is converted to the internal enum, and its ordinal is stored, so
        // reordering that enum's constants would change what saved values mean.
        int internalQuality = IviPlayerQualityConverter.fromSdk(iviQuality).ordinal();
        prefs.put("pref_current_quality", internalQuality);
    }

    /**
     * Принудительно использовать MediaPlayer
     */
    public static void setForceUseMediaPlayer(boolean forceUseMediaPlayer) {
        MediaAdapterRegistry.setForceUseMediaPlayer(forceUseMediaPlayer);
    }

    /**
     * Включение режима канала в статистике
     *
     * @param collectionId         идентификатор коллекции, используется в статистике
     * @param collectionCategoryId категория коллекции, используется в статистике
     */
    public static void setChannelInfo(final int collectionId, final int collectionCategoryId) {
        // Channel mode sets the flag and both ids together.
        StatisticsLayer.isSdkChannelMode = true;
        StatisticsLayer.sCollectionId = collectionId;
        StatisticsLayer.sCollectionCategoryId = collectionCategoryId;
    }

    /**
     * Отключение режима канала в статистике
     */
    public static void disableChannelMode() {
        // Only the flag is cleared; the collection ids keep their last values until setChannelInfo
        // is called again.
        StatisticsLayer.isSdkChannelMode = false;
    }
}
