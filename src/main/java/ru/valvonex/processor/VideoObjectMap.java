/*
 * Builds Video objects, fills them from JSON, writes them to a Parcel and reads them back, and
 * copies them field by field. create and createArray supply new instances and arrays. fill
 * registers one handler per JSON key, and each handler carries the same four operations for a
 * single Video field. Integer fields go through JacksonJsoner.tryParseInteger and the Parcel int
 * calls, while string fields are interned after every read. The map passed to fill is the only
 * state involved, and fill must populate it before any handler can be looked up.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.JacksonJsoner;

/**
 * The type arguments make the handler map go from JSON key strings to IFieldInfo handlers, which
 * is the shape fill writes into.
 */
public final class VideoObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
  @SuppressWarnings("unchecked")
  @Override
  public <T> T create(Class<T> aClass) {
    // aClass is ignored, so every call returns a new Video. Because the cast is unchecked, a
    // caller asking for some other class gets a ClassCastException only where the result is
    // assigned.
    return (T) new ru.valvonex.models.content.Video();
  }
  @SuppressWarnings("unchecked")
  @Override
  public <T> T[] createArray(int length) {
    // Every slot of the new Video[] starts as null, and a negative length throws
    // NegativeArraySizeException. The unchecked cast holds only when T is Video or one of its
    // supertypes.
    return (T[]) new ru.valvonex.models.content.Video[length];
  }
  /**
   * Nine handlers are added, one per field. Map.put replaces any handler already stored under the
   * same key, so calling fill twice on one map still leaves nine entries, not eighteen.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void fill(java.util.Map<java.lang.String, ru.valvonex.mapping.IFieldInfo> map) {
    map.put("compilation", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // The JsonNode argument is unused here, and the int value comes from the parser alone.
        obj.compilation = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        // The single readInt here pairs with the single writeInt in write below, which keeps the
        // Parcel round trip in step for this field.
        obj.compilation = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.compilation);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        // Ints are copied by value, so the target and the source share nothing afterwards.
        to.compilation = from.compilation;
      }
      @Override
      public java.lang.String getName() {
        // The name reported here is the fully qualified field name, which differs from the short
        // JSON key that the map uses for lookup.
        return "ru.valvonex.models.content.Video.compilation";
      }
    });
    map.put("compilation_title", new JacksonJsoner.FieldInfo<ru.valvonex.models.content.Video, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // getValueAsString returns text for a JSON string and null for JSON null, an array or an
        // object. The null check skips intern, which would otherwise throw NullPointerException.
        obj.compilation_title = jp.getValueAsString();
        if (obj.compilation_title != null) {
          // Interning makes equal titles share one String instance, so many Videos parsed with the
          // same title hold a single copy.
          obj.compilation_title = obj.compilation_title.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        // The Parcel path interns as well, so objects restored from a Parcel share instances in
        // the same way as objects parsed from JSON.
        obj.compilation_title = in.readString();
        if (obj.compilation_title != null) {
          obj.compilation_title = obj.compilation_title.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.compilation_title);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        // Strings are immutable, so sharing the reference is enough to give the target an
        // independent value.
        to.compilation_title = from.compilation_title;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.compilation_title";
      }
    });
    map.put("credits_begin_time", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.credits_begin_time = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.credits_begin_time = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.credits_begin_time);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.credits_begin_time = from.credits_begin_time;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.credits_begin_time";
      }
    });
    map.put("duration", new JacksonJsoner.FieldInfo<ru.valvonex.models.content.Video, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.duration = jp.getValueAsString();
        if (obj.duration != null) {
          // Suppose two Videos whose JSON both carry duration "45:00". After interning, both
          // fields point at the same String. The value stays text and is not turned into a number.
          obj.duration = obj.duration.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.duration = in.readString();
        if (obj.duration != null) {
          obj.duration = obj.duration.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.duration);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.duration = from.duration;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.duration";
      }
    });
    map.put("duration_minutes", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // duration_minutes is a separate int filled from its own key. Nothing here derives it from
        // the duration string or keeps the two in agreement.
        obj.duration_minutes = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.duration_minutes = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.duration_minutes);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.duration_minutes = from.duration_minutes;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.duration_minutes";
      }
    });
    map.put("episode", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.episode = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.episode = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.episode);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.episode = from.episode;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.episode";
      }
    });
    map.put("season", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.season = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.season = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.season);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.season = from.season;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.season";
      }
    });
    // The key is seasonId exactly as spelled here, so JSON must use that spelling for this handler
    // to be found.
    map.put("seasonId", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.seasonId = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.seasonId = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.seasonId);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.seasonId = from.seasonId;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.seasonId";
      }
    });
    map.put("watch_time", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.content.Video>() {
      @Override
      public void read(ru.valvonex.models.content.Video obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.watch_time = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel in) {
        obj.watch_time = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.content.Video obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.watch_time);
      }
      @Override
      public void clone(ru.valvonex.models.content.Video to, ru.valvonex.models.content.Video from) {
        to.watch_time = from.watch_time;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.content.Video.watch_time";
      }
    });
  }
  @Override
  public int getCurrentVersion() {
    // Returns the same fixed constant on every call, and nothing in this class computes or changes
    // it.
    return -1518357201;
  }
}
