/*
 * Sends a caller-named event with collection id, position and section position. The int
 * collection_id overrides the fixed collection_id prop.
 */
package ru.valvonex.models.groot;

public final class GrootCollectionData extends BaseGrootTrackData {

	public GrootCollectionData(String eventName, int appVersion, int uid, int collectionId, int position, int sectionPosition) {
		super(eventName, appVersion, uid);

		putPropsParam("collection_id", collectionId);
		putPropsParam("position", position);
		putPropsParam("section_position", sectionPosition);
	}

}
