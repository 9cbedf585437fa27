/*
 * Search result entry of type BUTTON_MORE that carries no data: its text, image and badge getters
 * return null and its setters do nothing. A list can therefore hold a button for more results
 * alongside real items.
 */
package ru.valvonex.models.content;

import android.graphics.drawable.Drawable;

public class SearchResultButtonMoreItem implements ISearchResultItem {

    @Override
    public ItemType getType() {
        return ItemType.BUTTON_MORE;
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

    @Override
    public String getSubtitleTwo() {
        return null;
    }

    /**
     * The setters ignore their input, so nothing set here is ever read back.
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
