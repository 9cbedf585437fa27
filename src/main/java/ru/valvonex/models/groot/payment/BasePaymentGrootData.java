/*
 * Base for payment events. Each constructor passes the event name and context to
 * BaseContentGrootData, then puts object_type, currency, prices and flags taken from purchase
 * items. The IPurchaseItem constructors fill prices per item through addMonetization, which keys
 * each price by paid type and quality. The IviPurchase constructor has no paid type and puts its
 * price under the est keys by quality only.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.models.billing.PsMethod;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.BaseContentGrootData;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public abstract class BasePaymentGrootData extends BaseContentGrootData {

    /**
     * This constructor makes no null checks on items, does not require "from" and puts no hascard
     * key.
     */
    protected BasePaymentGrootData(String eventName, int subsiteId, int sessionId, GrootContentContext contentContext, IPurchaseItem... purchaseItems) {

        super(eventName, subsiteId, sessionId, contentContext);
        boolean purchaseContainsPreorder = false;

        if (!ArrayUtils.isEmpty(purchaseItems)) {

            // object_type comes from the first item only, as its lower-cased toString; e.g. items
            // [A, B] take A's type.
            putPropsParam("object_type", purchaseItems[0].getObjectType().toString().toLowerCase());

            for (final IPurchaseItem item : purchaseItems) {

                if (item.isPreorder()) {
                    purchaseContainsPreorder = true;
                }
                addMonetization(item);
            }
        }

        // is_preorder is put only when some item is a preorder, so a purchase without one leaves
        // the key out rather than sending 0.
        if (purchaseContainsPreorder) {
            putPropsParam("is_preorder", 1);
        }
    }

    /**
     * params must hold "from"; null items, a null first item and a null object type are skipped
     * instead of failing.
     */
    protected BasePaymentGrootData(String eventName, Map<String, Object> params, GrootContentContext contentContext,
                                   IPurchaseItem... purchaseItems) {

        super(eventName, contentContext, params);

        Assert.assertNotNull(purchaseItems);
        Assert.assertNotNull(params);
        Assert.assertTrue(params.containsKey("from"));

        boolean purchaseContainsPreorder = false;
        boolean containsCard = false;

        if (!ArrayUtils.isEmpty(purchaseItems)) {
            if (purchaseItems[0] != null) {
                final ObjectType objectType = purchaseItems[0].getObjectType();
                if (objectType != null) {
                    putPropsParam("object_type", objectType.toString().toLowerCase());
                }
            }

            // Null entries are skipped; e.g. [null, item] still counts item for the preorder and
            // card flags and its prices.
            for (final IPurchaseItem item : purchaseItems) {

                if (item != null) {
                    if (item.isPreorder()) {
                        purchaseContainsPreorder = true;
                    }
                    if (item.hasActivePaymentOptions(PsMethod.CARD)) {
                        containsCard = true;
                    }

                    addMonetization(item);
                }
            }
        }

        if (purchaseContainsPreorder) {
            putPropsParam("is_preorder", 1);
        }
        // Always put: 1 if any non-null item has an active CARD payment option, otherwise 0, also
        // for an empty array.
        putPropsParam("hascard", containsCard ? 1 : 0);
    }

    protected    BasePaymentGrootData(String eventName, Map<String, Object> params,GrootContentContext contentContext, IPurchaseItem purchaseItem) {
        super(eventName, contentContext, params);

        Assert.assertNotNull(purchaseItem);
        Assert.assertNotNull(params);
        Assert.assertTrue(params.containsKey("from"));

        // This constructor takes object_type from getToken, while the varargs ones lower-case
        // toString.
        putPropsParam("object_type", purchaseItem.getObjectType().getToken());

        addMonetization(purchaseItem);

        final boolean containsCard = purchaseItem.hasActivePaymentOptions(PsMethod.CARD);
        putPropsParam("hascard", containsCard ? 1 : 0);
    }

    /**
     * For an IviPurchase the payment method and currency come from the purchase itself, and
     * object_type from its object_type field.
     */
    protected     BasePaymentGrootData(String eventName, Map<String, Object> params, GrootContentContext contentContext, IviPurchase purchaseItem) {
        super(eventName, contentContext, params);

        Assert.assertNotNull(purchaseItem);
        Assert.assertNotNull(params);
        Assert.assertTrue(params.containsKey("from"));

        putPropsParam("object_type", purchaseItem.object_type.getToken());
        putPropsParam("payment_method", purchaseItem.getPaymentMethod());

        final String currency = purchaseItem.getCurrency();
        putPropsParam("currency", currency);

        final ProductQuality productQuality = purchaseItem.getQuality();
        final String priceVerboseBrief = purchaseItem.getReadablePrice();

        // HD puts price_est_hd and SD puts price_est_sd; any other quality puts no price key.
        switch (productQuality) {
            case HD:
                putPropsParam("price_est_hd", priceVerboseBrief);
                break;
            case SD:
                putPropsParam("price_est_sd", priceVerboseBrief);
                break;
        }
    }

    /**
     * Puts the item's currency, then one price key chosen by paid type and quality; e.g. a TVOD
     * item of SD quality puts its readable price under price_tvod_sd. Every item writes the same
     * "currency" key.
     */
    private void addMonetization(IPurchaseItem purchaseItem) {

        final ProductQuality quality = purchaseItem.getQuality();
        final String priceVerboseBrief = purchaseItem.getReadablePrice();

        putPropsParam("currency", purchaseItem.getCurrency());
        switch (purchaseItem.getPaidType()) {
            case EST:
                // A quality other than HD or SD puts no EST price.
                if (quality == ProductQuality.HD) {
                    putPropsParam("price_est_hd", priceVerboseBrief);
                } else if (quality == ProductQuality.SD) {
                    putPropsParam("price_est_sd", priceVerboseBrief);
                }
                break;
            case TVOD:
                if (quality == ProductQuality.HD) {
                    putPropsParam("price_tvod_hd", priceVerboseBrief);
                } else if (quality == ProductQuality.SD) {
                    putPropsParam("price_tvod_sd", priceVerboseBrief);
                }
                break;
            case SVOD:
                putPropsParam("price_svod", priceVerboseBrief);
                // is_trybuy is put only for a SVOD item on trial; non-trial items leave the key
                // out.
                if (purchaseItem.isTrial()) {
                    putPropsParam("is_trybuy", 1);
                }
                break;
            default:
                // Any paid type other than EST, TVOD or SVOD hits this assertion and puts no
                // price, though the currency is already set.
                Assert.assertTrue(false);
                break;
        }
    }
}
