/*
 * Gives a generic mapper what it needs to handle ContentFile objects: a factory for instances and
 * arrays, and one handler per JSON key. Each handler reads its field from a JSON parser or a
 * Parcel, writes it to a Parcel and copies it between two instances. fill puts those handlers into
 * a map the caller supplies, keyed by the short JSON name, while each handler's getName returns
 * the fully qualified field name. A handler's Parcel read consumes exactly what its own write
 * produced, so the two must change together.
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
import ru.valvonex.models.files.ContentFile;

public final class ContentFileObjectMap extends ObjectMap<String, IFieldInfo> {
   @Override
   public <T> T create(Class<T> aClass) {
      // The aClass argument is ignored, and the cast is unchecked: a caller asking for any type
      // other than ContentFile gets a ClassCastException where the result is used.
      return (T) new ContentFile();
   }

   @Override
   public <T> T[] createArray(int size) {
      // Returns an array of the given length filled with nulls; a negative size throws
      // NegativeArraySizeException.
      return (T[]) new ContentFile[size];
   }

   @Override
   public void fill(Map<String, IFieldInfo> mapper) {
      mapper.put("content_format", new JacksonJsoner.FieldInfo<ContentFile, String>() {
         @Override
         public void read(ContentFile to, JsonParser jp, JsonNode node) throws IOException {
            to.content_format = jp.getValueAsString();
            // A non-null value is swapped for the pooled canonical String, so many files with the
            // same format share one instance. A JSON null leaves the field null, and the check
            // keeps intern from being called on it.
            if (to.content_format != null) {
               to.content_format = to.content_format.intern();
            }
         }

         @Override
         public void read(ContentFile to, Parcel parcel) {
            // Reads back the string that write stores, so the read and the write must keep the
            // same type.
            to.content_format = parcel.readString();
            if (to.content_format != null) {
               to.content_format = to.content_format.intern();
            }
         }

         @Override
         public void write(ContentFile to, Parcel parcel) {
            parcel.writeString(to.content_format);
         }

         @Override
         public void clone(ContentFile to, ContentFile from) {
            to.content_format = from.content_format;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.files.ContentFile.content_format";
         }
      });
      mapper.put("id", new JacksonJsoner.FieldInfoInt<ContentFile>() {
         @Override
         public void read(ContentFile to, JsonParser jp, JsonNode node) throws IOException {
            to.id = JacksonJsoner.tryParseInteger(jp);
         }

         @Override
         public void read(ContentFile to, Parcel parcel) {
            to.id = parcel.readInt();
         }

         @Override
         public void write(ContentFile to, Parcel parcel) {
            parcel.writeInt(to.id);
         }

         @Override
         public void clone(ContentFile to, ContentFile from) {
            to.id = from.id;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.files.ContentFile.id";
         }
      });
      mapper.put("url", new JacksonJsoner.FieldInfo<ContentFile, String>() {
         @Override
         public void read(ContentFile to, JsonParser jp, JsonNode node) throws IOException {
            to.url = jp.getValueAsString();
            if (to.url != null) {
               to.url = to.url.intern();
            }
         }

         @Override
         public void read(ContentFile to, Parcel parcel) {
            to.url = parcel.readString();
            if (to.url != null) {
               to.url = to.url.intern();
            }
         }

         @Override
         public void write(ContentFile to, Parcel parcel) {
            parcel.writeString(to.url);
         }

         @Override
         public void clone(ContentFile to, ContentFile from) {
            to.url = from.url;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.files.ContentFile.url";
         }
      });
   }

   @Override
   public int getCurrentVersion() {
      return 1876667855;
   }
}
