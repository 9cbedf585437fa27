/*
 * Declares setup calls for a download manager: context setup with a key and IV, storage
 * initialisation, a target storage of 1 or 2, and a Wi-Fi connection-type flag.
 */
package ru.valvonex.sdk;

import android.content.Context;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public interface IDownloadManager {
    void initContext(Context context, @NonNull byte[] key, @NonNull byte[] iv);

    void init(@NonNull Context context);

    void setTargetStorage(@IntRange(from = 1, to = 2) int targetStorage, Context context);

    void setConnectTypeWiFi(boolean isWifi);
}
