/*
 * Tells the mapping framework how to build IviCertificate objects and how to move each of their
 * fields between JSON, a Parcel and another instance. fill registers one handler per JSON field
 * name in the map the caller passes in. Each handler reads its field from the current Jackson
 * token, reads and writes it on a Parcel with a matching pair of calls, and copies it between two
 * instances. create and createArray hand the caller fresh objects to fill, and getCurrentVersion
 * reports a fixed constant. The class keeps no state of its own; everything lives in the supplied
 * map and the IviCertificate instances.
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
import ru.valvonex.models.Controls;
import ru.valvonex.models.billing.CertificateType;
import ru.valvonex.models.billing.Discount;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.certificate.IviCertificate;

public final class IviCertificateObjectMap extends ObjectMap<String, IFieldInfo> {
	/**
	 * The clazz argument is ignored, so every call yields a new IviCertificate whatever type is
	 * asked for; the unchecked cast only holds when T is IviCertificate or a supertype, otherwise
	 * the caller gets a ClassCastException when it uses the result.
	 */
	@SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new IviCertificate();
    }

    /**
     * The runtime array type is always IviCertificate[], so assigning the result to an array of an
     * unrelated element type fails at the caller with a ClassCastException; size follows the usual
     * array rules, so a negative size throws NegativeArraySizeException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new IviCertificate[size];
    }

    /**
     * Keys are the JSON field names, and each value bundles the four operations for one
     * IviCertificate field; because Map.put replaces on a duplicate key, an entry already in the
     * map under one of these names is overwritten.
     */
    @Override
    public void fill(Map<String, IFieldInfo> associativeArray) {
        // Enum field: JSON gives the constant as a string, while the Parcel side goes through
        // Serializer.readEnum and Serializer.writeEnum so both directions use the same encoding.
        associativeArray.put("certificate_type", new JacksonJsoner.FieldInfo<IviCertificate, CertificateType>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                // The parser must already sit on this field's value token, since getValueAsString
                // reads whatever token is current.
                instance.certificate_type = JacksonJsoner.readEnum(parser.getValueAsString(), CertificateType.class);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.certificate_type = Serializer.readEnum(source, CertificateType.class);
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                Serializer.writeEnum(dest, instance.certificate_type);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                // Copies from the second argument into the first; enum constants are shared
                // instances, so a plain assignment is enough.
                sourceInstance.certificate_type = targetInstance.certificate_type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.certificate_type";
            }
        });
        // Nested object field: unlike the string, number and enum fields, it needs the parsed
        // JsonNode as well as the parser, and its clone step goes through Copier instead of
        // assigning the reference.
        associativeArray.put("controls", new JacksonJsoner.FieldInfo<IviCertificate, Controls>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                // Both the parser and the tree node are forwarded so JacksonJsoner.readObject can
                // build the Controls value from either source.
                instance.controls = JacksonJsoner.readObject(parser, object, Controls.class);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.controls = Serializer.read(source, Controls.class);
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                Serializer.write(dest, instance.controls, Controls.class);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                // Going through Copier.cloneObject with the Controls class gives the copy its own
                // value object rather than sharing the second argument's reference.
                sourceInstance.controls = Copier.cloneObject(targetInstance.controls, Controls.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.controls";
            }
        });
        // String field: after reading, a non-null value is replaced by its interned copy, so equal
        // currency strings share one instance in memory.
        associativeArray.put("currency", new JacksonJsoner.FieldInfo<IviCertificate, String>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.currency = parser.getValueAsString();
                // The null check is needed because calling intern on a missing value would throw
                // NullPointerException; a null value is kept as null.
                if (instance.currency != null) {
                    instance.currency = instance.currency.intern();
                }
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                // Parcel.readString can return null for a string written as null, so the same
                // guard as the JSON path applies here.
                instance.currency = source.readString();
                if (instance.currency != null) {
                    instance.currency = instance.currency.intern();
                }
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeString(instance.currency);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.currency = targetInstance.currency;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.currency";
            }
        });
        // Same pattern as controls: a nested Discount object read through
        // JacksonJsoner.readObject, written with its class, and copied through Copier.cloneObject.
        associativeArray.put("discount_program", new JacksonJsoner.FieldInfo<IviCertificate, Discount>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.discount_program = JacksonJsoner.readObject(parser, object, Discount.class);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.discount_program = Serializer.read(source, Discount.class);
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                Serializer.write(dest, instance.discount_program, Discount.class);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.discount_program = Copier.cloneObject(targetInstance.discount_program, Discount.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.discount_program";
            }
        });
        // Primitive int field, so it uses the int-specific FieldInfoInt variant instead of the
        // generic FieldInfo.
        associativeArray.put("duration_days", new JacksonJsoner.FieldInfoInt<IviCertificate>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                // The value comes from JacksonJsoner.tryParseInteger rather than a direct int read
                // from the parser.
                instance.duration_days = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                // readInt must mirror the writeInt in write below so the Parcel stays aligned for
                // the fields that follow.
                instance.duration_days = source.readInt();
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeInt(instance.duration_days);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.duration_days = targetInstance.duration_days;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.duration_days";
            }
        });
        // Long field handled like duration_days, with tryParseLong for JSON and readLong/writeLong
        // as the Parcel pair.
        associativeArray.put("finish_time", new JacksonJsoner.FieldInfoLong<IviCertificate>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.finish_time = JacksonJsoner.tryParseLong(parser);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.finish_time = source.readLong();
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeLong(instance.finish_time);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.finish_time = targetInstance.finish_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.finish_time";
            }
        });
        // Interned string field handled like currency: null is kept, and any other value is
        // replaced by its interned copy on both read paths.
        associativeArray.put("key", new JacksonJsoner.FieldInfo<IviCertificate, String>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.key = parser.getValueAsString();
                if (instance.key != null) {
                    instance.key = instance.key.intern();
                }
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.key = source.readString();
                if (instance.key != null) {
                    instance.key = instance.key.intern();
                }
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeString(instance.key);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.key = targetInstance.key;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.key";
            }
        });
        // Same string handling as currency and key, including the null guard before intern on both
        // the JSON and Parcel paths.
        associativeArray.put("message", new JacksonJsoner.FieldInfo<IviCertificate, String>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.message = parser.getValueAsString();
                if (instance.message != null) {
                    instance.message = instance.message.intern();
                }
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.message = source.readString();
                if (instance.message != null) {
                    instance.message = instance.message.intern();
                }
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeString(instance.message);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.message = targetInstance.message;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.message";
            }
        });
        // Int field handled like duration_days, with tryParseInteger for JSON and a
        // readInt/writeInt pair for the Parcel.
        associativeArray.put("object_id", new JacksonJsoner.FieldInfoInt<IviCertificate>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.object_id = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.object_id = source.readInt();
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeInt(instance.object_id);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.object_id = targetInstance.object_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.object_id";
            }
        });
        // Enum field read from its JSON string form and moved through Serializer's enum helpers,
        // the same scheme as certificate_type.
        associativeArray.put("object_type", new JacksonJsoner.FieldInfo<IviCertificate, ObjectType>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.object_type = JacksonJsoner.readEnum(parser.getValueAsString(), ObjectType.class);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.object_type = Serializer.readEnum(source, ObjectType.class);
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                Serializer.writeEnum(dest, instance.object_type);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.object_type = targetInstance.object_type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.object_type";
            }
        });
        // Third enum field, following the certificate_type pattern; the clone step assigns the
        // constant directly.
        associativeArray.put("ownership_type", new JacksonJsoner.FieldInfo<IviCertificate, OwnershipType>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.ownership_type = JacksonJsoner.readEnum(parser.getValueAsString(), OwnershipType.class);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.ownership_type = Serializer.readEnum(source, OwnershipType.class);
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                Serializer.writeEnum(dest, instance.ownership_type);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.ownership_type = targetInstance.ownership_type;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.ownership_type";
            }
        });
        // Float field: JSON goes through tryParseFloat, and the Parcel pair is
        // readFloat/writeFloat so the value is restored with the same float precision it was
        // written with.
        associativeArray.put("price", new JacksonJsoner.FieldInfoFloat<IviCertificate>() {
            @Override
            public void read(IviCertificate instance, JsonParser parser, JsonNode object) throws IOException {
                instance.price = JacksonJsoner.tryParseFloat(parser);
            }

            @Override
            public void read(IviCertificate instance, Parcel source) {
                instance.price = source.readFloat();
            }

            @Override
            public void write(IviCertificate instance, Parcel dest) {
                dest.writeFloat(instance.price);
            }

            @Override
            public void clone(IviCertificate sourceInstance, IviCertificate targetInstance) {
                sourceInstance.price = targetInstance.price;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.certificate.IviCertificate.price";
            }
        });
    }

    /**
     * Returns a fixed int constant taken from the mapping scheme, identical on every call; it is
     * not computed from the registered fields.
     */
    @Override
    public int getCurrentVersion() {
        return -1580763570;
    }
}
