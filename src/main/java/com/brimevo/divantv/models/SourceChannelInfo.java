/*
 * Holds a channel's id, image, adult flag and localized title, each set and returned as is.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;

public class SourceChannelInfo implements Serializable {

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setIsAdult(Boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setTitle(I18n title) {
        this.title = title;
    }

    /**
     * All fields are object types, so each can be null until set; getIsAdult can then return null
     * rather than false.
     */
    private Long id;
    private Image image;
    private Boolean isAdult;
    private I18n title;

    public Long getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public Boolean getIsAdult() {
        return isAdult;
    }

    public I18n getTitle() {
        return title;
    }
}
