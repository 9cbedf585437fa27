/*
 * Implements RadioMapper by building a new Movie from a Radio. I18nMapper resolves the title to
 * one string and StreamMapper reduces the stream list to one URL. toMovies maps lists element by
 * element, keeping order, and null input gives null at every level.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import java.util.ArrayList;
import java.util.List;

final public class RadioMapperSelmaGeneratedClass implements RadioMapper {

    private com.brimevo.divantv.api.retrofit.mappers.StreamMapper customMapperStreamMapper = new com.brimevo.divantv.api.retrofit.mappers.StreamMapper();

    /**
     * Without a language, titles resolve to their default text; setCustomMapperI18nMapper swaps in
     * a language-specific mapper.
     */
    private com.brimevo.divantv.api.retrofit.mappers.I18nMapper customMapperI18nMapper = new com.brimevo.divantv.api.retrofit.mappers.I18nMapper();

    public final com.brimevo.divantv.models.Movie toMovie(com.brimevo.divantv.models.Radio radio) {
        com.brimevo.divantv.models.Movie res = null;
        if (radio != null) {
            res = new com.brimevo.divantv.models.Movie( );
            res.setCountry( radio.getCountry() );
            res.setCardImageUrl( radio.getCover() );
            // The description stays a full I18n, copied into a new object by asI18n, while the
            // title is reduced to a single string.
            res.setDescription( asI18n(radio.getDescription()) );
            res.setId( radio.getId() );
            res.setIsFavorite( radio.getIsFavorite() );
            res.setRating( radio.getRating() );
            res.setStatus( radio.getStatus() );
            // Only the first stream's URL is kept; a null or empty list gives a null video URL.
            res.setVideoUrl( customMapperStreamMapper.getSingleStream(radio.getStreams()) );
            res.setmTitle( customMapperI18nMapper.mapI18n(radio.getTitle()) );
        }
        return ( res );
    }

    /**
     * Copies all six language entries into a fresh I18n.
     */
    public final com.brimevo.divantv.models.I18n asI18n(com.brimevo.divantv.models.I18n i18n) {
        com.brimevo.divantv.models.I18n res = null;
        if (i18n != null) {
            res = new com.brimevo.divantv.models.I18n( );
            res.setDefault( i18n.getDefault() );
            res.setEn( i18n.getEn() );
            res.setJp( i18n.getJp() );
            res.setRu( i18n.getRu() );
            res.setUa( i18n.getUa() );
            res.setZn( i18n.getZn() );
        }
        return ( res );
    }

    public final List<com.brimevo.divantv.models.Movie> toMovies(List<com.brimevo.divantv.models.Radio> radios) {
        List<com.brimevo.divantv.models.Movie> res = null;
        if (radios != null) {
            res = new ArrayList<com.brimevo.divantv.models.Movie>(radios.size());
            for (com.brimevo.divantv.models.Radio temp : radios ) {
                res.add(toMovie(temp));
            }
        }
        return ( res );
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.StreamMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperStreamMapper(com.brimevo.divantv.api.retrofit.mappers.StreamMapper arg) {
        this.customMapperStreamMapper = arg;
    }

    /**
     * Sets the {@link com.brimevo.divantv.api.retrofit.mappers.I18nMapper} used internally to perform final mapping.
     * @param arg the mapper to set
     */
    public final void setCustomMapperI18nMapper(com.brimevo.divantv.api.retrofit.mappers.I18nMapper arg) {
        this.customMapperI18nMapper = arg;
    }
}
