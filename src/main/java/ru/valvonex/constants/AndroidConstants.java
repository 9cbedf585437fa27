/*
 * Reads the http.agent system property once, at class load, and uses "Android" when the property
 * is not set.
 */
package ru.valvonex.constants;

public final class AndroidConstants {

    /**
     * The platform's own HTTP user agent.
     */
    public static final String USER_AGENT = System.getProperty("http.agent", "Android");
}
