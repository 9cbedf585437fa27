/*
 * Fills two lookup maps when the model is read from JSON. Each child of "banks" and of "ps_types"
 * is parsed on its own into a BankInfo or PaymentSystemType and stored under its JSON key. The
 * getters and counts then read those maps, while write adds nothing to the output.
 */
package ru.valvonex.models;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;

/**
 * Card catalog: "banks" maps a bank key to its BankInfo, "ps_types" maps a payment system type to
 * its logos. Read only; write emits nothing.
 */
public final class BankCatalog extends BaseValue implements CustomJsonable {
    private static final String BANKS = "banks";
    private static final String PS_TYPES = "ps_types";

    private final Map<String, BankInfo> mBanks = new HashMap<>();
    private final Map<String, PaymentSystemType> mPsTypes = new HashMap<>();

    public BankInfo getBankInfo(final String bankKey) {
        return mBanks.get(bankKey);
    }

    public PaymentSystemType getPaymentSystemType(final String psType) {
        return mPsTypes.get(psType);
    }

    public int getBankCount() {
        return mBanks.size();
    }

    public int getPsTypesCount() {
        return mPsTypes.size();
    }

    @Override
    public void read(final JsonableReader reader) throws IOException {
        // A missing or non-object node leaves that map untouched, so a catalog without "ps_types"
        // still reads its banks.
        readMap(reader.getData().get(BANKS), mBanks, BankInfo.class);
        readMap(reader.getData().get(PS_TYPES), mPsTypes, PaymentSystemType.class);
    }

    @Override
    public void write(final JsonableWriter writer) throws JSONException {
    }

    private static <T> void readMap(final JsonNode node, final Map<String, T> map, final Class<T> cls) throws IOException {
        if (node != null && node.isObject()) {
            for (final Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                final Map.Entry<String, JsonNode> entry = it.next();
                // Each entry is reparsed from its own JSON text, and an entry that parses to null
                // is skipped. A count can therefore be lower than the number of JSON keys, for
                // example two keys with one unparsable entry give a count of 1.
                final T value = JacksonJsoner.read(entry.getValue().toString(), cls);
                if (value != null) {
                    map.put(entry.getKey(), value);
                }
            }
        }
    }
}
