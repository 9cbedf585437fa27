/*
 * Holds a serializable message action made of an integer id and a name string; the constants give
 * the names used for actionName, and subclasses add their own parameters.
 */
package com.brimevo.divantv.api.message_actions;

import java.io.Serializable;

public class BaseAction implements Serializable {
    /**
     * Each constant is only a value; nothing here assigns it, so callers must pass the one they
     * want to setActionName themselves.
     */
    public static final String ACTION_NAME_CHANNELS_BROWSE = "channels_browse";
    public static final String ACTION_NAME_MOVIES_BROWSE = "movies_browse";
    public static final String ACTION_NAME_PLANS_BROWSE = "plans_browse";
    public static final String ACTION_NAME_PROMOCODE = "promocode";
    public static final String ACTION_NAME_PROFILE = "profile";
    public static final String ACTION_NAME_CHANNELS_INFO = "channels_info";
    public static final String ACTION_NAME_MOVIE_INFO = "movie_info";
    public static final String ACTION_NAME_TV_ARCHIVE = "tv_archive";
    public static final String ACTION_NAME_RADIO_BROWSE = "radio_browse";
    public static final String ACTION_NAME_RADIO_INFO = "radio_info";
    public static final String ACTION_NAME_EXTERNAM_URL = "external_url";
    public static final String ACTION_NAME_PLAN_INFO = "plan_info";
    public static final String ACTION_NAME_PAYMENTS = "payments";
    public static final String ACTION_NAME_SEND_FEEDBACK = "send_feedback";

    /**
     * Both fields are package-private, so subclasses in this package can read them directly;
     * action_id defaults to 0 and actionName to null until set.
     */
    int action_id;
    String actionName;

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAction_id(int action_id) {
        this.action_id = action_id;
    }

    public String getActionName() {
        return actionName;
    }

    public int getAction_id() {
        return action_id;
    }
}
