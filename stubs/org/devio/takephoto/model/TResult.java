package org.devio.takephoto.model;

/**
 * Replacement for the TakePhoto library's result: the picture taken.
 */
public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
