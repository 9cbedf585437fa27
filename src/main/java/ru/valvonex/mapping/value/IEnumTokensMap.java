/*
 * Registers an enum class, then returns that class's constants keyed by their string tokens.
 */
package ru.valvonex.mapping.value;

import java.util.Map;

public interface IEnumTokensMap {
    <T extends  Enum<?> > void addEnumTokens(Class<T> clazz);
    Map<String,? extends Enum<?>> getEnumTokens(Class<? extends Enum<?>> clazz);

}
