/*
 * Keeps the genre filter list and sort type chosen for one category, and only lets them take
 * effect when the category id is in a fixed static list.
 */
package com.brimevo.divantv.fragments.dvr.views;

import androidx.annotation.StringDef;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterHelper {

    private int categoryId;

    /**
     * Shared by every instance; canApplyFilterSort checks the instance's categoryId against these
     * ids.
     */
    private static List<Integer> categoriesWithFilter = new ArrayList<>();

    static {
        categoriesWithFilter.add(16);
        categoriesWithFilter.add(6);
        categoriesWithFilter.add(4);
        categoriesWithFilter.add(9);
    }

    public FilterHelper(int id) {
        this.categoryId = id;
    }

    private List<Integer> filters = new ArrayList<>();
    private String sortType = SortType.DEFAULT;


    public String getSortType() {
        return TextUtils.isEmpty(sortType) ? SortType.DEFAULT : sortType;
    }

    /**
     * Returns true only when the value changed; passing the current value resets to DEFAULT, e.g.
     * current "recommended" plus setSortType("recommended") leaves "popular" and returns false.
     * The argument must be non-null when the category allows sorting.
     */
    public boolean setSortType(String sortType) {
        if (canApplyFilterSort() && !sortType.equals(this.sortType)) {
            this.sortType = sortType;
            return true;
        } else {
            this.sortType = SortType.DEFAULT;
            return false;
        }
    }

    public void resetFilter() {
        filters.clear();
    }

    /**
     * Returns true only when a different list is stored; the caller's list is kept by reference,
     * not copied.
     */
    public boolean setFilters(List<Integer> filters) {
        if (!canApplyFilterSort()) {
            this.filters.clear();
            return false;
        }
        if (this.filters.equals(filters))
            return false;
        this.filters = filters;
        return true;
    }

    /**
     * Falls back to an empty list when no list is stored or the category cannot be filtered.
     */
    public List<Integer> getSelectedGenres() {
        return filters != null && canApplyFilterSort() ? filters : Collections.emptyList();
    }

    public boolean canApplyFilterSort() {
        return categoriesWithFilter.contains(categoryId);
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SortType.DEFAULT, SortType.POPULAR, SortType.RECOMMENDED, SortType.ADD})
    public @interface SortType {
        // DEFAULT has the same value as POPULAR, so the default sort is the popular ordering.
        String DEFAULT = "popular";
        String POPULAR = "popular";
        String RECOMMENDED = "recommended";
        String ADD = "add";
    }
}
