/*
 * Bundles a content item with the video chosen for playback. The compilation watch time is set
 * only by the three-argument constructor and is otherwise null.
 */
package ru.valvonex.models.content;

public class ContentData {

    public IContent Content;
    public Video VideoForPlay;
    public CompilationWatchtime CompilationWatchtime; // optional

    public ContentData(IContent content, Video video) {
        Content = content;
        VideoForPlay = video;
    }

    public ContentData(IContent content, Video video, CompilationWatchtime compilationWatchtime) {
        Content = content;
        VideoForPlay = video;
        CompilationWatchtime = compilationWatchtime;
    }

}
