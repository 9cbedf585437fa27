package ru.valvonex.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

/**
 * Helpers for starting another app by package name and reaching its store page.
 */
public final class PackageUtils {

    private static final String GOOGLE_PLAY_APP_ = "market://details?id=";
    private static final String GOOGLE_PLAY_WEB_ = "http://play.google.com/store/apps/details?id=";

    /**
     * Try to launch package if it exists or open google play page otherwise.
     *
     * @param context is used to launch the package or open the google play page.
     * @param packageName of app you want to start.
     */
    public static void launchPackage(@NonNull Context context, @Nullable String packageName){

        // A null result means the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Stays false on both a missing launch intent and a failed start, so either case falls
        // back to the store page.
        boolean menuLaunched = false;
        if(intent != null){
            try{
                context.startActivity(intent);
                menuLaunched = true;
            }catch (ActivityNotFoundException e){
                // fall back to the google play page
            }
        }
        if(!menuLaunched){
            openGooglePlayPage(context, packageName);
        }
    }

    /**
     * Opens the google play page of the given app.
     *
     * @param context is used to open the google play page.
     * @param packageName if empty context.getPackageName() will be used.
     */
    public static void openGooglePlayPage(@NonNull Context context, @Nullable String packageName) {
        Assert.assertNotNull("context = null : 4028818A55E905C80155E905C8AD0000", context);
        // Null and empty both fall back to this app's own package name.
        if(TextUtils.isEmpty(packageName)){
            packageName = context.getPackageName();
        }
        // Tries the store app scheme first; if no activity handles it, retries with the web URL,
        // whose failure is not caught and reaches the caller.
        try {
            Uri uri = Uri.parse(GOOGLE_PLAY_APP_ + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e){
            Uri uri = Uri.parse(GOOGLE_PLAY_WEB_ + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Opens the google play page of the current app.
     *
     * @param context is used to open the google play page.
     */
    public static void openGooglePlayPage(@NonNull Context context){
        openGooglePlayPage(context, null);
    }

    /** @return версия приложения из AndroidManifest.xml */
    public static String getVersion(Context ctx) {
        // Returns an empty string, never null from this path, when the package info lookup fails.
        Assert.assertNotNull(ctx);
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
