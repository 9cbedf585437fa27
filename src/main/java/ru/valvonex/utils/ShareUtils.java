/*
 * Builds and launches share intents. Text sharing wraps an ACTION_SEND plain-text intent in a
 * chooser, and the context-taking variant starts it after a null check. Email sharing turns each
 * file into a content URI through FileProvider, attaches them all to one ACTION_SEND_MULTIPLE
 * intent with read permission granted, and starts a chooser as a new task.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public final class ShareUtils {

    public static final String G_SOURCE = "other";
    public static final String G_MEDIUM = "social";
    public static final String G_CAMPAIGN = "share_button_android";
    public static final long DEFAULT_TIMEOUT = 1000L;

    public static Intent makeShareIntent(CharSequence chooseMessage, CharSequence shareText) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        final Intent chooser = Intent.createChooser(intent, chooseMessage);
        // setFlags replaces the chooser's flags with SINGLE_TOP only; without
        // FLAG_ACTIVITY_NEW_TASK the platform rejects starting it from a non-Activity context, so
        // share needs an Activity context.
        chooser.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return chooser;
    }

    public static void share(Context context, CharSequence chooseMessage, CharSequence shareText) {
        Assert.assertNotNull(context);
        // Makes the call a no-op for a null context instead of a NullPointerException.
        if (context != null) {
            context.startActivity(makeShareIntent(chooseMessage, shareText));
        }
    }

    public static void shareViaEmail(@NonNull final Context context, @Nullable final String email, final CharSequence subject, @NonNull final File... files) {

        final ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            // Uses the app's package name as the FileProvider authority, so the provider must be
            // declared with exactly that authority; getUriForFile throws for files outside its
            // configured paths.
            final Uri uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName, file);
            uris.add(uri);
        }
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // A null address leaves the recipient field empty for the user to fill in.
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("*/email");
        // Lets the chosen mail app read the content URIs attached as streams.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Intent chooser = Intent.createChooser(intent, context.getString(R.string.developer_options_send_logs_msg_choose_email_app_text));
        // Added so the chooser can start from any context, including non-Activity ones.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);

    }

}
