/*
 * Stream helpers that read a stream fully into bytes, lines or a string, drain it, write bytes, or
 * copy it to a file, each with an 8 KB buffer. The close flag decides whether the helper closes
 * the stream; when true, it is closed in finally, so also after a failure, and errors on close are
 * ignored.
 */
package ru.valvonex.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class IoUtils {

    private static final int BUFFER_SIZE = 8192;

    public static byte[] readBytes(final InputStream in, final boolean close) throws IOException {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // Reads until -1, so the whole stream is held in memory at once.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            if (close) closeQuietly(in);
        }
    }

    /**
     * Reads the stream to its end and drops the data, so the connection can be reused.
     */
    public static long readFake(final InputStream in, final boolean close) throws IOException {
        try {
            final byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                total += count;
            }
            return total;
        } finally {
            if (close) closeQuietly(in);
        }
    }

    public static String readStreamAndClose(final InputStream in, final String charsetName) throws IOException {
        // The charset name must be one Java supports, or the String constructor throws
        // UnsupportedEncodingException.
        return new String(readBytes(in, true), charsetName);
    }

    /**
     * The lines of the stream, each followed by lineSeparator.
     */
    public static String readString(final InputStream in, final String lineSeparator, final boolean close) throws IOException {
        final StringBuilder sb = new StringBuilder();
        for (String line : readStrings(in, close)) {
            // The separator follows every line, the last one included, and replaces whatever
            // terminators readLine stripped.
            sb.append(line).append(lineSeparator);
        }
        return sb.toString();
    }

    public static List<String> readStrings(final InputStream in, final boolean close) throws IOException {
        final List<String> lines = new ArrayList<>();
        try {
            // Decodes with the platform default charset; readLine strips \n, \r or \r\n.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            if (close) closeQuietly(in);
        }
        return lines;
    }

    public static void writeBytes(final byte[] bytes, final OutputStream out, final boolean close) throws IOException {
        try {
            out.write(bytes);
        } finally {
            if (close) closeQuietly(out);
        }
    }

    /**
     * Writes the stream to the file; on failure the partly written file is deleted and false
     * is returned.
     */
    public static boolean writeStreamToFile(final InputStream in, final String filePath) {
        final File file = new File(filePath);
        FileOutputStream out = null;
        try {
            // Opening the stream creates the file or truncates an existing one; the input stream
            // is never closed here, so the caller owns it.
            out = new FileOutputStream(file);
            final byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            closeQuietly(out);
            // Closed before the delete and then cleared, so the finally block has nothing left to
            // close.
            out = null;
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return false;
        } finally {
            // On success this closes the file; an error while closing is ignored and true is still
            // returned.
            closeQuietly(out);
        }
    }

    /**
     * Rewinds a stream that supports mark/reset; others are left as they are.
     */
    public static void tryResetStream(final InputStream in) {
        if (in != null && in.markSupported()) {
            try {
                // Goes back to the last mark; a stream with no mark set may throw IOException,
                // which is ignored.
                in.reset();
            } catch (IOException ignored) {
            }
        }
    }

    private static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
