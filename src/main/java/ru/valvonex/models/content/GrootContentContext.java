/*
 * Pairs a GrootContent snapshot with placement data: rotator id, position, section position and a
 * named object id. getWithNewContent makes a copy that keeps this placement and swaps in a
 * snapshot of another item.
 */
package ru.valvonex.models.content;

import ru.valvonex.mapping.Copier;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class GrootContentContext extends BaseValue {

    @Value
    public GrootContent content;
    @Value
    public int rotatorId;
    @Value
    public int position;
    @Value
    public int sectionPosition;
    @Value
    public String objectIdPropName;
    @Value
    public int objectId;

    public GrootContentContext() {
    }

    public GrootContentContext(IContent content,
                               int rotatorId,
                               int position,
                               int sectionPosition,
                               String objectIdPropName,
                               int objectId) {
        this.content = new GrootContent(content);
        this.rotatorId = rotatorId;
        this.position = position;
        this.sectionPosition = sectionPosition;
        this.objectIdPropName = objectIdPropName;
        this.objectId = objectId;
    }

    /**
     * Clones this object through Copier, then replaces only content. The rotator, positions and
     * object id carry over, and the snapshot is rebuilt from newContent.
     */
    public GrootContentContext getWithNewContent(IContent newContent) {
        final GrootContentContext newGrootContentContext = Copier.cloneObject(this, GrootContentContext.class);
        newGrootContentContext.content = new GrootContent(newContent);
        return newGrootContentContext;
    }
}
