/*
 * Adds content-related props to a tracking event: promo id, rotator id, content ids and
 * monetisation flags. They are added in fillPropsParams, which runs during serialization, so the
 * values reflect the object's state when it is sent.
 */
package ru.valvonex.models.groot;

import java.util.Map;

import ru.valvonex.models.content.GrootContent;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public abstract class BaseContentGrootData extends BaseGrootTrackData {
	protected static final int INVALID_ID = -1;
	private final GrootContent mContent;
	private final int mRotatorId;

	public BaseContentGrootData(String name, GrootContentContext context, Map<String, Object> params) {
		super(name, params);

		// A null context means no content ids, no flags and no rotator_id.
		if (context != null) {
			mContent = context.content;
			mRotatorId = context.rotatorId;
		} else {
			mContent = null;
			mRotatorId = INVALID_ID;
		}
	}

	public BaseContentGrootData(String name, int appVersion, int uid, GrootContentContext context) {
		super(name, appVersion, uid);

		if (context != null) {
			mContent = context.content;
			mRotatorId = context.rotatorId;
		} else {
			mContent = null;
			mRotatorId = INVALID_ID;
		}
	}

	public BaseContentGrootData(String name, int appVersion, int uid, GrootContent content) {
		super(name, appVersion, uid);
		Assert.assertNotNull(content);
		mContent = content;
		mRotatorId = INVALID_ID;
	}

	@Override
	protected void fillPropsParams() {
		super.fillPropsParams();

		// Zero or negative promo ids are left out.
		if (mCurrentMainPromoId > 0) {
			putPropsParam("promo_id", mCurrentMainPromoId);
		}

		if (mRotatorId != INVALID_ID) {
			putPropsParam("rotator_id", mRotatorId);
		}

		if (mContent != null) {
			addContentIds();

			// Each flag is sent as 1 only when true and is omitted otherwise.
			if (mContent.hasAvod()) {
				putPropsParam("m_avod", 1);
			}
			if (mContent.hasEst()) {
				putPropsParam("m_est", 1);
			}
			if (mContent.hasTvod()) {
				putPropsParam("m_tvod", 1);
			}
			if (mContent.hasSvod()) {
				putPropsParam("m_svod", 1);
			}
		}
	}

	/**
	 * Entries are written in order, and a later put replaces an earlier key. For example, a
	 * compilation with id 5 and compilationId 9 first puts compilation_id 5, then 9.
	 */
	private void addContentIds() {
		if (mContent.isCollection()) {
			putPropsParam("collection_id", mContent.id);
		} else if (mContent.id != INVALID_ID) {
			if (mContent.isCompilation()) {
				// Просмотр контента в компиляции
				putPropsParam("compilation_id", mContent.id);
			} else {
				// Обычный просмотр контента
				putPropsParam("content_id", mContent.id);
			}
		}

		if (mContent.compilationId != INVALID_ID) {
			// id родительской компиляции
			putPropsParam("compilation_id", mContent.compilationId);
		}

		if (mContent.seasonId != INVALID_ID) {
			// id родительского сезона
			putPropsParam("season_id", mContent.seasonId);
		}
	}
}
