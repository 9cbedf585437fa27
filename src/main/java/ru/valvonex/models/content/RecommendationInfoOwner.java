/*
 * Implemented by objects that accept a recommendation info, such as MovieRecommendationInfo,
 * through one setter.
 */
package ru.valvonex.models.content;

public interface RecommendationInfoOwner {
    void setRecommendationInfo(BaseRecommendationInfo recommendationInfo);
}
