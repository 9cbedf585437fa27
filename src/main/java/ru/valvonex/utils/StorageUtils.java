/*
 * Locates the app's private, external and secondary-storage directories, reads and writes whole
 * files, measures disk and folder sizes, formats byte counts for display and deletes files.
 * Availability checks run their probe through ThreadUtils.tryRunWithDeadline and treat a null
 * result as unavailable. Asynchronous deletions and directory clears all go to one single-thread
 * executor, so they run one at a time, in the order they were submitted. The synchronous delete
 * helpers remove files only and never remove a directory itself.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wrapper for Environments used, e.g. getExternalFilesDir(), etc. Looks
 * internal devices too.
 */
public final class StorageUtils {
    /**
     * Step between size units in getReadableSize, so each suffix index stands for one more power
     * of 1024.
     */
    private static final int BYTES = 1024;
    /**
     * One worker thread means queued deletes never run in parallel and a later deleteFileAsync
     * runs after an earlier clearDirectoryAsync.
     */
    private static final ExecutorService DELETE_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * Called on the executor's background thread, not on the caller's thread.
     */
    public static interface OnClearDirectoryCompleteListener {
        void onClearDirectoryComplete();
    }

    @NonNull
    public static File getInternalStorageDirPath(@NonNull Context context) {
        return context.getDir("files", Context.MODE_PRIVATE);
    }

