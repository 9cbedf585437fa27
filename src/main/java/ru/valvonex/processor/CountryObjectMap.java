/*
 * Maps a Country, an int id plus a String name, between JSON, Parcel and copies. fill puts two
 * handlers into the caller's map under the keys "id" and "name". create and createArray only
 * allocate an empty Country or a null-filled array for the mapper to fill.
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
import ru.valvonex.models.content.Country;

public final class CountryObjectMap extends ObjectMap<String, IFieldInfo> {
   @Override
   public <T> T create(Class<T> aClass) {
      return (T) new Country();
   }

   @Override
   public <T> T[] createArray(int size) {
      return (T[]) new Country[size];
   }

   @Override
   public void fill(Map<String, IFieldInfo> mapper) {
      mapper.put("id", new JacksonJsoner.FieldInfoInt<Country>() {
         @Override
         public void read(Country to, JsonParser jp, JsonNode node) throws IOException {
            // A JSON id goes through JacksonJsoner.tryParseInteger, while the Parcel read and
            // write below use the plain readInt and writeInt pair.
            to.id = JacksonJsoner.tryParseInteger(jp);
         }

         @Override
         public void read(Country to, Parcel parcel) {
            to.id = parcel.readInt();
         }

         @Override
         public void write(Country to, Parcel parcel) {
            parcel.writeInt(to.id);
         }

         @Override
         public void clone(Country to, Country from) {
            to.id = from.id;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.Country.id";
         }
      });
      mapper.put("name", new JacksonJsoner.FieldInfo<Country, String>() {
         @Override
         public void read(Country to, JsonParser jp, JsonNode node) throws IOException {
            to.name = jp.getValueAsString();
            // Non-null names are interned so equal names share one String; the null check keeps
            // intern from being called on null.
            if (to.name != null) {
               to.name = to.name.intern();
            }
         }

         @Override
         public void read(Country to, Parcel parcel) {
            to.name = parcel.readString();
            if (to.name != null) {
               to.name = to.name.intern();
            }
         }

         @Override
         public void write(Country to, Parcel parcel) {
            parcel.writeString(to.name);
         }

         @Override
         public void clone(Country to, Country from) {
            to.name = from.name;
         }

         @Override
         public String getName() {
            // This qualified name differs from the map key "name", which is the JSON key.
            return "ru.valvonex.models.content.Country.name";
         }
      });
   }

   @Override
   public int getCurrentVersion() {
      return -1513615276;
   }
}
