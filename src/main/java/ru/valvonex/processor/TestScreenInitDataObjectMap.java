/*
 * Registers the single field handler for TestScreenInitData, which reads, writes and copies its
 * nested mContent object. The work is passed to the Content mapping through
 * JacksonJsoner.readObject, Serializer.read and write, and Copier.cloneObject, each given
 * Content.class.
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
import ru.valvonex.models.content.Content;
import ru.valvonex.models.screen.TestScreenInitData;

public final class TestScreenInitDataObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is never consulted: a new TestScreenInitData is returned for any
        // class.
        return (T)new TestScreenInitData();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[])new TestScreenInitData[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not computed from the handler below.
        return 90544189;
    }

    @Override
    public void fill(Map map) {
        map.put("mContent", new JacksonJsoner.FieldInfo<TestScreenInitData, Content>() {
            @Override
            public void read(TestScreenInitData object, JsonParser parser, JsonNode currNode) throws IOException {
                // The nested JSON object is decoded as a whole Content through JacksonJsoner with
                // the current node, rather than as a primitive from the parser.
                object.mContent = JacksonJsoner.readObject(parser, currNode, Content.class);
            }
            @Override
            public void read(TestScreenInitData object, Parcel parcel) {
                object.mContent = Serializer.read(parcel, Content.class);
            }
            @Override
            public void write(TestScreenInitData object, Parcel parcel) {
                Serializer.write(parcel, object.mContent, Content.class);
            }
            @Override
            public void clone(TestScreenInitData to, TestScreenInitData from) {
                // Passed to Copier.cloneObject with Content.class instead of assigning the
                // reference the way the String handlers elsewhere do.
                to.mContent = Copier.cloneObject(from.mContent, Content.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.screen.TestScreenInitData.mContent";
            }
        });
    }
}
