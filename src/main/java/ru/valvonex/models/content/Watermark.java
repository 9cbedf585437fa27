/*
 * The files array is the only @Value field; a reader taking the first file must handle a null or
 * empty array.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.files.ContentFile;
import ru.valvonex.processor.Value;

/**
 * Watermark shown over the video; the player takes the first file.
 */
public final class Watermark extends BaseValue {

    @Value
    public ContentFile[] files;
}
