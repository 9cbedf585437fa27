/*
 * Plain holder pairing a message category id and a delivery category id with an integer state, all
 * set by the constructor; it carries no JSON annotations.
 */
package ru.valvonex.models.notificationscontrol;

public class NotificationsControlUserData {
    public int messageCategoryId;
    public int deliveryCategoryId;
    public int state;

    public NotificationsControlUserData(int messageCategoryId, int deliveryCategoryId, int state) {
        this.messageCategoryId = messageCategoryId;
        this.deliveryCategoryId = deliveryCategoryId;
        this.state = state;
    }
}