    @Nullable
    public static File getExternalStoragePath(@NonNull Context context) {
        try {
            final File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The ".ivi_downloads" subfolder is created if missing, but the method returns its
            // parent Downloads directory; a failed mkdir or any throwable gives null.
            final File downloadFilesDir = new File(externalFilesDir, ".ivi_downloads/");
            if (!downloadFilesDir.exists()) {
                final boolean result = downloadFilesDir.mkdir();
                if (!result) {
                    return null;
                }
            }
            return externalFilesDir;
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isExternalStorageAvailable(@NonNull final Context context) {
        final Boolean isAvailable = ThreadUtils.tryRunWithDeadline(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), ".ivi_downloads/");
                    // Passes if the subfolder already exists and is both readable and writable, or
                    // if it can be created now.
                    if ((dir.exists() && dir.canRead() && dir.canWrite()) || dir.mkdir()) {
                        return true;
                    }
                } catch (Throwable ex) {
                }
                return false;
            }
        });
        if (isAvailable != null) {
            return isAvailable;
        } else {
            return false;
        }
    }

    // Получаем путь к sd-карте
    @Nullable
    public static File getSDCardStoragePath(@NonNull Context context) {
        try {
            if ((Build.VERSION.SDK_INT >= 19)) {
                File[] dirs = context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
                // Index 0 of getExternalFilesDirs is primary storage and index 1 the first
                // secondary volume; an unmounted volume shows up as a null entry, so both length
                // and null are checked. Below API 19 there is no secondary lookup and null is
                // returned.
                if (dirs != null && dirs.length > 1 && dirs[1] != null) {
                    return dirs[1];
                }
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static boolean isSDCardAvailable(@NonNull final Context context) {
        final Boolean isAvailable = ThreadUtils.tryRunWithDeadline(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    if ((Build.VERSION.SDK_INT >= 19)) {
                        File dirs[] = context.getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS);
                        return dirs != null && dirs.length > 1 && dirs[1] != null;
                    } else {
                        return false;
                    }
                } catch (Throwable th) {
                    return false;
                }
            }
        });

        if (isAvailable != null) {
            return isAvailable;
        } else {
            return false;
        }
    }

    /**
     * Читаем файл
     *
     * @param filePath путь к файлу. sdcard/temp/file.txt
     * @return содержимое файла
     * @throws IOException если ошибка чтения файла
     */
    public static byte[] readFile(String filePath) throws IOException {
        RandomAccessFile fis = null;
        byte[] bufReturn;
        try {
            fis = new RandomAccessFile(filePath, "r");
            // The whole file is loaded into one array sized by the int cast of its length; a
            // missing file or an OutOfMemoryError returns null, while other I/O errors propagate
            // after the file is closed.
            bufReturn = new byte[(int) fis.length()];
            fis.readFully(bufReturn);
        } catch (final FileNotFoundException e) {
            return null;
        } catch (final OutOfMemoryError e) {
            return null;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        return bufReturn;
    }

    /**
     * Записываем в файл
     *
     * @param filePath путь к файлу. sdcard/temp/
     * @param bytes    байты для записи
     * @throws IOException
     */
    public static void createFile(String filePath, byte[] bytes) throws IOException {

        File file = new File(filePath);

        // An existing regular file or a missing path is written; a missing file is created first.
        if (!file.isDirectory()) {
            // Parent directories are not created, so createNewFile throws IOException when they
            // are missing; a path that is a directory is skipped without error.
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            try {
                out.write(bytes);
            } finally {
                // flush and close run even when write throws, so the file handle is released.
                out.flush();
                out.close();
            }
        }
    }

    public static long getTotalMemorySizeBytes(@NonNull final File file) {
        if(!file.exists() && file.canWrite()){
            file.mkdirs();
        }
        // File.getTotalSpace and getFreeSpace report on the partition holding the path and return
        // 0 when the path names no partition.
        return file.getTotalSpace();
    }

    public static long getFreeMemorySizeBytes(@NonNull final File file) {
        if(!file.exists() && file.canWrite()){
            file.mkdirs();
        }
        return file.getFreeSpace();
    }

    public static String getReadableSize(Resources res, long sizeBytes) {
        final String[] sizeSuffix = res.getStringArray(R.array.size_suffix);
        // digitGroups is the floor of log base 1024 of the size and also indexes sizeSuffix, so
        // the array needs one entry per group. For 1536 bytes: log10(1536)/log10(1024) ≈ 1.06,
        // giving 1, and 1536/1024 formats as "1.5". For 0, log10 is negative infinity, the int
        // cast is Integer.MIN_VALUE, and the max clamps it to 0.
        int digitGroups = Math.max((int) (Math.log10(sizeBytes) / Math.log10(BYTES)), 0);
        DecimalFormat result = new DecimalFormat("#,##0.#");
        return result.format(sizeBytes / Math.pow(BYTES, digitGroups)) + " " + sizeSuffix[digitGroups];
    }

    public static String getReadableSize(Resources res, long currentSizeBytes, long totalSizeBytes) {
        final String[] sizeSuffix = res.getStringArray(R.array.size_suffix);
        // The unit is chosen from the total alone so both numbers share it. For 524288 of
        // 2147483648 bytes the group is 3, giving "0.5" and "2" with sizeSuffix[3].
        int digitGroups = Math.max((int) (Math.log10(totalSizeBytes) / Math.log10(BYTES)), 0);
        DecimalFormat result = new DecimalFormat("#,##0.#");
        return String.format(DateUtils.RU_LOCALE, res.getString(R.string.size_format_half),
                result.format(currentSizeBytes / Math.pow(BYTES, digitGroups)),
                result.format(totalSizeBytes / Math.pow(BYTES, digitGroups)), sizeSuffix[digitGroups]);
    }

    public static long getFileFolderSize(@NonNull final File file) {
        long fileSize = 0;
        // Sums file lengths recursively; a directory whose listing returns null adds 0, and so
        // does an entry that is neither a file nor a directory.
        if (file.isDirectory() && file.listFiles() != null) {
            for (File item : file.listFiles()) {
                if (item.isFile()) {
                    fileSize += item.length();
                } else {
                    fileSize += getFileFolderSize(item);
                }
            }
        } else if (file.isFile()) {
            fileSize += file.length();
        }
        return fileSize;
    }

    public static void clearDirectoryAsync(@NonNull final String directory, OnClearDirectoryCompleteListener listener) {
        clearDirectoryAsync(new File(directory), listener);
    }

    public static void clearDirectoryAsync(final File directory, final OnClearDirectoryCompleteListener listener) {
        DELETE_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                // The listener fires even when the directory is null, missing or unlistable.
                // Subdirectories are emptied of files but stay in place.
                if (directory != null && directory.isDirectory() && directory.listFiles() != null) {
                    for (File item : directory.listFiles()) {
                        if (item.isDirectory()) {
                            clearDirectorySync(item);
                        } else {
                            deleteFileSync(item);
                        }
                    }
                }
                if (listener != null) {
                    listener.onClearDirectoryComplete();
                }
            }
        });
    }

    public static void clearDirectorySync(final File directory) {
        if (directory != null && directory.isDirectory() && directory.listFiles() != null) {
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    clearDirectorySync(item);
                } else {
                    deleteFileSync(item);
                }
            }
        }
    }

    public static void deleteFileSync(final File pFile) {
        // Directories and missing paths are skipped, and the boolean result of delete is ignored.
        if (pFile != null && !pFile.isDirectory() && pFile.exists()) {
            pFile.delete();
        }
    }

    public static void deleteFileAsync(@NonNull final String filePath) {
        deleteFileAsync(new File(filePath));
    }

    public static void deleteFileAsync(@NonNull final File pFile) {
        DELETE_SERVICE.execute(new Runnable() {
            @Override
            public void run() {
                if (pFile != null && !pFile.isDirectory() && pFile.exists()) {
                    pFile.delete();
                }
            }
        });
    }
}
