/*
 * Builds one 20-byte mesh command from a CommandBuilder's fields and writes it through
 * BlueMeshAction. The constructor takes one sequence number from SequenceCounter, so the header
 * and the nonce of this action share it. getClient builds the bytes, then encryptAndSend makes a
 * nonce from the MAC and that sequence, passes key, nonce and command to AES.a, and writes the
 * result to the UUIDs obtained for UUIDType.SERVICE and UUIDType.COMMAND. buildPartialCommand
 * returns bytes 5 to 19 of the same layout without sending anything.
 */
package unnamed;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.CommandBean;
import com.tuya.smart.tuyamesh.blemesh.action.BlueMeshAction;

import java.util.UUID;

public class CommandAction extends BlueMeshAction {
    /**
     * Not final so clearCallback can drop it; both write responses check it for null before
     * calling it.
     */
    private BlueMeshAction.IAction callback;
    private final String deviceId;
    private final byte[] key;
    /**
     * SequenceCounter hands out values from 1 to 0xFFFFFF, so the three sequence bytes of the
     * header always hold the whole number.
     */
    private final int messageId = SequenceCounter.getInstance().nextSequence();
    private final int destAddress;
    private final byte flags;
    private final byte[] payload;
    private final int targetId;
    private final boolean useWriteNoResponse;

    public CommandAction(CommandBuilder commandBuilder) {
        this.useWriteNoResponse = commandBuilder.isNoResponse();
        this.deviceId = commandBuilder.getMacAddress();
        this.key = commandBuilder.getSessionKey();
        this.flags = commandBuilder.getOpcode();
        this.payload = commandBuilder.getParams();
        this.targetId = commandBuilder.getVendorId();
        this.destAddress = commandBuilder.getMeshAddress();
        this.callback = commandBuilder.getCommandAction();
    }


    public void getClient() {
        byte[] command = buildCommand();
        encryptAndSend(command);
    }

    /**
     * Layout: bytes 0-2 sequence, 3-4 zero, 5-6 destination, 7 opcode, 8-9 vendor id, 10-19
     * payload. For sequence 0x123456, destination 0x0102, opcode 0x12 and vendor 0x0211 the first
     * ten bytes are 56 34 12 00 00 02 01 D2 02 11.
     */
    public byte[] buildCommand() {
        int offset = 0;
        byte[] command = new byte[20];

        // sequence number, little endian
        command[offset++] = (byte) (messageId & 0xFF);
        command[offset++] = (byte)((messageId >> 8) & 0xFF);
        command[offset++] = (byte)((messageId >> 16) & 0xFF);

        command[offset++] = (byte) (0 & 0xFF);
        command[offset++] = (byte) (0 & 0xFF);

        // destination address, little endian
        command[offset++] = (byte) (destAddress & 0xFF);
        command[offset++] = (byte) ((destAddress >> 8) & 0xFF);

        // Setting the two high bits turns opcode 0x12 into 0xD2.
        command[offset++] = (byte)(flags | (byte)0xC0);
        // vendor id, big endian
        command[offset++] = (byte) (targetId >> 8 & 0xFF);
        command[offset++] = (byte) (targetId & 0xFF);

        // The payload must fit in the remaining 10 bytes; a longer one makes System.arraycopy
        // throw, and a null or short one leaves the rest zero.
        if (payload != null) {
            System.arraycopy(payload, 0, command, offset, payload.length);
        }
        L.d("CommandAction", ByteFormatter.format(command, ":"));
        return command;
    }

    /**
     * Rebuilds the full command with the same sequence and keeps the 15 bytes that start at the
     * destination address.
     */
    public byte[] buildPartialCommand() {
        byte[] content = new byte[15];
        byte[] commandBytes = buildCommand();
        System.arraycopy(commandBytes, 5, content, 0, content.length);
        L.d("CommandAction", ByteFormatter.format(content, ":"));
        return content;

    }


    private void encryptAndSend(byte[] command) {
        L.d("CommandAction", "" + ByteFormatter.format(command, ":"));
        byte[] nonce = NonceFactory.createNonce(deviceId, messageId);
        byte[] encryptData = AES.a(key, nonce, command);
        Manufacture manufacture = Manufacture.a();
        UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        UUID characteristicUUID = manufacture.a(Manufacture.UUIDType.COMMAND);
        CommandBean commandBean = CommandBean.create();
        commandBean.data = encryptData;
        commandBean.serviceUUID = serviceUUID;
        commandBean.mac = deviceId;
        commandBean.characterUUID = characteristicUUID;
        // A true isNoResponse flag from the builder selects writeCommand; false selects
        // writeCommandWithResponse.
        if (useWriteNoResponse) {
            writeCommand(commandBean, new BleWriteResponse() {
                @Override
                public void onResponse(int i) {
                    // Called for every response code i, so the callback cannot tell a failed write
                    // from a successful one.
                    if (callback != null) {
                        callback.onWriteComplete();
                    }
                }
            });
        } else {
            writeCommandWithResponse(commandBean, new BleWriteResponse() {
                @Override
                public void onResponse(int i) {
                    if (callback != null) {
                        callback.onWriteComplete();
                    }
                }
            });
        }

    }



    public void clearCallback() {
        callback = null;
    }
}
