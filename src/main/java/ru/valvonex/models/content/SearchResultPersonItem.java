/*
 * Search result entry of type PERSON built on Person: the title is the name, the subtitle is the
 * English title, and the image is the avatar with the scale appended.
 */
package ru.valvonex.models.content;

import android.graphics.drawable.Drawable;

public class SearchResultPersonItem extends Person implements ISearchResultItem {

    private String mSubtitleTwo;

    @Override
    public void setBadgeDrawable(Drawable drawable) {

    }

    @Override
    public void setDescription(String subtitle) {

    }

    /**
     * The value given here is returned by getDescription, while getSubtitleTwo always returns null
     * and setDescription discards its input.
     */
    @Override
    public void setSubtitleTwo(String subtitle) {
        mSubtitleTwo = subtitle;
    }

    @Override
    public String getTitleText() {
        return name;
    }

    @Override
    public String getSubtitle() {
        return eng_title;
    }

    @Override
    public String getSubtitleTwo() {
        return null;
    }

    @Override
    public String getDescription() {
        return mSubtitleTwo;
    }

    @Override
    public String getRestrictionText() {
        return null;
    }

    @Override
    public String getImgUrl(String scale) {
        return getAvatar(scale);
    }

    @Override
    public ItemType getType() {
        return ItemType.PERSON;
    }

    @Override
    public Drawable getBadgeDrawable() {
        return null;
    }
}
