/*
 * Wraps one purchase record parsed from a JSON string, together with the item type and signature
 * passed alongside it. The raw JSON is kept unchanged in OriginalJson, and the order, product,
 * payload and token fields are read from it once in the constructor.
 */
package ru.valvonex.models.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    public static final String CONTENT_ID = "content_id";

    public static final String PRODUCT_ID = "product_identifier";

    public static final String USER_ID = "user_id";

    public static final String APP_VERSION = "app_version";

    public final String ItemType;
    public final String OrderId;
    public final String ProductId;
    public final String DeveloperPayload;
    public final String Token;
    public final String OriginalJson;
    public final String Signature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        ItemType = itemType;
        Signature = signature;
        OriginalJson = jsonPurchaseInfo;
        // Malformed JSON makes the constructor throw JSONException before the parsed fields are
        // set; optString yields an empty string for any missing key.
        JSONObject o = new JSONObject(OriginalJson);
        OrderId = o.optString("orderId");
        ProductId = o.optString("productId");
        DeveloperPayload = o.optString("developerPayload");
        // Reads "token" first and falls back to "purchaseToken"; when both are absent the token is
        // an empty string.
        Token = o.optString("token", o.optString("purchaseToken"));
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + ItemType + "):" + OriginalJson;
    }
}
