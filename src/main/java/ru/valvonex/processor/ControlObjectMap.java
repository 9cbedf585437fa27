/*
 * Lets the generic mapper handle Control objects, which hold an Action enum, a nested ActionParams
 * object and a caption string. fill registers one handler per JSON key into the caller's map. Each
 * handler reads its field from JSON or a Parcel, writes it to a Parcel and copies it from another
 * Control. The enum goes through readEnum and writeEnum helpers, the nested object is delegated to
 * JacksonJsoner, Serializer and Copier with the ActionParams class, and the string is read
 * directly and interned.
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
import ru.valvonex.models.Action;
import ru.valvonex.models.ActionParams;
import ru.valvonex.models.Control;

public final class ControlObjectMap extends ObjectMap<String, IFieldInfo> {
   @Override
   public <T> T create(Class<T> aClass) {
      return (T) new Control();
   }

   @Override
   public <T> T[] createArray(int size) {
      return (T[]) new Control[size];
   }

   @Override
   public void fill(Map<String, IFieldInfo> mapper) {
      mapper.put("action", new JacksonJsoner.FieldInfo<Control, Action>() {
         @Override
         public void read(Control to, JsonParser jp, JsonNode node) throws IOException {
            // The enum is taken from the JSON value as text and resolved against Action by
            // JacksonJsoner.readEnum, so the JSON carries the constant's token.
            to.action = JacksonJsoner.readEnum(jp.getValueAsString(), Action.class);
         }

         @Override
         public void read(Control to, Parcel parcel) {
            to.action = Serializer.readEnum(parcel, Action.class);
         }

         @Override
         public void write(Control to, Parcel parcel) {
            Serializer.writeEnum(parcel, to.action);
         }

         @Override
         public void clone(Control to, Control from) {
            to.action = from.action;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.Control.action";
         }
      });
      mapper.put("action_params", new JacksonJsoner.FieldInfo<Control, ActionParams>() {
         @Override
         public void read(Control to, JsonParser jp, JsonNode node) throws IOException {
            // Parsing of the nested value is handed to JacksonJsoner.readObject with the target
            // class; this handler only stores the result.
            to.action_params = JacksonJsoner.readObject(jp, node, ActionParams.class);
         }

         @Override
         public void read(Control to, Parcel parcel) {
            to.action_params = Serializer.read(parcel, ActionParams.class);
         }

         @Override
         public void write(Control to, Parcel parcel) {
            Serializer.write(parcel, to.action_params, ActionParams.class);
         }

         @Override
         public void clone(Control to, Control from) {
            // The enum and the caption copy the reference, but the nested object goes through
            // Copier.cloneObject.
            to.action_params = Copier.cloneObject(from.action_params, ActionParams.class);
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.Control.action_params";
         }
      });
      mapper.put("caption", new JacksonJsoner.FieldInfo<Control, String>() {
         @Override
         public void read(Control to, JsonParser jp, JsonNode node) throws IOException {
            to.caption = jp.getValueAsString();
            // Equal captions share one pooled String; a null caption is left as it is.
            if (to.caption != null) {
               to.caption = to.caption.intern();
            }
         }

         @Override
         public void read(Control to, Parcel parcel) {
            to.caption = parcel.readString();
            if (to.caption != null) {
               to.caption = to.caption.intern();
            }
         }

         @Override
         public void write(Control to, Parcel parcel) {
            parcel.writeString(to.caption);
         }

         @Override
         public void clone(Control to, Control from) {
            to.caption = from.caption;
         }

         @Override
         public String getName() {
            return "ru.valvonex.models.Control.caption";
         }
      });
   }

   @Override
   public int getCurrentVersion() {
      return 1298250693;
   }
}
