/*
 * Describes a promotional catalog filter set read from JSON: title and description text, numeric
 * criteria such as genre, year range, country, gender, age, category and an HD flag, and a sort
 * key. Paid types are read as enum values under the "paid_type" key. The constructor gives a fresh
 * instance 0 for every number and null for every reference.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class PromoCatalogFilters extends BaseValue {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String FULL_TITLE = "full_title";
    private static final String DESCRIPTION = "description";
    private static final String PAID_TYPE = "paid_type";
    private static final String GENRE = "genre";
    private static final String YEAR_FROM = "year_from";
    private static final String YEAR_TO = "year_to";
    private static final String COUNTRY = "country";
    private static final String META_GENRE = "meta_genre";
    private static final String GENDER = "gender";
    private static final String AGE = "age";
    private static final String CATEGORY = "category";
    private static final String HD_AVAILABLE = "hd_available";
    private static final String SORT = "sort";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TITLE)
    public String title;

    @Value(jsonKey = FULL_TITLE)
    public String full_title;

    @Value(jsonKey = DESCRIPTION)
    public String description;

    /**
     * The singular JSON key "paid_type" feeds an array; fieldIsEnum marks its elements as
     * ContentPaidType values.
     */
    @Value(jsonKey = PAID_TYPE, fieldIsEnum = true)
    public ContentPaidType[] paid_types;

    @Value(jsonKey = GENRE)
    public int genre;

    /**
     * year_from and year_to together bound a year range; both start at 0.
     */
    @Value(jsonKey = YEAR_FROM)
    public int year_from;

    @Value(jsonKey = YEAR_TO)
    public int year_to;

    @Value(jsonKey = COUNTRY)
    public int country;

    @Value(jsonKey = META_GENRE)
    public int meta_genre;

    @Value(jsonKey = GENDER)
    public int gender;

    @Value(jsonKey = AGE)
    public int age;

    @Value(jsonKey = CATEGORY)
    public int category;

    /**
     * hd_available is an int rather than a boolean, so it keeps whatever number the JSON carries;
     * it starts at 0.
     */
    @Value(jsonKey = HD_AVAILABLE)
    public int hd_available;

    /**
     * The sort order is kept as a raw string from the JSON.
     */
    @Value(jsonKey = SORT)
    public String sort;

    /**
     * Every field is reset explicitly, matching the values Java would assign anyway.
     */
    public PromoCatalogFilters() {
        super();
        id = 0;
        title = null;
        full_title = null;
        description = null;
        paid_types = null;
        genre = 0;
        year_from = 0;
        year_to = 0;
        country = 0;
        meta_genre = 0;
        gender = 0;
        age = 0;
        category = 0;
        hd_available = 0;
        sort = null;
    }
}
