/*
 * Holds one startup image entry, with title, path and order id all as text; parseJSON builds it
 * from JSON, and as a Parcelable it can be passed between Android components.
 */
package com.brimevo.divantv.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevo.divantv.api.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StartupImage implements Parcelable {
    private String title = "";
    private String path = "";
    /**
     * orderId is a String, so comparing two values compares text, where "10" sorts before "9".
     */
    private String orderId = "";

    public StartupImage() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them: title, path, orderId;
     * changing one order without the other shifts values into the wrong fields.
     */
    protected StartupImage(Parcel in) {
        this.title = in.readString();
        this.path = in.readString();
        this.orderId = in.readString();
    }

    public StartupImage(String title, String path, String orderId) {
        this.title = title;
        this.path = path;
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public static StartupImage parseJSON(JSONObject jsonObj) throws JSONException {
        StartupImage startupImage = new StartupImage();

        startupImage.title = BaseRequest.tryGetStrNotNull(jsonObj, "title");
        startupImage.path = BaseRequest.tryGetStrNotNull(jsonObj, "path");
        startupImage.orderId = BaseRequest.tryGetStrNotNull(jsonObj, "order_id");

        return startupImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(orderId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android needs this static CREATOR field to rebuild instances; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<StartupImage> CREATOR = new Creator<StartupImage>() {
        @Override
        public StartupImage createFromParcel(Parcel in) {
            return new StartupImage(in);
        }

        @Override
        public StartupImage[] newArray(int size) {
            return new StartupImage[size];
        }
    };
}
