// Stand-in for the telink mesh crypto library (com.telink.crypto, not served): the default mesh
// node profile (GATT uuids, factory long-term key, firmware section size).
package com.telink.crypto;

import java.util.UUID;

public class Manufacture {
    public enum UUIDType {
        SERVICE, NOTIFY, COMMAND, PAIR, OTA
    }

    private static final Manufacture DEFAULT = new Manufacture();
    private static final byte[] LONG_TERM_KEY = {(byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3,
            (byte) 0xC4, (byte) 0xC5, (byte) 0xC6, (byte) 0xC7, (byte) 0xD8, (byte) 0xD9, (byte) 0xDA,
            (byte) 0xDB, (byte) 0xDC, (byte) 0xDD, (byte) 0xDE, (byte) 0xDF};

    public static Manufacture a() {
        return DEFAULT;
    }

    public UUID a(UUIDType type) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", 0x1920 + type.ordinal()));
    }

    /** The factory long-term key, given to a node when the app has none of its own. */
    public byte[] b() {
        return LONG_TERM_KEY.clone();
    }

    /** Bytes of firmware a node takes before it wants a read. */
    public int c() {
        return 256;
    }
}
