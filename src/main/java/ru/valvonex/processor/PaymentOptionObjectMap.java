/*
 * Builds PaymentOption instances and registers one handler per field, keyed by JSON property name,
 * for reading from JSON, Parcel writing and reading, and copying. The fields take four paths.
 * Strings are read as text and interned, and discount_percent is an int. ps_key and ps_method are
 * enums rebuilt from their string form. payment_system_account and purchase_params are nested
 * objects handed to JacksonJsoner.readObject, Serializer and Copier together with their class.
 * create and createArray supply the instances these handlers fill.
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
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.PaymentOption;
import ru.valvonex.models.billing.PaymentSystemAccount;
import ru.valvonex.models.billing.PsKey;
import ru.valvonex.models.billing.PsMethod;

public final class PaymentOptionObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Ignores cl and always returns a new PaymentOption; the unchecked cast holds only when T is
     * PaymentOption or a supertype of it, otherwise the caller fails with ClassCastException on
     * use.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> cl) {
        return (T)new PaymentOption();
    }

    /**
     * Allocates a PaymentOption array whose slots are all null; a negative size throws
     * NegativeArraySizeException and 0 yields an empty array.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PaymentOption[size];
    }
    /**
     * A fixed literal with no computation behind it; it does not change when handlers are added to
     * or removed from fill.
     */
    @Override
    public int getCurrentVersion() {
        return 1568152838;
    }
    /**
     * Registers eleven handlers. Keys are the JSON names and must be distinct, since a second put
     * under the same key replaces the first handler.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void fill(Map _Map) {
        // currency is plain text; the JSON node argument is unused here because the value is taken
        // from the parser's current token.
        _Map.put("currency", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.currency = jp.getValueAsString();
                // Interning makes repeated codes share one String; the null guard matters because
                // a JSON null leaves the field null and intern would then throw
                // NullPointerException.
                if (object.currency != null) object.currency = object.currency.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.currency = in.readString();
                // The Parcel path interns too, so a value read from JSON and the same value read
                // from a Parcel end up as the same pooled String.
                if (object.currency != null) object.currency = object.currency.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.currency);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.currency = from.currency;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.currency";
            }
        });
        // discount_percent is an int, so its Parcel form is exactly one writeInt matched by one
        // readInt, and clone copies the number itself.
        _Map.put("discount_percent", new JacksonJsoner.FieldInfoInt<PaymentOption>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.discount_percent = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.discount_percent = in.readInt();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeInt(object.discount_percent);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.discount_percent = from.discount_percent;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.discount_percent";
            }
        });
        // Stored as raw text: no date or time parsing happens here, so whatever string the JSON
        // holds is kept and written to the Parcel as is.
        _Map.put("discount_program_finish_time", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.discount_program_finish_time = jp.getValueAsString();
                if (object.discount_program_finish_time != null) object.discount_program_finish_time = object.discount_program_finish_time.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.discount_program_finish_time = in.readString();
                if (object.discount_program_finish_time != null) object.discount_program_finish_time = object.discount_program_finish_time.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.discount_program_finish_time);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.discount_program_finish_time = from.discount_program_finish_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.discount_program_finish_time";
            }
        });
        _Map.put("discount_program_title", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.discount_program_title = jp.getValueAsString();
                if (object.discount_program_title != null) object.discount_program_title = object.discount_program_title.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.discount_program_title = in.readString();
                if (object.discount_program_title != null) object.discount_program_title = object.discount_program_title.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.discount_program_title);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.discount_program_title = from.discount_program_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.discount_program_title";
            }
        });
        // A nested object: JSON reading passes the parser, the current node and
        // PaymentSystemAccount.class to readObject, and Parcel I/O and copying use the same class
        // token. All three paths must name the same class for a value to round-trip.
        _Map.put("payment_system_account", new JacksonJsoner.FieldInfo<PaymentOption, PaymentSystemAccount>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.payment_system_account = JacksonJsoner.readObject(jp, node, PaymentSystemAccount.class);
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.payment_system_account = Serializer.read(in, PaymentSystemAccount.class);
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                Serializer.write(out, object.payment_system_account, PaymentSystemAccount.class);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                // Unlike the string fields, the reference is not assigned directly; the stored
                // value is whatever Copier.cloneObject returns for it.
                to.payment_system_account = Copier.cloneObject(from.payment_system_account, PaymentSystemAccount.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.payment_system_account";
            }
        });
        // price stays a String, so no numeric conversion or rounding happens here; for example the
        // text 199.00 is stored and round-tripped as those exact characters.
        _Map.put("price", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.price = jp.getValueAsString();
                if (object.price != null) object.price = object.price.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.price = in.readString();
                if (object.price != null) object.price = object.price.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.price);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.price = from.price;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.price";
            }
        });
        _Map.put("ps_display_name", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_display_name = jp.getValueAsString();
                if (object.ps_display_name != null) object.ps_display_name = object.ps_display_name.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.ps_display_name = in.readString();
                if (object.ps_display_name != null) object.ps_display_name = object.ps_display_name.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.ps_display_name);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.ps_display_name = from.ps_display_name;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.ps_display_name";
            }
        });
        // The enum is rebuilt from its JSON text by JacksonJsoner.readEnum, so how an unknown or
        // null name maps to a constant is decided there, not in this handler.
        _Map.put("ps_key", new JacksonJsoner.FieldInfo<PaymentOption, PsKey>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_key = JacksonJsoner.readEnum(jp.getValueAsString(),PsKey.class);
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                // Serializer.readEnum must consume exactly what Serializer.writeEnum below
                // produced, so the two calls have to stay paired.
                object.ps_key = Serializer.readEnum(in,PsKey.class);
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                Serializer.writeEnum(out,object.ps_key);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                // Enum constants are singletons, so copying the reference gives the same constant
                // and needs no Copier call.
                to.ps_key = from.ps_key;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.ps_key";
            }
        });
        // Same enum path as ps_key, with PsMethod as the target class for JSON and Parcel reading.
        _Map.put("ps_method", new JacksonJsoner.FieldInfo<PaymentOption, PsMethod>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_method = JacksonJsoner.readEnum(jp.getValueAsString(),PsMethod.class);
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.ps_method = Serializer.readEnum(in,PsMethod.class);
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                Serializer.writeEnum(out,object.ps_method);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.ps_method = from.ps_method;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.ps_method";
            }
        });
        // Handled like payment_system_account, but every path names CustomParams.class; changing
        // the field's type means changing all four calls together.
        _Map.put("purchase_params", new JacksonJsoner.FieldInfo<PaymentOption, CustomParams>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.purchase_params = JacksonJsoner.readObject(jp, node, CustomParams.class);
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.purchase_params = Serializer.read(in, CustomParams.class);
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                Serializer.write(out, object.purchase_params, CustomParams.class);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                // As with the other nested object, copying goes through Copier.cloneObject instead
                // of sharing the reference.
                to.purchase_params = Copier.cloneObject(from.purchase_params, CustomParams.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.purchase_params";
            }
        });
        // user_price is a separate String from price; this handler reads and writes only
        // user_price, so the two values never affect each other here.
        _Map.put("user_price", new JacksonJsoner.FieldInfo<PaymentOption, String>(){

            @Override
            public void read(PaymentOption object, JsonParser jp, JsonNode node) throws IOException {
                object.user_price = jp.getValueAsString();
                if (object.user_price != null) object.user_price = object.user_price.intern();
            }

            @Override
            public void read(PaymentOption object, Parcel in) {
                object.user_price = in.readString();
                if (object.user_price != null) object.user_price = object.user_price.intern();
            }

            @Override
            public void write(PaymentOption object, Parcel out) {
                out.writeString(object.user_price);
            }

            @Override
            public void clone(PaymentOption to, PaymentOption from) {
                to.user_price = from.user_price;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentOption.user_price";
            }
        });
    }
}
