package com.jaiky.imagespickers;

// Stands in for com.jaiky:imagespickers' ImageConfig: the picker's settings, made by its Builder.
// The colours styled the library's own screen; the system picker used here keeps its own look.

import java.util.ArrayList;

public class ImageConfig {
    /**
     * Never called here; the library draws its grid of thumbnails through it.
     */
    ImageLoader imageLoader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    int maxSize = 9;
    /**
     * Never passed on by ImageSelector here, so earlier picks are not shown as chosen, as the
     * library shows them.
     */
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/temp";
    boolean showCamera;
    int requestCode;

    public static class Builder {
        private ImageConfig config = new ImageConfig();

        public Builder(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
