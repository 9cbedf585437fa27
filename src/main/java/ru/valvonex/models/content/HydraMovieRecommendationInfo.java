/*
 * A recommendation result whose card list is mapped from the JSON key result.
 */
package ru.valvonex.models.content;

import java.util.Arrays;

import ru.valvonex.processor.Value;

public final class HydraMovieRecommendationInfo extends BaseRecommendationInfo {

    @Value(jsonKey = "result")
    public CardlistContent[] content;

    public HydraMovieRecommendationInfo() {}

    public HydraMovieRecommendationInfo(CardlistContent[] content) {
        this.content = content;
    }

    @Override
    public CardlistContent[] getContent() {
        return content;
    }

    /**
     * Equality and hash both compare the arrays element by element through Arrays, so instances
     * with equal card lists match, and two null lists also match.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof HydraMovieRecommendationInfo && Arrays.equals(((HydraMovieRecommendationInfo)o).content, content);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content);
    }
}
