/*
 * Build-wide constants plus mutable development switches: a rewrite of SDK call addresses, a
 * purchase redirect override and a device brand/model override. The switches are volatile statics,
 * so a change made on one thread is seen by later calls on other threads.
 */
package ru.valvonex.constants;

public final class GeneralConstants {

    /**
     * Partner id sent with requests; empty sends none.
     */
    public static final String PARTNER_ID = "";

    /**
     * Settings for development and test runs; the defaults leave the SDK as it ships.
     */
    public static final class DevelopOptions {

        public static final String URL_REPLACEMENT_PROPERTY = "ru.valvonex.urlReplacement";

        /**
         * Base address ("http://127.0.0.1:8080") that takes the place of the scheme, host and port
         * of every http(s) address the SDK calls; the path and query stay. Null keeps the
         * addresses as they are. Taken from the system property URL_REPLACEMENT_PROPERTY at
         * start; a run or test may set it directly.
         */
        public static volatile String sUrlReplacement = System.getProperty(URL_REPLACEMENT_PROPERTY);

        /**
         * When set, purchase redirects go to this address instead of the server's.
         */
        public static volatile String sPurchaseRedirectUrl;

        public static String applyUrlReplacement(final String url) {
            // The field is read once into a local, so a concurrent change cannot split one call
            // between two values.
            final String replacement = sUrlReplacement;
            if (url == null || replacement == null || replacement.isEmpty()) {
                return url;
            }
            final int schemeEnd = url.indexOf("://");
            if (schemeEnd < 0 || !(url.startsWith("http://") || url.startsWith("https://"))) {
                return url;
            }
            int hostEnd = url.length();
            // The scan starts just after "://" and stops at the first '/', '?' or '#'. If none of
            // these follows the host, hostEnd stays at the end, nothing is kept, and the result is
            // the replacement alone.
            for (int i = schemeEnd + 3; i < url.length(); i++) {
                final char c = url.charAt(i);
                if (c == '/' || c == '?' || c == '#') {
                    hostEnd = i;
                    break;
                }
            }
            // One trailing slash is dropped because the kept part starts with '/' whenever a path
            // follows. Worked: a url whose host is followed by "/a?b=1" becomes the replacement,
            // minus its final slash, followed by "/a?b=1".
            final String base = replacement.endsWith("/") ? replacement.substring(0, replacement.length() - 1) : replacement;
            return base + url.substring(hostEnd);
        }

        /**
         * Device brand and model that ad targeting uses instead of the real ones when
         * sOverrideBuild is set.
         */
        public static final class Build {
            public static volatile boolean sOverrideBuild;
            public static volatile String sBrand;
            public static volatile String sModel;
        }
    }
}
