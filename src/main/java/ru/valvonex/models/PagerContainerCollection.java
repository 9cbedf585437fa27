/*
 * Holds the collections loaded so far for one genre and category listing, with the same paging
 * flags as the other pager containers. It serializes itself by hand: write stores the list as an
 * array under the key items, and read rebuilds the list from that array.
 */
package ru.valvonex.models;

import java.util.ArrayList;
import java.util.List;

import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public final class PagerContainerCollection extends BaseValue implements CustomSerializable {

    private static final String COLLECTIONS = "items";

    @Value
    public int genreId;
    @Value
    public int categoryId;


    @Value
    public volatile boolean isLoading = false;
    /**
     * false если загрузить в принципе больше нечего - не имеет смысла дальше формировать запросы -> бессмысленно элементная анимация загрузки
     * Есть ли возможность догрузить (закешировать) пачку контента
     */
    @Value
    public volatile boolean canLoadingElse = true;
    @Value
    public volatile int loadingPage = -1;
    @Value
    public volatile int lastLoadedPage = -1;
    public List<CollectionInfo> collections;

    public PagerContainerCollection() {
        collections = new ArrayList<>();
    }


    /**
     * The list is copied into an array of exactly its size, because the writer takes arrays rather
     * than lists.
     */
    @Override
    public void write(SerializableWriter serializableWriter) {
        serializableWriter.writeObjectArray(COLLECTIONS, collections.toArray(new CollectionInfo[collections.size()]));
    }

    @Override
    public void read(SerializableReader serializableReader) {
        // The array must be present, as the assertion checks. collections is then replaced by a
        // new modifiable list rather than appended to, so any items held before are dropped.
        CollectionInfo[] infos = serializableReader.readObjectArray(COLLECTIONS, CollectionInfo.class);
        Assert.assertNotNull(infos);
        collections = ArrayUtils.asModifiableList(infos);
    }

    public static int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    private final static int DEFAULT_PAGE_SIZE = 20;
}
