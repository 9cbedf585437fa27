/*
 * Maps a PurchasedSeason's nested CompilationContent and its int season number between JSON, a
 * Parcel and a copy of the object. The compilation handler passes the whole nested object to
 * JacksonJsoner, Serializer and Copier with CompilationContent.class. The season handler is an int
 * specialization that moves a primitive with tryParseInteger, readInt and writeInt. fill only adds
 * the two entries; lookup by key and the order of calls are left to the ObjectMap caller.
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
import ru.valvonex.models.content.CompilationContent;
import ru.valvonex.models.content.PurchasedSeason;

public final class PurchasedSeasonObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is not used; a new PurchasedSeason is returned whatever T is bound to.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PurchasedSeason();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PurchasedSeason[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // A nested object, so its Parcel write and read both use the object form of Serializer
        // with the same class. Cloning goes through Copier.cloneObject instead of assigning the
        // reference.
        map.put("compilation", new JacksonJsoner.FieldInfo<PurchasedSeason, CompilationContent>() {
            @Override
            public void read(PurchasedSeason object, JsonParser jp, JsonNode node) throws IOException {
                object.compilation = JacksonJsoner.readObject(jp, node, CompilationContent.class);
            }
            @Override
            public void read(PurchasedSeason object, Parcel parcel) {
                object.compilation = Serializer.read(parcel, CompilationContent.class);
            }
            @Override
            public void write(PurchasedSeason object, Parcel parcel) {
                Serializer.write(parcel, object.compilation, CompilationContent.class);
            }
            @Override
            public void clone(PurchasedSeason to, PurchasedSeason from) {
                to.compilation = Copier.cloneObject(from.compilation, CompilationContent.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PurchasedSeason.compilation";
            }
        });
        // A primitive int: read, write and clone move the number directly, and there is no null
        // state for a missing season.
        map.put("season", new JacksonJsoner.FieldInfoInt<PurchasedSeason>() {
            @Override
            public void read(PurchasedSeason object, JsonParser jp, JsonNode node) throws IOException {
                object.season = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PurchasedSeason object, Parcel parcel) {
                object.season = parcel.readInt();
            }
            @Override
            public void write(PurchasedSeason object, Parcel parcel) {
                parcel.writeInt(object.season);
            }
            @Override
            public void clone(PurchasedSeason to, PurchasedSeason from) {
                to.season = from.season;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PurchasedSeason.season";
            }
        });
    }

    /**
     * A fixed constant returned unchanged.
     */
    @Override
    public int getCurrentVersion() {
        return 1831763764;
    }
}
