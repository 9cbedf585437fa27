/*
 * Registers one handler, under the key "result", that fills the content field of
 * HydraMovieRecommendationInfo with an array of CardlistContent. The handler reads that array from
 * JSON or a Parcel, writes it to a Parcel, and copies it between instances.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.HydraMovieRecommendationInfo;

public final class HydraMovieRecommendationInfoObjectMap extends ObjectMap<String, IFieldInfo> {
	@Override
	public <T> T[] createArray(int size) {
		// Unchecked cast: the array is always HydraMovieRecommendationInfo[].
		return (T[])new HydraMovieRecommendationInfo[size];
	}

	@Override
	public <T> T create(Class<T> clazz) {
		return (T)new HydraMovieRecommendationInfo();
	}

	@Override
	public void fill(Map<String, IFieldInfo> $) {
		// The map key and the name returned by getName say "result", but every method reads and
		// writes the content field.
		$.put("result", new JacksonJsoner.FieldInfo<HydraMovieRecommendationInfo, CardlistContent[]>() {

			@Override
			public void read(HydraMovieRecommendationInfo that, JsonParser jp, JsonNode __) throws IOException {
				// readArray yields a collection, and toArray with a zero-length CardlistContent
				// array turns it into a typed array sized to the collection.
				that.content = JacksonJsoner.readArray(jp, __, CardlistContent.class).toArray(new CardlistContent[0]);
			}

			@Override
			public void read(HydraMovieRecommendationInfo that, Parcel in) {
				that.content = Serializer.readArray(in, CardlistContent.class);
			}

			@Override
			public void write(HydraMovieRecommendationInfo that, Parcel out) {
				Serializer.writeArray(out, that.content, CardlistContent.class);
			}

			@Override
			public void clone(HydraMovieRecommendationInfo formDst, HydraMovieRecommendationInfo formSrc) {
				// formDst receives whatever Copier.cloneArray returns instead of sharing formSrc's
				// array reference.
				formDst.content = Copier.cloneArray(formSrc.content, CardlistContent.class);
			}

			@Override
			public String getName() {
				return "ru.valvonex.models.content.HydraMovieRecommendationInfo.result";
			}

		});
	}

	@Override
	public int getCurrentVersion() {
		return 1577763921;
	}
}
