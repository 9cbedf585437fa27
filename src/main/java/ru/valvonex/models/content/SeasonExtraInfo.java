/*
 * Holds the per-season flags and paid-type data read from JSON, and answers availability, pricing
 * and download questions from them. Paid-type checks go through contentPaidTypes via
 * ContentPaidType. Purchase state and purchase options come from productOptions, which may be
 * null; a null productOptions makes every check that reads it return false. The download-rule
 * methods build on one another: isOnlyForESTEnableDownload splits seasons into an EST-only
 * download path and a path that needs vr_allow_download.
 */
package ru.valvonex.models.content;

import androidx.annotation.Nullable;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.models.billing.PurchaseOption;
import ru.valvonex.processor.Value;

public final class SeasonExtraInfo extends BaseValue {
    //json field name:
    private static final String SEASON_ID = "season_id";
    private static final String PURCHASABLE = "purchasable";
    private static final String ALLOW_DOWNLOAD = "allow_download";
    private static final String ER_ALLOW_DOWNLOAD = "er_allow_download";
    private static final String VR_ALLOW_DOWNLOAD = "vr_allow_download";
    private static final String USED_TO_BE_PAID = "used_to_be_paid";
    private static final String FAKE = "fake";

    @Value(jsonKey = SEASON_ID)
    public int season_id = -1;
    @Value(jsonKey = PURCHASABLE)
    public boolean purchasable;

    @Value(jsonKey = ALLOW_DOWNLOAD)
    public boolean allow_download;
    @Value(jsonKey = ER_ALLOW_DOWNLOAD)
    public boolean er_allow_download;
    @Value(jsonKey = VR_ALLOW_DOWNLOAD)
    public boolean vr_allow_download;
    @Value(jsonKey = USED_TO_BE_PAID)
    public boolean used_to_be_paid;
    @Value(jsonKey = FAKE)
    public boolean fake;

    @Value
    public ProductOptions productOptions;
    @Value(fieldIsEnum = true)
    public ContentPaidType[] contentPaidTypes;

    public boolean isAvailable() {
        return !fake;
    }

    /**
     * True only for a fake season that was once paid; isEnableDownload also needs a purchase for
     * such a season.
     */
    public boolean isAvailableFake() {
        return fake && used_to_be_paid;
    }

    public int getId() {
        return season_id;
    }

    /**
     * AVOD is treated the same as free, which means no SVOD, EST or TVOD type is present.
     */
    public boolean hasAvod() {
        return hasFree();
    }

    public boolean hasEst() {
        return ContentPaidType.hasEst(contentPaidTypes);
    }

    public boolean hasTvod() {
        return ContentPaidType.hasTvod(contentPaidTypes);
    }

    public boolean hasSvod() {
        return ContentPaidType.hasSvod(contentPaidTypes);
    }

    public boolean hasFree() {
        return !hasPaid();
    }

    public boolean hasPaid() {
        return hasSvod() || hasEst() || hasTvod();
    }

    public boolean hasMultiplePaidTypes() {
        return productOptions != null && productOptions.hasMultiplePaidTypes();
    }

    @Override
    public boolean equals(Object other) {
        boolean ret = false;
        if (other != null && other instanceof SeasonExtraInfo) {
            final SeasonExtraInfo otherSeasonExtraInfo = (SeasonExtraInfo) other;
            if ((otherSeasonExtraInfo.getId() == season_id) && (otherSeasonExtraInfo.fake == fake)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Scans purchase_options for the first entry matching both quality and ownership type. Returns
     * false when productOptions or its list is null.
     */
    public boolean hasPurchaseOption(final ProductQuality quality, final OwnershipType ownershipType) {
        boolean result = false;
        if ((productOptions != null) && (productOptions.purchase_options != null)) {
            for (PurchaseOption purchaseOption : productOptions.purchase_options) {
                if (purchaseOption.getQuality() == quality && purchaseOption.ownership_type == ownershipType) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    public PurchaseOption findPurchaseOption(final ProductQuality quality, final OwnershipType ownershipType) {
        PurchaseOption purchaseOption = null;
        if ((productOptions != null) && (productOptions.purchase_options != null)) {
            for (PurchaseOption item : productOptions.purchase_options) {
                if (item.getQuality() == quality && item.ownership_type == ownershipType) {
                    purchaseOption = item;
                    break;
                }
            }
        }
        return purchaseOption;
    }

    /**
     * Counts as free when no paid type exists or when productOptions reports a purchase.
     */
    public boolean isFree() {
        return hasFree() || isPurchased();
    }

    public boolean isPurchased() {
        return productOptions != null && productOptions.isPurchased();
    }

    /**
     * Example: a non-fake season with allow_download true, vr_allow_download false and
     * er_allow_download true passes. A fake season passes only if it was used_to_be_paid and is
     * purchased. allow_download alone is not enough; one of the vr/er flags must also be set.
     */
    public boolean isEnableDownload() {
        return (isAvailable() || (isAvailableFake() && isPurchased())) && allow_download && (vr_allow_download || er_allow_download);
    }

    /**
     * Marks the EST-only case: er downloads allowed, vr downloads not allowed, and an EST paid
     * type present. The other rules use this to pick their path.
     */
    public boolean isOnlyForESTEnableDownload() {
        return !vr_allow_download && er_allow_download && hasEst();
    }

    /**
     * TVOD downloads need the non-EST-only path, vr_allow_download, a TVOD paid type and an actual
     * TVOD purchase in productOptions.
     */
    public boolean isTvodDownloadRuleAllow() {
        return !isOnlyForESTEnableDownload() && vr_allow_download && hasTvod() && (productOptions != null && productOptions.hasTvodPurchase());
    }

    public boolean isEstDownloadRuleAllow() {
        return isOnlyForESTEnableDownload() && (productOptions != null && productOptions.hasEstPurchase());
    }

    /**
     * The caller-supplied flag is ANDed in last, so passing false blocks this rule whatever the
     * season's own flags are.
     */
    public boolean isAvodSvodDownloadRuleAllow(boolean downloadOldDeviceOffline) {
        return !isOnlyForESTEnableDownload() && vr_allow_download && (isFree() || hasSvod()) && downloadOldDeviceOffline;
    }

    public boolean hasBlockbuster() {
        return false;
    }
}
