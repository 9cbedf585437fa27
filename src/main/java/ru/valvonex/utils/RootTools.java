/*
 * Singleton that runs a fixed set of root-detection checks once, when init is called with a
 * context, and keeps each check's outcome. Every RootTest computes a pair whose first value says
 * whether the check was positive and whose second holds the paths, package or activity names
 * behind that verdict. init copies these pairs into a shared map and marks the device rooted when
 * any check is positive. The results map is empty until init has run, and isRooted guards against
 * being read before init.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public enum RootTools {

    INSTANCE;

    /**
     * EnumMap keeps entries in the declaration order of RootTest; a repeated init overwrites each
     * entry with the newer result.
     */
    private final Map<RootTest, Pair<Boolean, String[]>> ROOT_TESTS_RESULTS = new EnumMap<RootTest, Pair<Boolean, String[]>>(RootTest.class);
    private boolean isInited;
    private boolean isRooted;

    public void init(Context context) {
        // Results are gathered in a local map and copied in one putAll, so the shared map is
        // filled only after every check has finished.
        final EnumMap<RootTest, Pair<Boolean, String[]>> tmpResults = new EnumMap<RootTest, Pair<Boolean, String[]>>(RootTest.class);
        final PackageManager packageManager = context.getPackageManager();
        boolean isDeviceHasFatalTestFailed = false;
        for (RootTest test : RootTest.values()) {
            final Pair<Boolean, String[]> result = test.acquireTestResult(packageManager);
            tmpResults.put(test, result);
            // A single positive check from any test is enough to mark the device rooted.
            if (result.first) {
                isDeviceHasFatalTestFailed = true;
            }
        }
        ROOT_TESTS_RESULTS.putAll(tmpResults);

        isRooted = isDeviceHasFatalTestFailed;
        // Set last, so isRooted passes its check only after both the map and the verdict are in
        // place.
        isInited = true;
    }

    public Map<RootTest, Pair<Boolean, String[]>> getRootTestResults() {
        // Returns the internal map itself, so callers see the same instance that init fills.
        return ROOT_TESTS_RESULTS;
    }

    public boolean isRooted() {
        Assert.assertTrue(isInited);
        return isRooted;
    }

    public enum RootTest {

        ANDROID_BUILD_CONTAINS_TEST_KEYS {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                // Build.TAGS can be null, hence the null check; the details array always carries
                // the raw tag string, which may itself be null.
                final boolean isBuildHasTestKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
                return new Pair<Boolean, String[]>(isBuildHasTestKeys, new String[]{Build.TAGS});
            }
        },
        /**
         * Passes true explicitly, which equals the default constructor's value, so every constant
         * here ends up with isFatal true.
         */
        SUPERUSER_APK_EXIST(true) {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                return acquireTestResultsOnePositive(packageManager, Constants.SU_APK_FILE_NAMES, CheckStrategies.FILE_EXIST);
            }
        },
        SU_PACKAGE_INSTALLED {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                return acquireTestResultsOnePositive(packageManager, Constants.SU_PACKAGE_NAMES, CheckStrategies.PACKAGE_EXIST);
            }
        },
        SU_SETTINGS_ACTIVITY_EXIST {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                try {
                    // Scans every activity declared by the Settings package for a superuser-like
                    // name.
                    return acquireTestResultsOnePositive(packageManager,
                            packageManager.getPackageInfo(Constants.ANDROID_SETTINGS_PACKAGE_NAME, PackageManager.GET_ACTIVITIES).activities,
                            CheckStrategies.SU_ACTIVITY);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // A missing Settings package counts as a negative result, with a note in the
                    // details instead of a matched name.
                    return new Pair<Boolean, String[]>(false, new String[]{Constants.ANDROID_SETTINGS_PACKAGE_NAME + " package absent"});
                }
            }
        },
        SU_BINARY_EXIST {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                return acquireTestResultsOnePositive(packageManager, Constants.SU_BINARY_FILE_NAMES, CheckStrategies.FILE_EXIST);
            }
        },
        OTA_CERTS_ABSENT {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                // Positive when the certificate archive path does not exist.
                return acquireTestResultsOnePositive(packageManager, Constants.ETC_SECURITY_OTACERTS_ZIP, CheckStrategies.FILE_ABSENT);
            }
        },
        DATA_DIR_READABLE {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                // Positive when the listed directory can be read by this process.
                return acquireTestResultsOnePositive(packageManager, Constants.NOT_READABLE_DIRS_NAMES, CheckStrategies.DIR_NOT_READABLE);
            }
        },
        SYSTEM_DIRECTORIES_WRITABLE {
            @Override
            public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
                // Positive for every listed directory this process can write to, and each such
                // path goes into the details.
                return acquireTestResultsOnePositive(packageManager, Constants.SYSTEM_DIRECTORIES, CheckStrategies.DIR_WRITABLE);
            }
        };

        public final boolean isFatal;

        RootTest() {
            this.isFatal = true;
        }

        RootTest(boolean isFatal) {
            this.isFatal = isFatal;
        }

        public Pair<Boolean, String[]> acquireTestResult(PackageManager packageManager) {
            // Fallback for a test without its own implementation: always negative, with the test
            // name in the details.
            return new Pair<Boolean, String[]>(false, new String[]{name() + " not implemented."});
        }


        /**
         * общая реализация для вычисления результата теста
         */
        private static <T> Pair<Boolean, String[]> acquireTestResultsOnePositive(PackageManager packageManager, T[] checks, PositiveCheck<T> checkStrategy) {
            // ORs the strategy over all keys and records the comment of each positive one, e.g. if
            // only /system/xbin/su and /sbin/su exist among the su paths, the result is (true,
            // [those two paths]); a check that throws is treated as negative and skipped.
            boolean result = false;
            final List<String> positives = new ArrayList<String>(checks.length);
            for (T key : checks) {
                final boolean isOk;
                try {
                    isOk = checkStrategy.isCheckPositive(packageManager, key);
                    if (isOk) {
                        //первая же правда завалит тест
                        if (!result) {
                            result = true;
                        }
                        positives.add(checkStrategy.getComment(key));
                    }
                } catch (Exception ignored) {
                }
            }
            return new Pair<Boolean, String[]>(result, positives.toArray(new String[positives.size()]));
        }

        private static class CheckStrategies {

            private static final PositiveCheck<String> EXEC_SUCCESSFUL = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    return ShellUtils.isShellExecutable(key);
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };

            private static final PositiveCheck<String> DIR_WRITABLE = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    // Checks write access for the current process on that path; a missing path
                    // reports false.
                    return new File(key).canWrite();
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };

            private static final PositiveCheck<String> DIR_NOT_READABLE = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    // Positive when the path is readable, matching how the readable-data test
                    // interprets it.
                    return new File(key).canRead();
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };

            private static final PositiveCheck<String> PACKAGE_EXIST = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    try {
                        // NameNotFoundException means the package is not installed; any other
                        // exception reaches the helper's catch and also counts as negative.
                        packageManager.getPackageInfo(key, PackageManager.GET_ACTIVITIES);
                        return true;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    return false;
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };


            private static final PositiveCheck<String> FILE_ABSENT = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    // FILE_EXIST is read only when this method runs, after class initialization,
                    // so its later declaration does not leave it null here.
                    return !(FILE_EXIST.isCheckPositive(packageManager, key));
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };

            private static final PositiveCheck<String> FILE_EXIST = new PositiveCheck<String>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, String key) {
                    return new File(key).exists();
                }

                @Override
                public String getComment(String key) {
                    return key;
                }
            };

            private static final PositiveCheck<ActivityInfo> SU_ACTIVITY = new PositiveCheck<ActivityInfo>() {
                @Override
                public boolean isCheckPositive(PackageManager packageManager, ActivityInfo key) {
                    // Case-sensitive substring match on the activity's fully qualified class name,
                    // which is also what gets reported.
                    return key.name.contains("superuser");
                }

                @Override
                public String getComment(ActivityInfo key) {
                    return key.name;
                }
            };
        }

        private interface PositiveCheck<T> {
            /**
             * Returns true when the key counts as evidence of root.
             */
            boolean isCheckPositive(PackageManager packageManager, T key);

            /**
             * Text recorded in the details for a key that was positive.
             */
            String getComment(T key);
        }

        private static class Constants {

            private static final String ANDROID_SETTINGS_PACKAGE_NAME = "com.android.settings";

            /**
             * Single-element arrays let one-path checks reuse the generic helper, which takes an
             * array.
             */
            private static final String[] ETC_SECURITY_OTACERTS_ZIP = new String[]{
                    "/etc/security/otacerts.zip"
            };

            private static final String[] SU_APK_FILE_NAMES = new String[]{
                    "/system/app/Superuser.apk",
            };

            private static final String[] SYSTEM_DIRECTORIES = new String[]{
                    "/system/bin/",
                    "/system/sbin/",
                    "/system/xbin/",
                    "/system/",
                    "/vendor/bin/",
                    "/data/",
                    "/proc/",
                    "/sbin/",
                    "/dev/",
                    "/etc/",
                    "/sys/",
                    "/"
            };


            private static final String[] NOT_READABLE_DIRS_NAMES = new String[]{
                    "/data/",
            };


            private static final String[] SU_BINARY_FILE_NAMES = new String[]{
                    "/system/usr/we-need-root/su-backup",
                    "/system/bin/failsafe/su",
                    "/system/bin/.ext/.su",
                    "/system/bin/su",
                    "/system/sd/xbin/su",

                    "/system/xbin/mu",
                    "/system/xbin/su",
                    "/system/su",

                    "/data/local/xbin/su",
                    "/data/local/bin/su",
                    "/data/local/su",

                    "/sbin/su",

            };


            private static final String[] SU_PACKAGE_NAMES = new String[]{
                    "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine\t",
                    "com.koushikdutta.superuser",
                    "com.thirdparty.superuser",
                    "eu.chainfire.supersu.pro",
                    "com.noshufou.android.su",
                    "eu.chainfire.supersu",
            };

            private static final String[] FORBIDDEN_EXECUTABLES = new String[]{
                    "su",
                    "busybox"
            };

        }
    }

}
