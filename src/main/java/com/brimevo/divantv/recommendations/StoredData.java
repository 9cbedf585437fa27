/*
 * Bookkeeping record of one posted notification: its id, the item id and the Type, written as JSON
 * by the storage. Equality and hash use the notification id alone, so two records for the same
 * item under different ids are unequal, while any two records without an id are equal.
 */
package com.brimevo.divantv.recommendations;

/*
 * Own object to store notifications IDs and types, that is needed for marking as viewed
 */

public class StoredData {
    private Integer notificationId;
    private Long movieId;
    private Type type;

    public StoredData() {
    }

    public StoredData(Long movieId, Type type) {
        this.movieId = movieId;
        this.type = type;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public Long getMovieId() {
        return movieId;
    }

    public Type getType() {
        return type;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public void setMovieId(Long movieId) {
        this.movieId = movieId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * A subclass that overrides canEqual can refuse equality with a plain StoredData, keeping
     * equals symmetric.
     */
    protected boolean canEqual(Object o) {
        return o instanceof StoredData;
    }

    // equality is based on the notification id only
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof StoredData)) {
            return false;
        }
        StoredData other = (StoredData) o;
        if (!other.canEqual(this)) {
            return false;
        }
        Integer thisNotificationId = getNotificationId();
        Integer otherNotificationId = other.getNotificationId();
        if (thisNotificationId == null ? otherNotificationId != null : !thisNotificationId.equals(otherNotificationId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer notificationId = getNotificationId();
        // Example: id 7 hashes to 59 + 7 = 66, and a null id hashes to 59 + 43 = 102.
        return 59 + (notificationId == null ? 43 : notificationId.hashCode());
    }

    @Override
    public String toString() {
        return "StoredData(notificationId=" + getNotificationId() + ", movieId=" + getMovieId() + ", type=" + getType()
                + ")";
    }

    public String getIdentifier() {
        // Type code followed by the item id; MOVIE with id 42 gives m42, which keys the cached
        // image file and content URI.
        return Character.toString(type.getCode()) + movieId;
    }
}
