/*
 * Describes one piece of content by id, URL and format name, and resolves that name to a
 * registered ContentFormat. The custom read hook rewrites .wvm URLs to the widevine scheme, and
 * the write hook adds nothing. Equality compares the URL and the resolved format, so two names
 * that resolve to the same format, or both to no format, count as equal.
 */
package ru.valvonex.models.files;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.processor.Value;

public class ContentFile extends BaseValue implements CustomJsonable, ContentFormatBased {

    private final static String ID = "id";
    private final static String URL = "url";
    private final static String CONTENT_FORMAT = "content_format";

    /**** Fields ****/
    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = URL)
    public String url;
    @Value(jsonKey = CONTENT_FORMAT)
    public String content_format;


    public ContentFile() {
    }

    public ContentFile(final String url, final String contentFormat) {
        this.url = url;
        this.content_format = contentFormat;
    }

    public void read(final JsonableReader reader) throws IOException {
        if (url != null && url.contains(".wvm")) {
            url = url.replace("http://", "widevine://");
        }
    }

    public void write(final JsonableWriter writer) throws JSONException {
    }

    @Override
    public String toString() {
        return content_format + "@" + url;
    }

    @Override
    public String getContentFormatName() {
        return content_format;
    }

    @Override
    public ContentFormat getContentFormat() {
        // Looks the stored name up in the ContentFormat registry, which gives null for a null or
        // unregistered name.
        return ContentFormat.fromName(content_format);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContentFile)) return false;

        // A null URL equals only another null URL, because TextUtils.equals treats two nulls as
        // equal.
        return TextUtils.equals(url, ((ContentFile)o).url) && ContentFormat.fromName(content_format) == ContentFormat.fromName(((ContentFile)o).content_format);
    }
}
