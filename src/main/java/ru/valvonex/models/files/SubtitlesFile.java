/*
 * A ContentFile for a subtitle track, adding language names, a description and a local path.
 */
package ru.valvonex.models.files;

import androidx.annotation.NonNull;

import ru.valvonex.models.format.Subtitles;
import ru.valvonex.processor.Value;

public final class SubtitlesFile extends ContentFile implements Comparable<SubtitlesFile> {
    private static final String LANG = "lang";
    private static final String LANG_SHORT_NAME = "lang_short_name";
    private static final String DESCRIPTION = "description";


    /**** Fields ****/

    @Value(jsonKey = LANG)
    public String lang;
    @Value(jsonKey = LANG_SHORT_NAME)
    public String lang_short_name;
    @Value(jsonKey = DESCRIPTION)
    public String description;

    @Value
    public String localPath;



    /**
     * Narrows the inherited accessor to Subtitles, looked up by the same format name.
     */
    public Subtitles getContentFormat() {
        return Subtitles.fromName(content_format);
    }

    @Override
    public int compareTo(@NonNull SubtitlesFile another) {
        if (description == null && another.description == null) {
            return 0;
        } else if (description == null) {
            return +1;
        } else if (another.description == null) {
            return -1;
        } else {
            return description.compareTo(another.description);
        }
    }
}
