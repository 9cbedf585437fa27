/*
 * Models a whole landing page: a title, a groot_identifier string and an array of LandingBlock
 * entries, each field bound to its JSON key through @Value and the constants above.
 */
package ru.valvonex.models.landing;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class Landing extends BaseValue {

    private static final String TITLE = "title";
    private static final String GROOT_IDENTIFIER = "groot_identifier";
    private static final String BLOCKS = "blocks";


    @Value(jsonKey = TITLE)
    public String title;
    @Value(jsonKey = GROOT_IDENTIFIER)
    public String groot_identifier;
    @Value(jsonKey = BLOCKS)
    public LandingBlock[] blocks;


}
