/*
 * Fetches the user's private messages from "private_messages/browse" and turns each entry of the
 * response's data array into a Message. For each entry it reads the title and text in the current
 * language setting, an optional image URL, the flags, order id and creation time, and then builds
 * a BaseAction from the first element of the actions array. An entry with internal_data is mapped
 * by its action name to one of the typed actions, with any missing id defaulting to -1. An entry
 * without internal_data but with external_url becomes an ExternalUrlAction. JSON errors while
 * building the action are caught, so the message is kept with a null action, while errors in the
 * other fields propagate out of on2xxResponse before the listener is called.
 */
package com.brimevo.divantv.api.cabinet;

import android.app.Dialog;
import android.content.Context;

import com.brimevo.divantv.api.BaseRequest;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.message_actions.BaseAction;
import com.brimevo.divantv.api.message_actions.ChannelsBrowseAction;
import com.brimevo.divantv.api.message_actions.ChannelsInfoAction;
import com.brimevo.divantv.api.message_actions.ExternalUrlAction;
import com.brimevo.divantv.api.message_actions.MovieInfoAction;
import com.brimevo.divantv.api.message_actions.MoviesBrowseAction;
import com.brimevo.divantv.api.message_actions.PaymentsAction;
import com.brimevo.divantv.api.message_actions.PlanInfoAction;
import com.brimevo.divantv.api.message_actions.PlansBrowseAction;
import com.brimevo.divantv.api.message_actions.ProfileAction;
import com.brimevo.divantv.api.message_actions.PromocodeAction;
import com.brimevo.divantv.api.message_actions.RadioBrowseAction;
import com.brimevo.divantv.api.message_actions.RadioInfoAction;
import com.brimevo.divantv.api.message_actions.SendFeedbackAction;
import com.brimevo.divantv.api.message_actions.TvArchiveAction;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MessagesListRequest extends BaseSimpleRequest<List<Message>>
{
    public static final String TAG = MessagesListRequest.class.getSimpleName();

    /**
     * Kept so on2xxResponse can read the language setting for every localized field.
     */
    private Context                         context;
    /**
     * Instance field filled by on2xxResponse; the listener receives this same list object.
     */
    private List<Message>                   messages    = new ArrayList<>();
    private OnResponseListener<List<Message>>  listener;


    /**
     * The endpoint takes no request parameters, so the plain init is used instead of a params
     * variant.
     */
    public MessagesListRequest(Context context, Dialog dialog, OnResponseListener<List<Message>> listener)
    {
        this.context = context;
        this.listener = listener;

        init(TAG, context, dialog, "private_messages/browse", listener);
    }

    @Override
    protected void on2xxResponse(JSONObject response) throws JSONException
    {
        // A response without a data array throws here, so the listener is never reached.
        JSONArray messages = response.getJSONArray("data");

        for (int i = 0; i < messages.length(); i++) {
            JSONObject messageObj = messages.getJSONObject(i);
            int id = messageObj.getInt("id");
            String title = BaseRequest.tryGetStrByLocale(messageObj.getJSONObject("title"), Setting.getLanguage(context));
            String text = BaseRequest.tryGetStrByLocale(messageObj.getJSONObject("message"), Setting.getLanguage(context));

            // The isNull test rules out a JSON null, whose text "null" is four characters and
            // would pass the length test. The length test rules out short text such as "{}" or "".
            // Only then is the md entry of the image object read; every other case leaves imageUrl
            // null.
            String imageUrl = messageObj.getString("image");
            if (!messageObj.isNull("image") && imageUrl != null && imageUrl.length() > 3) {
                imageUrl = messageObj.getJSONObject("image").getString("md");
            } else {
                imageUrl = null;
            }

            // Title and id are taken from the first entry of the actions array
            String actTitle = null;
            int actionId = 0;
            // The raw text of actions is kept and parsed again in the try block below. Both a JSON
            // null and an empty array "[]" fail the length test, so actTitle stays null and
            // actionId stays 0.
            String actionsStr = messageObj.getString("actions");
            if (!messageObj.isNull("actions") && actionsStr != null && actionsStr.length() > 3) {
                JSONArray actionsArr = messageObj.getJSONArray("actions");
                // Only the first element is read, the same entry the action is built from. With
                // two actions whose ids are 5 and 9, actionId ends as 5.
                for (int j = 0; j < actionsArr.length(); j++) {
                    JSONObject actionObj = actionsArr.getJSONObject(j);
                    // The button title is localized with the same language setting as the message
                    // title and text.
                    actTitle = BaseRequest.tryGetStrByLocale(actionObj.getJSONObject("action_title"), Setting.getLanguage(context));
                    actionId = actionObj.getInt("id");
                    break;
                }
            }

            // These four fields are read with strict getters, so a missing or mistyped value
            // throws out of on2xxResponse and aborts the whole list, not just this message.
            boolean isImportant = messageObj.getBoolean("is_important");
            boolean isNew = messageObj.getBoolean("is_new");
            int orderId = messageObj.getInt("order_id");
            int createdTs = messageObj.getInt("created_ts");


            // The action itself is built from the first entry of the actions array
            BaseAction action = null;
            // Any JSONException in this block leaves action null but keeps the message. For
            // example, actions set to JSON null gives the text "null", which is not a JSON array,
            // and "[]" has no element 0; both are caught.
            try {
                JSONArray actionsArr = new JSONArray(actionsStr);
                JSONObject actionObj = actionsArr.getJSONObject(0);
                JSONObject internalDataObj = BaseRequest.tryGetObj(actionObj, "internal_data");

                // When tryGetObj finds no internal_data, the entry is treated as an external link
                // instead.
                if (internalDataObj != null) {
                    String actionName = BaseRequest.tryGetStr(internalDataObj, "action");
                    JSONObject actionParamsObj = BaseRequest.tryGetObj(internalDataObj, "params");

                    // A missing action name skips the switch, and action stays null.
                    if (actionName != null) {
                        // An unknown name hits the default branch, leaves action null, and so also
                        // skips setting the id and name below.
                        switch (actionName) {
                            case "movies_browse":
                                if (actionParamsObj != null) {
                                    int minYear = BaseRequest.tryGetInt(actionParamsObj, "min_year");
                                    int maxYear = BaseRequest.tryGetInt(actionParamsObj, "max_year");

                                    // Only the first id of each array is used. For example,
                                    // category_id [7, 12] gives 7, while an empty or absent array
                                    // keeps -1.
                                    JSONArray categoryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "category_id");
                                    int categoryId = -1;
                                    if (categoryIdsArr != null && categoryIdsArr.length() != 0) {
                                        categoryId = categoryIdsArr.getInt(0);
                                    }
                                    JSONArray groupIdsArr = BaseRequest.tryGetArray(actionParamsObj, "group_id");
                                    int groupId = -1;
                                    if (groupIdsArr != null && groupIdsArr.length() != 0) {
                                        groupId = groupIdsArr.getInt(0);
                                    }

                                    action = new MoviesBrowseAction(groupId, categoryId, minYear, maxYear);
                                } else {
                                    // Without params every filter is -1, the value the other
                                    // branches also use for a missing id.
                                    action = new MoviesBrowseAction(-1, -1, -1, -1);
                                }
                                break;
                            case "movie_info":
                                if (actionParamsObj != null) {
                                    int movieId = BaseRequest.tryGetInt(actionParamsObj, "movie_id");
                                    action = new MovieInfoAction(movieId);
                                } else {
                                    action = new MovieInfoAction(-1);
                                }
                                break;
                            case "channels_browse":
                                if (actionParamsObj != null) {
                                    JSONArray categoryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "category_id");
                                    int categoryId = -1;
                                    if (categoryIdsArr != null && categoryIdsArr.length() != 0) {
                                        categoryId = categoryIdsArr.getInt(0);
                                    }
                                    JSONArray countryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "country_id");
                                    int countryId = -1;
                                    if (countryIdsArr != null && countryIdsArr.length() != 0) {
                                        countryId = countryIdsArr.getInt(0);
                                    }

                                    action = new ChannelsBrowseAction(categoryId, countryId);
                                } else {
                                    action = new ChannelsBrowseAction(-1, -1);
                                }
                                break;
                            case "channels_info":
                                if (actionParamsObj != null) {
                                    int channelId = BaseRequest.tryGetInt(actionParamsObj, "channel_id");
                                    action = new ChannelsInfoAction(channelId);
                                } else {
                                    action = new ChannelsInfoAction(-1);
                                }
                                break;
                            case "radio_browse":
                                if (actionParamsObj != null) {
                                    JSONArray categoryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "category_id");

                                    int categoryId = -1;
                                    if (categoryIdsArr != null && categoryIdsArr.length() != 0) {
                                        categoryId = categoryIdsArr.getInt(0);
                                    }
                                    JSONArray countryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "country_id");
                                    int countryId = -1;
                                    if (countryIdsArr != null && countryIdsArr.length() != 0) {
                                        countryId = countryIdsArr.getInt(0);
                                    }

                                    action = new RadioBrowseAction(categoryId, countryId);
                                } else {
                                    action = new RadioBrowseAction(-1, -1);
                                }
                                break;
                            case "radio_info":
                                if (actionParamsObj != null) {
                                    int stationId = BaseRequest.tryGetInt(actionParamsObj, "station_id");

                                    action = new RadioInfoAction(stationId);
                                } else {
                                    action = new RadioInfoAction(-1);
                                }
                                break;
                            // Only the first country id is used, and the plan type comes from
                            // tryGetInt.
                            case "plans_browse":
                                if (actionParamsObj != null) {
                                    int type = BaseRequest.tryGetInt(actionParamsObj, "type");

                                    JSONArray countryIdsArr = BaseRequest.tryGetArray(actionParamsObj, "country_id");
                                    int countryId = -1;
                                    if (countryIdsArr != null && countryIdsArr.length() != 0) {
                                        countryId = countryIdsArr.getInt(0);
                                    }

                                    action = new PlansBrowseAction(type, countryId);
                                } else {
                                    action = new PlansBrowseAction(-1, -1);
                                }
                                break;
                            case "plan_info":
                                if (actionParamsObj != null) {
                                    int planId = BaseRequest.tryGetInt(actionParamsObj, "plan_id");

                                    action = new PlanInfoAction(planId);
                                } else {
                                    action = new PlanInfoAction(-1);
                                }
                                break;
                            // These five actions carry no parameters, so params is ignored for
                            // them.
                            case "profile":
                                action = new ProfileAction();
                                break;
                            case "payments":
                                action = new PaymentsAction();
                                break;
                            case "tv_archive":
                                action = new TvArchiveAction();
                                break;
                            case "promocode":
                                action = new PromocodeAction();
                                break;
                            case "send_feedback":
                                action = new SendFeedbackAction();
                                break;
                            default: break;
                        }

                        // The id set here comes from the first action entry, the same entry the
                        // action was built from.
                        if (action != null) {
                            // Only actions built from internal_data get the id and name; an
                            // ExternalUrlAction built below gets neither.
                            action.setAction_id(actionId);
                            action.setActionName(actionName);
                        }
                    }
                } else {
                    // external_url is looked up on the action entry itself, not inside
                    // internal_data. Without it, action stays null.
                    String extUrl = BaseRequest.tryGetStr(actionObj, "external_url");
                    if (extUrl != null) {
                        action = new ExternalUrlAction(extUrl);
                    }
                }

            } catch (JSONException e) {
                // The exception is printed and parsing goes on with this message's action left
                // null.
                e.printStackTrace();
            }

            // Logs the full raw entry at verbose level, once per message.
            Timber.v("message:" + messageObj);

            // actTitle also comes from the first action entry, so the title shown belongs to the
            // same entry as the action.
            Message message = new Message(id, title, text, imageUrl, actTitle, isImportant, isNew, orderId, createdTs, action);

            this.messages.add(message);
        }

        // This line is reached only after every entry has parsed. An empty data array delivers an
        // empty list.
        listener.onResponse(this.messages, true);
    }
}
