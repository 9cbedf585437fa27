/*
 * Holds three values of independent types; the fields are final, but the objects they refer to can
 * still change, and Java serialization succeeds only if all three values are serializable.
 */
package ru.valvonex.models;

import java.io.Serializable;

public class Trinity<F, S, T> implements Serializable {

    public final F First;
    public final S Second;
    public final T Third;

    public Trinity(final F first, final S second, final T third) {
        First = first;
        Second = second;
        Third = third;
    }

    @Override
    public String toString() {
        return "Trinity{" +
                "First=" + First +
                ", Second=" + Second +
                ", Third=" + Third +
                '}';
    }
}
