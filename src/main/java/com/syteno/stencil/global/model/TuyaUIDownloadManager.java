package com.syteno.stencil.global.model;

/**
 * Panel downloads and who asked for them.
 */
public class TuyaUIDownloadManager {

    /**
     * Who started a panel download (from: 1 device list, 3 other places).
     */
    public static class UIDownloaderBean {
        private final int from;

        public UIDownloaderBean(int from) {
            this.from = from;
        }

        public int getFrom() {
            return from;
        }
    }
}
