/*
 * Base activity, extended here by the auth and enter screens: on creation it stores the
 * application context in a static shared by all instances and applies the saved or system language
 * to the resources. It also offers a lazily built wait dialog, activity launch helpers and long
 * toasts.
 */
package com.brimevo.divantv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.WaitDialog;

import java.util.Locale;

import timber.log.Timber;

    public class BaseActivity extends Activity {

        public static final String TAG = "BaseActivity";

        /**
         * Static, so it holds the value written by the latest onCreate of any subclass; always the
         * application context, never an activity.
         */
        protected static Context context;

        private WaitDialog waitDialog;

        protected BaseActivity activity;

        /**
         * Reuses an existing dialog, so indeterminate only takes effect on first creation, while
         * cancelable and a non-null listener are applied on every call.
         */
        public void initWaitDialog(boolean cancelable, boolean indeterminate, DialogInterface.OnDismissListener onDismissListener) {
            if (waitDialog == null) {
                waitDialog = new WaitDialog(this, indeterminate);
            }
            waitDialog.setCancelable(cancelable);
            if (onDismissListener != null) {
                waitDialog.setOnDismissListener(onDismissListener);
            }
        }

        public WaitDialog getWaitDialog() {
            if (waitDialog == null) {
                // Default when nothing was set up: not cancelable, determinate, no dismiss
                // listener.
                initWaitDialog(false, false, null);
            }
            return waitDialog;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = getApplicationContext();
            activity = this;
            initLangs();
        }

        public void initLangs() {
            try {
                String   lang   = Setting.getLanguage(context);
                System.out.print("Setting: " + lang);
                // Empty means no saved choice, so the system language is used instead.
                if (lang.isEmpty()) {
                    lang = Resources.getSystem().getConfiguration().locale.getLanguage();
                    System.out.print("System: " + lang);
                }
                // Only the exact uppercase string UA is remapped; lowercase ua passes through
                // unchanged.
                if(lang.equals("UA")){
                    lang="UK";
                }
                Locale   locale = new Locale(lang);
                Locale.setDefault(locale);
                // A fresh Configuration is applied with only the locale set, rather than a copy of
                // the current one.
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            } catch (Exception e) {
                Timber.d("initLangs ex:" + e);
            }
        }

        public void runActivity(final Class<?> clazz) {
            Intent intent = new Intent(this, clazz);
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        }

        public void runActivityWithClearTop(final Class<?> clazz) {
            Intent intent = new Intent(this, clazz);
            // Two flag bits are ORed into one value that replaces any existing flags.
            intent.setFlags(0x04000000 | 0x00010000);
            startActivity(intent);
        }

        public void showMessage(String s) {
            Toaster.showLong(context, s);
        }

        public void showMessage(int res) {
            Toaster.showLong(context, res);
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            if (waitDialog != null) {
                // The listener is cleared first so dismissing during destroy does not run it.
                waitDialog.setOnDismissListener(null);
                waitDialog.dismiss();
            }

        }
    }
