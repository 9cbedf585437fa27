/*
 * Extends the RPC context with ad data: shown ids, excluded orders, a device id and previous-data
 * holders. createJson first builds the base JSON. Unless the static sAlwaysShowAdv switch is set,
 * it then adds the seconds since the last ad, both overall and per ad type, read from the ad
 * database. Finally it puts back the serial video ids that the base method strips.
 */
package ru.valvonex.models.rpc;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.Jsoner;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.PreviousData;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class RpcAdvContext extends RpcContext {
    private static final String ADV_LAST_BY_TYPE = "adv_last_by_type";
    private static final String LAST_ADV = "last_adv";

    private final static String ADV_DEVICE_ID = "adv_device_id";
    private final static String ADDITIONAL_DATA_ID = "additional_data_id";

    private static final String PREROLL = "preroll";
    private static final String MIDROLL = "midroll";
    private static final String POSTROLL = "postroll";
    private static final String PAUSEROLL = "pauseroll";

    private static final String SHOWN_CAMPAIGN_IDS = "shown_campaign_ids";
    private static final String SHOWN_ORDER_IDS = "shown_order_ids";
    private static final String SHOWN_VIDEO_IDS = "shown_video_ids";
    private static final String EXCLUDE_ORDERS = "exclude_orders";

    @Value(jsonKey = SHOWN_VIDEO_IDS)
    public String[] videoIds;

    @Value(jsonKey = SHOWN_CAMPAIGN_IDS)
    public String[] campaignIds;

    @Value(jsonKey = SHOWN_ORDER_IDS)
    public String[] orderIds;

    @Value(jsonKey = EXCLUDE_ORDERS)
    public int[] excludeOrders = ArrayUtils.EMPTY_INT_ARRAY;

    private static final String PREVIOUS_VIDEOS = "previous_videos";
    private static final String PREVIOUS_CAMPAIGNS = "previous_campaigns";
    private static final String PREVIOUS_ORDERS = "previous_orders";
    private static final String PREVIOUS_SITES = "previous_sites";

    /**
     * Static, so it is shared by every instance; when true, createJson adds no last-ad timing at
     * all.
     */
    public static boolean sAlwaysShowAdv;
    @Value(jsonKey = ADV_DEVICE_ID)
    public String advDeviceId;
    @Value(jsonKey = ADDITIONAL_DATA_ID)
    public String additionalDataId;

    @Value(jsonKey = PREVIOUS_VIDEOS)
    public PreviousData prevVideos;

    @Value(jsonKey = PREVIOUS_ORDERS)
    public PreviousData prevOrders;

    @Value(jsonKey = PREVIOUS_CAMPAIGNS)
    public PreviousData prevCampaigns;

    @Value(jsonKey = PREVIOUS_SITES)
    public PreviousData prevSites;

    @Value
    public int advVideoId = -1;

    public RpcAdvContext() {
        super();
    }

    @Override
    public JSONObject createJson(IAdvDatabase advDb, String userAbBucket, int actualAppVersion, String site1) throws JSONException {
        final JSONObject jsonData = super.createJson(advDb, userAbBucket, actualAppVersion, site1);

        // putSeconds writes only positive timestamps, so an ad never shown leaves its key out.
        if (!sAlwaysShowAdv) {
            putSeconds(jsonData, LAST_ADV, advDb.lastAdv());
            addAdvLastTimes(jsonData, advDb);
        }

        // The base createJson removes this key after serializing, so it has to be added again
        // here, as an array.
        jsonData.put(RpcContext.SERIAL_VIDEO_IDS, Jsoner.toArray(serialVideoIds));

        // The key is put only when an id is set; a null id leaves it out.
        if (advDeviceId != null) {
            jsonData.put(ADV_DEVICE_ID, advDeviceId);
        }

        return jsonData;
    }

    /**
     * Builds a nested object under adv_last_by_type with the seconds since the last preroll,
     * midroll, pauseroll and postroll. Types with no recorded time are skipped, so the nested
     * object may be empty, but it is always attached.
     */
    private static void addAdvLastTimes(JSONObject jsonData, IAdvDatabase advDb) throws JSONException {
        final JSONObject jsoner = new JSONObject();

        putSeconds(jsoner, PREROLL, advDb.lastAdv(PREROLL));
        putSeconds(jsoner, MIDROLL, advDb.lastAdv(MIDROLL));
        putSeconds(jsoner, PAUSEROLL, advDb.lastAdv(PAUSEROLL));
        putSeconds(jsoner, POSTROLL, advDb.lastAdv(POSTROLL));

        jsonData.put(ADV_LAST_BY_TYPE, jsoner);
    }
}
