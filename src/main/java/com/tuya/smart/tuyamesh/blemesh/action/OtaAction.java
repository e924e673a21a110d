/*
 * Streams a firmware image to one node over the OTA characteristic and reports progress, errors
 * and success through OtaActionCallback. OtaPacketBuilder cuts the data into indexed,
 * CRC-protected packets of up to 16 payload bytes. sendNextPacket writes one packet with response;
 * 10 ms after a zero status it sends the next, pausing for a read whenever a multiple of the
 * section size has gone out. When no data packets remain, a 4-byte check packet follows, and a
 * final read ends the transfer with onSuccess. A generation counter, raised by release(), turns
 * responses from an earlier transfer into no-ops.
 */
package com.tuya.smart.tuyamesh.blemesh.action;

import android.os.Handler;

import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.Manufacture;
import com.telink.crypto.UuidInformation;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.mesh.callback.IMeshGetFirmwareCallback;
import com.tuya.smart.tuyamesh.bean.CommandBean;

import java.util.Arrays;
import java.util.UUID;

import unnamed.ByteFormatter;
import unnamed.HexUtils;
import unnamed.OtaCommandBuilder;

/**
 * OTA升级action
 */
public class OtaAction extends BlueMeshAction{

    /**
     * Guards start() against launching a second stream; cleared by resetState and release.
     */
    private boolean sending;
    /**
     * Wall-clock milliseconds of the latest sendNextPacket call.
     */
    long lastSendTime;
    private final byte[] otaData;
    private final OtaPacketBuilder packetBuilder;
    private NotificationAction notificationAction = null;

    private OtaActionCallback callback;
    /**
     * new Handler() binds to the constructing thread's Looper, so the action must be built on a
     * thread that has one; the 10 ms steps run there.
     */
    private Handler handler = new Handler();
    private String mac;
    private byte[] checkData;
    /**
     * Captured by the transfer's write and read callbacks. release() increments it, so callbacks
     * started before the release return at once.
     */
    private int generation;

    /**
     * getData must not be null, because setData reads its length.
     */
    public OtaAction(final OtaCommandBuilder commandBuilder){
        otaData = commandBuilder.getData();
        packetBuilder = new OtaPacketBuilder();
        packetBuilder.setData(otaData);
        this.mac = commandBuilder.getMacAddress();
        this.checkData = commandBuilder.getSessionKey();
        this.callback = commandBuilder.getCallback();
    }

    public void start() {
        L.d("OtaAction","sendOtaData");

        // sending is set after the first write is queued; a call while a transfer runs does
        // nothing.
        if (!sending) {
            sendNextPacket();
            sending = true;
        }
    }

    public int getProgress(){
        return packetBuilder.getProgress();
    }

    private void notifyProgress(){
        // Reports only when the integer percentage changes, so the callback fires at most once per
        // percent.
        if(packetBuilder.updateProgress()){
            if(callback != null){
                callback.onProgress(getProgress());
            }
        }
    }

