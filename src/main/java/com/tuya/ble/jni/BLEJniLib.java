/*
 * Builds and parses the frames exchanged with a BLE device and derives the session key. Outgoing
 * commands go through frame, which adds the header and checksum, and then through packages, which
 * cuts the frame into 20-byte RequestPackages. Encrypted commands first pass their payload through
 * aes. Incoming notifications go to parseData on the single shared instance, which buffers them
 * until the header's length is reached, checks the sum and decrypts data point frames.
 */
package com.tuya.ble.jni;

import com.tuya.ble.bean.BLEDevInfoBean;
import com.tuya.ble.bean.BLEDpBean;
import com.tuya.ble.bean.BLEDpResponseBean;
import com.tuya.ble.bean.BLEOtaBean;
import com.tuya.ble.bean.NormalResponseBean;
import com.tuya.ble.bean.NormalResponseSecretBean;
import com.tuya.ble.bean.RequestPackage;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The BLE protocol's framing and keys, written in Java where the app had a native library. A frame
 * is the type (its high bit set when the payload is AES-encrypted with the session key), the
 * payload length in two bytes, the payload and a one-byte sum of all bytes before it. Frames go out
 * in packages of at most 20 bytes and come in as notifications of at most 20 bytes.
 */
public class BLEJniLib {
    private static final int PACKAGE_SIZE = 20;
    private static final int ENCRYPTED = 0x80;
    private static BLEJniLib instance;
    /**
     * Holds the bytes of a frame still arriving. There is one buffer per instance, so
     * notifications must arrive one frame at a time and in order.
     */
    private byte[] received = new byte[0];

    public static synchronized BLEJniLib getInstance() {
        if (instance == null) {
            instance = new BLEJniLib();
        }
        return instance;
    }

