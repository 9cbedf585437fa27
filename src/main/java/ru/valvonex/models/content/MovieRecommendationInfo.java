/*
 * Holds the content cards of a recommendation, bound to the JSON key "content". Equality and hash
 * follow the array's elements in order.
 */
package ru.valvonex.models.content;

import java.util.Arrays;

import ru.valvonex.processor.Value;

public final class MovieRecommendationInfo extends BaseRecommendationInfo {
    public MovieRecommendationInfo() {
    }

    public MovieRecommendationInfo(final CardlistContent[] content) {
        this.content = content;
    }

    private static final String CONTENT = "content";
    @Value(jsonKey = CONTENT)
    public CardlistContent[] content;

    @Override
    public CardlistContent[] getContent() {
        return content;
    }

    @Override
    public boolean equals(final Object o) {
        // Arrays.equals treats two null arrays as equal, so two instances with no content compare
        // equal.
        return o instanceof MovieRecommendationInfo && Arrays.equals(((MovieRecommendationInfo) o).content, content);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content);
    }
}
