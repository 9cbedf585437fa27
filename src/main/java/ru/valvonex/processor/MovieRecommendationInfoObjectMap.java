/*
 * Supplies the mapping framework with a way to create MovieRecommendationInfo objects and to
 * handle their single content property. Its handler reads the CardlistContent array from JSON,
 * reads and writes it through a Parcel via Serializer, and copies it with Copier, passing the
 * element class in each of these calls.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.MovieRecommendationInfo;

public final class MovieRecommendationInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> cl) {
        // The Class argument is unused; the result is always a new MovieRecommendationInfo.
        return (T) new MovieRecommendationInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new MovieRecommendationInfo[size];
    }

    @Override
    public int getCurrentVersion() {
        // Constant version value, not computed from the fields.
        return 1577763921;
    }

    @Override
    public void fill(Map map) {
        map.put("content", new JacksonJsoner.FieldInfo<MovieRecommendationInfo, ru.valvonex.models.content.CardlistContent[]>() {
            @Override
            public void read(MovieRecommendationInfo object, JsonParser jp, JsonNode root) throws IOException {
                // The List from readArray is copied into a CardlistContent array of its exact
                // size; for two parsed cards the result has length 2, for none length 0.
                final List<ru.valvonex.models.content.CardlistContent> list = JacksonJsoner.readArray(jp, root, ru.valvonex.models.content.CardlistContent.class);
                object.content = list.toArray(new ru.valvonex.models.content.CardlistContent[list.size()]);
            }

            @Override
            public void read(MovieRecommendationInfo object, Parcel in) {
                object.content = Serializer.readArray(in, ru.valvonex.models.content.CardlistContent.class);
            }

            @Override
            public void write(MovieRecommendationInfo object, Parcel out) {
                Serializer.writeArray(out, object.content, ru.valvonex.models.content.CardlistContent.class);
            }

            @Override
            public void clone(MovieRecommendationInfo object, MovieRecommendationInfo in) {
                // The copy gets its array from Copier.cloneArray rather than the source's
                // reference.
                object.content = Copier.cloneArray(in.content, ru.valvonex.models.content.CardlistContent.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.MovieRecommendationInfo.content";
            }
        });

    }
}
