/*
 * Lombok generates the getters, setters, equals, hashCode and toString, a no-argument constructor,
 * and one taking units, price, oldPrice and period in that order.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One price period of a plan: the price in units, in the user's currency, the old price and the
 * period in days.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PlanPrice implements Serializable {
    private double units;
    private double price;
    private double oldPrice;
    private int period;
}
