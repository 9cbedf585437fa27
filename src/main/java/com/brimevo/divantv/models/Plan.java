/*
 * Holds one plan's data: ids, title, image URL, channel counts, flags, timestamps, description and
 * a list of prices. Prices are appended with addPrice and read back with getPrice. Lombok
 * generates the accessors, and equality and hashing use only id.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Data
@EqualsAndHashCode(of = "id")
@ToString(of = {"id", "title"})
public class Plan implements Serializable {

    @Getter
    private static final String TAG = Plan.class.getSimpleName();

    @Getter
    static final long serialVersionUID = 727566175075960653L;

    private long id;
    private long categoryId;
    private String title;

    private String imageUrl;
    private int channelsCount;
    private boolean isActive;
    private boolean hasArchive;
    private boolean buyOnce;
    private int startTs;
    private int stopTs;

    private long accountExpiresTs;
    private int alternativeTariffId;
    private String url;

    private int channelsCountTV;
    private int channelsCountWS;
    private int channelsCountMB;
    private String descr;
    private int additionalTVDevices;

    // Starts empty, so addPrice can append without a null check; getPrice treats the first element
    // as the plan's price.
    private ArrayList<PlanPrice> priceList = new ArrayList<>();


    public Plan() {

    }

    public Plan(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public void addPrice(PlanPrice price){
        this.priceList.add(price);

    }

    // Returns the first price added, or null when none was added, so callers must handle null.
    public PlanPrice getPrice(){

        if (!this.priceList.isEmpty()) return this.priceList.get(0);

        return null;
    }


    public enum Type{

        MOVIES, CHANNELS, PROGRAMMS, RADIO, EPG

    }




}
