/*
 * Parses a Movie with the Gson from HttpFactory.getRawBuilder, fills its display fields from the
 * parsed title, description, poster and source channel, then marks it as a movie.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

import com.brimevo.divantv.api.retrofit.HttpFactory;
import com.brimevo.divantv.models.I18n;
import com.brimevo.divantv.models.Image;
import com.brimevo.divantv.models.Movie;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class MoviesSerializer implements JsonDeserializer<Movie> {

	/**
	 * Takes the first variant that is neither null nor empty; if none qualifies, the title stays
	 * as parsed.
	 */
	public void setTitle(Movie movie, String ... variants) {
		for (String variant : variants) {
			if (variant != null && !variant.isEmpty()) {
				movie.setmTitle(variant);
				break;
			}
		}
	}

	@Override
	public Movie deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		final Movie movie = HttpFactory.getRawBuilder().fromJson(json, Movie.class);

		final I18n title = movie.getTitle();
		if (title != null) {
			// The argument order sets priority: a title with only EN and UA text uses EN.
			setTitle(movie, title.getRu(), title.getEn(), title.getUa());
		}

		if (movie.getDescription() != null) {
			// Only the Russian description is copied, with no fallback to other languages.
			movie.setDesc(movie.getDescription().getRu());
		}

		final Image poster = movie.getPoster();
		if (poster != null) {
			movie.setCardImageUrl(poster.getMed());
		}

		if (movie.getSourceChannelInfo() != null) {
			// Expects the source channel info to carry an image; a null image throws
			// NullPointerException out of deserialize.
			movie.setSourceChannelLogoUrl(movie.getSourceChannelInfo().getImage().getTh());
		}

		// The type is set to MOVIES whatever the JSON held.
		movie.setType(Movie.Type.MOVIES);
		return movie;
	}
}
