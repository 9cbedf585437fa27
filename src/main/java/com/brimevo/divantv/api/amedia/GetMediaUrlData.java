/*
 * Gson model of the partner player's media answer; fields are filled by their names, which match
 * the JSON keys.
 */
package com.brimevo.divantv.api.amedia;

/**
 * Answer of the partner player's media request: {"data": {"media_url": "..", "stat": {"host":
 * "..", "uniqid": "..", "interval": 30}}}; stat is optional.
 */
public class GetMediaUrlData {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String media_url;
        /**
         * Null when the answer has no stat object.
         */
        private Stat stat;

        public String getMedia_url() {
            return media_url;
        }

        public Stat getStat() {
            return stat;
        }
    }

    public static class Stat {
        private String host;
        private String uniqid;
        /**
         * 0 when the key is missing, the default of an int field.
         */
        private int interval;

        public String getHost() {
            return host;
        }

        public String getUniqid() {
            return uniqid;
        }

        public int getInterval() {
            return interval;
        }
    }
}
