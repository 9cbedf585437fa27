/*
 * Writes a string to a file, either on the calling thread through start or on an AsyncTask
 * background thread through startAsync. Both paths run enrich, which checks the arguments, creates
 * missing parent directories, recreates the target file and prints the body through a PrintWriter.
 * start signals failure only by returning false after printing the stack trace. startAsync calls
 * Callbacks.onFailed from the background thread and onSuccess from onPostExecute.
 */
package ru.valvonex.tools;

import android.os.AsyncTask;

import java.io.File;
import java.io.PrintWriter;

public final class WriteFileTask {

    private final File mTargetFile;
    private final String mBody;

    public WriteFileTask(final File file, final String body) {
        mTargetFile = file;
        mBody = body;
    }

    public void startAsync(final Callbacks callbacks) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(final Void... params) {
                try {
                    enrich();
                    return true;
                } catch (Exception e) {
                    if (callbacks != null) callbacks.onFailed(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                // isSuccess is false whenever doInBackground has already called onFailed, so
                // onSuccess is skipped for a failed write.
                if (isSuccess != null && isSuccess && callbacks != null) {
                    callbacks.onSuccess();
                }
            }
        }.execute();
    }

    private void enrich() throws Exception {
        if (mTargetFile == null || mBody == null) {
            throw new RuntimeException("Arguments can not be null " + mTargetFile + " " + mBody);
        }

        if (mTargetFile.isDirectory()) {
            throw new RuntimeException("Target file can not be directory " + mTargetFile.getPath());
        }

        if (!mTargetFile.getParentFile().exists()) {
            if (!mTargetFile.getParentFile().mkdirs()) {
                throw new RuntimeException("Can not create directory " + mTargetFile.getParentFile().getPath());
            }
        }

        // createNewFile returns false when the file already exists; the file is then deleted and
        // created again. Only a successful delete followed by a failed create throws, so if the
        // delete fails, writing goes on into the existing file.
        if (!mTargetFile.createNewFile()) {
            if (mTargetFile.delete() && !mTargetFile.createNewFile()) {
                throw new RuntimeException("Can not create/delete file " + mTargetFile.getPath());
            }
        }

        PrintWriter stream = null;
        try {
            // Opening a PrintWriter on the file truncates it, so the body replaces any earlier
            // contents; the finally block closes the writer even when a step in between fails.
            stream = new PrintWriter(mTargetFile);
            stream.print(mBody);
            stream.flush();

        } finally {
            if (stream != null) stream.close();
        }

    }

    public boolean start() {
        try {
            enrich();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface Callbacks {
        void onSuccess();
        void onFailed(Throwable throwable);
    }

}
