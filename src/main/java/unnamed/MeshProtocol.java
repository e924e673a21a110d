/*
 * Ties each command a node accepts to its opcode byte, taken from MeshDpCodec so that both agree.
 */
package unnamed;

/**
 * The mesh link's commands to a node, by the opcode they carry after the destination address.
 */
public class MeshProtocol {

    public enum OpCode {
        SET_DPS(MeshDpCodec.OPCODE_SET_DPS),
        QUERY_DPS(MeshDpCodec.OPCODE_QUERY_DPS);

        public final byte value;

        OpCode(byte value) {
            this.value = value;
        }
    }
}
