/*
 * Adds the flags and data that decide whether an item can be downloaded. Three server flags, a
 * locally settable light flag, product options and downloadable localizations are filled either by
 * the JSON mapping or by copying from another IContent. The rule methods combine these with the
 * availability and paid-type checks inherited from Content.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.files.Localization;
import ru.valvonex.processor.Value;

public class DownloadableContent extends Content {

    private static final String ALLOW_DOWNLOAD = "allow_download";
    private static final String ER_ALLOW_DOWNLOAD = "er_allow_download";
    private static final String VR_ALLOW_DOWNLOAD = "vr_allow_download";

    @Value(jsonKey = ALLOW_DOWNLOAD)
    public boolean allow_download;

    @Value(jsonKey = ER_ALLOW_DOWNLOAD)
    public boolean er_allow_download;

    @Value(jsonKey = VR_ALLOW_DOWNLOAD)
    public boolean vr_allow_download;

    @Value
    public Localization[] downloadableLocalizations;

    @Value
    public boolean lightAllowedDownload = false;

    @Value
    public ProductOptions productOptions;

    public DownloadableContent() {}

    /**
     * Copies the base content fields through initBaseContentFields first, then reads each
     * download-related field through the getters of from.
     */
    public void initDownloadableContentFields(IContent from) {
        initBaseContentFields(from);

        allow_download = from.isAllowDownload();
        er_allow_download = from.isErAllowDownload();
        vr_allow_download = from.isVrAllowDownload();
        lightAllowedDownload = from.isLightAllowedDownload();
        productOptions = from.getProductOptions();
        downloadableLocalizations = from.getDownloadableLocalizations();
    }

    @Override
    public boolean isAllowDownload() {
        return allow_download;
    }

    @Override
    public boolean isErAllowDownload() {
        return er_allow_download;
    }

    @Override
    public boolean isVrAllowDownload() {
        return vr_allow_download;
    }

    /**
     * Needs three things at once: the item is available or purchased-fake, allow_download is set,
     * and at least one of the vr or er flags is set. Example: available, allow_download true, vr
     * false and er true gives true, while both vr and er false gives false.
     */
    @Override
    public boolean isEnableDownload() {
        return (isAvailable() || isPurchasedFake()) && allow_download && (vr_allow_download || er_allow_download);
    }

    @Override
    public boolean isLightAllowedDownload() {
        return lightAllowedDownload;
    }

    /**
     * True only when vr_allow_download is off, er_allow_download is on and the item has an EST
     * paid type.
     */
    @Override
    public boolean isOnlyForESTEnableDownload() {
        return !vr_allow_download && er_allow_download && hasEst();
    }

    /**
     * This check and the EST one below test productOptions for null first, so they return false
     * rather than throwing when no options were set.
     */
    @Override
    public boolean isTvodDownloadRuleAllow() {
        return  vr_allow_download && hasTvod() && productOptions != null && productOptions.hasTvodPurchase();
    }

    @Override
    public boolean isEstDownloadRuleAllow() {
        return  er_allow_download && hasEst() && productOptions != null && productOptions.hasEstPurchase();
    }

    /**
     * The access flag comes from the caller; free or SVOD items qualify only when
     * vr_allow_download is also on.
     */
    @Override
    public boolean isAvodSvodDownloadRuleAllow(boolean subscriptonAccess) {
        return  vr_allow_download && (isFree() || hasSvod()) && subscriptonAccess;
    }

    @Override
    public void setLightAllowedDownload(boolean lightAllowedDownload) {
        this.lightAllowedDownload = lightAllowedDownload;
    }

    @Override
    public Localization[] getDownloadableLocalizations() {
        return downloadableLocalizations;
    }

    @Override
    public void setDownloadableLocalizations(Localization[] downloadableLocalizations) {
        this.downloadableLocalizations = downloadableLocalizations;
    }

    @Override
    public void setProductOptions(ProductOptions productOptions) {
        this.productOptions = productOptions;
    }

    @Override
    public ProductOptions getProductOptions() {
        return productOptions;
    }
}
