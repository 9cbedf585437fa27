/*
 * A page view that sends null as the base's fourth argument and adds from and crosspoint_block in
 * fillPropsParams.
 */
package ru.valvonex.models.groot;

public final class GrootCrosspointPageViewData extends GrootPageViewData {

	private final Object mGrootIdentifier;
	private final Object mFrom;

	public GrootCrosspointPageViewData(int appVersion, int uid, String page, Object grootIdentifier, Object from) {
		super(appVersion, uid, page, null);
		mGrootIdentifier = grootIdentifier;
		mFrom = from;
	}

	@Override
	protected void fillPropsParams() {
		// Base props go first; each extra is skipped when null.
		super.fillPropsParams();
		if (mFrom != null) {
			putPropsParam("from", mFrom);
		}
		if (mGrootIdentifier != null) {
			putPropsParam("crosspoint_block", mGrootIdentifier);
		}
	}
}
