package org.devio.takephoto.model;

/**
 * Replacement for the TakePhoto library's picture: the path of its compressed file.
 */
public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
