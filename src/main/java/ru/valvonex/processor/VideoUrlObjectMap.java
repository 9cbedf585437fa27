/*
 * Builds VideoUrl objects, fills them from JSON, writes them to a Parcel and reads them back, and
 * copies them. fill registers six handlers keyed by JSON name: three strings that are interned
 * after each read, one boolean stored in the Parcel as a single byte, one int, and a byte array
 * that clone duplicates rather than shares. Each handler reads, writes and copies only its own
 * field.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.JacksonJsoner;

public final class VideoUrlObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
  @SuppressWarnings("unchecked")
  @Override
  public <T> T create(Class<T> aClass) {
    // aClass is ignored, so every call returns a new VideoUrl through an unchecked cast to T.
    return (T) new ru.valvonex.models.files.VideoUrl();
  }
  @SuppressWarnings("unchecked")
  @Override
  public <T> T[] createArray(int length) {
    // The array slots start as null, and a negative length throws NegativeArraySizeException.
    return (T[]) new ru.valvonex.models.files.VideoUrl[length];
  }
  /**
   * Map.put keeps only the last handler stored under each key, so filling the same map again
   * overwrites the entries rather than adding to them.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void fill(java.util.Map<java.lang.String, ru.valvonex.mapping.IFieldInfo> map) {
    map.put("contentFormat", new JacksonJsoner.FieldInfo<ru.valvonex.models.files.VideoUrl, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // getValueAsString gives null for JSON null or for a structured value. The check below
        // leaves such a null uninterned instead of letting intern throw.
        obj.contentFormat = jp.getValueAsString();
        if (obj.contentFormat != null) {
          obj.contentFormat = obj.contentFormat.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        obj.contentFormat = in.readString();
        if (obj.contentFormat != null) {
          obj.contentFormat = obj.contentFormat.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.contentFormat);
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        to.contentFormat = from.contentFormat;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.contentFormat";
      }
    });
    map.put("contentLanguage", new JacksonJsoner.FieldInfo<ru.valvonex.models.files.VideoUrl, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.contentLanguage = jp.getValueAsString();
        if (obj.contentLanguage != null) {
          obj.contentLanguage = obj.contentLanguage.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        obj.contentLanguage = in.readString();
        if (obj.contentLanguage != null) {
          obj.contentLanguage = obj.contentLanguage.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.contentLanguage);
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        to.contentLanguage = from.contentLanguage;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.contentLanguage";
      }
    });
    map.put("isExpired", new JacksonJsoner.FieldInfoBoolean<ru.valvonex.models.files.VideoUrl>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // The JsonNode argument is unused, and the boolean comes from the parser alone.
        obj.isExpired = JacksonJsoner.tryParseBoolean(jp);
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        // Only a stored byte of exactly 1 reads back as true, and any other byte gives false.
        obj.isExpired = in.readByte() == 1;
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        // For example, isExpired true writes byte 1, and read turns 1 back into true. isExpired
        // false writes 0, which fails the comparison and gives false.
        out.writeByte((byte)(obj.isExpired ? 1 : 0));
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        to.isExpired = from.isExpired;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.isExpired";
      }
    });
    map.put("ivBytes", new JacksonJsoner.FieldInfo<ru.valvonex.models.files.VideoUrl, byte[]>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // Byte decoding is delegated to helpers on both read paths, so this handler leaves the
        // byte encoding in JSON and in the Parcel to those helpers.
        obj.ivBytes = JacksonJsoner.readByteArray(jp);
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        obj.ivBytes = ru.valvonex.mapping.Serializer.readByteArray(in);
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        // Serializer.writeByteArray here and Serializer.readByteArray above must stay paired so
        // that the Parcel round trip returns the same bytes.
        ru.valvonex.mapping.Serializer.writeByteArray(out, obj.ivBytes);
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        // Unlike the string handlers, clone copies the array. Arrays.copyOf with the full length
        // gives the target its own bytes, so changing one object's ivBytes leaves the other's
        // untouched, and a null source stays null.
        to.ivBytes = (from.ivBytes == null) ? null : java.util.Arrays.copyOf(from.ivBytes, from.ivBytes.length);
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.ivBytes";
      }
    });
    map.put("offset", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.files.VideoUrl>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // offset is a plain int read through tryParseInteger, and the JsonNode argument is unused.
        obj.offset = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        obj.offset = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.offset);
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        to.offset = from.offset;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.offset";
      }
    });
    map.put("url", new JacksonJsoner.FieldInfo<ru.valvonex.models.files.VideoUrl, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.url = jp.getValueAsString();
        if (obj.url != null) {
          // Interning url lets repeated URLs across many VideoUrl objects share one String
          // instance.
          obj.url = obj.url.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel in) {
        obj.url = in.readString();
        if (obj.url != null) {
          obj.url = obj.url.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.files.VideoUrl obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.url);
      }
      @Override
      public void clone(ru.valvonex.models.files.VideoUrl to, ru.valvonex.models.files.VideoUrl from) {
        to.url = from.url;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.files.VideoUrl.url";
      }
    });
  }
  @Override
  public int getCurrentVersion() {
    // Returns the same fixed constant on every call, and the class neither computes nor changes
    // it.
    return -2114276020;
  }
}
