/*
 * Handles DownloadableContent for the generic mapper: four boolean download flags, an array of
 * Localization objects and a nested ProductOptions. fill puts six handlers into the caller's map,
 * one per JSON key. Each handler reads its field from JSON or a Parcel, writes it to a Parcel and
 * copies it from another instance. Booleans travel through the Parcel as a single byte, the array
 * and the nested object are delegated to Serializer and Copier, and JSON parsing is delegated to
 * the JacksonJsoner helpers. Each Parcel read consumes what the matching write produced, so the
 * byte encoding and the classes passed to the helpers must match on both sides.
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
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.DownloadableContent;
import ru.valvonex.models.files.Localization;

public final class DownloadableContentObjectMap extends ObjectMap<String, IFieldInfo> {
   @Override
   public <T> T create(Class<T> aClass) {
      return (T) new DownloadableContent();
   }

   @Override
   public <T> T[] createArray(int size) {
      return (T[]) new DownloadableContent[size];
   }

   @Override
   public void fill(Map<String, IFieldInfo> mapper) {
      mapper.put("allow_download", new JacksonJsoner.FieldInfoBoolean<DownloadableContent>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            // A JSON boolean goes through JacksonJsoner.tryParseBoolean; the same pattern repeats
            // for er_allow_download, lightAllowedDownload and vr_allow_download.
            to.allow_download = JacksonJsoner.tryParseBoolean(jp);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            // Any byte other than 1 reads as false. A stored 1 gives true, while 0 or, say, 2
            // gives false, so only the 1/0 encoding of the write below comes back unchanged.
            to.allow_download = parcel.readByte() == 1;
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            // True is written as byte 1 and false as 0, which matches the check in the read above.
            parcel.writeByte((byte)(to.allow_download ? 1 : 0));
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            to.allow_download = from.allow_download;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.allow_download";
         }
      });
      mapper.put("downloadableLocalizations", new JacksonJsoner.FieldInfo<DownloadableContent, Localization[]>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            // The result of readArray is turned into a Localization array by toArray. Passing a
            // zero-length array makes toArray allocate one of the right size, so a list of three
            // gives a Localization[3].
            to.downloadableLocalizations = JacksonJsoner.readArray(jp, node, Localization.class).toArray(new Localization[0]);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            // The Parcel side reads the array directly with Serializer.readArray, given the same
            // element class that writeArray uses below.
            to.downloadableLocalizations = Serializer.readArray(parcel, Localization.class);
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            Serializer.writeArray(parcel, to.downloadableLocalizations, Localization.class);
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            // The array is copied through Copier.cloneArray with the element class, instead of
            // sharing the source array reference.
            to.downloadableLocalizations = Copier.cloneArray(from.downloadableLocalizations, Localization.class);
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.downloadableLocalizations";
         }
      });
      // This flag is separate from allow_download, with its own JSON key; each flag is stored and
      // copied independently.
      mapper.put("er_allow_download", new JacksonJsoner.FieldInfoBoolean<DownloadableContent>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            to.er_allow_download = JacksonJsoner.tryParseBoolean(jp);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            to.er_allow_download = parcel.readByte() == 1;
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            parcel.writeByte((byte)(to.er_allow_download ? 1 : 0));
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            to.er_allow_download = from.er_allow_download;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.er_allow_download";
         }
      });
      mapper.put("lightAllowedDownload", new JacksonJsoner.FieldInfoBoolean<DownloadableContent>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            to.lightAllowedDownload = JacksonJsoner.tryParseBoolean(jp);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            to.lightAllowedDownload = parcel.readByte() == 1;
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            parcel.writeByte((byte)(to.lightAllowedDownload ? 1 : 0));
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            to.lightAllowedDownload = from.lightAllowedDownload;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.lightAllowedDownload";
         }
      });
      mapper.put("productOptions", new JacksonJsoner.FieldInfo<DownloadableContent, ProductOptions>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            // ProductOptions is parsed by JacksonJsoner.readObject from the current parser and
            // node. The Parcel read and write pass the same class to Serializer, so they agree.
            to.productOptions = JacksonJsoner.readObject(jp, node, ProductOptions.class);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            to.productOptions = Serializer.read(parcel, ProductOptions.class);
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            Serializer.write(parcel, to.productOptions, ProductOptions.class);
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            // Like the array, the nested object is copied with Copier instead of by assigning the
            // reference, while the boolean flags are plain values.
            to.productOptions = Copier.cloneObject(from.productOptions, ProductOptions.class);
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.productOptions";
         }
      });
      mapper.put("vr_allow_download", new JacksonJsoner.FieldInfoBoolean<DownloadableContent>() {
         @Override
         public void read(DownloadableContent to, JsonParser jp, JsonNode node) throws IOException {
            to.vr_allow_download = JacksonJsoner.tryParseBoolean(jp);
         }

         @Override
         public void read(DownloadableContent to, Parcel parcel) {
            to.vr_allow_download = parcel.readByte() == 1;
         }

         @Override
         public void write(DownloadableContent to, Parcel parcel) {
            parcel.writeByte((byte)(to.vr_allow_download ? 1 : 0));
         }

         @Override
         public void clone(DownloadableContent to, DownloadableContent from) {
            to.vr_allow_download = from.vr_allow_download;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.content.DownloadableContent.vr_allow_download";
         }
      });
   }

   @Override
   public int getCurrentVersion() {
      return 1847478878;
   }
}
