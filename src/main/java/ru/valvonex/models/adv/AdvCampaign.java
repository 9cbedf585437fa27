/*
 * Describes an ad campaign aimed at one device vendor and, optionally, a list of model prefixes.
 * Its fields are mapped from JSON keys through @Value. checkSuitable tests the current device, or
 * the brand and model overrides from the developer options, against that targeting. getBannerUrl
 * picks a banner URL from the nested banners table, indexing it by the ordinals of screen size,
 * density and orientation. When that gives no URL, it falls back to banners.getUrl.
 */
package ru.valvonex.models.adv;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.Serializable;

import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.ScreenDensityUrls;
import ru.valvonex.models.ScreenOrientationUrls;
import ru.valvonex.models.ScreenSizeUrls;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DebugUtils;

public final class AdvCampaign extends BaseValue implements Serializable {

    private static final String ID = "id";
    public final static String CLICK_AUDIT = "click_audit";
    private static final String MODELS = "models";
    private static final String VENDOR = "vendor";
    private static final String CERT_KEY = "cert_key";
    private static final String CERT_KEY_NO_CARD = "cert_key_no_card";
    private static final String HOURS_BETWEEN_SHOWS = "hours_between_shows";
    private static final String BANNERS = "banners";
    private static final String PX_AUDIT = "px_audit";
    private static final String SHOWS_COUNT = "shows_count";
    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = MODELS)
    public String[] models;
    @Value(jsonKey = VENDOR)
    public String vendor;
    @Value(jsonKey = CERT_KEY)
    public String cert_key;
    @Value(jsonKey = CERT_KEY_NO_CARD)
    public String cert_key_no_card;
    @Value(jsonKey = HOURS_BETWEEN_SHOWS)
    public int hours_between_shows;
    @Value(jsonKey = BANNERS)
    public ScreenSizeUrls banners;
    @Value(jsonKey = PX_AUDIT)
    public String[] px_audit;
    @Value(jsonKey = CLICK_AUDIT)
    public String[] click_audit;
    @Value(jsonKey = SHOWS_COUNT)
    public int shows_count;//для рекламы по моделям
    /**
     * Not mapped from JSON and not shown in toString.
     */
    public AdvBanner advBanner = null;

    /**
     * Returns false for an empty brand or a vendor mismatch; the vendor check ignores case, and a
     * null vendor never matches. When the vendor matches, null models accept any model, an empty
     * array accepts none, and otherwise the device model must start with a listed prefix, ignoring
     * case. For example, "SM-G9" matches "sm-g991b". Empty entries in models are skipped.
     */
    public boolean checkSuitable() {
        // With the override flag on, the brand and model come from the developer options instead
        // of Build, so targeting can be tested on any device.
        final String deviceBrand = GeneralConstants.DevelopOptions.Build.sOverrideBuild
                ? GeneralConstants.DevelopOptions.Build.sBrand : Build.BRAND;

        if (TextUtils.isEmpty(deviceBrand)) {
            return false;
        }

        if (deviceBrand.equalsIgnoreCase(vendor)) {
            if (models == null) return true;
            if (ArrayUtils.isEmpty(models)) return false;

            final String deviceModel = GeneralConstants.DevelopOptions.Build.sOverrideBuild
                    ? GeneralConstants.DevelopOptions.Build.sModel : Build.MODEL;
            if (TextUtils.isEmpty(deviceModel)) return false;

            final String lowerCaseModel = deviceModel.toLowerCase();

            for (String model : models) {
                if (!TextUtils.isEmpty(model) && lowerCaseModel.startsWith(model.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Получить URL рекламного баннера
     *
     * @param context контекст
     * @param isLand  горизональная ли ориентация
     * @return URL рекламного баннера с заданными параметрами или null, если баннеры не определены
     */
    public String getBannerUrl(final Context context, final boolean isLand) {
        // Each lookup below returns null when it cannot be resolved, which makes the whole method
        // return null before any table access.
        final ScreenSizeUrls.ScreenSize screenSize = ScreenSizeUrls.ScreenSize.fromContext(context);
        if (screenSize == null) {
            return null;
        }
        final ScreenDensityUrls.ScreenDensity screenDensity = ScreenDensityUrls.ScreenDensity.fromContext(context);
        if (screenDensity == null) {
            return null;
        }
        final ScreenOrientationUrls.ScreenOrientation screenOrientation = ScreenOrientationUrls.ScreenOrientation.fromIsLand(isLand);
        if (screenOrientation == null) {
            return null;
        }
        // The enum ordinals are used directly as array indexes, so the order of the enum constants
        // must match the layout of the banners arrays at each level.
        final int s = screenSize.ordinal(); //NOPMD
        final int d = screenDensity.ordinal(); //NOPMD
        final int o = screenOrientation.ordinal(); //NOPMD
        // These checks state the index bounds before the table is read, and each level may be
        // absent (null) instead of being too short.
        Assert.assertTrue(banners == null || banners.Urls.length > s);
        Assert.assertTrue(banners == null || banners.Urls[s] == null ||
                banners.Urls[s].Urls.length > d);
        Assert.assertTrue(banners == null || banners.Urls[s] == null ||
                banners.Urls[s].Urls[d] == null ||
                banners.Urls[s].Urls[d].Urls.length > o);
        if (banners == null) {
            return null;
        }
        // A missing size or density sub-table gives null here, the same as a missing or empty URL,
        // and both fall through to the older lookup below.
        final String res = banners.Urls[s] != null && banners.Urls[s].Urls[d] != null ?
                banners.Urls[s].Urls[d].Urls[o] : null;
        if (!TextUtils.isEmpty(res)) {
            return res;
        }
        // попробуем получить по "старой" структуре
        final String urlViaOldFormat = banners.getUrl(s, d, o);
        // Returned as is, so the caller gets null or an empty string when neither lookup has a
        // URL.
        return urlViaOldFormat;
    }

    /**
     * Prints the arrays through DebugUtils, and leaves out cert_key_no_card and advBanner.
     */
    @Override
    public String toString() {
        return "id=" + id +
                ",vendor=" + vendor +
                ",models=" + DebugUtils.toString(models) +
                ",cert_key=" + cert_key +
                ",shows_count=" + shows_count +
                ",hours_between_shows=" + hours_between_shows +
                ",banners=" + banners +
                ",px_audit=" + DebugUtils.toString(px_audit) +
                ",click_audit=" + DebugUtils.toString(click_audit);
    }
}
