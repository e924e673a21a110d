// Stand-in for a Bluetooth mesh node (a lamp, a plug, ...): not real hardware. It advertises, takes a
// link from BluetoothKit's stand-in, logs the phone in with its mesh name and password, answers the
// encrypted commands and notifies status, as a node of the telink-style mesh does.
package com.syteno.meshnode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syteno.bledevice.BleDevice;
import com.syteno.wifimodule.WifiModule;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One node in radio range once powered on. A new node is in the mesh "out_of_mesh" with password
 * "123456". Its service has the pair, command, notify and firmware characteristics of Manufacture's
 * profile. Pair: 0x0C logs in (the phone's random and proof; the node answers 0x0D with its random
 * and proof, or 0x0E), 0x04/0x05/0x06 give it a new mesh name, password and long-term key (it
 * answers 0x07 with its confirmation). Commands, sealed with the session key: 0xE0 new address,
 * 0xE1 join (1) or leave (0) a group, 0xF2 set data points, 0xF4 ask for them; a command goes to
 * every node of the mesh that has the address or is in the group (0 is the linked node). The
 * linked node notifies 0xDC, the addresses of the mesh's nodes online (flag 1) or just lost
 * (flag 0, a node switched off), and 0xF3, a node's data points, each sealed with the session
 * key. A logged-in phone writes a firmware image to the firmware characteristic, which the node
 * keeps. A gateway node has a Wi-Fi module: commands 0xE9
 * bring it, eight bytes each after the piece's index and count, JSON text of the network's name (s),
 * password (p) and a pairing token (t), which its module then joins with.
 */
public class MeshNode extends BleDevice {
    private static final Manufacture PROFILE = Manufacture.a();

    private static final List<MeshNode> POWERED = Collections.synchronizedList(new ArrayList<MeshNode>());

    private final SecureRandom random = new SecureRandom();
    private final String mac;
    private final int vendorId;
    private final String productKey;
    private final Map<Integer, Integer> dps = new LinkedHashMap<>();
    private final Map<Integer, Integer> dpTypes = new LinkedHashMap<>();
    private final Set<Integer> groups = new HashSet<>();
    private final java.io.ByteArrayOutputStream otaImage = new java.io.ByteArrayOutputStream();
    private byte[] firmware;
    private byte[] name = bytes("out_of_mesh");
    private byte[] password = bytes("123456");
    private byte[] longTermKey = PROFILE.b();
    private int address;
    private Link link;
    private byte[] sessionKey;
    private byte[] pairReply;
    private byte[][] newCredentials = new byte[3][];
    private int sequence;
    private WifiModule wifi;
    private final java.io.ByteArrayOutputStream wifiConfig = new java.io.ByteArrayOutputStream();

    public MeshNode(String mac, int vendorId, String productKey) {
        super(mac, "", productKey, "");
        this.mac = mac;
        this.vendorId = vendorId;
        this.productKey = productKey;
        this.address = 1 + random.nextInt(254);
    }

    private static byte[] bytes(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }

    /** The node as it is once it has joined a mesh: its name, password and address there. */
    public MeshNode joined(String meshName, String meshPassword, int meshAddress) {
        name = bytes(meshName);
        password = bytes(meshPassword);
        address = meshAddress;
        return this;
    }

    /** A gateway: the node with a Wi-Fi module, which the mesh hands the network. */
    public MeshNode gateway(WifiModule wifi) {
        this.wifi = wifi;
        return this;
    }

    @Override
    public MeshNode powerOn() {
        super.powerOn();
        POWERED.add(this);
        statusChanged();
        return this;
    }

    @Override
    public void powerOff() {
        super.powerOff();
        POWERED.remove(this);
        link = null;
        MeshNode linked = linkedNode();
        if (linked != null) {
            linked.notify(linked.address, (byte) 0xDC, new byte[]{(byte) address, 0});
        }
    }

    /** The name it advertises: its mesh's name. */
    @Override
    public String getName() {
        int end = 0;
        while (end < name.length && name[end] != 0) {
            end++;
        }
        return new String(name, 0, end, StandardCharsets.UTF_8);
    }

