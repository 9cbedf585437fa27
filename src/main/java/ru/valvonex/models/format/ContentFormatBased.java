/*
 * Gives access to a format's name and to the ContentFormat it resolves to.
 */
package ru.valvonex.models.format;

public interface ContentFormatBased {

    public String getContentFormatName();
    public ContentFormat getContentFormat();
}
