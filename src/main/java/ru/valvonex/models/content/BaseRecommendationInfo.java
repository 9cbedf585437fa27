/*
 * getContent here always returns null, so callers must handle a null array.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;

/**
 * Recommendation result; subclasses hold the content under their own JSON key.
 */
public class BaseRecommendationInfo extends BaseValue {

    public CardlistContent[] getContent() {
        return null;
    }
}
