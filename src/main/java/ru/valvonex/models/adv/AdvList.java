/*
 * Holds the ads of one ad block in play order, together with the block's type. One constructor
 * parses a JSON array into Adv objects and stamps each with the type string from Adv.getAdvType.
 * create goes further and inserts one extra ad at a chosen position. advs is never left null by
 * these constructors, except when a caller passes null to the two-argument one.
 */
package ru.valvonex.models.adv;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.processor.Value;

public final class AdvList {
    /**
     * One shared zero-length array, so an empty list needs no new allocation.
     */
    public static final Adv[] EMPTY_ADVS = new Adv[0];

    @Value(fieldIsEnum = true)
    public AdvBlockType blockType;
    @Value
    public Adv[] advs;

    public AdvList() {
        advs = EMPTY_ADVS;
    }

    public AdvList(final AdvBlockType blockType, final Adv[] advs) {
        this.blockType = blockType;
        this.advs = advs;
    }

    /**
     * Any type in the JSON is overwritten with the one derived from blockType. A non-object
     * element makes getJSONObject throw JSONException, and a null array gives EMPTY_ADVS.
     */
    public AdvList(final AdvBlockType blockType, final JSONArray advsJson) throws JSONException, IOException {
        this.blockType = blockType;
        if (advsJson != null) {
            final int capacity = advsJson.length();
            advs = new Adv[capacity];
            final String advType = Adv.getAdvType(blockType);
            for (int i = 0; i < capacity; i++) {
                final JSONObject advJson = advsJson.getJSONObject(i);
                advs[i] = JacksonJsoner.read(advJson.toString(), Adv.class);
                advs[i].type = advType;
            }
        } else {
            advs = EMPTY_ADVS;
        }
    }

    /**
     * Parses the array, then inserts adv at pos, with pos capped to the end. With 3 parsed ads,
     * pos 1 gives [a0, adv, a1, a2] and pos 10 gives calcPos 3, appending adv last. A negative pos
     * makes the first arraycopy throw. The inserted adv does not get its type set.
     */
    public static AdvList create(final AdvBlockType blockType, final JSONArray advsJson, final Adv adv, final int pos) throws JSONException, IOException {
        final AdvList result = new AdvList(blockType, advsJson);

        final Adv[] newAdvs = new Adv[result.advs.length + 1];
        final int calcPos = Math.min(pos, newAdvs.length - 1);
        System.arraycopy(result.advs, 0, newAdvs, 0, calcPos);
        newAdvs[calcPos] = adv;
        System.arraycopy(result.advs, calcPos, newAdvs, calcPos + 1, newAdvs.length - (calcPos + 1));
        result.advs = newAdvs;
        return result;
    }
}
