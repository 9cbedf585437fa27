/*
 * Holds the id and session read as @Value fields; setSession replaces the session on this same
 * object, so every holder of the User sees the new value.
 */
package ru.valvonex.models.user;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

/**
 * Signed-in user; the session is kept with the profile so later requests can use it.
 */
public class User extends BaseValue {

    @Value
    public int id;
    @Value
    public String session;

    public String getSession() {
        return session;
    }

    public void setSession(final String session) {
        this.session = session;
    }
}
