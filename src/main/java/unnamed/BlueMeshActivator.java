/*
 * Builds the network JSON once in the constructor, then sends it one piece at a time. Each piece's
 * write completion triggers the next, so pieces go out strictly in order. The builder's action
 * hears only the last completion or the first error. destroy clears that action, which ends the
 * chain at the next completion and silences errors.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.nio.charset.StandardCharsets;

/**
 * Hands a mesh gateway the Wi-Fi network and the pairing token over the mesh link: the network's
 * name, password and token as JSON text, in commands 0xE9 of eight bytes each (after the piece's
 * index and the count); the action completes once the last piece is written.
 */
public class BlueMeshActivator {
    private final ConfigCommandBuilder builder;
    private final byte[] text;
    private BlueMeshAction.IAction callback;

    public BlueMeshActivator(ConfigCommandBuilder builder) {
        this.builder = builder;
        JSONObject network = new JSONObject();
        network.put("s", builder.getSsid());
        network.put("p", builder.getPassword());
        network.put("t", builder.getToken());
        text = network.toJSONString().getBytes(StandardCharsets.UTF_8);
        callback = builder.getCommandAction();
    }

    public void start() {
        send(0);
    }

    private void send(final int index) {
        // Rounds length divided by 8 up. A 20-byte text gives (20 + 7) / 8 = 3 pieces, of 8, 8 and
        // 4 bytes.
        final int count = (text.length + 7) / 8;
        // Always 10 bytes: index, count, then up to 8 text bytes. A short last piece leaves the
        // remaining bytes zero.
        byte[] params = new byte[10];
        params[0] = (byte) index;
        // Index and count each fit in one byte only up to 255 pieces, which is 2040 text bytes.
        params[1] = (byte) count;
        // For index 2 of a 20-byte text this copies min(8, 20 - 16) = 4 bytes from offset 16.
        System.arraycopy(text, index * 8, params, 2, Math.min(8, text.length - index * 8));
        // Every piece uses the builder's MAC, session key and mesh address, so all pieces go to
        // the same node.
        new CommandBuilder().setMacAddress(builder.getMacAddress())
                .setSessionKey(builder.getSessionKey())
                .setMeshAddress(builder.getMeshAddress())
                .setVendorId(builder.getVendorId())
                .setOpcode((byte) 0xE9)
                .setParams(params)
                .setCommandAction(new BlueMeshAction.IAction() {
                    @Override
                    public void onWriteComplete() {
                        // Because of the null check, a destroy between pieces ends the sequence
                        // with no further callback.
                        if (callback != null && index + 1 < count) {
                            send(index + 1);
                        } else if (callback != null) {
                            callback.onWriteComplete();
                        }
                    }

                    @Override
                    public void onActionError(String errCode, String errMsg) {
                        if (callback != null) {
                            callback.onActionError(errCode, errMsg);
                        }
                    }
                })
                .build().getClient();
    }

    public void destroy() {
        callback = null;
    }
}