    private boolean sendNextPacket(){
        lastSendTime = System.currentTimeMillis();
        boolean isLast = false;

        Manufacture manufacture = Manufacture.a();
        UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        UUID characterUUID = manufacture.a(Manufacture.UUIDType.OTA);

        final CommandBean command = CommandBean.create();
        command.serviceUUID = serviceUUID;
        command.mac = mac;
        command.characterUUID = characterUUID;

        // Once the last data packet has gone out, hasNext is false and the 4-byte check packet is
        // sent instead, marking this write as the last.
        if (packetBuilder.hasNext()){
            command.data = packetBuilder.nextPacket();
        }else{
            command.data = packetBuilder.buildCheckPacket();
            isLast = true;
        }
        final boolean finalIsLast = isLast;
        // Snapshot compared in the response, so a release() between the write and its response
        // discards that response.
        final int gen = generation;
        writeCommandWithResponse(command, new BleWriteResponse() {
            @Override
            public void onResponse(int i) {
                if (gen != generation) {
                    return;
                }
                if(i != 0){
                    // A failed write stops the transfer and empties the builder; onError carries
                    // the numeric status as text.
                    resetState();
                    if(callback != null){
                        callback.onError(String.valueOf(i),"command ota data fail");
                    }
                }else{
                    // The next step is posted 10 ms after a successful write. resetState and
                    // release cancel it through removeCallbacksAndMessages.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (finalIsLast) {
                                sendFinalCheck();
                            } else {
                                // sendAndAwaitAck returns true when it has taken over with a read
                                // whose response sends the next packet; otherwise the next packet
                                // goes out here.
                                if (!sendAndAwaitAck()) {
                                    sendNextPacket();
                                }
                            }
                        }
                    }, 10);

                    // Runs right after scheduling the next step and counts the packet just
                    // acknowledged.
                    notifyProgress();


                }
            }
        });

        return isLast;

    }


    private boolean sendAndAwaitAck() {
        boolean status = false;
        int sectionSize = Manufacture.a().c();
        // Counts 16 bytes per packet sent. If c() returned 256, the read pause would come after
        // 16, 32, 48 and so on packets, since 16 × 16 = 256. sectionSize must be non-zero or the
        // modulo throws.
        int sentByte = packetBuilder.getSentCount() * 16;
        if (sentByte > 0 && sentByte % sectionSize == 0) {

            Manufacture manufacture = Manufacture.a();
            UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
            UUID characterUUID = manufacture.a(Manufacture.UUIDType.OTA);

            final CommandBean command = CommandBean.create();
            command.serviceUUID = serviceUUID;
            command.mac = mac;
            command.characterUUID = characterUUID;
            final int gen = generation;
            // Neither the read status nor its bytes are inspected; any response resumes sending.
            readCommand(command, new BleReadResponse() {
                @Override
                public void onResponse(int i, byte[] bytes) {
                    if (gen != generation) {
                        return;
                    }
                    sendNextPacket();
                }
            });

            status = true;
        }
        return status;
    }


    /**
     * Any read response, whatever its status, ends the transfer with onSuccess unless release()
     * has run since.
     */
    private void sendFinalCheck() {

        L.e("OtaAction","sendOtaCheckPacket");

        Manufacture manufacture = Manufacture.a();
        UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        UUID otaUUID = manufacture.a(Manufacture.UUIDType.OTA);

        final CommandBean checkCommand = CommandBean.create();
        checkCommand.serviceUUID = serviceUUID;
        checkCommand.mac = mac;
        checkCommand.characterUUID = otaUUID;

        final int gen = generation;
        readCommand(checkCommand, new BleReadResponse() {
            @Override
            public void onResponse(int i, byte[] bytes) {
                if (gen != generation) {
                    return;
                }
                L.d("OtaAction","last read packet response : "+ ByteFormatter.format(bytes, ":"));

                resetState();

                notifyProgress();

                if (callback != null){
                    callback.onSuccess();
                }
            }
        });
    }


    private void resetState() {
        // Cancels pending steps and clears sending but leaves the builder without data; only
        // release() reloads otaData through setData.
        handler.removeCallbacksAndMessages(null);
        packetBuilder.reset();
        sending = false;
    }

    /**
     * Packet layout: a 2-byte little-endian index, then the payload, then a 2-byte little-endian
     * CRC. currentIndex is the last index handed out, -1 before the first.
     */
    final class OtaPacketBuilder {

        private byte[] data;
        private int currentIndex = -1;
        private int packetCount;
        private int progress;

        private OtaPacketBuilder() {
        }

        public  void setData(final byte[] aData) {
            reset();
            data = aData;
            int count;
            // packetCount is the ceiling of length / 16. For 100 bytes, 100 % 16 = 4, so 100 / 16
            // + 1 = 7 packets. An empty array gives 0, and the first send is then the check
            // packet.
            if (data.length % 16 == 0) {
                count = data.length / 16;
            } else {
                count = (int) Math.floor(data.length / 16 + 1);
            }
            packetCount = count;
        }

        public void reset() {
            progress = 0;
            packetCount = 0;
            currentIndex = -1;
            data = null;
        }

        public  boolean hasNext() {
            return packetCount > 0 && currentIndex + 1 < packetCount;
        }

        public  int getSentCount() {
            return currentIndex + 1;
        }

        public  byte[] nextPacket() {
            byte[] result = null;
            int index = getSentCount();
            // Builds the packet for the next unsent index and only then advances currentIndex.
            result = buildPacket(index);
            currentIndex = index;
            return result;
        }

        public  byte[] buildPacket(int index) {
            int pktByteCount;
            int len = data.length;
            // Every payload is 16 bytes except the final one, which carries the remainder; data of
            // 16 bytes or fewer goes in a single packet. Example: 100 bytes at index 6 gives 100 -
            // 96 = 4 payload bytes and an 8-byte buffer.
            if (len > 16) {
                if (index + 1 == packetCount) {
                    pktByteCount = (len - (index * 16));
                } else {
                    pktByteCount = (16);
                }
            } else {
                pktByteCount = len;
            }
            // Two bytes for the index at the front and two for the CRC at the end.
            pktByteCount += 4;

            byte[] buf = new byte[pktByteCount];

            // The payload fills bytes 2 to length-3. The CRC is computed after the index is
            // written, so it covers both index and payload.
            System.arraycopy(data, (index * 16), buf, 2, buf.length - 4);

            writeIndex(buf, index);

            int crc = computeCrc(buf);
            writeCrc(buf, crc);

            return buf;
    }

        public  byte[] buildCheckPacket() {
            byte[] buf = new byte[4];

            // The index is the number of data packets sent, e.g. 7 after a 7-packet image. The CRC
            // covers just these 2 index bytes.
            int index = getSentCount();

            writeIndex(buf, index);

            int crc = computeCrc(buf);
            writeCrc(buf, crc);
            L.d("OtaAction","ota check packet ---> index : "+index +" crc : "+crc + " content : "+ByteFormatter.format(buf,":"));
            return buf;
        }
        /**
         * @param aPkt Packet byte array
         * @param aIndex índex number
         */
        public  void writeIndex(final byte[] aPkt, int aIndex) {
            int count = 0;
            // Only the low 16 bits are written, low byte first: 300 becomes 0x2C, 0x01.
            aPkt[count++] = (byte) ((aIndex) & 255);
            aPkt[count++] = (byte) ((aIndex >> 8) & 255);

        }
        /**
         * @param aPkt ota packet
         * @param aCrc crc value
         */
        public  void writeCrc(final byte[] aPkt, int aCrc) {
            // Fills the last two bytes, low byte first.
            int count = aPkt.length - 2;
            aPkt[count++] = (byte) ((aCrc) & 255);
            aPkt[count++] = (byte) ((aCrc >> 8) & 255);
        }

        public  int computeCrc(final byte[] aPkt) {
            // Bitwise CRC-16 with reflected polynomial 0xA001, start value 0xFFFF and no final
            // XOR. It runs over every byte except the last two, taking bits least significant
            // first.
            short poly = (short) 0xa001;
            int crc16 = 0XFFFF;
            short[] crcd = {0x0000, (short) poly};
            int ds;
            int ln = aPkt.length - 2;
            for (int i = 0; i < ln; i++) {
                ds = aPkt[i];
                for (int j = 0; j < 8; j++) {
                    // The low bit of crc XOR the data bit selects 0 or the polynomial. The 0xffff
                    // mask undoes the sign extension of the short 0xA001, keeping crc16 within 16
                    // bits.
                    crc16 = (crc16 >> 1) ^ (0xffff & crcd[(crc16 ^ (ds)) & 0x1]);
                    ds = ds >> 1;
                }
            }
            return crc16;
        }

        private  boolean updateProgress() {
            // Floor of the share sent, in percent: 1 of 7 packets gives 14, and 7 of 7 gives 100.
            int currentProgress = (int) Math.floor(getSentCount() / (float) packetCount * 100);
            final boolean hasChange = currentProgress != progress;
            if (hasChange) {
                progress = currentProgress;
            }
            return hasChange;
        }

        public  int getProgress() {
            return progress;
        }
    }

    public interface OtaActionCallback{
        void onProgress(int progress);
        void onError(String code, String error);
        void onSuccess();
    }


    /**
     * get ota firmware version
     */
    public void getFirmwareVersion(final IMeshGetFirmwareCallback callback) {
        UUID service = UuidInformation.SERVICE_DEVICE_INFORMATION.getValue();
        UUID charac = UuidInformation.CHARACTERISTIC_FIRMWARE.getValue();

        final CommandBean bean = CommandBean.create();

        bean.serviceUUID = service;
        bean.mac = mac;
        bean.characterUUID = charac;

        readCommand(bean, new BleReadResponse() {
            @Override
            public void onResponse(int i, byte[] bytes) {

                if (i != 0){
                    // callback must not be null; it is called on both paths and ignores
                    // generation, so release() does not cancel it.
                    callback.onFailure(String.valueOf(i),"requestFirmware fail");
                }else {
                    L.e("OtaAction", "requestFirmware code:" + i + "   data:" + ByteFormatter.format(bytes, ":"));
                    // Hex of the first 3 bytes. Arrays.copyOf pads with zeros if the reply is
                    // shorter.
                    callback.onSuccess(HexUtils.toHexString(Arrays.copyOf(bytes, 3)));
                }
            }
        });

    }

    //停止发送
    public void release(){
        // Drops the callback and raises generation so pending responses are ignored. It also
        // cancels posted steps and reloads otaData, so the next start() begins again at packet 0.
        callback = null;
        sending =false;
        generation++;
        handler.removeCallbacksAndMessages(null);
        packetBuilder.setData(otaData);
    }
}
