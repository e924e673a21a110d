/*
 * Builds and reads the byte packets behind data points. Both builders go through command(), which
 * uses CommandBuilder to lay out the address, vendor id, opcode and params. buildCommand then
 * stamps the sequence and seals the packet, while buildSubDevPayload leaves it plain. Both readers
 * go through parse(), which checks the length and opcode and reads a little-endian address at a
 * given offset. Reports gather in parseBeans until a caller reads them.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.telink.crypto.AES;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.bluemesh.mesh.parse.ITuyaMeshParse;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Data points of a mesh product whose class code (pcc) ends in 01, as the mesh carries them
 * (MeshDpCodec), in hex: commands laid out as CommandAction sends them (the destination address
 * at 5..6), reports as the link notifies them (the source address at 3..4); the opcode at 7, the
 * data points from 10.
 */
public class MeshParse01 implements ITuyaMeshParse {
    /**
     * Grows with each report and is handed out as it is; nothing here clears it.
     */
    private final List<DpsParseBean> parseBeans = new ArrayList<>();

    /** The command setting the node's data points with sequence sno, sealed under the secret; its nonce holds the sequence alone. */
    @Override
    public String buildCommand(String nodeId, byte sno, byte[] secret, String dps) {
        byte[] command = command(HexUtils.parseNodeId(nodeId), 0, MeshProtocol.OpCode.SET_DPS, MeshDpCodec.encode(dps));
        // Bytes 0..2 carry the sequence, low byte first, like nonce bytes 5..7. Since sno is one
        // byte, the upper two bytes are always zero.
        command[0] = sno;
        command[1] = 0;
        command[2] = 0;
        return HexUtils.toHexString(AES.a(secret, new byte[]{0, 0, 0, 0, 1, sno, 0, 0}, command));
    }

    /** The sub-device's command: setting its data points to the values it holds, or asking for them. */
    @Override
    public String buildSubDevPayload(MeshProtocol.OpCode opCode, BlueMeshSubDevBean subDevBean) {
        // A query carries no params; only SET_DPS encodes the bean's dps, which are turned into
        // JSON first.
        byte[] params = opCode == MeshProtocol.OpCode.SET_DPS ? MeshDpCodec.encode(JSON.toJSONString(subDevBean.getDps())) : new byte[0];
        // A null category gives vendor id 0; any other category string is read by HexUtils.toInt.
        int vendorId = subDevBean.getCategory() == null ? 0 : HexUtils.toInt(subDevBean.getCategory());
        return HexUtils.toHexString(command(HexUtils.parseNodeId(subDevBean.getNodeId()), vendorId, opCode, params));
    }

    /** A data point report (as opened from the link) joins the parsed beans; other data is left. */
    @Override
    public void handleReport(String group, byte[] data) {
        DpsParseBean bean = parse(data, MeshDpCodec.OPCODE_DPS_REPORT, 3);
        if (bean != null) {
            parseBeans.add(bean);
        }
    }

    @Override
    public List<DpsParseBean> getParseBeans() {
        return parseBeans;
    }

    /** The data point JSON as the mesh carries it. */
    @Override
    public String encodeDps(String s) {
        return HexUtils.toHexString(MeshDpCodec.encode(s));
    }

    /** Data points as the mesh carries them, with no node. */
    @Override
    public DpsParseBean parseDps(String data) {
        byte[] bytes = HexUtil.hexStringToBytes(data);
        return new DpsParseBean(null, MeshDpCodec.decode(bytes, 0, bytes.length).toJSONString());
    }

    /** The node and data points of a command setting them (as buildSubDevPayload lays it out), or null for another command. */
    @Override
    public DpsParseBean parseSubDps(String data) {
        return parse(HexUtil.hexStringToBytes(data), MeshDpCodec.OPCODE_SET_DPS, 5);
    }

    private static DpsParseBean parse(byte[] packet, byte opcode, int addressAt) {
        // A null packet, one shorter than 10 bytes, or one with another opcode at byte 7 is not a
        // data point packet and yields null.
        if (packet == null || packet.length < 10 || packet[7] != opcode) {
            return null;
        }
        // Low byte first: for example, bytes 0x05, 0x01 at the address offset give 0x0105, that is
        // 261.
        String nodeId = HexUtils.toNodeId((packet[addressAt] & 0xFF) | ((packet[addressAt + 1] & 0xFF) << 8));
        // The data points run from byte 10 to the end of the packet.
        return new DpsParseBean(nodeId, MeshDpCodec.decode(packet, 10, packet.length).toJSONString());
    }

    private static byte[] command(int address, int vendorId, MeshProtocol.OpCode opCode, byte[] params) {
        return new CommandBuilder().setMeshAddress(address).setVendorId(vendorId).setOpcode(opCode.value)
                .setParams(params).build().buildCommand();
    }
}
