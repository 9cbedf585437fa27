/*
 * Holds nine maps from string keys to integer counts, one for each time span from an hour up to
 * six months, and writes them into the output JSON object by hand.
 */
package ru.valvonex.models;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.Jsoner;

public final class PreviousData extends BaseValue implements CustomJsonable {

    public Map<String, Integer> hour;
    public Map<String, Integer> day;
    public Map<String, Integer> week;
    public Map<String, Integer> month;
    public Map<String, Integer> month2;
    public Map<String, Integer> month3;
    public Map<String, Integer> month4;
    public Map<String, Integer> month5;
    public Map<String, Integer> month6;

    @Override
    public void read(JsonableReader JsonableReader) {

    }

    @Override
    public void write(JsonableWriter JsonableWriter) throws JSONException {
        // Each map goes straight into the writer's JSONObject through Jsoner.putMap. The keys for
        // the two- to six-month spans begin with the digit, so month3 is written under 3month.
        JSONObject jsonObject = JsonableWriter.getData();

        Jsoner.putMap(jsonObject, HOUR, hour);
        Jsoner.putMap(jsonObject, DAY, day);
        Jsoner.putMap(jsonObject, WEEK, week);
        Jsoner.putMap(jsonObject, MONTH, month);
        Jsoner.putMap(jsonObject, MONTH2, month2);
        Jsoner.putMap(jsonObject, MONTH3, month3);
        Jsoner.putMap(jsonObject, MONTH4, month4);
        Jsoner.putMap(jsonObject, MONTH5, month5);
        Jsoner.putMap(jsonObject, MONTH6, month6);

    }

    private static final String HOUR = "hour";
    private static final String DAY = "day";
    private static final String WEEK = "week";
    private static final String MONTH = "month";
    private static final String MONTH2 = "2month";
    private static final String MONTH3 = "3month";
    private static final String MONTH4 = "4month";
    private static final String MONTH5 = "5month";
    private static final String MONTH6 = "6month";
}
