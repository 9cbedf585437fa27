/*
 * Serializable holder for a category id, its group id and alias, and two string-to-string name
 * maps, with plain setters and getters and no checks.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;
import java.util.Map;

public class Category implements Serializable {
    /**
     * The ids are boxed Longs, so null means the value was never set, rather than 0.
     */
    private Long id;
    private Long groupId;

   /**
    * The setter keeps the caller's map reference, so later changes to that map show through
    * getCategoryMame.
    */
   private Map<String, String> categoryMame;

    private Map<String, String> groupName;
    private String groupAlias;

    public void setCategoryMame(Map<String, String> categoryMame) {
        this.categoryMame = categoryMame;
    }

    public void setGroupAlias(String groupAlias) {
        this.groupAlias = groupAlias;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(Map<String, String> groupName) {
        this.groupName = groupName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Map<String, String> getCategoryMame() {
        return categoryMame;
    }

    public Map<String, String> getGroupName() {
        return groupName;
    }

    public String getGroupAlias() {
        return groupAlias;
    }
}
