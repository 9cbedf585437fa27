/*
 * Loads native libraries named by NativeLibrary, first through System.loadLibrary and, if that
 * fails, by extracting them from the app's own APK into a private directory named after the app's
 * version code and loading them by absolute path. Extraction is attempted at most once per process
 * and unpacks every NativeLibrary for the device's primary ABI. Any failure while extracting
 * deletes the whole extraction directory.
 */
package ru.valvonex.tools.jni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LibraryLoader {

    private static final String LIB_DIR = "lib";

    private static final Object sLock = new Object();

    private static volatile boolean sAreLibsUnpacked = false;

    private static volatile int sVersionCode = 0;

    public static boolean load(Context context, NativeLibrary lib) {
        String name = lib.toString();
        // The fallback runs only when the standard load throws UnsatisfiedLinkError.
        return loadLibrary(name) || tryLoadLibraryUsingWorkaround(context, name);
    }

    private static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError ignored) {
            return false;
        }
    }

    private static boolean tryLoadLibraryUsingWorkaround(Context context, String name) {
        if (context == null) return false;

        File file = getWorkaroundLibFile(context, name);
        // A file left by an earlier run of the same version is loaded directly. Once extraction
        // has been tried in this process, later misses return false without extracting again.
        if (!file.exists()) {
            if (!unpackLibrariesOnce(context)) {
                return false;
            }
        }
        try {
            System.load(file.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError ignored) {
            return false;
        }
    }

    private static File getWorkaroundLibFile(Context context, String name) {
        // Maps a name to the platform file name, e.g. "foo" to "libfoo.so" on Android.
        String fileName = System.mapLibraryName(name);
        return new File(getVersionedWorkaroundLibDir(context), fileName);
    }

    private static File getVersionedWorkaroundLibDir(Context context) {
        File path = getWorkaroundLibDir(context);
        // Files sit in a subdirectory named by the version code, so a new app version never loads
        // files extracted by an old one; mkdir's result is ignored since the directory may exist.
        File retVal = new File(path, Integer.toString(getVersionCode(context)));
        retVal.mkdir();
        return retVal;
    }

    private static File getWorkaroundLibDir(Context context) {
        return context.getDir(LIB_DIR, Context.MODE_PRIVATE);
    }

    private static boolean unpackLibrariesOnce(Context context) {
        if (sAreLibsUnpacked) return false;

        synchronized (sLock) {
            if (sAreLibsUnpacked) return false;
            // The flag is set before extracting, so a failed extraction is not retried in this
            // process.
            sAreLibsUnpacked = true;
            return unpackLibraries(context);
        }
    }

    @SuppressLint("SetWorldReadable")
    @SuppressWarnings("CatchMayIgnoreException")
    private static boolean unpackLibraries(Context context) {
        try {
            // The whole lib directory, including other versions' subdirectories, is wiped first;
            // getWorkaroundLibFile later recreates the versioned one.
            deleteWorkaroundLibDir(context);
            try (ZipFile zip = new ZipFile(new File(context.getApplicationInfo().sourceDir), ZipFile.OPEN_READ)) {
                for (NativeLibrary lib : NativeLibrary.values()) {
                    String name = lib.toString();
                    // Only the primary ABI is used, giving entries such as
                    // "lib/armeabi-v7a/libfoo.so".
                    String path = LIB_DIR + "/" + Build.CPU_ABI + "/" + System.mapLibraryName(name);
                    ZipEntry entry = zip.getEntry(path);

                    if (entry == null) {
                        // A missing entry for any library aborts the whole extraction.
                        throw new IOException();
                    }
                    File file = getWorkaroundLibFile(context, name);
                    if (file.exists()) {
                        // The directory was just wiped, so an existing file aborts extraction
                        // instead of being overwritten.
                        throw new IOException();
                    }
                    try {
                        if (file.createNewFile()) {
                            try (InputStream in = zip.getInputStream(entry); FileOutputStream out = new FileOutputStream(file)) {
                                byte[] bytes = new byte[16384];
                                int count;
                                while ((count = in.read(bytes)) > 0) {
                                    out.write(bytes, 0, count);
                                }
                            }
                            // Readable and executable by all, writable by the owner only.
                            file.setReadable(true, false);
                            file.setExecutable(true, false);
                            file.setWritable(true);
                        } else {
                            throw new IOException();
                        }
                    } catch (IOException e) {
                        // The partial file is removed before rethrowing, and the outer catch then
                        // wipes the directory.
                        if (file.exists()) {
                            // noinspection ResultOfMethodCallIgnored
                            file.delete();
                        }
                        throw e;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            deleteWorkaroundLibDir(context);
            return false;
        }
    }

    private static int getVersionCode(Context context) {
        // Zero means not yet looked up. A failed lookup leaves it at zero, so the lookup is
        // retried on the next call and the directory is named "0" meanwhile.
        if (sVersionCode == 0) {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                // Note; getPackageName() returns the package that the context has been constructed with. (from javadoc)
                try {
                    sVersionCode = manager.getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // Do nothing
                }
            }
        }
        return sVersionCode;
    }

    private static void deleteWorkaroundLibDir(Context context) {
        deleteDirectory(getWorkaroundLibDir(context));
    }

    @SuppressWarnings("CatchMayIgnoreException")
    private static void deleteDirectory(File path) {
        try {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteDirectory(file);
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                    }
                }
            }
            //noinspection ResultOfMethodCallIgnored
            path.delete();
        } catch (Exception e) {
        }
    }
}
