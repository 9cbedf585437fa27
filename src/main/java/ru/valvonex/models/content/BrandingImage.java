/*
 * Maps one branding image from JSON and classifies it. read turns the trimmed content_format into
 * one of the TYPE_ constants, which Branding.getImageUrl matches against. write is empty, so type
 * gets no hand-written output.
 */
package ru.valvonex.models.content;

import androidx.annotation.IntDef;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class BrandingImage extends BaseValue implements CustomJsonable {
    private static final String CONTENT_FORMAT = "content_format";
    private static final String URL = "url";
    
    /**
     * Only these two content formats are recognised, both compared after trimming. Any other
     * non-null value maps to TYPE_UNKNOWN.
     */
    private static final String BANNER_TOP_MOBILE = "brand-top-frame-1242x252";
    private static final String BANNER_TOP_TABLET = "brand-top-frame-2560x325";

    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_TABLET = 1;
    public static final int TYPE_UNKNOWN = 2;

    @IntDef({TYPE_MOBILE, TYPE_TABLET, TYPE_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

	@Value(jsonKey = CONTENT_FORMAT)
	public String content_format;
	
	@Value(jsonKey = URL)
	public String url;

    /**
     * type has no jsonKey; it is derived in read rather than taken from JSON.
     */
    @Value
    public @Type
    int type;

    @Override
    public void read(JsonableReader in) throws IOException {
        // A null content_format leaves type unchanged. On a new instance that is 0, the value of
        // TYPE_MOBILE, so such an image matches a mobile lookup.
        if (content_format != null) {
            switch (content_format.trim()) {
                case BANNER_TOP_MOBILE:
                    type = TYPE_MOBILE;
                    break;
                case BANNER_TOP_TABLET:
                    type = TYPE_TABLET;
                    break;
                default:
                    type = TYPE_UNKNOWN;
                    break;
            }
        }
    }

    @Override
    public void write(JsonableWriter out) throws JSONException {

    }
}
