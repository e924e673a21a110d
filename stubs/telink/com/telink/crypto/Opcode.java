// Stand-in for the telink mesh crypto library (com.telink.crypto, not served): the opcodes the app
// writes and reads on the pair and command characteristics.
package com.telink.crypto;

public enum Opcode {
    BLE_GATT_OP_PAIR_ENC_REQ(0x0C),
    BLE_GATT_OP_PAIR_ENC_FAIL(0x0E),
    BLE_GATT_OP_PAIR_NETWORK_NAME(0x04),
    BLE_GATT_OP_PAIR_PASS(0x05),
    BLE_GATT_OP_PAIR_LTK(0x06),
    BLE_GATT_OP_PAIR_CONFIRM(0x07),
    BLE_GATT_OP_CTRL_D7(0xD7);

    private final byte value;

    Opcode(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
