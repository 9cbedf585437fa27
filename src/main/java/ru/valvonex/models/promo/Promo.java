/*
 * Holds one promo item mapped from JSON and resolves its object_info by the type string, either
 * into one of three typed fields or into a season compilation id. read clears the typed fields and
 * fills at most one; any exception there goes to Assert.nonFatal, and the promo keeps what was
 * already set. afterRead then puts random numbers in place of the placeholder in the audit URLs
 * and the link. Apart from isAdvertisement and isAction, the type predicates also require a typed
 * object_info field to be non-null, so a failed parse makes them false.
 */
package ru.valvonex.models.promo;

import androidx.annotation.Nullable;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomAfterRead;
import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.PromoCatalogFilters;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.Assert;

public final class Promo extends BaseValue implements CustomJsonable, CustomAfterRead {
    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String TYPE = "type";
    private static final String COMPILATION_ID = "compilation_id";
    private static final String OBJECT_INFO = "object_info";
    private static final String OBJECT_ID = "object_id";
    private static final String IMAGES = "images";
    private static final String LINK = "link";
    private static final String PX_AUDIT = "px_audit";
    private static final String CLICK_AUDIT = "click_audit";
    private static final String AUTOPLAY = "autoplay";

    /**
     * Matched as literal text, in the percent-encoded form it takes inside URLs.
     */
    private static final String PARAMETER_RANDOM = "%25RANDOM%25";

    public static final String TYPE_MOBILE_PROMO = "mobile_promo";
    public static final String TYPE_MOBILE_PROMO_ACTION = "mobile_promo_action";
    public static final String TYPE_CONTENT = "content";
    public static final String TYPE_COMPILATION = "compilation";
    public static final String TYPE_SEASON = "compilation_season_description";
    public static final String TYPE_COLLECTION = "collection";
    public static final String TYPE_MOBILE_CATALOG_FILTERS = "mobile_catalog_filters";

    public static final int OBJECT_TYPE_BUNDLES = 21;
    public static final int OBJECT_TYPE_TV_CHANNELS = 22;

    /**
     * Bounds getRandomId to 0 through 999999.
     */
    private static final int RANDOM_MULTIPLIER = 1000000;

    @Value(jsonKey = ID)
    public int id;
    @Value(jsonKey = TITLE)
    public String title;
    @Value(jsonKey = TYPE)
    public String type;
    @Value(jsonKey = OBJECT_ID)
    public int object_id;
    @Value(jsonKey = IMAGES)
    public PromoImage[] images;
    @Value(jsonKey = AUTOPLAY)
    public boolean autoplay = false;
    @Value(jsonKey = LINK)
    public String link = null;
    @Value(jsonKey = PX_AUDIT)
    public String[] px_audit = null;
    @Value(jsonKey = CLICK_AUDIT)
    public String[] click_audit = null;
    @Value(jsonKey = OBJECT_INFO, alternatives = {
            UserlistContent.class, CollectionInfo.class, PromoCatalogFilters.class})
    public Object object_info;

    @Value
    public UserlistContent object_info_UserlistContent;
    @Value
    public CollectionInfo object_info_CollectionInfo;
    @Value
    public PromoCatalogFilters object_info_PromoCatalogFilters;
    /**
     * Stays -1 unless a season promo's compilation_id was read.
     */
    @Value
    public int seasonCompilationId = -1;

