/*
 * Lazily builds a token-to-constant map for each enum class and serves lookups from it. The
 * subclass's fill registers the enum classes through addEnumTokens.
 */
package ru.valvonex.mapping.value;

import java.util.HashMap;
import java.util.Map;

/**
 * Token -> constant tables of the enums the models use. The token is TokenizedEnum.getToken(), or
 * the constant name for a plain enum. fill runs once, on the first lookup.
 */
public abstract class EnumTokensMap implements IEnumTokensMap {
    private final Map<Class<?>, Map<String, Enum<?>>> mEnumTokens = new HashMap<>();
    private volatile boolean mFilled;

    public abstract void fill();

    @Override
    public <T extends Enum<?>> void addEnumTokens(Class<T> clazz) {
        synchronized (mEnumTokens) {
            // A class registered twice keeps its first table.
            if (mEnumTokens.containsKey(clazz)) {
                return;
            }
            final Map<String, Enum<?>> tokens = new HashMap<>();
            for (final T constant : clazz.getEnumConstants()) {
                // Two constants with the same token collide, and the later one in declaration
                // order wins.
                final String token = constant instanceof TokenizedEnum
                        ? ((TokenizedEnum<?>) constant).getToken() : constant.name();
                tokens.put(token, constant);
            }
            mEnumTokens.put(clazz, tokens);
        }
    }

    @Override
    public Map<String, ? extends Enum<?>> getEnumTokens(Class<? extends Enum<?>> clazz) {
        synchronized (mEnumTokens) {
            if (!mFilled) {
                // Set before fill runs, so a getEnumTokens call made from inside fill reenters
                // this lock without filling again; a fill that throws is never retried.
                mFilled = true;
                fill();
            }
            // Returns null for an enum class that fill never registered.
            return mEnumTokens.get(clazz);
        }
    }
}
