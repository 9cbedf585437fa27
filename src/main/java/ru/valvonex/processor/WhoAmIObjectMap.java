/*
 * Builds WhoAmI objects, fills them from JSON, writes them to a Parcel and reads them back, and
 * copies them. fill registers six handlers under their JSON keys: one int, four strings interned
 * on every read, and an array of AbTest. The array handler passes AbTest.class to the mapping
 * helpers for each operation. Each handler touches only its own field, and fill must run on a map
 * before its handlers can be looked up.
 */
package ru.valvonex.processor;

import ru.valvonex.mapping.JacksonJsoner;

public final class WhoAmIObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
  @SuppressWarnings("unchecked")
  @Override
  public <T> T create(Class<T> aClass) {
    // aClass is ignored, so every call yields a new WhoAmI through an unchecked cast to T.
    return (T) new ru.valvonex.models.WhoAmI();
  }
  @SuppressWarnings("unchecked")
  @Override
  public <T> T[] createArray(int length) {
    // The slots start as null, and a negative length throws NegativeArraySizeException.
    return (T[]) new ru.valvonex.models.WhoAmI[length];
  }
  /**
   * Map.put overwrites any earlier handler under the same key, so filling one map twice still
   * leaves six entries.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void fill(java.util.Map<java.lang.String, ru.valvonex.mapping.IFieldInfo> map) {
    map.put("actual_app_version", new JacksonJsoner.FieldInfoInt<ru.valvonex.models.WhoAmI>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // The JsonNode argument is unused, and the int comes from the parser alone.
        obj.actual_app_version = JacksonJsoner.tryParseInteger(jp);
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        obj.actual_app_version = in.readInt();
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        out.writeInt(obj.actual_app_version);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        to.actual_app_version = from.actual_app_version;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.actual_app_version";
      }
    });
    map.put("country_code", new JacksonJsoner.FieldInfo<ru.valvonex.models.WhoAmI, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // A null from getValueAsString, as for JSON null or a structured value, stays null rather
        // than being interned.
        obj.country_code = jp.getValueAsString();
        if (obj.country_code != null) {
          obj.country_code = obj.country_code.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        // The Parcel read interns too, so restored objects share String instances just as parsed
        // ones do.
        obj.country_code = in.readString();
        if (obj.country_code != null) {
          obj.country_code = obj.country_code.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.country_code);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        to.country_code = from.country_code;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.country_code";
      }
    });
    map.put("country_name", new JacksonJsoner.FieldInfo<ru.valvonex.models.WhoAmI, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.country_name = jp.getValueAsString();
        if (obj.country_name != null) {
          obj.country_name = obj.country_name.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        obj.country_name = in.readString();
        if (obj.country_name != null) {
          obj.country_name = obj.country_name.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.country_name);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        to.country_name = from.country_name;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.country_name";
      }
    });
    map.put("timestamp", new JacksonJsoner.FieldInfo<ru.valvonex.models.WhoAmI, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // timestamp keeps the text the JSON carried, and no conversion to a time value happens
        // here.
        obj.timestamp = jp.getValueAsString();
        if (obj.timestamp != null) {
          obj.timestamp = obj.timestamp.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        obj.timestamp = in.readString();
        if (obj.timestamp != null) {
          obj.timestamp = obj.timestamp.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.timestamp);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        to.timestamp = from.timestamp;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.timestamp";
      }
    });
    map.put("user_ab_bucket", new JacksonJsoner.FieldInfo<ru.valvonex.models.WhoAmI, java.lang.String>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        obj.user_ab_bucket = jp.getValueAsString();
        if (obj.user_ab_bucket != null) {
          // Many users sharing the same bucket value end up holding one interned String.
          obj.user_ab_bucket = obj.user_ab_bucket.intern();
        }
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        obj.user_ab_bucket = in.readString();
        if (obj.user_ab_bucket != null) {
          obj.user_ab_bucket = obj.user_ab_bucket.intern();
        }
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        out.writeString(obj.user_ab_bucket);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        to.user_ab_bucket = from.user_ab_bucket;
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.user_ab_bucket";
      }
    });
    map.put("user_ab_tests", new JacksonJsoner.FieldInfo<ru.valvonex.models.WhoAmI, ru.valvonex.models.AbTest[]>() {
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, com.fasterxml.jackson.core.JsonParser jp, com.fasterxml.jackson.databind.JsonNode in) throws java.io.IOException {
        // Unlike the scalar handlers, this one passes the JsonNode on to readArray together with
        // the element class. toArray with a zero-length AbTest array lets the collection allocate
        // a correctly sized AbTest[], so three parsed tests give an array of length 3.
        obj.user_ab_tests = JacksonJsoner.readArray(jp, in, ru.valvonex.models.AbTest.class).toArray(new ru.valvonex.models.AbTest[0]);
      }
      @Override
      public void read(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel in) {
        // The Parcel path builds the AbTest[] directly from the element class, with no
        // intermediate collection.
        obj.user_ab_tests = ru.valvonex.mapping.Serializer.readArray(in, ru.valvonex.models.AbTest.class);
      }
      @Override
      public void write(ru.valvonex.models.WhoAmI obj, ru.valvonex.mapping.Parcel out) {
        // Writing with AbTest.class matches the class that readArray uses above, which keeps the
        // Parcel round trip symmetric.
        ru.valvonex.mapping.Serializer.writeArray(out, obj.user_ab_tests, ru.valvonex.models.AbTest.class);
      }
      @Override
      public void clone(ru.valvonex.models.WhoAmI to, ru.valvonex.models.WhoAmI from) {
        // Copying is delegated to Copier.cloneArray with the element class, rather than assigning
        // the reference as the string handlers do.
        to.user_ab_tests = ru.valvonex.mapping.Copier.cloneArray(from.user_ab_tests, ru.valvonex.models.AbTest.class);
      }
      @Override
      public java.lang.String getName() {
        return "ru.valvonex.models.WhoAmI.user_ab_tests";
      }
    });
  }
  @Override
  public int getCurrentVersion() {
    // Returns the same fixed constant on every call, and nothing in this class computes or changes
    // it.
    return -288043489;
  }
}
