/*
 * Search result entry of type EMPTY that carries no data: its text, image and badge getters all
 * return null and its setters discard input, so it can stand for an empty result among
 * ISearchResultItem entries.
 */
package ru.valvonex.models.content;

import android.graphics.drawable.Drawable;

public class SearchResultEmptyItem implements ISearchResultItem {
    @Override
    public ItemType getType() {
        return ItemType.EMPTY;
    }

    @Override
    public String getTitleText() {
        return null;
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
    public String getDescription() {
        return null;
    }

    @Override
    public String getRestrictionText() {
        return null;
    }

    @Override
    public String getImgUrl(String scale) {
        return null;
    }

    @Override
    public Drawable getBadgeDrawable() {
        return null;
    }

    /**
     * Nothing is stored, so values set here never come back.
     */
    @Override
    public void setDescription(String description) {

    }

    @Override
    public void setBadgeDrawable(Drawable drawable) {

    }

    @Override
    public void setSubtitleTwo(String subtitle) {

    }

}
