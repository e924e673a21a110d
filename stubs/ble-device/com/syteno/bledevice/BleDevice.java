// Stand-in for a Bluetooth LE device (a plug, a lamp, ...): not real hardware. It advertises, takes a
// link from BluetoothKit's stand-in and answers the app's frames as the device does.
package com.syteno.bledevice;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One device in radio range once powered on. Its GATT service has a notify characteristic (2b10),
 * a command characteristic (2b11) and a firmware characteristic (2b12). A frame is its type (high
 * bit: payload AES-encrypted with the session key, MD5 of the link's random and the login key's
 * first 6 bytes), the payload length in two bytes, the payload and a one-byte sum, in pieces of at
 * most 20 bytes. Commands: 0 device info, 5 set the login key, 1 pair, 7 paired (the device answers
 * with its data points), 3 data points, 2 unbind, 12 firmware upgrade; 13 tells how an upgrade went.
 * Data points are kept as id, type, length and value, and each change is reported back.
 */
public class BleDevice {
    /** The side of a link that the phone's radio holds. */
    public interface Link {
        void onNotify(UUID service, UUID character, byte[] value);

        void onDisconnected();
    }

    public static final UUID SERVICE = uuid(0x1910);
    public static final UUID NOTIFY = uuid(0x2b10);
    public static final UUID COMMAND = uuid(0x2b11);
    public static final UUID FIRMWARE = uuid(0x2b12);
    private static final Map<String, BleDevice> AIR = Collections.synchronizedMap(new LinkedHashMap<String, BleDevice>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String mac;
    private final String uuid;
    private final String productId;
    private final String authKey;
    private final Map<Integer, byte[]> dps = new LinkedHashMap<>();
    private byte[] version = {0x01, 0x00};
    private int rssi = -60;
    private String loginKey;
    private boolean bound;
    private Link link;
    private boolean paired;
    private byte[] random;
    private byte[] received = new byte[0];
    private ByteArrayOutputStream firmware;
    private int nextChunk;
    private int noisyChunk = -1;

    /** uuid: 16 characters, productId: 8, authKey: 32, as the maker burned them in. */
    public BleDevice(String mac, String uuid, String productId, String authKey) {
        this.mac = mac;
        this.uuid = uuid;
        this.productId = productId;
        this.authKey = authKey;
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    /** A device bound before: it keeps the login key it was given then. */
    public BleDevice boundWith(String loginKey) {
        this.loginKey = loginKey;
        bound = true;
        return this;
    }

    public BleDevice powerOn() {
        AIR.put(mac, this);
        return this;
    }

    public void powerOff() {
        AIR.remove(mac);
        dropLink();
    }

    /** The powered devices that advertise: those no phone is linked to. */
    public static List<BleDevice> inRange() {
        List<BleDevice> advertising = new ArrayList<>();
        synchronized (AIR) {
            for (BleDevice device : AIR.values()) {
                if (device.link == null) {
                    advertising.add(device);
                }
            }
        }
        return advertising;
    }

    public static BleDevice find(String mac) {
        return AIR.get(mac);
    }

    /** Advertises no name: the app asks the cloud what to call it. */
    public String getName() {
        return null;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isBound() {
        return bound;
    }

    /** The firmware version, such as 1.0. */
    public String getVersion() {
        return (version[0] & 0xFF) + "." + (version[1] & 0xFF);
    }

    /** A data point's value as the device holds it, or null. */
    public byte[] getDp(int id) {
        byte[] dp = dps.get(id);
        return dp == null ? null : Arrays.copyOfRange(dp, 3, dp.length);
    }

    /** Noise on the air spoils the firmware package with this index once. */
    public void spoilFirmwarePackage(int index) {
        noisyChunk = index;
    }

    /** Flags, the vendor's service uuid 0x01A2, bind flag, client id, product id and device uuid. */
    public byte[] scanRecord() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(new byte[]{2, 0x01, 0x06, 3, 0x02, 0x01, (byte) 0xA2, 28, 0x16, (byte) (bound ? 0x80 : 0), 0x01}, 0, 11);
        record.write(productId.getBytes(), 0, 8);
        record.write(uuid.getBytes(), 0, 16);
        return record.toByteArray();
    }

    public Map<UUID, List<UUID>> services() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>();
        services.put(SERVICE, Arrays.asList(NOTIFY, COMMAND, FIRMWARE));
        return services;
    }

    /** Takes a phone's link unless one is held already; each link gets a new random. */
    public boolean connect(Link link) {
        if (this.link != null || !AIR.containsKey(mac)) {
            return false;
        }
        this.link = link;
        paired = false;
        received = new byte[0];
        firmware = null;
        random = new byte[6];
        new SecureRandom().nextBytes(random);
        return true;
    }

    /** The value of a readable characteristic; this device has none. */
    public byte[] read(UUID character) {
        return null;
    }

    public boolean isConnected() {
        return link != null;
    }

    public void disconnect() {
        dropLink();
    }

    private void dropLink() {
        Link dropped = link;
        link = null;
        if (dropped != null) {
            dropped.onDisconnected();
        }
    }

    /** A press on the device itself: sets a data point (type 1 bool, 2 value, 3 string, 4 enum) and reports it. */
    public void setDp(int id, int type, byte[] value) {
        byte[] dp = dp(id, type, value);
        dps.put(id, dp);
        if (paired) {
            secret(3, dp);
        }
    }

    private static byte[] dp(int id, int type, byte[] value) {
        byte[] dp = new byte[value.length + 3];
        dp[0] = (byte) id;
        dp[1] = (byte) type;
        dp[2] = (byte) value.length;
        System.arraycopy(value, 0, dp, 3, value.length);
        return dp;
    }

    /** A write from the linked phone; false when the characteristic takes no writes. */
    public boolean write(UUID character, byte[] value) {
        if (FIRMWARE.equals(character)) {
            firmwarePackage(value);
            return true;
        }
        if (!COMMAND.equals(character)) {
            return false;
        }
        received = Arrays.copyOf(received, received.length + value.length);
        System.arraycopy(value, 0, received, received.length - value.length, value.length);
        if (received.length >= 3) {
            int end = 3 + ((received[1] & 0xFF) << 8 | (received[2] & 0xFF));
            if (received.length > end) {
                byte[] frame = received;
                received = new byte[0];
                if (sum(frame, end) == frame[end]) {
                    command(frame[0] & 0x7F, Arrays.copyOfRange(frame, 3, end));
                }
            }
        }
        return true;
    }

    private void command(int type, byte[] payload) {
        switch (type) {
            case 0:
                ByteArrayOutputStream info = new ByteArrayOutputStream();
                info.write(version, 0, 2);
                info.write(new byte[]{0x02, 0x00, (byte) (bound ? 1 : 0)}, 0, 3);
                info.write(random, 0, 6);
                info.write(authKey.getBytes(), 0, 32);
                send(0, info.toByteArray());
                break;
            case 5:
                loginKey = new String(payload);
                secret(5, result(0));
                break;
            case 1:
                byte[] proof = loginKey == null ? null : decrypt(payload);
                if (proof != null && new String(proof).equals(uuid + loginKey.substring(0, 6))) {
                    paired = true;
                    bound = true;
                    secret(1, result(0));
                } else {
                    send(1, new byte[]{1});
                }
                break;
            case 7:
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (byte[] dp : dps.values()) {
                    all.write(dp, 0, dp.length);
                }
                secret(4, all.toByteArray());
                break;
            case 3:
                byte[] changed = paired ? decrypt(payload) : null;
                if (changed != null) {
                    for (int pos = 0; pos + 2 < changed.length; pos += 3 + (changed[pos + 2] & 0xFF)) {
                        dps.put(changed[pos] & 0xFF, Arrays.copyOfRange(changed, pos, pos + 3 + (changed[pos + 2] & 0xFF)));
                    }
                    secret(3, changed);
                }
                break;
            case 2:
                loginKey = null;
                bound = false;
                paired = false;
                send(2, new byte[]{0});
                main.post(this::dropLink);
                break;
            case 12:
                firmware = paired ? new ByteArrayOutputStream() : null;
                nextChunk = 0;
                send(12, new byte[]{(byte) (paired ? 0 : 1)});
                break;
            default:
                break;
        }
    }

    /**
     * Firmware packages: 2-byte index, 16 bytes, CRC-16/CCITT of those bytes; then FF FF to end. A
     * package out of order or with a wrong CRC fails the upgrade; a whole image becomes the
     * firmware (its first two bytes the version) and the device restarts a moment later.
     */
    private void firmwarePackage(byte[] value) {
        if (firmware == null) {
            return;
        }
        if (value.length == 2 && (value[0] & value[1]) == (byte) 0xFF) {
            byte[] image = firmware.toByteArray();
            firmware = null;
            version = Arrays.copyOf(image, 2);
            send(13, new byte[]{0});
            final Link upgraded = link;
            main.postDelayed(() -> {
                if (link == upgraded) {
                    dropLink();
                }
            }, 2000);
            return;
        }
        int index = (value[0] & 0xFF) << 8 | (value[1] & 0xFF);
        byte[] data = Arrays.copyOfRange(value, 2, 18);
        if (index == noisyChunk) {
            noisyChunk = -1;
            data[0] ^= 0x01;
        }
        int crc = (value[18] & 0xFF) << 8 | (value[19] & 0xFF);
        if (index != nextChunk || crc != crc16(data)) {
            firmware = null;
            send(13, new byte[]{1});
            return;
        }
        firmware.write(data, 0, data.length);
        nextChunk++;
    }

    private static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** A result as the app reads it from an encrypted answer: the number in text and a NUL. */
    private static byte[] result(int code) {
        return (code + "\0").getBytes();
    }

    private void secret(int type, byte[] plain) {
        byte[] payload = aes(Cipher.ENCRYPT_MODE, plain);
        if (payload != null) {
            send(type | 0x80, payload);
        }
    }

    private void send(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) type;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        for (int pos = 0; pos < frame.length && link != null; pos += 20) {
            link.onNotify(SERVICE, NOTIFY, Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + 20)));
        }
    }

    private static byte sum(byte[] bytes, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }

    private byte[] decrypt(byte[] data) {
        return aes(Cipher.DECRYPT_MODE, data);
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(random);
            md5.update(loginKey.getBytes(), 0, 6);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(md5.digest(), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
