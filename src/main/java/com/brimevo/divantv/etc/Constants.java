/*
 * Shared fixed values; the aggregator ids are compared with the aggregator_id each movie carries.
 */
package com.brimevo.divantv.etc;

import java.util.Calendar;

public class Constants {

    public static class Http {
        // aggregator_id values sent by the server with each movie
        public static final int IVI_ID_AGREGATOR = 91;
        public static final int AMEDIATECK_ID_AGREGATOR = 92;
        public static final int TVZAVR_ID_AGREGATOR = 93;
        public static final int AMEDIATECKA_ID_AGREGATOR = 94;

        // upper bound of the year filter
        public static final int CURRENT_YEAR = Calendar.getInstance().get(Calendar.YEAR);
    }
}
