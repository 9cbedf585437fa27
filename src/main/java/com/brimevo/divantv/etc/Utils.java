package com.brimevo.divantv.etc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import androidx.leanback.widget.Row;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.activity.cabinet.SettingsActivity;
import com.brimevo.divantv.api.SettingsRequest;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class Utils {

    public static int dp2px(Context context, int dp) {
        return convertDpToPixel(context, dp);
    }

    public static int convertDpToPixel(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    /**
     * Duration of the media at the url in milliseconds, read from its metadata.
     */
    public static long getDuration(String videoUrl) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoUrl, new HashMap<String, String>());
        return Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * Ids joined with commas, e.g. {"3", "7"} gives "3,7"; null or empty gives "".
     */
    /**
     * The image path to hand to Picasso: a blank one becomes null (no image), since Picasso
     * refuses an empty path.
     */
    public static String imagePathOrNull(String imageUrl) {
        return imageUrl != null && imageUrl.trim().isEmpty() ? null : imageUrl;
    }

    public static String getStringFromArray(String[] array) {
        if (array == null)
            return "";
        return TextUtils.join(",", array);
    }

    // the timestamps below are unix seconds sent as text; a non-number throws NumberFormatException
    public static String convertFromTimeStamp(String timestamp) {
        return format("HH:mm", Long.parseLong(timestamp) * 1000L);
    }

    public static String convertFromTimeStampLong(String timestamp) {
        return format("dd.MM.yyyy HH:mm", Long.parseLong(timestamp) * 1000L);
    }

    public static String convertFromTimeMonth(long timestamp) {
        return format("d MMMM, HH:mm", timestamp * 1000L);
    }

    public static String getTimeInDDMMyyyyFormat(long millis) {
        return format("dd.MM.yyyy", millis);
    }

    /**
     * Formats a value from getLocalFromUtc, which already holds the local offset.
     */
    public static String getTimeInDDMMyyyyHHmmFormat(long localMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(localMillis));
    }

    public static long getLocalFromUtc(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Orders movies as their ids stand in ids.
     */
    public static void sort(final List<Long> ids, List<Movie> movies) {
        Collections.sort(movies, (m1, m2) -> Integer.compare(ids.indexOf(m1.getId()), ids.indexOf(m2.getId())));
    }

    /**
     * Inserts the row at its place among the rows already loaded. Keys of loaded are the row
     * positions (negative keys come first); a row goes after every loaded row with a smaller key.
     */
    public static void addRowO(int position, Row row, TreeMap<Integer, Boolean> loaded, OIArrayObjectAdapter adapter) {
        int index = 0;
        for (Map.Entry<Integer, Boolean> entry : loaded.headMap(position).entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()))
                index++;
        }
        loaded.put(position, true);
        adapter.add(index, row);
    }

    /**
     * Starts the player on a channel with the list it came from as the playlist.
     */
    public static void openChannelPlayer(Movie movie, Activity activity, List<Movie> channels, String category) {
        Intent intent = new Intent(activity, PlaybackActivity.class);
        intent.putExtra(activity.getString(R.string.movie), movie);
        intent.putExtra(activity.getString(R.string.Channels), new ArrayList<>(channels));
        intent.putExtra(activity.getString(R.string.should_start), true);
        intent.putExtra(DetailsActivity.CATEGORIES, category);
        activity.startActivity(intent);
    }

    /**
     * Opens the settings with the account's profile, which is fetched first.
     */
    public static void openSettings(Context context) {
        new SettingsRequest(context, null, (profile, success) -> {
            if (profile != null) {
                Intent intent = new Intent(context, SettingsActivity.class);
                intent.putExtra("balance", profile.getBalance());
                intent.putExtra("login", profile.getLogin());
                intent.putExtra("firstName", profile.getFirstName());
                intent.putExtra("email", profile.getEmail());
                intent.putExtra("phone", profile.getPhone());
                intent.putExtra("is_phone_valid", profile.isPhoneValid());
                intent.putExtra("isAdultPasswordExists", profile.isAdultPasswordExists());
                context.startActivity(intent);
            }
        });
    }

    public enum Currency {
        UAH, USD, EUR, RUB;

        /**
         * Unknown or empty codes give UAH.
         */
        public static Currency parse(String code) {
            for (Currency currency : values()) {
                if (currency.name().equalsIgnoreCase(code))
                    return currency;
            }
            return UAH;
        }

        public static String getFormattedPriceAsDouble(double price) {
            return String.format(Locale.US, "%.2f", price);
        }

        public static String getPriceWithCurrency(Currency currency, double price) {
            return getFormattedPriceAsDouble(price) + " " + currency;
        }

        // e.g. "100.00 UAH / 30 days"
        public static String getPriceWithCurrency(Activity activity, Currency currency, double price, int period) {
            return getPriceWithCurrency(currency, price) + " / " + period + " " + activity.getString(R.string.days);
        }

        // e.g. "30 days - 100.00 UAH"
        public static String getPeriodPriceString(Activity activity, Currency currency, double price, int period) {
            return period + " " + activity.getString(R.string.days) + " - " + getPriceWithCurrency(currency, price);
        }

        public static String getPriceInUnits(Activity activity, double units) {
            return "(" + getPriceInUnitsWithoutBrackets(activity, units) + ")";
        }

        public static String getPriceInUnitsWithoutBrackets(Activity activity, double units) {
            return getFormattedPriceAsDouble(units) + " " + activity.getString(R.string.units);
        }
    }

    /**
     * Stream qualities; the ordinal is the stored quality setting. AUTO is the "multi" stream, the
     * others follow in priority order.
     */
    public enum WatchQuality {
        AUTO("multi", R.string.quality_auto, R.drawable.lb_ic_hq),
        HIGH("hd", R.string.quality_high, R.drawable.lb_ic_hq),
        LOW("sd", R.string.quality_low, R.drawable.lb_ic_hq);

        public static int lastChosenQuality = 0;

        private final String code;
        private final int stringId;
        private final int resId;

        WatchQuality(String code, int stringId, int resId) {
            this.code = code;
            this.stringId = stringId;
            this.resId = resId;
        }

        public int getStringId() {
            return stringId;
        }

        public int getResId() {
            return resId;
        }

        /**
         * Stream keys to look for after "multi", best first.
         */
        public static String[] gePrioritizedQualityCodes() {
            WatchQuality[] values = values();
            String[] codes = new String[values.length - 1];
            for (int i = 1; i < values.length; i++) {
                codes[i - 1] = values[i].code;
            }
            return codes;
        }
    }
}
