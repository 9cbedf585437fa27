/*
 * Reports the free space, in kilobytes, on the volume that holds the app's databases, or -1 when
 * no existing folder is found on that path.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public final class DiskUtils {

    /**
     * Free space in KB on the volume that holds the app's databases.
     */
    public static long getDbAvailableSpace(final Context context) {
        // Only the parent folder of this path is used; no database is opened or created.
        File dir = context.getDatabasePath("db").getParentFile();
        // The databases folder is made with the first database; before that its parent is asked.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) return -1;
        // Integer division drops the remainder: 1536 bytes gives 1.
        return new StatFs(dir.getPath()).getAvailableBytes() / 1024;
    }
}