    public int getAddress() {
        return address;
    }

    public boolean isInGroup(int group) {
        return groups.contains(group);
    }

    public Integer getMeshDp(int id) {
        return dps.get(id);
    }

    /** Sets a data point (type 1 boolean, 2 number) as the node's own control does. */
    public void setDp(int id, int type, int value) {
        dpTypes.put(id, type);
        dps.put(id, value);
        MeshNode linked = linkedNode();
        if (linked != null) {
            linked.notify(address, (byte) 0xF3, dpBytes());
        }
    }

    /** Flags, the mesh name, the MAC, vendor, status, address, product key and version. */
    @Override
    public byte[] scanRecord() {
        byte[] meshName = Arrays.copyOf(name, getName().getBytes(StandardCharsets.UTF_8).length);
        byte[] record = new byte[62];
        int i = 0;
        record[i++] = 2;
        record[i++] = 1;
        record[i++] = 6;
        record[i++] = (byte) (meshName.length + 1);
        record[i++] = 9;
        System.arraycopy(meshName, 0, record, i, meshName.length);
        i += meshName.length;
        byte[] macBytes = macBytes();
        record[i++] = 3;
        record[i++] = (byte) 0xFF;
        record[i++] = macBytes[4];
        record[i++] = macBytes[5];
        i += 4;
        System.arraycopy(macBytes, 0, record, i, 6);
        i += 6;
        record[i++] = (byte) (vendorId >> 8);
        record[i++] = (byte) vendorId;
        record[i++] = 1;
        record[i++] = (byte) address;
        record[i++] = 0;
        System.arraycopy(Arrays.copyOf(productKey.getBytes(StandardCharsets.US_ASCII), 8), 0, record, i, 8);
        i += 8;
        record[i++] = '1';
        record[i] = '2';
        return record;
    }

    private byte[] macBytes() {
        String[] parts = mac.split(":");
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    @Override
    public Map<UUID, List<UUID>> services() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>();
        services.put(PROFILE.a(Manufacture.UUIDType.SERVICE), Arrays.asList(PROFILE.a(Manufacture.UUIDType.NOTIFY),
                PROFILE.a(Manufacture.UUIDType.COMMAND), PROFILE.a(Manufacture.UUIDType.PAIR), PROFILE.a(Manufacture.UUIDType.OTA)));
        return services;
    }

    @Override
    public boolean connect(Link link) {
        if (!super.connect(link)) {
            return false;
        }
        this.link = link;
        sessionKey = null;
        return true;
    }

    @Override
    public void disconnect() {
        link = null;
        sessionKey = null;
        super.disconnect();
    }

    @Override
    public byte[] read(UUID character) {
        if (character.equals(PROFILE.a(Manufacture.UUIDType.OTA))) {
            return sessionKey != null ? new byte[]{0} : null;
        }
        return character.equals(PROFILE.a(Manufacture.UUIDType.PAIR)) ? pairReply : null;
    }

    /** The firmware image the phone sent last (packets of index, data and CRC; a 4-byte packet ends it), or null. */
    public byte[] getFirmware() {
        return firmware;
    }

    @Override
    public boolean write(UUID character, byte[] value) {
        if (character.equals(PROFILE.a(Manufacture.UUIDType.PAIR))) {
            pair(value);
        } else if (character.equals(PROFILE.a(Manufacture.UUIDType.COMMAND)) && sessionKey != null) {
            command(value);
        } else if (character.equals(PROFILE.a(Manufacture.UUIDType.OTA)) && sessionKey != null) {
            if (value.length == 4) {
                firmware = otaImage.toByteArray();
                otaImage.reset();
            } else {
                otaImage.write(value, 2, value.length - 4);
            }
        } else if (character.equals(PROFILE.a(Manufacture.UUIDType.NOTIFY)) && sessionKey != null) {
            notify(address, (byte) 0xDC, statusBytes());
        } else {
            return false;
        }
        return true;
    }

