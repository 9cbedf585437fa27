/*
 * Lists the app's actions, each tied to a path-like token, and maps a token string back to its
 * constant. fromString compares tokens ignoring case and returns null for null or unmatched input.
 * getDefault always returns INDEX.
 */
package ru.valvonex.models;

import java.util.HashSet;

import ru.valvonex.mapping.value.TokenizedEnum;

public enum Action implements TokenizedEnum<Action> {

    INDEX("/index"),
    CANCEL("/cancel"),
    MOVIE_FAVOURITE("/movie/favourite"),
    COMPILATION_FAVOURITE("/compilation/favourite"),

    MOVIE_OPEN("/movie/open"),
    COMPILATION_OPEN("/compilation/open"),
    COLLECTION_OPEN("/collection/open"),
    URL_OPEN("/url/open"),

    USER_OPEN("/user"),
    USER_BALANCE("/user/balance"),
    USER_SUBSCRIPTION("/user/subscription"),
    USER_CERTIFICATE("/user/certificate"),

    HELP_REPORT("/help/report"),
    HELP("/help"),
    ;

    /**
     * Contains every constant except CANCEL, filled by the initializer block of an anonymous
     * HashSet subclass.
     */
    public static final HashSet<Action> SUPPORTED_ACTIONS = new HashSet<Action>() {
        {
            add(INDEX);
            add(COLLECTION_OPEN);
            add(MOVIE_FAVOURITE);
            add(COMPILATION_FAVOURITE);
            add(MOVIE_OPEN);
            add(COMPILATION_OPEN);
            add(URL_OPEN);
            add(USER_OPEN);
            add(USER_BALANCE);
            add(USER_SUBSCRIPTION);
            add(USER_CERTIFICATE);
            add(HELP_REPORT);
            add(HELP);
        }
    };


    public final String Token;

    Action(String token) {
        Token = token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    @Override
    public Action getDefault() {
        return INDEX;
    }

    /**
     * Linear scan over values(): "/USER/Balance" yields USER_BALANCE, and "/unknown" yields null.
     */
    public static Action fromString(String value) {
        if (value == null) {
            return null;
        }

        final Action[] values = Action.values();

        for (final Action action : values) {
            if (action.getToken().equalsIgnoreCase(value)) {
                return action;
            }
        }
        return null;
    }

}
