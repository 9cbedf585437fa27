/*
 * Builds the svod_selection event on the generic track base instead of the payment base, so it
 * carries no purchase item, only the wrapper map and object_type.
 */
package ru.valvonex.models.groot.payment;

import java.util.Map;

import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.groot.BaseGrootTrackData;

public class SvodSelectionGrootData extends BaseGrootTrackData {

    public SvodSelectionGrootData(Map<String, Object> wrapper) {
        super("svod_selection", wrapper);
        putPropsParam("object_type", ObjectType.SUBSCRIPTION.toString().toLowerCase());
    }
}
