package org.devio.takephoto.model;

/**
 * Replacement for the TakePhoto library's crop options: the size of the cropped picture.
 */
public class CropOptions {
    private int outputX;
    private int outputY;

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private int outputX;
        private int outputY;

        public Builder setOutputX(int outputX) {
            this.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.outputY = outputY;
            return this;
        }

        /**
         * There is only the one crop here, so either choice crops the same way.
         */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            // The argument is ignored here, whereas TakePhoto keeps it to pick its own cropper
            // over the system one.
            return this;
        }

        /**
         * Each call gives new options.
         */
        public CropOptions create() {
            CropOptions options = new CropOptions();
            options.outputX = outputX;
            options.outputY = outputY;
            return options;
        }
    }
}
