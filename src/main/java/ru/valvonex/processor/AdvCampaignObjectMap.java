/*
 * Field table for AdvCampaign. It creates campaigns and arrays and fills a map from field name to
 * an accessor that reads the value from JSON or a Parcel, writes it to a Parcel and copies it
 * between two campaigns. Strings are interned on each read. String arrays and the banners object
 * go through the shared JacksonJsoner, Serializer and Copier helpers. Ints go through
 * tryParseInteger or the parcel's int methods. Each accessor's Parcel write must match its Parcel
 * read.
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
import ru.valvonex.models.ScreenSizeUrls;
import ru.valvonex.models.adv.AdvCampaign;

public final class AdvCampaignObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The class argument is ignored; a new AdvCampaign is returned whatever type is asked for,
        // and a wrong type fails only where the caller uses the result.
        return (T) new AdvCampaign();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Array of the given size, with all slots null.
        return (T[]) new AdvCampaign[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // banners is a nested ScreenSizeUrls object, and reading, writing and cloning all pass
        // ScreenSizeUrls.class, so a change to the field type must change all four calls.
        map.put("banners", new JacksonJsoner.FieldInfo<AdvCampaign, ScreenSizeUrls>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.banners = JacksonJsoner.readObject(jp, node, ScreenSizeUrls.class);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                // Read through Serializer with the same class as the write below, so both sides
                // use one format.
                object.banners = Serializer.read(parcel, ScreenSizeUrls.class);
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                Serializer.write(parcel, object.banners, ScreenSizeUrls.class);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                // Goes through Copier.cloneObject instead of assigning the reference, unlike the
                // string fields.
                to.banners = Copier.cloneObject(from.banners, ScreenSizeUrls.class);
            }
            @Override
            public String getName() {
                // getName gives the owning class and field together, while the map key is the bare
                // field name.
                return "ru.valvonex.models.adv.AdvCampaign.banners";
            }
        });
        // cert_key and cert_key_no_card are separate strings with identical handling; neither is
        // derived from the other.
        map.put("cert_key", new JacksonJsoner.FieldInfo<AdvCampaign, String>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns text for scalar tokens and null for JSON null or
                // structured values; the null check keeps intern from being called on null.
                object.cert_key = jp.getValueAsString();
                if (object.cert_key != null) {
                    // Interned so that equal values across campaigns share one String instance.
                    object.cert_key = object.cert_key.intern();
                }
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                // Values from a Parcel are interned too, matching the JSON path.
                object.cert_key = parcel.readString();
                if (object.cert_key != null) {
                    object.cert_key = object.cert_key.intern();
                }
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeString(object.cert_key);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                // Strings are immutable, so sharing the reference is a full copy.
                to.cert_key = from.cert_key;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.cert_key";
            }
        });
        map.put("cert_key_no_card", new JacksonJsoner.FieldInfo<AdvCampaign, String>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                // Same null check and interning as cert_key, applied to the no-card field.
                object.cert_key_no_card = jp.getValueAsString();
                if (object.cert_key_no_card != null) {
                    object.cert_key_no_card = object.cert_key_no_card.intern();
                }
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.cert_key_no_card = parcel.readString();
                if (object.cert_key_no_card != null) {
                    object.cert_key_no_card = object.cert_key_no_card.intern();
                }
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeString(object.cert_key_no_card);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.cert_key_no_card = from.cert_key_no_card;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.cert_key_no_card";
            }
        });
        // click_audit is an array of strings and uses the array helpers instead of the string
        // accessors.
        map.put("click_audit", new JacksonJsoner.FieldInfo<AdvCampaign, String[]>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                // toArray with an empty array builds a new String array with exactly as many slots
                // as there are elements.
                object.click_audit = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                // Read with readStringArray, the counterpart of the writeStringArray call below.
                object.click_audit = Serializer.readStringArray(parcel);
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.click_audit);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                // The array goes through Copier.cloneArray, not the plain assignment used for the
                // string fields.
                to.click_audit = Copier.cloneArray(from.click_audit, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.click_audit";
            }
        });
        // hours_between_shows is a plain int, so this uses the int-specific FieldInfoInt.
        map.put("hours_between_shows", new JacksonJsoner.FieldInfoInt<AdvCampaign>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                // The result of tryParseInteger is stored as is; nothing here checks its range.
                object.hours_between_shows = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                // Paired with the writeInt below; the read and write for this field must stay in
                // step.
                object.hours_between_shows = parcel.readInt();
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeInt(object.hours_between_shows);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                // A primitive, so assignment copies the value.
                to.hours_between_shows = from.hours_between_shows;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.hours_between_shows";
            }
        });
        // id is read and written like the other int fields; nothing here checks it for uniqueness
        // or sign.
        map.put("id", new JacksonJsoner.FieldInfoInt<AdvCampaign>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.id";
            }
        });
        // models is a string array handled the same way as click_audit.
        map.put("models", new JacksonJsoner.FieldInfo<AdvCampaign, String[]>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.models = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.models = Serializer.readStringArray(parcel);
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.models);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.models = Copier.cloneArray(from.models, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.models";
            }
        });
        // px_audit is a string array handled the same way as click_audit.
        map.put("px_audit", new JacksonJsoner.FieldInfo<AdvCampaign, String[]>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.px_audit = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.px_audit = Serializer.readStringArray(parcel);
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.px_audit);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.px_audit = Copier.cloneArray(from.px_audit, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.px_audit";
            }
        });
        // shows_count is an int handled the same way as hours_between_shows.
        map.put("shows_count", new JacksonJsoner.FieldInfoInt<AdvCampaign>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.shows_count = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.shows_count = parcel.readInt();
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeInt(object.shows_count);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.shows_count = from.shows_count;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.shows_count";
            }
        });
        // vendor is a string that is null-checked and interned on both JSON and Parcel reads, like
        // cert_key.
        map.put("vendor", new JacksonJsoner.FieldInfo<AdvCampaign, String>() {
            @Override
            public void read(AdvCampaign object, JsonParser jp, JsonNode node) throws IOException {
                object.vendor = jp.getValueAsString();
                if (object.vendor != null) {
                    object.vendor = object.vendor.intern();
                }
            }
            @Override
            public void read(AdvCampaign object, Parcel parcel) {
                object.vendor = parcel.readString();
                if (object.vendor != null) {
                    object.vendor = object.vendor.intern();
                }
            }
            @Override
            public void write(AdvCampaign object, Parcel parcel) {
                parcel.writeString(object.vendor);
            }
            @Override
            public void clone(AdvCampaign to, AdvCampaign from) {
                to.vendor = from.vendor;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvCampaign.vendor";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not computed from the fields registered in fill.
        return 1671511844;
    }
}