    private byte[] secret() {
        byte[] secret = new byte[16];
        for (int i = 0; i < 16; i++) {
            secret[i] = (byte) (name[i] ^ password[i]);
        }
        return secret;
    }

    private byte[] proof(byte[] random8) throws Exception {
        byte[] half = Arrays.copyOfRange(AES.a(Arrays.copyOf(random8, 16), secret()), 8, 16);
        reverse(half);
        return half;
    }

    private void pair(byte[] value) {
        try {
            if (value[0] == 0x0C) {
                byte[] phoneRandom = Arrays.copyOfRange(value, 1, 9);
                if (!Arrays.equals(proof(phoneRandom), Arrays.copyOfRange(value, 9, 17))) {
                    pairReply = new byte[]{0x0E};
                    return;
                }
                byte[] nodeRandom = new byte[8];
                random.nextBytes(nodeRandom);
                byte[] randoms = new byte[16];
                System.arraycopy(phoneRandom, 0, randoms, 0, 8);
                System.arraycopy(nodeRandom, 0, randoms, 8, 8);
                sessionKey = AES.a(secret(), randoms);
                pairReply = new byte[17];
                pairReply[0] = 0x0D;
                System.arraycopy(nodeRandom, 0, pairReply, 1, 8);
                System.arraycopy(proof(nodeRandom), 0, pairReply, 9, 8);
            } else if (sessionKey != null && value[0] >= 0x04 && value[0] <= 0x06) {
                byte[] sealed = Arrays.copyOfRange(value, 1, 17);
                reverse(sealed);
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"));
                newCredentials[value[0] - 0x04] = cipher.doFinal(sealed);
                if (value[0] == 0x06) {
                    name = newCredentials[0];
                    password = newCredentials[1];
                    longTermKey = newCredentials[2];
                    byte[] all = new byte[16];
                    for (int i = 0; i < 16; i++) {
                        all[i] = (byte) (name[i] ^ password[i] ^ longTermKey[i]);
                    }
                    byte[] confirm = AES.a(sessionKey, all);
                    reverse(confirm);
                    pairReply = new byte[17];
                    pairReply[0] = 0x07;
                    System.arraycopy(confirm, 0, pairReply, 1, 16);
                }
            }
        } catch (Exception e) {
            pairReply = new byte[]{0x0E};
        }
    }

    private static void reverse(byte[] data) {
        for (int i = 0, j = data.length - 1; i < j; i++, j--) {
            byte b = data[i];
            data[i] = data[j];
            data[j] = b;
        }
    }

    /**
     * The nonce of a packet: the MAC's low bytes last first, then for a command (3 clear bytes) the
     * MAC's next byte, 0x01 and the sequence, for a notification the sequence and source address.
     */
    private byte[] nonce(byte[] packet, int clear) {
        byte[] macBytes = macBytes();
        byte[] nonce = new byte[]{macBytes[5], macBytes[4], macBytes[3], macBytes[2], 0x01, 0, 0, 0};
        System.arraycopy(packet, 0, nonce, 8 - clear, clear);
        return nonce;
    }

    private void command(byte[] sealed) {
        byte[] packet = AES.open(sessionKey, nonce(sealed, 3), sealed, 3);
        if (packet == null) {
            return;
        }
        int dest = (packet[5] & 0xFF) | ((packet[6] & 0xFF) << 8);
        byte[] params = Arrays.copyOfRange(packet, 10, packet.length);
        for (MeshNode node : meshNodes()) {
            if ((dest == 0 && node == this) || (dest != 0 && node.address == dest) || node.groups.contains(dest)) {
                node.apply(packet[7], params);
            }
        }
    }

