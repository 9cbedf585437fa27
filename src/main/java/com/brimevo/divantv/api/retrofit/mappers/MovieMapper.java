/*
 * Declares a Selma mapping from DetailsModel to Movie. Custom fields pair differently named
 * properties, such as priview with VideoUrl and isFavourite with isFavorite. categories and
 * duration are skipped, and IgnoreMissing.ALL lets properties present on only one side go
 * unmapped.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;

import fr.xebia.extras.selma.Field;
import fr.xebia.extras.selma.IgnoreMissing;
import fr.xebia.extras.selma.Mapper;

@Mapper(
        withIgnoreMissing = IgnoreMissing.ALL,
        withCustomFields = {
                @Field(value = {"title", "mTitle"}),
                @Field(value = {"description", "desc"}),
                @Field(value = {"countryName", "country"}),
                @Field(value = {"priview", "VideoUrl"}),
                @Field(value = {"isFavourite", "isFavorite"})
        },
        withIgnoreFields = {
                "categories",
                "duration"
        }
)
public interface MovieMapper {
    Movie toMovie(DetailsModel model);
}
