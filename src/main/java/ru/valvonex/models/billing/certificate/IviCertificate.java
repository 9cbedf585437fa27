/*
 * Holds a billing certificate record mapped from JSON. Most fields are filled by key through
 * @Value annotations, while read and write handle finish_time by hand, converting between an ISO
 * 8601 string and a long timestamp. isSubscription derives a flag from object_type.
 * getTestCertificate builds an in-memory instance from the caller's values, a main control the
 * caller supplies and a fixed cancel control.
 */
package ru.valvonex.models.billing.certificate;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.Action;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.Control;
import ru.valvonex.models.Controls;
import ru.valvonex.models.billing.CertificateType;
import ru.valvonex.models.billing.Discount;
import ru.valvonex.models.billing.ObjectType;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

public final class IviCertificate extends BaseValue implements CustomJsonable {
    private static final String CERTIFICATE_TYPE = "certificate_type";
    private static final String CONTROLS = "controls";
    private static final String CURRENCY = "currency";
    private static final String DISCOUNT_PROGRAM = "discount_program";
    private static final String DURATION_DAYS = "duration_days";
    private static final String FINISH_TIME = "finish_time";
    private static final String KEY = "key";
    private static final String MESSAGE = "message";
    private static final String OBJECT_ID = "object_id";
    private static final String OBJECT_TYPE = "object_type";
    private static final String OWNERSHIP_TYPE = "ownership_type";
    private static final String PRICE = "price";

    @Value(jsonKey = CERTIFICATE_TYPE,
            fieldIsEnum = true)
    public CertificateType certificate_type;

    @Value(jsonKey = CONTROLS)
    public Controls controls;

    @Value(jsonKey = CURRENCY)
    public String currency;

    @Value(jsonKey = DISCOUNT_PROGRAM)
    public Discount discount_program;

    @Value(jsonKey = DURATION_DAYS)
    public int duration_days;

    @Value(jsonKey = KEY)
    public String key;

    @Value(jsonKey = MESSAGE)
    public String message;

    @Value(jsonKey = PRICE)
    public float price;

    @Value(jsonKey = OBJECT_ID)
    public int object_id;

    @Value(jsonKey = OBJECT_TYPE,
            fieldIsEnum = true)
    public ObjectType object_type;

    @Value(jsonKey = OWNERSHIP_TYPE,
            fieldIsEnum = true)
    public OwnershipType ownership_type;

    /**
     * finish_time has no jsonKey, so read and write below are what move it to and from the
     * "finish_time" JSON entry.
     */
    @Value(serverField = true)
    public long finish_time;

    /**
     * True only when object_type is SUBSCRIPTION; an object_type that was never set is null and
     * gives false.
     */
    public boolean isSubscription() {
        return object_type == ObjectType.SUBSCRIPTION;
    }

    @Override
    public void read(JsonableReader in) throws IOException {
        // Parses the "finish_time" string with JacksonJsoner's ISO 8601 helper, and the result
        // replaces whatever finish_time held before.
        finish_time = JacksonJsoner.tryParseIso8601Timestamp(in.readString("finish_time"));
    }

    @Override
    public void write(JsonableWriter out) throws JSONException {
        // The timestamp is written by hand only when the writer's AllFields flag is off. A zero
        // finish_time counts as unset and is skipped, so a certificate without a finish time gets
        // no "finish_time" entry.
        if (!out.AllFields) {
            if (finish_time != 0) {
                out.writeString("finish_time", DateUtils.formatIso8601Date(finish_time));
            }
        }
    }

    /**
     * Sets price, finish_time, message and discount_program from the arguments. object_type
     * becomes SUBSCRIPTION only when is_subscription is true and otherwise stays null, and all
     * other fields keep their defaults.
     */
    public static IviCertificate getTestCertificate(float price, long finish_time, String message, Discount discount_program, boolean is_subscription, Control main) {
        IviCertificate certificate = new IviCertificate();
        certificate.price = price;
        certificate.finish_time = finish_time;
        certificate.message = message;
        certificate.discount_program = discount_program;
        if (is_subscription) {
            certificate.object_type = ObjectType.SUBSCRIPTION;
        }

        Controls controls = new Controls();
        controls.main = main;

        // The cancel control always has the caption "Закрыть" and the CANCEL action, whatever the
        // arguments; only the main control comes from the caller.
        Control cancel = new Control();
        cancel.caption = "Закрыть";
        cancel.action = Action.CANCEL;

        controls.cancel = cancel;
        certificate.controls = controls;

        return certificate;
    }
}
