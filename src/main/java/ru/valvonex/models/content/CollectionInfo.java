/*
 * Holds a content collection. Descriptive fields are mapped from JSON by key, while paging and
 * filter state have no keys, and the loaded CardlistContent items sit in content. getPoster and
 * getImage return an image path or null, and addContent merges a newly loaded page into content.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class CollectionInfo extends BaseValue {
    public final static int DEFAULT_PAGE_SIZE = 10;
    public final static int DEFAULT_PAGE_SIZE_FULLSCREEN = 20;
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String CONTENT_PAID_TYPES = "content_paid_types";
    private static final String PURCHASABLE = "purchasable";
    private static final String ABSTRACT = "abstract";
    private static final String POSTER = "poster";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String IMAGES = "images";


    @Value(jsonKey = ID)
    public int id = 0;

    @Value(jsonKey = TITLE)
    public String title = null;

    @Value(fieldIsEnum = true, jsonKey = CONTENT_PAID_TYPES)
    public ContentPaidType[] content_paid_types = null;

    @Value(jsonKey = PURCHASABLE)
    public boolean purchasable = false;

    @Value(jsonKey = ABSTRACT)
    public String abstract_field = null;

    @Value(jsonKey = POSTER)
    public Image poster = null;

    @Value(jsonKey = BACKGROUND_COLOR)
    public String background_color = null;

    @Value(jsonKey = IMAGES)
    public Image[] images = null;

    /**
     * Starts at the fullscreen page size of 20, not at DEFAULT_PAGE_SIZE.
     */
    @Value
    public int PageSize = DEFAULT_PAGE_SIZE_FULLSCREEN;

    @Value
    public int LastLoadedPage = -1;

    @Value
    public int LoadingPage = -1;

    @Value
    public boolean CanLoadElse = true;

    @Value
    public boolean IsLoading;

    @Value
    public String Scenario;

    @Value
    public String Sort;

    @Value
    public int[] Genres;

    @Value
    public int Category;

    @Value(fieldIsEnum = true)
    public ContentPaidType[] PaidTypes;

    @Value
    public CardlistContent[] content;

    @Value
    public int RowIndex = -1;

    public String getPoster() {
        if (poster != null && !TextUtils.isEmpty(poster.path)) {
            return poster.path;
        }
        return null;
    }

    public String getImage() {
        // Uses only the first image. Returns null when images is null or empty, when its first
        // element is null, or when that element's path is null or empty.
        if (images != null && !ArrayUtils.isEmpty(images) && images[0] != null && !TextUtils.isEmpty(images[0].path)) {
            return images[0].path;
        }
        return null;
    }

    /**
     * If ArrayUtils.isEmpty holds for newContent, nothing changes; if it holds for content,
     * newContent replaces it as is, nulls included. Otherwise an item already present, found by
     * indexOf and so by CardlistContent's equals, is replaced in place, other items are appended
     * in order, and nulls in newContent are skipped. Example: content [A, B] plus [B2, C], where
     * B2 equals B, gives [A, B2, C].
     */
    public void addContent(final CardlistContent[] newContent) {
        if (ArrayUtils.isEmpty(newContent)) return;

        if (ArrayUtils.isEmpty(content)) {
            content = newContent;
            return;
        }
        List<CardlistContent> arr = new ArrayList<>();
        Collections.addAll(arr, content);
        for (CardlistContent aNewContent : newContent) {
            if (aNewContent != null) {
                int pos = arr.indexOf(aNewContent);
                if (pos != -1) {
                    arr.set(pos, aNewContent);
                } else {
                    arr.add(aNewContent);
                }
            }
        }
        content = arr.toArray(new CardlistContent[arr.size()]);
    }
}
