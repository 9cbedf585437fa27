/*
 * Contract for recording shown adverts and their block times, then querying last times, previous
 * data and ids; Factory creates instances.
 */
package ru.valvonex.models;

import ru.valvonex.models.adv.Adv;

/**
 * Storage of the shown advertising, read to build the advertising context of a request.
 */
public interface IAdvDatabase {

    void addAdv(Adv adv, String watchId, String site);

    void saveLastAdvBlockTime(Adv adv, long time);

    long lastAdv();

    long lastAdv(String type);

    PreviousData getPrevious(String column);

    String[] getIds(String id, String column);

    interface Factory {
        IAdvDatabase create();
    }
}
