/*
 * Holds one inbox-style message: its id, title, body text, image reference, action title, an
 * importance flag, a new flag, an order id, a creation timestamp and an attached BaseAction. The
 * constructor fixes every field, and isNew is the only one that can change afterwards, through
 * setNew. The class is Serializable. Java therefore writes the referenced BaseAction along with
 * the message, and serialization throws NotSerializableException if that object's class is not
 * serializable.
 */
package com.brimevo.divantv.models;

import com.brimevo.divantv.api.message_actions.BaseAction;

import java.io.Serializable;

public class Message implements Serializable {

    private int id;
    private String title;
    private String message;
    private String image;
    private String actionTitle;
    private boolean isImportant;
    private boolean isNew;
    private int orderId;
    private int createdTs;
    private BaseAction action;

    public Message(int id, String title, String message, String image, String actionTitle, boolean isImportant, boolean isNew, int orderId, int createdTs, BaseAction action) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.image = image;
        this.actionTitle = actionTitle;
        this.isImportant = isImportant;
        this.isNew = isNew;
        this.orderId = orderId;
        this.createdTs = createdTs;
        this.action = action;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * This is the only mutator, so a message's new state is the one thing that can change after
     * construction.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getCreatedTs() {
        return createdTs;
    }

    public BaseAction getAction() {
        return action;
    }
}
