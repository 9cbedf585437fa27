/*
 * Shows custom-styled toasts through Boast and drops a repeat of the same text while the previous
 * toast would still be showing. The last-shown text, time and duration are static and shared by
 * show and showFavor, both synchronized on the class. show builds a centered text-only layout,
 * while showFavor puts an icon left of the text; the public methods pick LENGTH_LONG or
 * LENGTH_SHORT.
 */
package com.brimevo.divantv.etc;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimevo.divantv.R;

public class Toaster {
    /**
     * Dedup state for the most recent toast; it starts with an empty message, which the empty-text
     * check means is never matched.
     */
    private static long lastTime;
    private static String lastMessage = "";
    private static int lastDuration;

    private static void show(Context context, int stringRes, int lengthLong) {
        // getString runs before any null check, so a null context is tolerated only by the String
        // overloads.
        show(context, context.getString(stringRes), lengthLong);
    }

    private synchronized static void show(Context context, String text, int lengthLong) {
        if (context == null)
            return;

        if (TextUtils.isEmpty(text))
            return;

        if (lastMessage.equals(text))

        {
            // A long toast blocks the same text for 3500 ms, otherwise 2000; for example, the same
            // text shown long at t=0 is dropped at t=3000 and shown again at t=4000.
            long delay = lastDuration == Toast.LENGTH_LONG ? 3500 : 2000;
            if (lastTime + delay > System.currentTimeMillis()) {
                return;
            }
        }

        // Updated before the view is built, so a repeat arriving meanwhile is suppressed.
        lastDuration = lengthLong;
        lastTime = System.currentTimeMillis();
        lastMessage = text;

        // makeText supplies the toast and duration; its default view is replaced by setView below.
        Toast toast = Toast.makeText(context, text, lengthLong);

        TextView textToast = new TextView(context);

        Resources res = context.getResources();
        textToast.setText(text);
        textToast.setTextSize(14);
        textToast.setGravity(Gravity.CENTER_VERTICAL);

        // Padding and height are converted from dp through Utils.dp2px, while the layout height of
        // 140 is in raw pixels.
        textToast.setPadding(Utils.dp2px(context,15), 0, Utils.dp2px(context, 15), 0);
        textToast.setHeight(Utils.dp2px(context, 45));
        textToast.setTextColor(res.getColor(android.R.color.white));

        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140));
        layout.setPadding(0,0, 0, 0);
        layout.setBackgroundColor(res.getColor(R.color.settings_bg));
        layout.addView(textToast);

        toast.setView(layout);

        new Boast(toast).show();
    }






    /**
     * Shares the dedup fields with show, so the same text sent through either method within the
     * window is dropped.
     */
    private synchronized static void showFavor(Context context, String text, int lengthLong, int icon) {
        if (context == null)
            return;

        if (TextUtils.isEmpty(text))
            return;

        if (lastMessage.equals(text))

        {
            long delay = lastDuration == Toast.LENGTH_LONG ? 3500 : 2000;
            if (lastTime + delay > System.currentTimeMillis()) {
                return;
            }
        }

        lastDuration = lengthLong;
        lastTime = System.currentTimeMillis();
        lastMessage = text;

        Toast toast = Toast.makeText(context, text, lengthLong);

        TextView textToast = new TextView(context);

        Resources res = context.getResources();
        textToast.setText(text);
        textToast.setTextSize(14);
        textToast.setGravity(Gravity.CENTER_VERTICAL);

        textToast.setPadding(Utils.dp2px(context,15), 0, Utils.dp2px(context, 15), 0);
        textToast.setHeight(Utils.dp2px(context, 45));
        textToast.setTextColor(res.getColor(android.R.color.white));

        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 180, 16));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(Utils.dp2px(context, 30),0, 0, 0);
        layout.setBackgroundColor(res.getColor(R.color.settings_bg));

        ImageView iconToast = new ImageView(context);
        // icon is a drawable resource id resolved through this context.
        iconToast.setImageDrawable(context.getDrawable(icon));

        // The icon size of 40 by 40 is in raw pixels, not converted from dp.
        LinearLayout.LayoutParams iconLayoutParam = new LinearLayout.LayoutParams(40, 40);
        iconLayoutParam.gravity = Gravity.CENTER_VERTICAL;

        iconToast.setLayoutParams(iconLayoutParam);
        layout.addView(iconToast);

        layout.addView(textToast);

        toast.setView(layout);

        new Boast(toast).show();
    }

    /**
     * Only a long-duration variant exists for the icon toast.
     */
    public static void showLongFavor(Context context, String text, int icon) {
        showFavor(context, text, Toast.LENGTH_LONG, icon);
    }

    public static void showLong(Context context, int stringRes) {
        show(context, stringRes, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, int stringRes) {
        show(context, stringRes, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String string) {
        show(context, string, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String string) {
        show(context, string, Toast.LENGTH_SHORT);
    }
}
