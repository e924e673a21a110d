// Stand-in for a Wi-Fi module (the device being paired): not a real device.
package com.syteno.wifimodule;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A Wi-Fi module of one product, in range of one home network. In EZ mode it listens for the
 * phone's broadcast, in AP mode it opens its hotspot and listens there; the QR camera reads a
 * code's text. Handed that network's name and password with a token, it joins the network and
 * activates itself with the token in the cloud, which adds it to the token's account; with a
 * wrong name or password it never reaches the cloud.
 */
public class WifiModule {
    private final String cloudUrl;
    private final JSONObject device;
    private String homeSsid;
    private String homePassword;
    private DatagramSocket socket;
    private volatile String mode;
    private volatile boolean joined;

    /** device: the DeviceBean JSON the module announces (devId, name, productId, schemaMap, dps). */
    public WifiModule(String cloudUrl, JSONObject device) {
        this.cloudUrl = cloudUrl;
        this.device = device;
    }

    /** The home network the module can reach. */
    public WifiModule inRangeOf(String ssid, String password) {
        homeSsid = ssid;
        homePassword = password;
        return this;
    }

    /** Pairing mode EZ (fast blink): takes the network from the phone's broadcast. */
    public WifiModule startEz() {
        return listen("ez");
    }

    /** Pairing mode AP (slow blink): opens the hotspot and takes the network from a phone on it. */
    public WifiModule startAp() {
        return listen("ap");
    }

    /** The name of the module's hotspot in AP mode. */
    public String getHotspotSsid() {
        return "SmartLife-" + device.getString("devId");
    }

    /** Where the phone's frames reach the module (the broadcast in EZ mode, the hotspot in AP mode). */
    public String getAddress() {
        // Always a loopback UDP port here, where a real module is reached over Wi-Fi radio.
        return "127.0.0.1:" + socket.getLocalPort();
    }

    /** The camera of a QR-mode module reads a code: {"s": ssid, "p": password, "t": token}. */
    public void readCode(Bitmap picture) throws ReaderException {
        // A Bitmap is decoded with ZXing in place of a camera.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)));
        JSONObject code = JSON.parseObject(new QRCodeReader().decode(image).getText());
        configure(code.getString("s"), code.getString("p"), code.getString("t"));
    }

    public boolean hasJoined() {
        return joined;
    }

    public void powerOff() {
        if (socket != null) {
            socket.close();
        }
    }

    private WifiModule listen(String mode) {
        this.mode = mode;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
        Thread thread = new Thread(this::receive, "wifi-module-" + device.getString("devId"));
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    private void receive() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed() && !joined) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            // Settings arrive here as one plain JSON datagram rather than over Wi-Fi.
            JSONObject frame = JSON.parseObject(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
            if (mode.equals(frame.getString("mode"))) {
                configure(frame.getString("ssid"), frame.getString("passwd"), frame.getString("token"));
            }
        }
    }

    /** Handed the network and the token (over the air, or by a mesh gateway's node over the mesh). */
    public synchronized void configure(String ssid, String password, String token) {
        // Joining is only a comparison with the network given to inRangeOf; no Wi-Fi association
        // takes place, and non-matching input is dropped without any retry.
        if (joined || !homeSsid.equals(ssid) || !homePassword.equals(password)) {
            return;
        }
        JSONObject body = new JSONObject();
        body.put("a", "tuya.device.active");
        body.put("v", "1.0");
        JSONObject postData = new JSONObject();
        postData.put("token", token);
        postData.put("device", device);
        body.put("postData", postData);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(cloudUrl + "/api").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JSONObject reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                joined = reply.getBooleanValue("success");
            }
        } catch (IOException e) {
            joined = false;
        }
    }
}
