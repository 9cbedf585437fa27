/*
 * A page view that passes null as the base's fourth argument and instead adds its own from value
 * in fillPropsParams, after the base's props.
 */
package ru.valvonex.models.groot;

public final class GrootBuyPageViewData extends GrootPageViewData {

	private final Object mFrom;

	public GrootBuyPageViewData(int appVersion, int uid, String page, Object from) {
		super(appVersion, uid, page, null);
		mFrom = from;
	}

	@Override
	protected void fillPropsParams() {
		super.fillPropsParams();
		if (mFrom != null) {
			putPropsParam("from", mFrom);
		}
	}

}
