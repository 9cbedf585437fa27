/*
 * Bundles one content's file, url, ids and display strings in final public fields, so an instance
 * cannot be reassigned after construction. toString prints only the token, content id, url and
 * title, and leaves out the file and image urls.
 */
package ru.valvonex.player.adapter.adaptermodel;

import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.VideoUrl;

/**
 * What a media adapter needs to start one content: the file, its url and the titles shown while it plays.
 */
public class PlayerContentData {
    public final MediaFile MFile;
    public final VideoUrl VUrl;
    public final int Token;
    public final int ContentId;
    public final String Title;
    public final String PosterUrl;
    public final String ThumbUrl;

    /**
     * Reference arguments are stored as given with no null checks, so any of those fields may be
     * null.
     */
    public PlayerContentData(MediaFile mediaFile, VideoUrl videoUrl, int token, int contentId, String title, String posterUrl, String thumbUrl) {
        this.MFile = mediaFile;
        this.VUrl = videoUrl;
        this.Token = token;
        this.ContentId = contentId;
        this.Title = title;
        this.PosterUrl = posterUrl;
        this.ThumbUrl = thumbUrl;
    }

    @Override
    public String toString() {
        return "PlayerContentData{token=" + Token + ", contentId=" + ContentId + ", url=" + VUrl + ", title=" + Title + "}";
    }
}
