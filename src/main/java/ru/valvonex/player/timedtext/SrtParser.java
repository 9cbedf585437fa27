/*
 * Turns the lines of an SRT subtitle file into a TimedText with a four-stage state machine: blank
 * lines before a cue, then the cue number, then the time line, then text lines until a blank line
 * closes the cue. Any out-of-order number or unreadable time line aborts the whole parse with
 * null, while a cue with a time line but no text is dropped. Text lines are joined with <br> and
 * run through emoji filtering and Html.fromHtml.
 */
package ru.valvonex.player.timedtext;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;

import ru.valvonex.logging.L;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.StringUtils;

class SrtParser extends BaseTimedTextParser {

    private static final String TAG = "SrtParser";

    private static final int START_TIME_START_POSITION = 0;
    /**
     * The end time begins 17 characters into the time line, right after "00:00:00,000 --> ", so
     * both fields must have exactly these widths.
     */
    private static final int END_TIME_START_POSITION = START_TIME_START_POSITION + "00:00:00,000 --> ".length();

    private static final int STAGE_EMPTY = 0;
    private static final int STAGE_NUM = STAGE_EMPTY + 1;
    private static final int STAGE_TIME = STAGE_NUM + 1;
    private static final int STAGE_TEXT = STAGE_TIME + 1;

    /**
     * Reads fixed-width fields at startPosition; for "01:02:03,456" at 0 the sum is 3600000 +
     * 120000 + 3000 + 456 = 3723456 ms. Non-digit fields throw NumberFormatException.
     */
    private static long getTime(String time, int startPosition) throws NumberFormatException {
        Assert.assertFalse(TextUtils.isEmpty(time));
        Assert.assertTrue(startPosition >= 0 && startPosition <= time.length() - "00:00:00,000".length());

        return Integer.parseInt(time.substring("".length() + startPosition, "00".length() + startPosition)) * 60 * 60 * 1000L +
                Integer.parseInt(time.substring("00:".length() + startPosition, "00:00".length() + startPosition)) * 60 * 1000L +
                Integer.parseInt(time.substring("00:00:".length() + startPosition, "00:00:00".length() + startPosition)) * 1000L +
                Integer.parseInt(time.substring("00:00:00,".length() + startPosition, "00:00:00,000".length() + startPosition));
    }

    @Override
    protected TimedText parse(Collection<String> lines) {
        TimedText timedText = null;

        ArrayList<TimedTextEntry> entries;

        // Null or empty input returns null; input with only blank lines yields an empty
        // TimedTextImpl.
        if (lines != null && lines.size() > 0) {
            entries = new ArrayList<>(lines.size());

            long startTime = -1;
            long endTime = -1;
            StringBuilder text = null;

            int stage = STAGE_EMPTY;
            // Starts at 0 so the first cue must be numbered 1, and each later one exactly one
            // higher.
            int expectedEntryNum = 0;

            for (String line1 : lines) {
                // Lines are trimmed, so surrounding whitespace and a trailing carriage return do
                // not affect parsing; a null line counts as blank.
                String line = line1 == null ? null : line1.trim();

                switch (stage) {
                    case STAGE_EMPTY:
                        if (!TextUtils.isEmpty(line)) {
                            try {
                                int num = Integer.parseInt(line);

                                // For example, after cue 3 a cue numbered 5 or 3 fails the whole
                                // file.
                                if (num == expectedEntryNum + 1) {
                                    // expectedEntryNum - предыдущий
                                    // num - идущий в файле за ним
                                    expectedEntryNum = num;
                                    stage = STAGE_NUM;
                                } else {
                                    L.eTag(TAG, "Invalid number ", num, " in sequence!");
                                    return null;
                                }
                            } catch (NumberFormatException ex) {
                                L.eTag(TAG, ex);
                                return null;
                            }
                        }
                        break;
                    case STAGE_NUM:
                        // The time line must follow the number directly; a blank line here fails
                        // the parse.
                        if (!TextUtils.isEmpty(line)) {
                            try {
                                startTime = getTime(line, START_TIME_START_POSITION);
                            } catch (StringIndexOutOfBoundsException | NumberFormatException ex) {
                                L.eTag(TAG, ex);
                                return null;
                            }
                            try {
                                // Anything after the end field, such as position hints, is
                                // ignored, since only the fixed offsets are read.
                                endTime = getTime(line, END_TIME_START_POSITION); // "00:00:00,000 --> ".length()
                                stage = STAGE_TIME;
                            } catch (StringIndexOutOfBoundsException | NumberFormatException ex) {
                                L.eTag(TAG, ex);
                                return null;
                            }
                        } else {
                            L.eTag(TAG, "Invalid times in line \"", line, "\"!");
                            return null;
                        }
                        break;
                    case STAGE_TIME:
                        if (!TextUtils.isEmpty(line)) {
                            text = new StringBuilder();
                            text.append(line);
                            stage = STAGE_TEXT;
                        } else {
                            // entry without text: reset to default values
                            stage = STAGE_EMPTY;
                            text = null;
                            startTime = -1;
                            endTime = -1;
                        }
                        break;
                    case STAGE_TEXT:
                        Assert.assertNotNull(text);

                        if (!TextUtils.isEmpty(line)) {
                            // The <br> separators keep the line breaks once Html.fromHtml renders
                            // the joined text.
                            text.append("<br>").append(line);
                        } else {
                            Assert.assertTrue(startTime >= 0);
                            // Emojis are filtered before HTML parsing; the resulting Spanned is
                            // what TimedTextImpl.getAt later returns.
                            Spanned spannedText = Html.fromHtml(StringUtils.filterEmojis(text.toString()));
                            // TimedTextEntry asserts that the end is later than the start and that
                            // the text is non-empty.
                            TimedTextEntry entry = new TimedTextEntry(startTime, endTime, spannedText);
                            entries.add(entry);

                            // reset to default values
                            stage = STAGE_EMPTY;
                            text = null;
                            startTime = -1;
                            endTime = -1;
                        }
                        break;
                    default:
                        break;
                }
            }

            //sort entries by start time
            timedText = new TimedTextImpl(entries);
        }

        return timedText;
    }
}
