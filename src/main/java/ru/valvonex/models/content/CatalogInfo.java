/*
 * Holds the state of one catalog listing: filter settings, paging state and the loaded
 * CardlistContent list. The copy constructor carries over filters but not paging state or
 * contents, and another constructor builds filters from PromoCatalogFilters. The contents list is
 * not annotated and is carried by read and write under its own key. toString renders filters,
 * paging state and the list size as one line.
 */
package ru.valvonex.models.content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public final class CatalogInfo extends BaseValue implements CustomSerializable {
    /**
     * The key is derived from the class's simple name, giving "CatalogInfo.items".
     */
    private static final String CONTENT_INFOS = CatalogInfo.class.getSimpleName() + ".items";
    @Value(fieldIsEnum = true)
    public CatalogType catalogType = CatalogType.MAIN;

    @Value
    public boolean showSort = true;

    @Value
    public int metaGenre = 0;

    @Value
    public int gender = 0;

    @Value
    public int hdAvailable = 1;

    @Value
    public int age = 0;

    /**
     * The four paging fields are volatile, so a write from one thread is visible to reads on
     * others. loadingPage and lastLoadedPage start at -1.
     */
    @Value
    public volatile boolean isLoading = false;

    @Value
    public volatile boolean canLoadingElse = true;

    @Value
    public volatile int loadingPage = -1;

    @Value
    public volatile int lastLoadedPage = -1;

    @Value
    public boolean isOpenFromUrlScheme = false;

    @Value
    public String sort;

    @Value
    public int startYear;

    @Value
    public int endYear;

    @Value
    public int countryId;

    @Value
    public int[] genres;

    @Value
    public int category;

    /**
     * Starts as an empty array rather than null, so by default toString prints "[]" for it.
     */
    @Value(fieldIsEnum = true)
    public ContentPaidType[] paidTypes = new ContentPaidType[0];

    @Value
    public boolean allowDownload = false;

    @Value
    public boolean allowSubtitles = false;

    @Value
    public int pageSize = 20;

    public List<CardlistContent> contents = new ArrayList<CardlistContent>();

    @Value
    public boolean isRecommendation;

    @Value
    public int localizationID;

    @Value
    public String title;

    @Value
    public String fullTitle;

    public CatalogInfo() {
        super();
    }

    /**
     * Copies only the filter and display settings. The genres and paidTypes arrays are shared by
     * reference, so changing an element through one instance changes the other. Paging state,
     * pageSize, contents, title and fullTitle keep their field defaults.
     */
    public CatalogInfo(CatalogInfo catalogInfo) {
        super();

        this.sort = catalogInfo.sort;
        this.startYear = catalogInfo.startYear;
        this.endYear = catalogInfo.endYear;
        this.countryId = catalogInfo.countryId;
        this.genres = catalogInfo.genres;
        this.category = catalogInfo.category;

        this.catalogType = catalogInfo.catalogType;
        this.showSort = catalogInfo.showSort;
        this.metaGenre = catalogInfo.metaGenre;
        this.gender = catalogInfo.gender;
        this.hdAvailable = catalogInfo.hdAvailable;
        this.age = catalogInfo.age;
        this.paidTypes = catalogInfo.paidTypes;
        this.allowDownload = catalogInfo.allowDownload;
        this.allowSubtitles = catalogInfo.allowSubtitles;
        this.isRecommendation = catalogInfo.isRecommendation;
        this.isOpenFromUrlScheme = catalogInfo.isOpenFromUrlScheme;
        this.localizationID = catalogInfo.localizationID;
    }

    /**
     * The single promo genre is wrapped in a one-element array, so genres is non-null on this path
     * even when the genre is 0. paid_types is taken by reference. catalogType, the paging state
     * and the remaining flags keep their field defaults.
     */
    public CatalogInfo(PromoCatalogFilters promoCatalogFilters) {
        this.countryId = promoCatalogFilters.country;
        this.startYear = promoCatalogFilters.year_from;
        this.endYear = promoCatalogFilters.year_to;
        this.category = promoCatalogFilters.category;
        this.genres = new int[] { promoCatalogFilters.genre };
        this.metaGenre = promoCatalogFilters.meta_genre;
        this.age = promoCatalogFilters.age;
        this.gender = promoCatalogFilters.gender;
        this.paidTypes = promoCatalogFilters.paid_types;
        this.sort = promoCatalogFilters.sort;
        this.hdAvailable = promoCatalogFilters.hd_available;
        this.title = promoCatalogFilters.title;
        this.fullTitle = promoCatalogFilters.full_title;
    }

    @Override
    public void read(SerializableReader in) {
        // Reads the items as CardlistContent under CONTENT_INFOS and expects a non-null array,
        // checked with Assert.assertNotNull. ArrayUtils.asModifiableList then turns it into the
        // contents list.
        final CardlistContent[] items = in.readObjectArray(CONTENT_INFOS, CardlistContent.class);
        Assert.assertNotNull(items);
        contents = ArrayUtils.asModifiableList(items);
    }

    @Override
    public void write(SerializableWriter out) {
        // Writes contents as an array sized to the list, under the same key read uses, so the list
        // survives a write followed by a read.
        out.writeObjectArray(CONTENT_INFOS, contents.toArray(new CardlistContent[contents.size()]));
    }

    public int getPageSize() {
        return pageSize;
    }

    @Override
    public String toString() {
        // genres and paidTypes go through Arrays.toString so their elements appear, contents is
        // reduced to its size, and the string ends with a trailing ", ".
        return "sort:" + sort + ", startYear:" + startYear + ", endYear:" + endYear + ", countryId:" + countryId + ", genres:"
                + Arrays.toString(genres) + ", category:" + category + ", catalogType:" + catalogType
                + ", showSort:" + showSort + ", metaGenre:" + metaGenre + ", gender:" + gender + ", hdAvailable:" + hdAvailable
                + ", age:" + age + ", paidTypes:" + Arrays.toString(paidTypes) + ", allowDownload:" + allowDownload + ", allowSubtitles:"
                + allowSubtitles + ", title:" + title + ", fullTitle:" + fullTitle + ", isRecommendation:" + isRecommendation + ", isLoading:"
                + isLoading + ", canLoadingElse:" + canLoadingElse + ", loadingPage:" + loadingPage + ", lastLoadedPage:" + lastLoadedPage
                + ", isOpenFromUrlScheme:" + isOpenFromUrlScheme + ", contents.size:" + contents.size() + ", ";
    }
}
