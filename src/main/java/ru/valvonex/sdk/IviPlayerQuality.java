/*
 * Public video quality levels, each with a frame size and a display name loaded from string
 * resources.
 */
package ru.valvonex.sdk;

import androidx.annotation.NonNull;

import ru.valvonex.tools.EventBus;

@SuppressWarnings("unused")
public enum IviPlayerQuality {
    LOW(512, 288, R.string.quality_low),
    NORMAL(768, 432, R.string.quality_high),
    HIGH(1024, 576, R.string.quality_super_high),
    HD720(1280, 720, R.string.quality_hd_720),
    HD1080(1920, 1080, R.string.quality_hd_1080),
    UHD4K(3840, 2160, R.string.quality_ultra_hd_4k);

    final public int Width;
    final public int Height;

    @NonNull
    final public String Name;

    /**
     * The name is read when the enum class initializes, so the event bus must already hold the
     * application context before any constant is first used.
     */
    private IviPlayerQuality(int width, int height, int nameResId) {
        Width = width;
        Height = height;
        Name = EventBus.getInst().getApplicationContext().getString(nameResId);
    }

    /**
     * Pixel count; for example, HD1080 gives 1920 × 1080 = 2,073,600.
     */
    public int getSize() {
        return Width * Height;
    }

    @Override
    public String toString() {
        return Name;
    }
}
