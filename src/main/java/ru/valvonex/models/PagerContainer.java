/*
 * Keeps an ordered list of content items for one paged screen, along with paging state (which page
 * is loading, which was last loaded, whether more can load) and year and genre filter values.
 * Every list operation locks on the list itself. The positional and bulk adders never duplicate an
 * equal item: they move it or replace it in place. Single removal and lookups match by content id
 * instead of equals.
 */
package ru.valvonex.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.valvonex.models.content.IContent;
import ru.valvonex.processor.Value;

public final class PagerContainer extends BaseValue {

    private final List<IContent> mContents;

    @Value
    public volatile boolean isLoading = false;
    /**
     * false если загрузить в принципе больше нечего - не имеет смысла дальше формировать запросы -> бессмысленно элементная анимация загрузки
     * Есть ли возможность догрузить (закешировать) пачку контента
     */
    @Value
    public volatile boolean canLoadingElse = true;
    /**
     * loadingPage and lastLoadedPage start at -1, meaning no page has been requested or loaded
     * yet.
     */
    @Value
    public volatile int loadingPage = -1;
    @Value
    public volatile int lastLoadedPage = -1;


    //filtering -----> begin
    @Value
    public int yearFrom = 0;

    @Value
    public int yearTo = 0;

    @Value
    public int genreId = 0;
    //filtering <----- end

    @Value
    public volatile int id;

    public PagerContainer() {
        mContents = new ArrayList<>();
    }


    /**
     * Appends unconditionally, with no check for an equal item already present.
     */
    public void addContent(final IContent content) {
        synchronized (mContents) {
            mContents.add(content);
        }
    }

    /**
     * An equal item is removed first, and position then applies to the shortened list: [A, B, C]
     * with addContent(0, C) becomes [A, B] and then [C, A, B]. position must lie between 0 and
     * that shortened size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addContent(final int position, final IContent content) {
        synchronized (mContents) {
            final int pos = mContents.indexOf(content);
            if (pos != -1) {
                mContents.remove(pos);
            }
            mContents.add(position, content);
        }
    }

    /**
     * Each incoming item overwrites an equal one in its existing slot or is appended; the varargs
     * overload behaves the same.
     */
    public void addContents(final Collection<IContent> collection) {
        synchronized (mContents) {
            for (IContent content : collection) {
                final int pos = mContents.indexOf(content);
                if (pos == -1) {
                    mContents.add(content);
                } else {
                    mContents.set(pos, content);
                }
            }
        }
    }

    public void addContents(final IContent... collection) {
        synchronized (mContents) {
            for (IContent content : collection) {
                final int pos = mContents.indexOf(content);
                if (pos == -1) {
                    mContents.add(content);
                } else {
                    mContents.set(pos, content);
                }
            }
        }
    }

    /**
     * Метод экономно расходует память - нет создания лишних объектов, но сложность O(n) - так что использовать только когда без него действительно никак
     */
    public boolean hasContent(final IContent content) {
        synchronized (mContents) {
            return mContents.indexOf(content) != -1;
        }
    }

    public boolean hasContents() {
        synchronized (mContents) {
            return !mContents.isEmpty();
        }
    }

    /**
     * Returns the live backing list, not a copy; the lock covers only reading the reference.
     */
    public List<IContent> getContents() {
        synchronized (mContents) {
            return mContents;
        }
    }

    /**
     * Matches by getId rather than equals and removes only the first match, returning whether one
     * was found.
     */
    public boolean removeContent(final IContent content) {
        synchronized (mContents) {
            int index = -1;
            for (int i = 0; i < mContents.size(); i++) {
                if (mContents.get(i).getId() == content.getId()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                mContents.remove(index);
                return true;
            }
            return false;
        }
    }

    /**
     * Unlike removeContent, this matches by equals through removeAll.
     */
    public boolean removeContents(final Collection<IContent> contents) {
        synchronized (mContents) {
            return mContents.removeAll(contents);
        }
    }

    public int getItemsCount() {
        synchronized (mContents) {
            return mContents.size();
        }
    }

    /**
     * Returns null instead of throwing for a position outside 0 to size minus 1.
     */
    public IContent getItemAtPosition(final int position) {
        synchronized (mContents) {
            if (position >= 0 && position < mContents.size()) {
                return mContents.get(position);
            }
        }
        return null;
    }

    public IContent getItemByContentId(final int contentId) {
        synchronized (mContents) {
            for (IContent content : mContents) {
                if (content.getId() == contentId) {
                    return content;
                }
            }
        }

        return null;
    }

    /**
     * Both id and season must match, so the same id in a different season is skipped; returns -1
     * when nothing matches.
     */
    public int getItemPosition(final int contentId, final int season) {
        synchronized (mContents) {
            for (int i = 0; i < mContents.size(); i++) {
                final IContent content = mContents.get(i);
                if (content.getId() == contentId && content.getSeason() == season) {
                    return i;
                }
            }
        }

        return -1;
    }

    public static int getPageSize() {
        return DEFAULT_PAGE_SIZE;
    }

    private final static int DEFAULT_PAGE_SIZE = 20;
}
