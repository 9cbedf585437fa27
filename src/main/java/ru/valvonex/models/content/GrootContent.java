/*
 * Takes a compact snapshot of an IContent at construction: its kind, ids and paid types. The kind
 * checks compare the stored kind, and the paid-type checks pass the stored array to
 * ContentPaidType.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class GrootContent extends BaseValue {

    @Value(fieldIsEnum = true)
    public ContentPaidType[] contentPaidTypes;
    @Value
    public int id = -1;
    @Value
    public int compilationId = -1;
    @Value
    public int seasonId = -1;
    @Value
    public int kind;

    public GrootContent() {
    }

    /**
     * A null content leaves every id at -1, kind at 0 and contentPaidTypes null, so none of the
     * kind checks match.
     */
    public GrootContent(IContent content) {
        if (content != null) {
            kind = content.getKind();
            id = content.getId();
            compilationId = content.getCompilation();
            seasonId = content.getSeasonId();
            contentPaidTypes = content.getContentPaidTypes();
        }
    }

    /**
     * A compilation reports its own id, and a video with a known compilationId reports that
     * compilation; anything else reports id. Example: kind 1, id 42, compilationId 7 gives 7,
     * while kind 1 with compilationId -1 gives 42.
     */
    public int getContentId() {
        return isCompilation() ? id : (isVideo() && compilationId != -1) ? compilationId : id;
    }

    public boolean isVideo() {
        return kind == 1;
    }

    public boolean isCompilation() {
        return kind == 2;
    }

    public boolean isCollection() {
        return kind == 4;
    }

    public boolean hasAvod() {
        return ContentPaidType.hasAvod(contentPaidTypes);
    }

    public boolean hasEst() {
        return ContentPaidType.hasEst(contentPaidTypes);
    }

    public boolean hasTvod() {
        return ContentPaidType.hasTvod(contentPaidTypes);
    }

    public boolean hasSvod() {
        return ContentPaidType.hasSvod(contentPaidTypes);
    }
}
