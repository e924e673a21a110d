// Stand-in for BluetoothKit (com.inuker.bluetooth.library, not served): only the members the app calls.
package com.inuker.bluetooth.library.search;

/** A search for LE devices lasting the given time. */
public class SearchRequest {
    public final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    public static class Builder {
        private int duration;

        public Builder searchBluetoothLeDevice(int duration) {
            this.duration = duration;
            return this;
        }

        /** Searches times rounds of the given time each, one after the other. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            // One search of duration times times runs here, instead of BluetoothKit's separate
            // rounds.
            this.duration = duration * times;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
