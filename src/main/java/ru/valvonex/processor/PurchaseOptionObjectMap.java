/*
 * Connects the PurchaseOption model to the mapping framework. It creates single instances and
 * arrays of the model, and it registers one handler for each serialized key. Each handler fills
 * its field from a Jackson parser, reads and writes it through a Parcel, copies it from one
 * instance to another, and reports a name. fill stores the handlers by JSON key, so a caller that
 * meets "currency" in the input can look up that entry and call its read on the target object.
 * Inside each handler, the Parcel write and the Parcel read use the same primitive, so a value
 * written by one is read back by the other. Strings are interned after reading, booleans travel as
 * one byte and ints as an int, while enums, nested models and arrays go through the Serializer,
 * JacksonJsoner and Copier helpers.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.billing.PurchaseOption;

/**
 * The class holds no fields, so one instance can serve any number of PurchaseOption objects; all
 * per-field work lives in the anonymous handlers that fill builds.
 */
public final class PurchaseOptionObjectMap extends ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(java.lang.Class<T> clazz) {
        // The clazz argument is ignored and a PurchaseOption is always returned; because the cast
        // to T is unchecked, a caller that asks for another type gets a ClassCastException only
        // where it uses the result as that type.
        return (T) new PurchaseOption();
    }
    
    @Override
    public <T> T[] createArray(int size) {
        // Returns a PurchaseOption array of the requested length with every slot null, typed as
        // T[]; a size of 0 gives an empty array and a negative size throws
        // NegativeArraySizeException.
        return (T[]) new PurchaseOption[size];
    }
    
    /**
     * Adds 21 entries, one per serialized key, in alphabetical order; because Map.put replaces an
     * existing value, any entry already in the map under one of these keys is overwritten, and a
     * repeated key would silently drop the earlier handler.
     */
    @Override
    public void fill(java.util.Map<java.lang.String, ru.valvonex.mapping.IFieldInfo> classFieldInfoMap) {
        // Nested model field: the JSON read passes both the parser and the current node to
        // JacksonJsoner.readObject together with the target class, the Parcel transfer uses
        // Serializer.read and Serializer.write with the same class, and clone goes through
        // Copier.cloneObject instead of assigning the reference as the string fields do.
        classFieldInfoMap.put("billing_purchase", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.BillingPurchase>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.billing_purchase = JacksonJsoner.readObject(jp, node, ru.valvonex.models.billing.BillingPurchase.class);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.billing_purchase = Serializer.read(parcel, ru.valvonex.models.billing.BillingPurchase.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.write(dest, object.billing_purchase, ru.valvonex.models.billing.BillingPurchase.class);
            }
            
            // Every clone handler copies in the direction from-to, so the caller must already have
            // created the target, for example through create.
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.billing_purchase = Copier.cloneObject(from.billing_purchase, ru.valvonex.models.billing.BillingPurchase.class);
            }
            
            @Override
            public java.lang.String getName() {
                // The name joins the model's fully qualified class name with the JSON key, not the
                // Java field name; here both are billing_purchase, but the change_card entry
                // reports change_card although its field is isChangeCard.
                return "ru.valvonex.models.billing.PurchaseOption.billing_purchase";
            }
        });
        
        // String fields all follow one pattern: take the current token as text, then intern it if
        // it is not null.
        classFieldInfoMap.put("bonus_info", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                // Jackson's getValueAsString returns null when the current token has no scalar
                // text, for example a JSON null or the start of an object or array, so the value
                // must be checked before interning; the node argument is not used here or in the
                // other scalar handlers.
                object.bonus_info = jp.getValueAsString();
                if (object.bonus_info != null) {
                    // intern maps equal strings to one shared instance, so many options that carry
                    // the same text hold a single copy; calling it on null would throw
                    // NullPointerException, which is why the guard comes first.
                    object.bonus_info = object.bonus_info.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                // The Parcel path applies the same null check and interning as the JSON path, so a
                // value has the same sharing behavior whichever source produced it.
                object.bonus_info = parcel.readString();
                if (object.bonus_info != null) {
                    object.bonus_info = object.bonus_info.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.bonus_info);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                // Strings are immutable, so sharing the reference gives the copy an equal value,
                // and reassigning the field on either object later leaves the other unchanged.
                to.bonus_info = from.bonus_info;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.bonus_info";
            }
        });
        
        // The JSON key change_card fills the field isChangeCard; input must use the key, not the
        // field name.
        classFieldInfoMap.put("change_card", new JacksonJsoner.FieldInfoBoolean<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                // tryParseBoolean is given only the parser, which is positioned on the value
                // token.
                object.isChangeCard = JacksonJsoner.tryParseBoolean(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                // Only the byte 1 reads as true; 0 and every other byte read as false, which
                // matches write, since write emits only 1 or 0.
                object.isChangeCard = parcel.readByte() == 1;
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                // A boolean takes exactly one byte: true becomes 1 and false becomes 0.
                dest.writeByte(object.isChangeCard ? (byte) 1 : (byte) 0);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.isChangeCard = from.isChangeCard;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.change_card";
            }
        });
        
        // Same intern-after-read pattern as bonus_info; the text is stored as it arrives, with no
        // check against any list of codes.
        classFieldInfoMap.put("currency", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.currency = jp.getValueAsString();
                if (object.currency != null) {
                    object.currency = object.currency.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.currency = parcel.readString();
                if (object.currency != null) {
                    object.currency = object.currency.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.currency);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.currency = from.currency;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.currency";
            }
        });
        
        // Int fields: JSON goes through JacksonJsoner.tryParseInteger, the Parcel through a
        // readInt and writeInt pair, and clone copies the primitive value.
        classFieldInfoMap.put("duration", new JacksonJsoner.FieldInfoInt<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.duration = JacksonJsoner.tryParseInteger(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                // Read and write must use the same primitive; if this read used a different width
                // than writeInt, the value read back would not be the value written.
                object.duration = parcel.readInt();
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeInt(object.duration);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.duration = from.duration;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.duration";
            }
        });
        
        // The key long_subscription maps to the field isLongSubscription and is encoded as one
        // byte, like change_card.
        classFieldInfoMap.put("long_subscription", new JacksonJsoner.FieldInfoBoolean<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.isLongSubscription = JacksonJsoner.tryParseBoolean(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.isLongSubscription = parcel.readByte() == 1;
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeByte(object.isLongSubscription ? (byte) 1 : (byte) 0);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.isLongSubscription = from.isLongSubscription;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.long_subscription";
            }
        });
        
        // Int field handled the same way as duration; the key and the field name match.
        classFieldInfoMap.put("object_id", new JacksonJsoner.FieldInfoInt<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.object_id = JacksonJsoner.tryParseInteger(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.object_id = parcel.readInt();
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeInt(object.object_id);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.object_id = from.object_id;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.object_id";
            }
        });
        
        // Enum field: the JSON read takes the token's text and hands it to JacksonJsoner.readEnum
        // with the enum class, so the value arrives as its textual name, while the Parcel transfer
        // uses Serializer.readEnum and writeEnum.
        classFieldInfoMap.put("object_type", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.ObjectType>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                // If the token has no scalar text, getValueAsString yields null, and that null is
                // what readEnum receives.
                object.object_type = JacksonJsoner.readEnum(jp.getValueAsString(), ru.valvonex.models.billing.ObjectType.class);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.object_type = Serializer.readEnum(parcel, ru.valvonex.models.billing.ObjectType.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.writeEnum(dest, object.object_type);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                // Enum constants are single instances, so clone assigns the constant instead of
                // copying it.
                to.object_type = from.object_type;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.object_type";
            }
        });
        
        // Interned like the other string fields; the text is stored as received and no hashing
        // happens here.
        classFieldInfoMap.put("option_hash", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.option_hash = jp.getValueAsString();
                if (object.option_hash != null) {
                    object.option_hash = object.option_hash.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.option_hash = parcel.readString();
                if (object.option_hash != null) {
                    object.option_hash = object.option_hash.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.option_hash);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.option_hash = from.option_hash;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.option_hash";
            }
        });
        
        // Enum field handled in the same three ways as object_type, with OwnershipType as the
        // class.
        classFieldInfoMap.put("ownership_type", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.OwnershipType>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.ownership_type = JacksonJsoner.readEnum(jp.getValueAsString(), ru.valvonex.models.billing.OwnershipType.class);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.ownership_type = Serializer.readEnum(parcel, ru.valvonex.models.billing.OwnershipType.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.writeEnum(dest, object.ownership_type);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.ownership_type = from.ownership_type;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.ownership_type";
            }
        });
        
        // Array field: the JSON read gets a collection of PaymentOption from
        // JacksonJsoner.readArray and turns it into an array, the Parcel transfer uses
        // Serializer.readArray and writeArray, and clone goes through Copier.cloneArray.
        classFieldInfoMap.put("payment_options", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.PaymentOption[]>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                // Passing a zero-length PaymentOption array to toArray makes the collection
                // allocate a typed array of its own size; a three-element result leaves the field
                // holding a PaymentOption[3].
                object.payment_options = JacksonJsoner.readArray(jp, node, ru.valvonex.models.billing.PaymentOption.class).toArray(new ru.valvonex.models.billing.PaymentOption[0]);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.payment_options = Serializer.readArray(parcel, ru.valvonex.models.billing.PaymentOption.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.writeArray(dest, object.payment_options, ru.valvonex.models.billing.PaymentOption.class);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.payment_options = Copier.cloneArray(from.payment_options, ru.valvonex.models.billing.PaymentOption.class);
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.payment_options";
            }
        });
        
        // Boolean field encoded as one byte, like change_card; here the key and the field name
        // match.
        classFieldInfoMap.put("preorder", new JacksonJsoner.FieldInfoBoolean<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.preorder = JacksonJsoner.tryParseBoolean(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.preorder = parcel.readByte() == 1;
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeByte(object.preorder ? (byte) 1 : (byte) 0);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.preorder = from.preorder;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.preorder";
            }
        });
        
        // The price is kept as text rather than parsed into a number, so the stored value is
        // exactly the token's text, interned like the other strings.
        classFieldInfoMap.put("price", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.price = jp.getValueAsString();
                if (object.price != null) {
                    object.price = object.price.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.price = parcel.readString();
                if (object.price != null) {
                    object.price = object.price.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.price);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.price = from.price;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.price";
            }
        });
        
        // Nested model handled like billing_purchase, with PriceRanges as the class given to each
        // helper.
        classFieldInfoMap.put("price_ranges", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.PriceRanges>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.price_ranges = JacksonJsoner.readObject(jp, node, ru.valvonex.models.billing.PriceRanges.class);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                // Serializer.read receives the class so that it can build a PriceRanges from the
                // parcel.
                object.price_ranges = Serializer.read(parcel, ru.valvonex.models.billing.PriceRanges.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.write(dest, object.price_ranges, ru.valvonex.models.billing.PriceRanges.class);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.price_ranges = Copier.cloneObject(from.price_ranges, ru.valvonex.models.billing.PriceRanges.class);
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.price_ranges";
            }
        });
        
        // String field; same null check and interning as bonus_info.
        classFieldInfoMap.put("product_identifier", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.product_identifier = jp.getValueAsString();
                if (object.product_identifier != null) {
                    object.product_identifier = object.product_identifier.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.product_identifier = parcel.readString();
                if (object.product_identifier != null) {
                    object.product_identifier = object.product_identifier.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.product_identifier);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.product_identifier = from.product_identifier;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.product_identifier";
            }
        });
        
        // String field; titles that repeat across options share one interned instance.
        classFieldInfoMap.put("product_title", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.product_title = jp.getValueAsString();
                if (object.product_title != null) {
                    object.product_title = object.product_title.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.product_title = parcel.readString();
                if (object.product_title != null) {
                    object.product_title = object.product_title.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.product_title);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.product_title = from.product_title;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.product_title";
            }
        });
        
        // Enum field handled like object_type, with ProductQuality as the class.
        classFieldInfoMap.put("quality", new JacksonJsoner.FieldInfo<PurchaseOption, ru.valvonex.models.billing.ProductQuality>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.quality = JacksonJsoner.readEnum(jp.getValueAsString(), ru.valvonex.models.billing.ProductQuality.class);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.quality = Serializer.readEnum(parcel, ru.valvonex.models.billing.ProductQuality.class);
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                Serializer.writeEnum(dest, object.quality);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.quality = from.quality;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.quality";
            }
        });
        
        // Int field handled like duration; the JSON key and the field name match.
        classFieldInfoMap.put("renew_period_seconds", new JacksonJsoner.FieldInfoInt<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.renew_period_seconds = JacksonJsoner.tryParseInteger(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.renew_period_seconds = parcel.readInt();
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeInt(object.renew_period_seconds);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.renew_period_seconds = from.renew_period_seconds;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.renew_period_seconds";
            }
        });
        
        // Int field handled like duration.
        classFieldInfoMap.put("renewal_initial_period", new JacksonJsoner.FieldInfoInt<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.renewal_initial_period = JacksonJsoner.tryParseInteger(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.renewal_initial_period = parcel.readInt();
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeInt(object.renewal_initial_period);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.renewal_initial_period = from.renewal_initial_period;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.renewal_initial_period";
            }
        });
        
        // Kept as text like price, with the same null check and interning.
        classFieldInfoMap.put("renewal_price", new JacksonJsoner.FieldInfo<PurchaseOption, java.lang.String>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.renewal_price = jp.getValueAsString();
                if (object.renewal_price != null) {
                    object.renewal_price = object.renewal_price.intern();
                }
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.renewal_price = parcel.readString();
                if (object.renewal_price != null) {
                    object.renewal_price = object.renewal_price.intern();
                }
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeString(object.renewal_price);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.renewal_price = from.renewal_price;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.renewal_price";
            }
        });
        
        // Boolean field encoded as one byte, like preorder; the JSON key and the field name match.
        classFieldInfoMap.put("trial", new JacksonJsoner.FieldInfoBoolean<PurchaseOption>() {
            @Override
            public void read(PurchaseOption object, JsonParser jp, JsonNode node) throws IOException {
                object.trial = JacksonJsoner.tryParseBoolean(jp);
            }
            
            @Override
            public void read(PurchaseOption object, Parcel parcel) {
                object.trial = parcel.readByte() == 1;
            }
            
            @Override
            public void write(PurchaseOption object, Parcel dest) {
                dest.writeByte(object.trial ? (byte) 1 : (byte) 0);
            }
            
            @Override
            public void clone(PurchaseOption to, PurchaseOption from) {
                to.trial = from.trial;
            }
            
            @Override
            public java.lang.String getName() {
                return "ru.valvonex.models.billing.PurchaseOption.trial";
            }
        });
    }
    
    /**
     * Returns the same fixed number on every call; nothing in this class derives it from the
     * registered fields.
     */
    @Override
    public int getCurrentVersion() {
        return 2121652411;
    }
}
