/*
 * Defines how Branding objects are created, read from JSON through Jackson, read from and written
 * to a Parcel, and copied between instances. fill registers one anonymous FieldInfo under each
 * JSON key: "files", "link" and "px_audit". Each handler covers a single field and bundles four
 * operations: a JSON read, a Parcel read, a Parcel write and a clone. Array fields go through the
 * JacksonJsoner, Serializer and Copier array helpers, while the string field is handled directly
 * and interned on every read.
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
import ru.valvonex.models.content.Branding;
import ru.valvonex.models.content.BrandingImage;

public final class BrandingObjectMap extends ObjectMap<String,IFieldInfo> {

    @Override
    public <T> T create(Class<T> clazz) {
        // The requested class is ignored and a Branding is returned every time; the unchecked cast
        // means a caller expecting another type fails with a ClassCastException where it uses the
        // result.
        return (T) new Branding();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The runtime type is Branding[], so the array accepts only Branding elements, whatever T
        // the caller names.
        return (T[]) new Branding[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> fieldMap) {
        fieldMap.put("files", new JacksonJsoner.FieldInfo<Branding, BrandingImage[]>(){
            @Override
            public void read(Branding obj, JsonParser jp, JsonNode node) throws IOException {
                // The zero-length array only fixes the element type; toArray allocates a
                // BrandingImage[] sized to the parsed elements.
                obj.files = JacksonJsoner.readArray(jp, node, BrandingImage.class).toArray(new BrandingImage[0]);
            }

            @Override
            public void read(Branding obj, Parcel p) {
                obj.files = Serializer.readArray(p, BrandingImage.class);
            }

            @Override
            public void write(Branding obj, Parcel p) {
                Serializer.writeArray(p, obj.files, BrandingImage.class);
            }

            @Override
            public void clone(Branding objTo, Branding objFrom) {
                // Unlike link, the array is not shared by plain assignment but passed through
                // Copier.cloneArray.
                objTo.files = Copier.cloneArray(objFrom.files, BrandingImage.class);
            }

            @Override
            public String getName() {
                // The map key is the JSON name, while getName reports the fully qualified model
                // field.
                return "ru.valvonex.models.content.Branding.files";
            }
        });
        fieldMap.put("link", new JacksonJsoner.FieldInfo<Branding, String>(){
            @Override
            public void read(Branding obj, JsonParser jp, JsonNode node) throws IOException {
                // Jackson's getValueAsString yields null for JSON null and for non-scalar tokens,
                // so link can end up null here.
                obj.link = jp.getValueAsString();
                if (obj.link != null) {
                    // Interning makes equal links from different objects share one String
                    // instance; the null check is required because intern is an instance call.
                    obj.link = obj.link.intern();
                }
            }

            @Override
            public void read(Branding obj, Parcel p) {
                obj.link = p.readString();
                // Same guard as the JSON path, since readString may hand back null.
                if (obj.link != null) {
                    obj.link = obj.link.intern();
                }
            }

            @Override
            public void write(Branding obj, Parcel p) {
                p.writeString(obj.link);
            }

            @Override
            public void clone(Branding objTo, Branding objFrom) {
                // Strings are immutable, so sharing the reference is enough for a copy.
                objTo.link = objFrom.link;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Branding.link";
            }
        });
        fieldMap.put("px_audit", new JacksonJsoner.FieldInfo<Branding, String[]>(){
            @Override
            public void read(Branding obj, JsonParser jp, JsonNode node) throws IOException {
                obj.px_audit = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(Branding obj, Parcel p) {
                obj.px_audit = Serializer.readStringArray(p);
            }

            @Override
            public void write(Branding obj, Parcel p) {
                Serializer.writeStringArray(p, obj.px_audit);
            }

            @Override
            public void clone(Branding objTo, Branding objFrom) {
                // Goes through Copier.cloneArray like files, rather than sharing the source array.
                objTo.px_audit = Copier.cloneArray(objFrom.px_audit, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Branding.px_audit";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant reported as this map's version.
        return 752363634;
    }
}
