/*
 * Converts between data point JSON and the mesh's packed id, type, length and value bytes, and
 * keeps no state. encode builds the parameters to send; decode reads them back from a received
 * packet, given the byte range that holds them.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Data points as the mesh carries them: for each, its id, type (1 boolean, 2 number), the value's
 * length and the value, big endian (a number in two bytes, as ten bytes of parameters must hold a
 * switch and a level). The app's side is the data point JSON ({"1":true}).
 */
public class MeshDpCodec {
    /** Commands and notifications of the mesh link (the byte after the destination address). */
    public static final byte OPCODE_GROUP = (byte) 0xE1;
    public static final byte OPCODE_SET_DPS = (byte) 0xF2;
    public static final byte OPCODE_DPS_REPORT = (byte) 0xF3;
    public static final byte OPCODE_QUERY_DPS = (byte) 0xF4;
    public static final byte OPCODE_STATUS = (byte) 0xDC;

    public static byte[] encode(String dps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> dp : JSON.parseObject(dps).entrySet()) {
            // Keys must be decimal ids, or parseInt throws; write keeps only the low 8 bits.
            out.write(Integer.parseInt(dp.getKey()));
            Object value = dp.getValue();
            if (value instanceof Boolean) {
                out.write(1);
                out.write(1);
                // A boolean takes four bytes: {"1":true} becomes 01 01 01 01.
                out.write((Boolean) value ? 1 : 0);
            } else {
                // Any other value must be a Number. {"2":300} becomes 02 02 02 01 2C; only the low
                // 16 bits survive, so -1 gives FF FF.
                int number = ((Number) value).intValue();
                out.write(2);
                out.write(2);
                out.write((number >> 8) & 0xFF);
                out.write(number & 0xFF);
            }
        }
        return out.toByteArray();
    }

    /** Reads the data points in data[from..to), stopping at an id of 0 (the packet's padding). */
    public static JSONObject decode(byte[] data, int from, int to) {
        JSONObject dps = new JSONObject();
        int i = from;
        // A data point needs its three header bytes inside the range, and an id of 0 ends the
        // read.
        while (i + 3 <= to && data[i] != 0) {
            int id = data[i] & 0xFF;
            int type = data[i + 1];
            int len = data[i + 2];
            int value = 0;
            // Value bytes are read big endian and stop at the end of the range: 01 02 02 01 2C
            // gives {"1":300}.
            for (int j = 0; j < len && i + 3 + j < to; j++) {
                value = (value << 8) | (data[i + 3 + j] & 0xFF);
            }
            // Type 1 turns any non-zero value into true, and a repeated id keeps its last value.
            dps.put(String.valueOf(id), type == 1 ? (Object) (value != 0) : (Object) value);
            i += 3 + len;
        }
        return dps;
    }
}
