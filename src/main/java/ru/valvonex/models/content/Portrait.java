/*
 * Holds one image path from the JSON key "path"; Person treats null or empty as no avatar.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Portrait extends BaseValue {

    private static final String PATH = "path";
    @Value(jsonKey = PATH)
    public String path;

    public Portrait() {
        super();
        path = null;
    }
}
