// Stand-in for Fabric's SDK entry point (not served on Maven Central): logs the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
    /**
     * Takes any objects and returns nothing, while the real with takes Kit objects, starts each
     * one and returns the Fabric instance.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "with " + (context != null ? context.getPackageName() : null) + ": " + Arrays.toString(kits));
    }
}
