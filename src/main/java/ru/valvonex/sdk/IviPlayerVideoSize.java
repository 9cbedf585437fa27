/*
 * Both dimensions are final and set once in the constructor, with no range check, so an instance
 * never changes.
 */
package ru.valvonex.sdk;

/**
 * Size of the playing video in pixels, as last reported by the player.
 */
public final class IviPlayerVideoSize
{
    public final int Width;
    public final int Height;

    public IviPlayerVideoSize(final int width, final int height)
    {
        this.Width = width;
        this.Height = height;
    }
}