    @Override
    public void read(final JsonableReader jr) throws IOException {
        // Cleared first so a re-read never keeps typed info from an earlier type;
        // seasonCompilationId is not reset here.
        object_info_CollectionInfo = null;
        object_info_PromoCatalogFilters = null;
        object_info_UserlistContent = null;
        try {
            if (TYPE_CONTENT.equals(type) || TYPE_COMPILATION.equals(type)) {
                object_info_UserlistContent = jr.readObject(OBJECT_INFO, UserlistContent.class);
            } else if (TYPE_SEASON.equals(type)) {
                // Reads compilation_id straight from the raw JSON tree; a missing node on this
                // path ends up in the catch below.
                seasonCompilationId = jr.getData().get(OBJECT_INFO).get(COMPILATION_ID).asInt();
            } else if (TYPE_COLLECTION.equals(type)) {
                object_info_CollectionInfo = jr.readObject(OBJECT_INFO, CollectionInfo.class);
            } else if (TYPE_MOBILE_CATALOG_FILTERS.equals(type)) {
                object_info_PromoCatalogFilters = jr.readObject(OBJECT_INFO, PromoCatalogFilters.class);
            }
        } catch (Exception e) {
            // Reported without rethrowing, so a malformed object_info does not stop the promo from
            // being read.
            Assert.nonFatal(e);
        }
    }

    @Override
    public void write(final JsonableWriter jw) throws JSONException {
        // Writes the untyped object_info, not the typed fields filled in read.
        jw.writeObject(OBJECT_INFO, object_info);
    }

    @Override
    public void afterRead() {
        // getRandomId is called once per string, so each URL gets its own number, while repeats
        // inside one string share it. For example, "a?r=%25RANDOM%25" becomes "a?r=483920".
        if (px_audit != null) {
            for (int i = 0; i < px_audit.length; i++) {
                px_audit[i] = px_audit[i].replace(PARAMETER_RANDOM, getRandomId());
            }
        }
        if (click_audit != null) {
            for (int i = 0; i < click_audit.length; i++) {
                click_audit[i] = click_audit[i].replace(PARAMETER_RANDOM, getRandomId());
            }
        }
        if (link != null) {
            link = link.replace(PARAMETER_RANDOM, getRandomId());
        }
    }

    /**
     * Linear scan that returns the first image whose contentFormat equals the argument exactly. It
     * returns null when images is null or nothing matches, and every image must have contentFormat
     * set.
     */
    public PromoImage getImage(final String contentFormat) {
        if (images != null) {
            for (PromoImage image : images) {
                if (image.contentFormat.equals(contentFormat)) {
                    return image;
                }
            }
        }
        return null;
    }

    public String getImageUrl(final String contentFormat) {
        final PromoImage image = getImage(contentFormat);
        return image != null ? image.url : null;
    }

    /**
     * Both promo types count as advertisements, while isAction accepts only the action type.
     */
    public boolean isAdvertisement() {
        return TYPE_MOBILE_PROMO.equals(type) || TYPE_MOBILE_PROMO_ACTION.equals(type);
    }

    public boolean isAction() {
        return TYPE_MOBILE_PROMO_ACTION.equals(type);
    }

    public boolean isContent() {
        return object_info_UserlistContent != null && TYPE_CONTENT.equals(type);
    }

    public boolean isCompilation() {
        return object_info_UserlistContent != null && TYPE_COMPILATION.equals(type);
    }

    public boolean isContentOrCompilation() {
        return isContent() || isCompilation();
    }

    public boolean isSeason() {
        // Tests the UserlistContent field, which read does not fill for the season type.
        return object_info_UserlistContent != null && TYPE_SEASON.equals(type);
    }

    public boolean isCollection() {
        return object_info_CollectionInfo != null && TYPE_COLLECTION.equals(type);
    }

    public boolean isMobileCatalogFilters() {
        return object_info_PromoCatalogFilters != null && TYPE_MOBILE_CATALOG_FILTERS.equals(type);
    }

    @Nullable
    public String getRestrictText() {
        // Null when no UserlistContent was read for this promo.
        return object_info_UserlistContent != null ? object_info_UserlistContent.getRestrictText() : null;
    }

    public String getTitle() {
        return title;
    }

    private static String getRandomId() {
        // Math.random gives a value in [0, 1), which is scaled and truncated; for example,
        // 0.4839207 gives "483920".
        return String.valueOf((int) (Math.random() * RANDOM_MULTIPLIER));
    }
}
