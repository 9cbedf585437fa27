/*
 * Holds an ordered list of format classes, where earlier entries rank higher, and exposes a
 * comparator that orders ContentFormatBased items by position in that list. Items whose formats
 * share one MediaFormat class are ordered by Quality instead, and two items with the identical
 * format instance compare as equal.
 */
package ru.valvonex.player.adapter.factory;

import java.util.Comparator;
import java.util.LinkedList;

import ru.valvonex.models.format.ContentFormat;
import ru.valvonex.models.format.ContentFormatBased;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.utils.Assert;

public class BaseContentFormatPriority<F extends ContentFormat> extends LinkedList<Class<F>> implements ContentFormatPriority<F> {

    /**
     * Calls indexOf on the live list at each comparison, so changing the list changes later sorts.
     * Both format classes must be in the list or the assertions fail.
     */
    public final Comparator<ContentFormatBased> COMPARATOR = new Comparator<ContentFormatBased>() {
        @Override
        public int compare(ContentFormatBased object1, ContentFormatBased object2) {

            ContentFormat contentFormat1 = object1.getContentFormat();
            ContentFormat contentFormat2 = object2.getContentFormat();
            Assert.assertNotNull(contentFormat1);
            Assert.assertNotNull(contentFormat2);

            int result = 0;
            if (contentFormat1 != contentFormat2) {

                Class class1 = contentFormat1.getClass();
                Class class2 = contentFormat2.getClass();

                int index1 = BaseContentFormatPriority.this.indexOf(class1);
                int index2 = BaseContentFormatPriority.this.indexOf(class2);

                Assert.assertTrue(index1 >= 0);
                Assert.assertTrue(index2 >= 0);

                if (class1 == class2 && contentFormat1 instanceof MediaFormat && contentFormat2 instanceof MediaFormat) {
                    result = ((MediaFormat) contentFormat1).Quality.compareTo(((MediaFormat) contentFormat2).Quality);
                } else {
                    // A lower index sorts first. Example: classes at indexes 0 and 2 give -2,
                    // placing the first item ahead. The same class without both being MediaFormat
                    // gives 0.
                    result = index1 - index2;
                }
            }
            return result;
        }
    };

    @Override
    public Comparator<ContentFormatBased> getComparator() {
        return COMPARATOR;
    }

}
