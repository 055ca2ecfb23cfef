package org.devio.takephoto.compress;

/**
 * Replacement for the TakePhoto library's compression settings. Both kinds of compression are on
 * unless turned off.
 */
public class CompressConfig {
    private int maxPixel = 1200;
    private int maxSize = 100 * 1024;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;

    public int getMaxPixel() {
        return maxPixel;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder enablePixelCompress(boolean enablePixelCompress) {
            config.enablePixelCompress = enablePixelCompress;
            return this;
        }

        public Builder enableQualityCompress(boolean enableQualityCompress) {
            config.enableQualityCompress = enableQualityCompress;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