    /** The session key: MD5 of the first len input bytes (the device's random and the login key). */
    public static void madeSessionKey(byte[] input, int len, byte[] output) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(input, 0, len);
            // output needs at least 16 bytes, the MD5 size, which is also a valid AES-128 key for
            // aes.
            System.arraycopy(md5.digest(), 0, output, 0, 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-16/CCITT of an OTA package's data. */
    public static short crc4otaPackage(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // Starts at 0xFFFF and shifts each byte in from the top with polynomial 0x1021,
                // with no final XOR. crc is never masked, but bits above 16 never flow back into
                // the low 16 bits that the cast keeps.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }

    public byte[] createDeviceInfoRequest() {
        return frame(0, new byte[0]);
    }

    public List<RequestPackage> createPasswordPackages(String loginKey) {
        return packages(frame(5, loginKey.getBytes()));
    }

    /** The device proves it holds the same login key by reading its uuid and key under the session key. */
    public List<RequestPackage> createPairPackages(String mac, String loginKey, byte[] key) {
        // loginKey needs at least six characters, or substring throws. The text is encoded in the
        // platform's default charset, and key must be a valid AES key such as the session key.
        return packages(frame(1 | ENCRYPTED, aes(Cipher.ENCRYPT_MODE, key, (mac + loginKey.substring(0, 6)).getBytes())));
    }

    public List<RequestPackage> createPairSuccessPackages() {
        return packages(frame(7, new byte[0]));
    }

    /** Unbinds the device: it forgets the login key and waits to be bound again. */
    public List<RequestPackage> createControlPackages() {
        return packages(frame(2, new byte[0]));
    }

    public List<RequestPackage> createUpgradeRequestPackages() {
        return packages(frame(12, new byte[0]));
    }

    /** Written on the OTA characteristic after the last data package (which are 20 bytes each). */
    public byte[] createUpgradeEndData() {
        return new byte[]{(byte) 0xFF, (byte) 0xFF};
    }

    /** Data points as id, type, length and value each, encrypted with the session key. */
    public List<RequestPackage> packDps(int[] ids, int[] types, int[] lens, byte[][] values, byte[] key) {
        ByteArrayOutputStream dps = new ByteArrayOutputStream();
        for (int i = 0; i < ids.length; i++) {
            // write(int) keeps only the low 8 bits, so ids, types and lengths must fit 0 to 255.
            // values[i] needs at least lens[i] bytes.
            dps.write(ids[i]);
            dps.write(types[i]);
            dps.write(lens[i]);
            dps.write(values[i], 0, lens[i]);
        }
        // PKCS5 padding rounds the payload up to whole 16-byte blocks. One 4-byte point becomes 16
        // bytes, and with the header and sum the frame is 20 bytes, which is one package.
        return packages(frame(3 | ENCRYPTED, aes(Cipher.ENCRYPT_MODE, key, dps.toByteArray())));
    }

    /**
     * Collects notified packages until a whole frame is in and returns it parsed: BLEDevInfoBean
     * (type 0), BLEDpResponseBean (3 report, 4 status), BLEOtaBean (13), else a NormalResponseBean,
     * or a NormalResponseSecretBean when its payload is encrypted. Null while a frame is incomplete,
     * or when a frame is damaged or can't be read with the key.
     */
    public synchronized Object parseData(byte[] data, byte[] key) {
        byte[] buffer = Arrays.copyOf(received, received.length + data.length);
        System.arraycopy(data, 0, buffer, received.length, data.length);
        received = buffer;
        // A frame is 4 bytes plus its payload. Until that many bytes are in, they stay in received
        // and null is returned; for example, a 21-byte frame sent as packages of 20 and 1 waits
        // for the second.
        if (buffer.length < 3 || buffer.length < 4 + length(buffer)) {
            return null;
        }
        // The buffer is reset before the sum check, so a damaged frame is dropped, and any bytes
        // past the frame's end are discarded with it.
        received = new byte[0];
        int end = 3 + length(buffer);
        if (sum(buffer, end) != buffer[end]) {
            return null;
        }
        int type = buffer[0] & 0x7F;
        byte[] payload = Arrays.copyOfRange(buffer, 3, end);
        // Only data point frames (3, 4) are decrypted; aes returns null for a wrong key or damaged
        // data.
        if ((buffer[0] & ENCRYPTED) != 0 && (type == 3 || type == 4)) {
            payload = key == null ? null : aes(Cipher.DECRYPT_MODE, key, payload);
            if (payload == null) {
                return null;
            }
        }
        switch (type) {
            case 0:
                return new BLEDevInfoBean(payload, 0);
            case 3:
            case 4:
                BLEDpResponseBean dps = new BLEDpResponseBean();
                dps.setType(type);
                // Each point needs at least three bytes (id, type and length, as packDps writes
                // them); the bean's total length moves pos to the next point.
                for (int pos = 0; pos + 2 < payload.length; ) {
                    BLEDpBean dp = new BLEDpBean(payload, pos);
                    dps.getDpList().add(dp);
                    pos += dp.getAllBeanLen();
                }
                return dps;
            case 13:
                return new BLEOtaBean(payload[0]);
            default:
                if ((buffer[0] & ENCRYPTED) != 0) {
                    return new NormalResponseSecretBean(type, payload);
                }
                return new NormalResponseBean(type, payload.length > 0 ? payload[0] : -1);
        }
    }

    private static int length(byte[] frame) {
        // Big-endian: bytes 0x01 and 0x02 give 258.
        return (frame[1] & 0xFF) << 8 | (frame[2] & 0xFF);
    }

    private static byte sum(byte[] bytes, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Adds signed bytes, but the low 8 bits equal the unsigned sum modulo 256. Type 5 with
            // payload "abc" sums 5 + 0 + 3 + 97 + 98 + 99 = 302, stored as 46.
            sum += bytes[i];
        }
        return (byte) sum;
    }

    private static byte[] frame(int type, byte[] payload) {
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) type;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = sum(frame, frame.length - 1);
        return frame;
    }

    private static List<RequestPackage> packages(byte[] frame) {
        List<RequestPackage> packages = new ArrayList<>();
        // A 45-byte frame becomes packages of 20, 20 and 5 bytes; the last package is not padded.
        for (int pos = 0; pos < frame.length; pos += PACKAGE_SIZE) {
            packages.add(new RequestPackage(Arrays.copyOfRange(frame, pos, Math.min(frame.length, pos + PACKAGE_SIZE))));
        }
        return packages;
    }

    private static byte[] aes(int mode, byte[] key, byte[] data) {
        try {
            // Any failure, such as a bad key length or bad padding on decryption, lands in the
            // catch and returns null.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
