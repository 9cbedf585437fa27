/*
 * Promo event for a rotator item. The object id is stored under the rotatorType string as its prop
 * name, so rotatorType "x" with objectId 7 puts x=7.
 */
package ru.valvonex.models.groot;

public final class GrootPromoData extends BaseGrootTrackData {

    public GrootPromoData(String eventType, int contentId, int compilationId, int rotatorId, String rotatorType, int objectId, int position, int sectionPosition) {
        super(eventType, contentId, compilationId);
        putPropsParam("promo_id", rotatorId);
        putPropsParam(rotatorType, objectId);
        putPropsParam("position", position);
        putPropsParam("section_position", sectionPosition);
    }
}
