package ru.valvonex.tools.imagefetcher;

/**
 * Listener for the moment an image has been applied.
 */
public interface OnApplyImageListener {

    /** Вызывается, когда изображение применено. */
    void onImageApplied(boolean isSoft);

}
