/*
 * Registers handlers for Language's int id and string name, next to factories for Language
 * instances and arrays. The id moves as an int through tryParseInteger, readInt and writeInt. The
 * name is read as a string, interned when non-null, and written with writeString. Both fields are
 * cloned by plain assignment.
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
import ru.valvonex.models.content.Language;

public final class LanguageObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Language();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Language[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("id", new JacksonJsoner.FieldInfoInt<Language>() {
            @Override
            public void read(Language object, JsonParser jp, JsonNode node) throws IOException {
                // Only the parser's current token is used; node is ignored.
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Language object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(Language object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(Language to, Language from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Language.id";
            }
        });
        map.put("name", new JacksonJsoner.FieldInfo<Language, String>() {
            @Override
            public void read(Language object, JsonParser jp, JsonNode node) throws IOException {
                // A null from getValueAsString skips interning and leaves name null.
                object.name = jp.getValueAsString();
                if (object.name != null) {
                    object.name = object.name.intern();
                }
            }
            @Override
            public void read(Language object, Parcel parcel) {
                object.name = parcel.readString();
                if (object.name != null) {
                    object.name = object.name.intern();
                }
            }
            @Override
            public void write(Language object, Parcel parcel) {
                parcel.writeString(object.name);
            }
            @Override
            public void clone(Language to, Language from) {
                // Assignment is enough here because String is immutable, just as the int id above
                // is copied by value.
                to.name = from.name;
            }
            @Override
            public String getName() {
                // Literal name, kept in step with the Language class by hand.
                return "ru.valvonex.models.content.Language.name";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1853007835;
    }
}
