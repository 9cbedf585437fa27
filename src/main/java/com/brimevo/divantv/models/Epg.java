/*
 * Plain holder for an id, an Image, adult and lock flags, an I18n title and a Movie program; its
 * setters store the references as given.
 */
package com.brimevo.divantv.models;

public class Epg {

    private Long id;

    private Image image;

    /**
     * Both flags are boxed Booleans that stay null until set, so unboxing them directly in a
     * condition throws NullPointerException.
     */
    private Boolean isAdult;

    private Boolean isLocked;





    /**
     * Reading a display string goes through the I18n object, for example getDefault, which returns
     * the ru value.
     */
    private I18n title;

    private Movie program;



    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void setIsAdult(Boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setIsLocked(Boolean isLocked) {
        this.isLocked = isLocked;
    }

    public void setProgram(Movie program) {
        this.program = program;
    }

    public void setTitle(I18n title) {
        this.title = title;
    }

    public Long getId() {
        return id;
    }

    public Image getImage() {
        return image;
    }

    public Boolean getIsAdult() {
        return isAdult;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public I18n getTitle() {
        return title;
    }

    public Movie getProgram() {
        return program;
    }


}
