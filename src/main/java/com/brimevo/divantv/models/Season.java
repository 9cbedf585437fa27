/*
 * Groups a season's int id and title with its list of Serias entries, each setter storing its
 * value as passed; the Lombok toString prints only id and title and leaves the list out.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;
import java.util.List;

import lombok.ToString;

@ToString(of = {"id", "title"})
public class Season implements Serializable {

    public void setId(int id) {
        this.id = id;
    }

    public void setSerias(List<Serias> serias) {
        this.serias = serias;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int id;
    private List<Serias> serias;
    private String title;


    public List<Serias> getSerias() {
        return serias;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
