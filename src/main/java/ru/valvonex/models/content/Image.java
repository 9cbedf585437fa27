/*
 * Wraps one image path mapped from the JSON key path; the path stays null when built with the
 * no-argument constructor.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Image extends BaseValue {

    private static final String PATH = "path";

    @Value(jsonKey = PATH)
    public String path = null;

    public Image() {
        super();
    }

    public Image(String path) {
        super();
        this.path = path;
    }
}
