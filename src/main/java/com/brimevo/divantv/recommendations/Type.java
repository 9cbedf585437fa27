/*
 * Kinds of recommended content, each with a one-letter code used to build identifiers.
 */
package com.brimevo.divantv.recommendations;

public enum Type {
    MOVIE('m'), CHANNEL('c'), ARCHIVE('a');
    private char code;

    Type(char type) {
        this.code = type;
    }

    public char getCode() {
        return code;
    }

    /**
     * Reverse lookup by code; an unknown character such as 'x' returns null.
     */
    public static Type fromType(char c) {
        for(Type t : Type.values())
        {
            if(t.getCode() == c)
            {
                return t;
            }
        }

        return null;
    }
}
