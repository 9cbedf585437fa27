/*
 * Defines one row of search results: title, image, subtitles, badge, description, restriction
 * text, and the ItemType that marks what kind of row it is. The badge, description and second
 * subtitle can be set after creation.
 */
package ru.valvonex.models.content;

import android.graphics.drawable.Drawable;

public interface ISearchResultItem {

    enum ItemType {
        VIDEO,
        PERSON,
        BUTTON_MORE,
        EMPTY,
    }

    String getTitleText();

    String getImgUrl(String quality);

    String getSubtitle();

    String getSubtitleTwo();

    Drawable getBadgeDrawable();

    void setBadgeDrawable(Drawable badgeDrawable);

    String getDescription();

    void setDescription(String description);

    void setSubtitleTwo(String subtitleTwo);

    String getRestrictionText();

    ItemType getType();
}
