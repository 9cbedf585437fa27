/*
 * Describes a discount with a title, description, percent, usage limit, finish time and extra
 * parameters. Its custom JSON read and write handle only finish_time, converting between an ISO
 * 8601 string and a long timestamp. A test factory fills in description, time and percent.
 */
package ru.valvonex.models.billing;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

public final class Discount extends BaseValue implements CustomJsonable {
    public Discount() {
    }

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String PERCENT = "percent";
    private static final String USAGE_LIMIT = "usage_limit";
    private static final String FINISH_TIME = "finish_time";
    private static final String ADDITIONAL_INFO = "additional_info";

    @Value(jsonKey = TITLE) public String title;
    @Value(jsonKey = DESCRIPTION) public String description;
    @Value(jsonKey = PERCENT) public int percent;
    @Value(jsonKey = USAGE_LIMIT) public int usage_limit;
    @Value public long finish_time;
    @Value(jsonKey = ADDITIONAL_INFO) public CustomParams additional_info;

    @Override
    public void read(JsonableReader reader) throws IOException {
        // Only finish_time is assigned here; whatever tryParseIso8601Timestamp returns is stored
        // as is.
        finish_time = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(FINISH_TIME));
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // A zero finish_time is skipped, so an unset time is left out of the output; when
        // AllFields is true nothing is written here.
        if (!writer.AllFields && finish_time != 0) {
            writer.writeString(FINISH_TIME, DateUtils.formatIso8601Date(finish_time));
        }
    }

    public static Discount getTestDiscount(String description, long time, int percent) {
        Discount discount = new Discount();
        discount.description = description;
        discount.finish_time = time;
        discount.percent = percent;
        return discount;
    }
}