    private void apply(byte opcode, byte[] params) {
        if (opcode == (byte) 0xE0) {
            address = (params[0] & 0xFF) | ((params[1] & 0xFF) << 8);
        } else if (opcode == (byte) 0xE1) {
            int group = (params[1] & 0xFF) | ((params[2] & 0xFF) << 8);
            if (params[0] == 1) {
                groups.add(group);
            } else {
                groups.remove(group);
            }
        } else if (opcode == (byte) 0xF2) {
            for (int i = 0; i + 3 <= params.length && params[i] != 0; i += 3 + params[i + 2]) {
                int value = 0;
                for (int j = 0; j < params[i + 2]; j++) {
                    value = (value << 8) | (params[i + 3 + j] & 0xFF);
                }
                dpTypes.put(params[i] & 0xFF, (int) params[i + 1]);
                dps.put(params[i] & 0xFF, value);
            }
        }
        if (opcode == (byte) 0xE9 && wifi != null) {
            if (params[0] == 0) {
                wifiConfig.reset();
            }
            wifiConfig.write(params, 2, 8);
            if (params[0] + 1 == params[1]) {
                JSONObject network = JSON.parseObject(new String(wifiConfig.toByteArray(), StandardCharsets.UTF_8).trim());
                new Thread(() -> wifi.configure(network.getString("s"), network.getString("p"), network.getString("t"))).start();
            }
        }
        if (opcode == (byte) 0xF2 || opcode == (byte) 0xF4) {
            MeshNode linked = linkedNode();
            if (linked != null) {
                linked.notify(address, (byte) 0xF3, dpBytes());
            }
        }
    }

    private byte[] dpBytes() {
        byte[] out = new byte[10];
        int i = 0;
        for (Map.Entry<Integer, Integer> dp : dps.entrySet()) {
            int type = dpTypes.get(dp.getKey());
            int len = type == 1 ? 1 : 2;
            if (i + 3 + len > out.length) {
                break;
            }
            out[i++] = (byte) (int) dp.getKey();
            out[i++] = (byte) type;
            out[i++] = (byte) len;
            for (int shift = (len - 1) * 8; shift >= 0; shift -= 8) {
                out[i++] = (byte) (dp.getValue() >> shift);
            }
        }
        return out;
    }

    private byte[] statusBytes() {
        byte[] out = new byte[10];
        int i = 0;
        for (MeshNode node : meshNodes()) {
            if (i + 2 <= out.length) {
                out[i++] = (byte) node.address;
                out[i++] = 1;
            }
        }
        return out;
    }

    /** Every powered node, linked or not. */
    private static List<MeshNode> nodes() {
        List<MeshNode> nodes = new ArrayList<>();
        for (MeshNode node : POWERED) {
            nodes.add(node);
        }
        return nodes;
    }

    /** The powered nodes that share this node's mesh name and password. */
    private List<MeshNode> meshNodes() {
        List<MeshNode> nodes = new ArrayList<>();
        for (MeshNode node : nodes()) {
            if (Arrays.equals(node.name, name) && Arrays.equals(node.password, password)) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** The node of this mesh the phone is logged in to, if any. */
    private MeshNode linkedNode() {
        for (MeshNode node : meshNodes()) {
            if (node.link != null && node.sessionKey != null) {
                return node;
            }
        }
        return null;
    }

    private void statusChanged() {
        MeshNode linked = linkedNode();
        if (linked != null) {
            linked.notify(linked.address, (byte) 0xDC, linked.statusBytes());
        }
    }

    private void notify(int source, byte opcode, byte[] params) {
        if (link == null || sessionKey == null) {
            return;
        }
        byte[] packet = new byte[20];
        sequence++;
        packet[0] = (byte) sequence;
        packet[1] = (byte) (sequence >> 8);
        packet[2] = (byte) (sequence >> 16);
        packet[3] = (byte) source;
        packet[4] = (byte) (source >> 8);
        packet[7] = opcode;
        packet[8] = (byte) (vendorId >> 8);
        packet[9] = (byte) vendorId;
        System.arraycopy(params, 0, packet, 10, Math.min(10, params.length));
        link.onNotify(PROFILE.a(Manufacture.UUIDType.SERVICE), PROFILE.a(Manufacture.UUIDType.NOTIFY),
                AES.seal(sessionKey, nonce(packet, 5), packet, 5));
    }
}
