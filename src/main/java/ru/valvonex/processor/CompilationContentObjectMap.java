/*
 * Registers handlers for the five JSON keys of a CompilationContent. Each handler can read the
 * value from a Jackson parser, read or write it in a Parcel, copy it between two instances, and
 * return a qualified name. fill puts them in the supplied map keyed by JSON name. The key
 * seasons_content_total fills the Java field seasonsContentTotal, while the other four keys match
 * their fields. create and createArray supply new empty instances and arrays for callers to
 * populate.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.CompilationContent;
import ru.valvonex.models.content.SeasonsContentTotal;

public final class CompilationContentObjectMap extends ObjectMap<String, IFieldInfo>
{
    /**
     * A fixed literal returned by getCurrentVersion. It is not computed from the five handlers, so
     * changing the registered keys does not change it automatically.
     */
    private static final int _HASH = -930565759;
    @Override
    public final int getCurrentVersion() {return _HASH;
    }

    @Override
    public final void fill(Map _map)
    {
        // episodes, seasons and years share one pattern: the int-array helpers for JSON and the
        // Parcel, and an independent copy on clone.
        _map.put("episodes", new JacksonJsoner.FieldInfo<CompilationContent, int[]>()
        {
            @Override
            public final void read(CompilationContent object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.episodes = JacksonJsoner.readIntArray(_jp);
            }
            @Override
            public final void read(CompilationContent object, Parcel in)
            {
                object.episodes = Serializer.readIntArray(in);
            }
            @Override
            public final void write(CompilationContent object, Parcel dest)
            {
                Serializer.writeIntArray(dest, object.episodes);
            }
            @Override
            public final void clone(CompilationContent object, CompilationContent in)
            {
                // A null source stays null instead of being passed to Arrays.copyOf, which would
                // throw. Otherwise the target gets its own array of the same length, so edits to
                // one instance's array do not reach the other.
                object.episodes = (in.episodes == null ? null : Arrays.copyOf(in.episodes, in.episodes.length));
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CompilationContent.episodes";
            }
        });
        _map.put("seasons", new JacksonJsoner.FieldInfo<CompilationContent, int[]>()
        {
            @Override
            public final void read(CompilationContent object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.seasons = JacksonJsoner.readIntArray(_jp);
            }
            @Override
            public final void read(CompilationContent object, Parcel in)
            {
                object.seasons = Serializer.readIntArray(in);
            }
            @Override
            public final void write(CompilationContent object, Parcel dest)
            {
                Serializer.writeIntArray(dest, object.seasons);
            }
            @Override
            public final void clone(CompilationContent object, CompilationContent in)
            {
                object.seasons = (in.seasons == null ? null : Arrays.copyOf(in.seasons, in.seasons.length));
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CompilationContent.seasons";
            }
        });
        // The JSON key uses underscores while the field is seasonsContentTotal. The map key, not
        // the field name, is what a lookup must use.
        _map.put("seasons_content_total", new JacksonJsoner.FieldInfo<CompilationContent, SeasonsContentTotal>()
        {
            @Override
            public final void read(CompilationContent object, JsonParser _jp, JsonNode _node) throws IOException
            {
                // A nested object read: the helper receives both the parser and the current node,
                // unlike the int and int-array reads.
                object.seasonsContentTotal = JacksonJsoner.readObject(_jp, _node, SeasonsContentTotal.class);
            }
            @Override
            public final void read(CompilationContent object, Parcel in)
            {
                object.seasonsContentTotal = Serializer.read(in, SeasonsContentTotal.class);
            }
            @Override
            public final void write(CompilationContent object, Parcel dest)
            {
                Serializer.write(dest, object.seasonsContentTotal, SeasonsContentTotal.class);
            }
            @Override
            public final void clone(CompilationContent object, CompilationContent in)
            {
                // The copy goes through Copier with the class rather than sharing the source
                // object reference.
                object.seasonsContentTotal = Copier.cloneObject(in.seasonsContentTotal, SeasonsContentTotal.class);
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CompilationContent.seasons_content_total";
            }
        });
        // seasons_count is set only from its own key. Nothing here keeps it equal to
        // seasons.length, so the two can disagree.
        _map.put("seasons_count", new JacksonJsoner.FieldInfoInt<CompilationContent>()
        {
            @Override
            public final void read(CompilationContent object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.seasons_count = JacksonJsoner.tryParseInteger(_jp);
            }
            @Override
            public final void read(CompilationContent object, Parcel in)
            {
                object.seasons_count = in.readInt();
            }
            @Override
            public final void write(CompilationContent object, Parcel dest)
            {
                // Written as one Parcel int, matching the single readInt in the Parcel read above.
                dest.writeInt(object.seasons_count);
            }
            @Override
            public final void clone(CompilationContent object, CompilationContent in)
            {
                object.seasons_count = in.seasons_count;
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CompilationContent.seasons_count";
            }
        });
        _map.put("years", new JacksonJsoner.FieldInfo<CompilationContent, int[]>()
        {
            @Override
            public final void read(CompilationContent object, JsonParser _jp, JsonNode _node) throws IOException
            {
                object.years = JacksonJsoner.readIntArray(_jp);
            }
            @Override
            public final void read(CompilationContent object, Parcel in)
            {
                object.years = Serializer.readIntArray(in);
            }
            @Override
            public final void write(CompilationContent object, Parcel dest)
            {
                Serializer.writeIntArray(dest, object.years);
            }
            @Override
            public final void clone(CompilationContent object, CompilationContent in)
            {
                object.years = (in.years == null ? null : Arrays.copyOf(in.years, in.years.length));
            }
            @Override
            public final String getName()
            {
                return "ru.valvonex.models.content.CompilationContent.years";
            }
        });
    }

    /**
     * Ignores cl and always returns a new empty CompilationContent through an unchecked cast.
     */
    @Override
    public final <T> T create(Class<T> cl)
    {
        return (T) new CompilationContent();
    }

    /**
     * Returns a CompilationContent array of length size whose slots all start as null. A negative
     * size throws NegativeArraySizeException.
     */
    @Override
    public final <T> T[] createArray(int size)
    {
        return (T[]) new CompilationContent[size];
    }
}
