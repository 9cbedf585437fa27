/*
 * Search result entry of type VIDEO built on UserlistContent. Title, restriction text and poster
 * URL come from the inherited content. Description, badge and queue state are held only in this
 * object and set by callers. Both subtitles are always null, and setSubtitleTwo discards its
 * input.
 */
package ru.valvonex.models.content;

import android.graphics.drawable.Drawable;

public class SearchResultContentItem extends UserlistContent implements ISearchResultItem {

    private String mDescription;
    private Drawable mBadge;
    /**
     * Queue state is kept in this field, replacing the inherited isInQueue and setIsInQueue.
     */
    private boolean mIsInQueue;

    @Override
    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public void setBadgeDrawable(Drawable drawable) {
        mBadge = drawable;
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getSubtitleTwo() {
        return null;
    }

    @Override
    public void setSubtitleTwo(String subtitle) {

    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getRestrictionText() {
        return getRestrictText();
    }

    @Override
    public String getImgUrl(String scale) {
        // The scale string is passed on as the poster image type.
        return getPosterUrl(scale);
    }

    @Override
    public ItemType getType() {
        return ItemType.VIDEO;
    }

    @Override
    public Drawable getBadgeDrawable() {
        return mBadge;
    }

    @Override
    public boolean isInQueue() {
        return mIsInQueue;
    }

    @Override
    public void setIsInQueue(boolean inQueue) {
        mIsInQueue = inQueue;
    }
}
