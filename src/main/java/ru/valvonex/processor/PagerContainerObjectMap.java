/*
 * Binds the paging and filter fields of a PagerContainer to JSON keys, a binary Parcel and copies
 * between instances. fill puts one handler per key into the supplied map. Each handler reads the
 * value from the Jackson parser, reads or writes it in a Parcel, copies it from one object to
 * another and names itself through getName. Integer fields, including the year range, each take
 * one int in the Parcel, and the two flags take one byte, 1 for true and 0 for false. Every key
 * equals the Java field name it fills.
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
import ru.valvonex.models.PagerContainer;

/**
 * Declares no fields of its own, so one instance can fill any number of maps.
 */
public final class PagerContainerObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored, and the result is always a new PagerContainer cast unchecked to T.
        return (T) new PagerContainer();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Every slot of the returned array is null until the caller stores objects in it.
        return (T[]) new PagerContainer[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Each key is the JSON property name. Registering the same key twice would keep only the
        // later handler, because Map.put replaces the earlier value.
        map.put("canLoadingElse", new JacksonJsoner.FieldInfoBoolean<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.canLoadingElse = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                // Any byte other than 1 reads as false, so a Parcel byte of 0 and a byte of 5 both
                // give false. Write below only ever produces 0 or 1.
                object.canLoadingElse = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                // The ternary maps true to 1 and false to 0, which are the only two bytes that
                // read above tells apart correctly.
                parcel.writeByte((byte) (object.canLoadingElse ? 1 : 0));
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.canLoadingElse = from.canLoadingElse;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.canLoadingElse";
            }
        });
        map.put("genreId", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                // tryParseInteger turns the current token into an int. The node argument is not
                // used for scalar fields like this one.
                object.genreId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                // Reads back the int written by write below. Both sides must keep using int, or
                // the values read would no longer match what was stored.
                object.genreId = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.genreId);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.genreId = from.genreId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.genreId";
            }
        });
        map.put("id", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.id";
            }
        });
        map.put("isLoading", new JacksonJsoner.FieldInfoBoolean<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.isLoading = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                // Shares the byte encoding of canLoadingElse, so the value is true only for byte
                // 1.
                object.isLoading = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeByte((byte) (object.isLoading ? 1 : 0));
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.isLoading = from.isLoading;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.isLoading";
            }
        });
        // lastLoadedPage and loadingPage are stored separately, and no handler here relates one to
        // the other or keeps them in range.
        map.put("lastLoadedPage", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.lastLoadedPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                object.lastLoadedPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.lastLoadedPage);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.lastLoadedPage = from.lastLoadedPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.lastLoadedPage";
            }
        });
        map.put("loadingPage", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                // loadingPage goes through the same integer parsing as every other int key, so a
                // missing or unparsable value behaves as tryParseInteger decides.
                object.loadingPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                object.loadingPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.loadingPage);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.loadingPage = from.loadingPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.loadingPage";
            }
        });
        // yearFrom and yearTo are read independently. A JSON document with yearFrom 2010 and
        // yearTo 2000 is stored as given, since no handler orders or validates the range.
        map.put("yearFrom", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.yearFrom = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                object.yearFrom = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.yearFrom);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.yearFrom = from.yearFrom;
            }
            @Override
            public String getName() {
                // getName returns the fully qualified name built from the model's package, class
                // and key, which here equals the Java field name.
                return "ru.valvonex.models.PagerContainer.yearFrom";
            }
        });
        map.put("yearTo", new JacksonJsoner.FieldInfoInt<PagerContainer>() {
            @Override
            public void read(PagerContainer object, JsonParser jp, JsonNode node) throws IOException {
                object.yearTo = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainer object, Parcel parcel) {
                object.yearTo = parcel.readInt();
            }
            @Override
            public void write(PagerContainer object, Parcel parcel) {
                parcel.writeInt(object.yearTo);
            }
            @Override
            public void clone(PagerContainer to, PagerContainer from) {
                to.yearTo = from.yearTo;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainer.yearTo";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant returned as is. Adding, removing or renaming a handler in fill does not
        // alter it.
        return 301153888;
    }
}
