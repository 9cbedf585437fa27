/*
 * Three callbacks, one per loaded content kind, each receiving a raw List with no element type.
 */
package com.brimevo.divantv.intefaces;

import java.util.List;

public interface TaskCompleted {
    void onTaskCompleteMovies(List moviesObjects);
    void onTaskCompleteBanners(List bannersObject);
    void onTaskCompleteChannels(List channelObject);
}
