/*
 * Declares a Selma mapping from Radio to Movie, using StreamMapper and I18nMapper as helpers. It
 * pairs cover with cardImageUrl, streams with VideoUrl and title with mTitle, and ignores
 * properties missing on either side.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Radio;

import fr.xebia.extras.selma.Field;
import fr.xebia.extras.selma.IgnoreMissing;
import fr.xebia.extras.selma.Mapper;

import java.util.List;

@Mapper(
        withCustom = {
                StreamMapper.class, I18nMapper.class
        },
        withCustomFields = {
                @Field(value = {"cover", "cardImageUrl"}),
                @Field(value = {"streams", "VideoUrl"}),
                @Field(value = {"title", "mTitle"})
        },
        withIgnoreMissing = IgnoreMissing.ALL
)
public interface RadioMapper {
    Movie toMovie(Radio radio);

    List<Movie> toMovies(List<Radio> radios);
}
