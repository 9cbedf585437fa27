/*
 * Defines how CardlistContent objects are created and how their two int fields, duration_minutes
 * and watch_time, are read from JSON, moved through a Parcel and copied. Both handlers extend
 * FieldInfoInt and follow one pattern. JSON tokens go through JacksonJsoner.tryParseInteger,
 * Parcel values use readInt and writeInt, and cloning is a direct primitive assignment.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.content.CardlistContent;

public final class CardlistContentObjectMap extends ObjectMap<String,IFieldInfo> {

    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored and a new CardlistContent is always returned through an
        // unchecked cast.
        return (T) new CardlistContent();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The runtime type is CardlistContent[], so only CardlistContent elements fit.
        return (T[]) new CardlistContent[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> fieldMap) {
        fieldMap.put("duration_minutes", new JacksonJsoner.FieldInfoInt<CardlistContent>(){
            @Override
            public void read(CardlistContent obj, JsonParser jp, JsonNode node) throws IOException {
                // Whatever tryParseInteger yields for the current token is stored as is, including
                // its result for a token it cannot parse.
                obj.duration_minutes = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CardlistContent obj, Parcel p) {
                // Reads the plain int that write stores with writeInt.
                obj.duration_minutes = p.readInt();
            }

            @Override
            public void write(CardlistContent obj, Parcel p) {
                p.writeInt(obj.duration_minutes);
            }

            @Override
            public void clone(CardlistContent objTo, CardlistContent objFrom) {
                // A primitive field, so assignment fully copies it.
                objTo.duration_minutes = objFrom.duration_minutes;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CardlistContent.duration_minutes";
            }
        });
        fieldMap.put("watch_time", new JacksonJsoner.FieldInfoInt<CardlistContent>(){
            @Override
            public void read(CardlistContent obj, JsonParser jp, JsonNode node) throws IOException {
                // Handled exactly like duration_minutes above.
                obj.watch_time = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(CardlistContent obj, Parcel p) {
                obj.watch_time = p.readInt();
            }

            @Override
            public void write(CardlistContent obj, Parcel p) {
                p.writeInt(obj.watch_time);
            }

            @Override
            public void clone(CardlistContent objTo, CardlistContent objFrom) {
                objTo.watch_time = objFrom.watch_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.CardlistContent.watch_time";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant reported as this map's version.
        return -1183758944;
    }
}
