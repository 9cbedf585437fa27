/*
 * Lists the four paid types, each with a string token equal to its constant name, and maps
 * incoming token strings back to constants. The static has* helpers answer membership questions
 * over a paid-type array, and Content's paid-type accessors call them. Single-type checks assert a
 * non-null target, while multi-type checks assert a non-empty list of types to look for.
 */
package ru.valvonex.models.content;

import java.util.Collection;
import java.util.HashSet;

import ru.valvonex.mapping.value.TokenizedEnum;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public enum ContentPaidType implements TokenizedEnum<ContentPaidType> {

    AVOD("AVOD"),
    EST("EST"),
    TVOD("TVOD"),
    SVOD("SVOD");

    private final static String TOKEN_AVOD = "AVOD";
    private final static String TOKEN_EST = "EST";
    private final static String TOKEN_TVOD = "TVOD";
    private final static String TOKEN_SVOD = "SVOD";

    public final String Token;

    ContentPaidType(String token) {
        Token = token;
    }

    @Override
    public String toString() {
        return Token;
    }

    @Override
    public String getToken() {
        return Token;
    }

    @Override
    public ContentPaidType getDefault() {
        // Fallback constant that the TokenizedEnum contract reports: AVOD.
        return AVOD;
    }

    /**
     * Exact, case-sensitive match against each token. A null or unknown token gives null.
     */
    public static ContentPaidType fromToken(final String token) {
        if (token != null) {
            for (ContentPaidType type : values()) {
                if (type.Token.equals(token)) {
                    return type;
                }
            }
        }
        return null;
    }

    public static ContentPaidType[] fromTokens(final String[] tokens){
        // A HashSet drops duplicates and the unknown tokens are skipped, so {"EST", "EST", "X"}
        // yields just [EST]. The result order follows the set, not the input. Null or empty input
        // gives an empty array.
        final Collection<ContentPaidType> result = new HashSet<>();
        if (tokens != null && tokens.length > 0) {
            for (String token : tokens) {
                final ContentPaidType paidType = fromToken(token);
                if (paidType != null){
                    result.add(paidType);
                }
            }
        }
        return result.toArray(new ContentPaidType[result.size()]);
    }

    public static final ContentPaidType[] COLLECTION_PAID_TYPES_FOR_COMIGO = new ContentPaidType[] {SVOD, AVOD};

    public final static ContentPaidType[][] COLLECTIONS_PAID_TYPES = new ContentPaidType[][] {
            {SVOD},
            {TVOD, EST}
    };

    private static boolean hasPaidType(final ContentPaidType[] paidTypes, final ContentPaidType paidType) {
        // Asserts only the type looked for, not the array, and membership is decided by
        // ArrayUtils.indexOf.
        Assert.assertNotNull(paidType);
        return ArrayUtils.indexOf(paidTypes, paidType) >= 0;
    }

    private static boolean hasPaidTypes(final ContentPaidType[] paidTypes, final ContentPaidType... checkedPaidTypes) {
        // True as soon as any checked type occurs in the array, and false for an empty array. The
        // checked list must not be empty.
        Assert.assertFalse(ArrayUtils.isEmpty(checkedPaidTypes));
        if (!ArrayUtils.isEmpty(paidTypes)) {
            for (ContentPaidType checkedPaidType : checkedPaidTypes) {
                if (ArrayUtils.indexOf(paidTypes, checkedPaidType) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasAvod(ContentPaidType[] paidTypes) {
        return hasPaidType(paidTypes, AVOD);
    }

    public static boolean hasEst(final ContentPaidType[] paidTypes) {
        return hasPaidType(paidTypes, EST);
    }

    public static boolean hasTvod(final ContentPaidType[] paidTypes) {
        return hasPaidType(paidTypes, TVOD);
    }

    public static boolean hasSvod(final ContentPaidType[] paidTypes) {
        return hasPaidType(paidTypes, SVOD);
    }

    public static boolean hasFree(final ContentPaidType[] paidTypes) {
        // An empty array counts as free: [] gives true, [SVOD] gives false, and [SVOD, AVOD] gives
        // true.
        return ArrayUtils.isEmpty(paidTypes) || hasAvod(paidTypes);
    }

    public static boolean hasPaid(final ContentPaidType[] paidTypes) {
        // Any of EST, TVOD or SVOD counts as paid, so [AVOD] alone gives false.
        return hasPaidTypes(paidTypes, EST, TVOD, SVOD);
    }

    /* контент, доступный для покупки (EST) или аренды (TVOD) */
    public static boolean hasBlockbuster(final ContentPaidType[] paidTypes) {
        return hasPaidTypes(paidTypes, EST, TVOD);
    }

}
