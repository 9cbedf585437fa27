/*
 * Data holder for a block with an id, a title, a description and a catalogue of CardlistContent
 * items, with each field bound to its JSON key through @Value.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class VideoPersonBlock extends BaseValue {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String CATALOGUE = "catalogue";

    @Value(jsonKey = ID)
    public int id = 0;
    @Value(jsonKey = TITLE)
    public String title = null;
    @Value(jsonKey = DESCRIPTION)
    public String description = null;
    @Value(jsonKey = CATALOGUE)
    public CardlistContent[] catalogue = null;

}
