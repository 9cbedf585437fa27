/*
 * Runs external commands through Runtime.exec and returns their standard output as an array of
 * lines, or reports whether a command exits with status 0. Every public method starts one process
 * and ends in destroyProcess from a finally block, so a child still running at return is killed.
 * Any exception yields an empty array or false instead of propagating.
 */
package ru.valvonex.utils;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Collection;

public final class ShellUtils {
    @NonNull
    public static String[] getShellExecOutput(@NonNull String... args) {
        Process process = null;
        try {
            // args[0] is the command and later elements become lines on its standard input; an
            // empty args makes this index throw, and the catch returns an empty array.
            process = Runtime.getRuntime().exec(args[0]);
            if (args.length > 1) {
                PrintWriter pw = null;
                try {
                    pw = new PrintWriter(process.getOutputStream());
                    for (int i = 1; i < args.length; ++i) {
                        pw.println(args[i]);
                    }
                    pw.flush();
                } catch (Exception ex) {
                } finally {
                    // Closing the writer closes the child's standard input, so a command reading
                    // to end of input can finish before its output is read below.
                    if (pw != null) {
                        try {
                            pw.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }

            final InputStream is = process.getInputStream();
            final Collection<String> strs = IoUtils.readStrings(is, true);

            return strs.toArray(new String[strs.size()]);
        } catch (Exception e) {
            return new String[0];
        } finally {
            destroyProcess(process);
        }
    }

    @NonNull
    public static String[] getShellExecOutputFromArray(@NonNull String[] args) {
        Process process = null;
        try {
            // Each array element is passed as a separate argument, and nothing is written to
            // standard input.
            process = Runtime.getRuntime().exec(args);
            final InputStream is = process.getInputStream();
            final Collection<String> strs = IoUtils.readStrings(is, true);

            return strs.toArray(new String[strs.size()]);
        } catch (Exception e) {
            return new String[0];
        } finally {
            destroyProcess(process);
        }
    }

    public static boolean isShellExecutable(String exec) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(exec);
            // Blocks until the process ends; a command that cannot be started throws and gives
            // false.
            int ret = process.waitFor();
            if (ret == 0) return true;
            return false;
        } catch (Exception e) {
            return false;
        } finally {
            destroyProcess(process);
        }
    }

    private static void destroyProcess(Process process) {
        if (process != null) {
            try {
                // exitValue throws IllegalThreadStateException while the process is still running,
                // so destroy is called only for a process that has not exited.
                process.exitValue();
            } catch (IllegalThreadStateException itse) {
                try {
                    process.destroy();
                } catch (Exception e) {
                }
            }
        }
    }
}
