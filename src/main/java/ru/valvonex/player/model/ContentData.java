/*
 * Plain holder of content values for the player, such as ids, titles, posters, collection videos
 * and the episode, each a public field marked with the project's Value annotation.
 */
package ru.valvonex.player.model;

import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.processor.Value;

public class ContentData {
    @Value public IContent content;
    @Value public int Id;
    @Value public String Title;
    @Value public String Poster;
    @Value public String PosterBig;
    @Value public boolean isCollection;
    @Value public Video[] collectionVideos;
    @Value public String collectionTitle;
    @Value public boolean IsSerial;
    @Value public Video videoEpisode;


    @Value public int rotatorId;
    @Value public int episode;
    @Value public int trailerId;
}
