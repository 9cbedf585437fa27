/*
 * Maps ContentRatingCriterionData between JSON, Parcel and in-memory copies, with one handler per
 * field: the int fields id and value and the String name. The caller supplies the map to fill, and
 * lookups use the JSON key, such as "value". create and createArray only allocate empty objects.
 * Every handler works on a single field of an existing instance, so an instance has to exist, from
 * create, before any handler can fill it.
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
import ru.valvonex.models.ContentRatingCriterionData;

public final class ContentRatingCriterionDataObjectMap extends ObjectMap<String, IFieldInfo> {
   @Override
   public <T> T create(Class<T> aClass) {
      return (T) new ContentRatingCriterionData();
   }

   @Override
   public <T> T[] createArray(int size) {
      return (T[]) new ContentRatingCriterionData[size];
   }

   @Override
   public void fill(Map<String, IFieldInfo> mapper) {
      mapper.put("id", new JacksonJsoner.FieldInfoInt<ContentRatingCriterionData>() {
         @Override
         public void read(ContentRatingCriterionData to, JsonParser jp, JsonNode node) throws IOException {
            // Both int fields, id here and value further down, take their JSON value through
            // JacksonJsoner.tryParseInteger. On the Parcel side they use a matching readInt and
            // writeInt pair.
            to.id = JacksonJsoner.tryParseInteger(jp);
         }

         @Override
         public void read(ContentRatingCriterionData to, Parcel parcel) {
            to.id = parcel.readInt();
         }

         @Override
         public void write(ContentRatingCriterionData to, Parcel parcel) {
            parcel.writeInt(to.id);
         }

         @Override
         public void clone(ContentRatingCriterionData to, ContentRatingCriterionData from) {
            to.id = from.id;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.ContentRatingCriterionData.id";
         }
      });
      mapper.put("name", new JacksonJsoner.FieldInfo<ContentRatingCriterionData, String>() {
         @Override
         public void read(ContentRatingCriterionData to, JsonParser jp, JsonNode node) throws IOException {
            to.name = jp.getValueAsString();
            // Interning makes equal criterion names read from different objects share one String.
            // Null is skipped because intern cannot be called on it.
            if (to.name != null) {
               to.name = to.name.intern();
            }
         }

         @Override
         public void read(ContentRatingCriterionData to, Parcel parcel) {
            to.name = parcel.readString();
            if (to.name != null) {
               to.name = to.name.intern();
            }
         }

         @Override
         public void write(ContentRatingCriterionData to, Parcel parcel) {
            parcel.writeString(to.name);
         }

         @Override
         public void clone(ContentRatingCriterionData to, ContentRatingCriterionData from) {
            // Strings are immutable, so the clone can share the reference instead of copying the
            // text.
            to.name = from.name;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.ContentRatingCriterionData.name";
         }
      });
      mapper.put("value", new JacksonJsoner.FieldInfoInt<ContentRatingCriterionData>() {
         @Override
         public void read(ContentRatingCriterionData to, JsonParser jp, JsonNode node) throws IOException {
            to.value = JacksonJsoner.tryParseInteger(jp);
         }

         @Override
         public void read(ContentRatingCriterionData to, Parcel parcel) {
            // Reads back the int that write stores, so both must keep the same type.
            to.value = parcel.readInt();
         }

         @Override
         public void write(ContentRatingCriterionData to, Parcel parcel) {
            parcel.writeInt(to.value);
         }

         @Override
         public void clone(ContentRatingCriterionData to, ContentRatingCriterionData from) {
            to.value = from.value;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.ContentRatingCriterionData.value";
         }
      });
   }

   @Override
   public int getCurrentVersion() {
      return 749057819;
   }
}
