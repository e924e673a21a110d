/*
 * Subscribes to a node's notify characteristic and turns its notifications into data, using the
 * session key from login. startNotify enables notifications, and a zero subscribe status triggers
 * onNotifySubscribed. For each notification of at least 5 bytes, a nonce is built from the mac
 * with its bytes 3 to 7 replaced by the value's first 5 bytes. The result of AES.b over the
 * session key, that nonce and the value goes to onNotifyData. writeNotifyData sends bytes without
 * response to the same characteristic and reports onWriteComplete.
 */
package com.tuya.smart.tuyamesh.blemesh.action;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.telink.crypto.AES;
import com.telink.crypto.Manufacture;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.CommandBean;

import java.util.UUID;

import unnamed.ByteFormatter;
import unnamed.NonceFactory;

/**
 * 开启监听action
 */

public class NotificationAction extends BlueMeshAction {
    /**
     * Set to null by clearListener. Every callback checks it first, so BLE events that arrive
     * after clearing are dropped.
     */
    private INotificationAction listener;
    private final byte[] sessionKey;
    private String mac;

    public  NotificationAction(String mac, byte[] sessionKey, NotificationAction.INotificationAction iCountingNotifyAction) {
        this.listener = iCountingNotifyAction;
        this.mac = mac;
        this.sessionKey = sessionKey;
    }

    public void startNotify() {
        Manufacture manufacture = Manufacture.a();
        final UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        final UUID uuidNotify = manufacture.a(Manufacture.UUIDType.NOTIFY);


        final CommandBean cnCmd = CommandBean.create();
        cnCmd.serviceUUID = serviceUUID;
        cnCmd.mac = mac;
        cnCmd.characterUUID = uuidNotify;
        enableNotify(cnCmd, notifyResponse);
    }

    private final BleNotifyResponse notifyResponse = new BleNotifyResponse() {
        @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            L.d("NotificationAction","service: "+service.toString()+ "character: "+character.toString()+ByteFormatter.format(value,":"));
            handleNotifyData(service,character,value);
        }

        @Override
        public void onResponse(int code) {

            L.d("NotificationAction","code: "+code);
            if (code == 0 && listener != null){
                listener.onNotifySubscribed();
            }
        }
    };

    private void handleNotifyData(UUID service, UUID character, byte[] value) {

        // Shorter values are logged and dropped, because the next step copies 5 bytes from value.
        if (value == null || value.length < 5) {
            L.d("NotificationAction","Notify Data too short");
            return;
        }

        // createNonce must return at least 8 bytes, since bytes 3 to 7 are overwritten below.
        byte[] nonce = NonceFactory.createNonce(mac);

        System.arraycopy(value, 0, nonce, 3, 5);

        // The whole value, including the 5 bytes copied into the nonce, is passed to AES.b.
        final byte[] data = AES.b(this.sessionKey, nonce, value);
        L.d("NotificationAction","Notify Data --> "+ByteFormatter.format(data,","));

        if (listener != null) {
            listener.onNotifyData(data);
        }
    }

    public void writeNotifyData(byte[] data){
        Manufacture manufacture = Manufacture.a();
        final UUID serviceUUID = manufacture.a(Manufacture.UUIDType.SERVICE);
        final UUID uuidNotify = manufacture.a(Manufacture.UUIDType.NOTIFY);


        final CommandBean mcCmd = CommandBean.create();
        mcCmd.type = CommandBean.CommandType.WRITE;
        mcCmd.data = data;
        mcCmd.mac = mac;
        mcCmd.serviceUUID = serviceUUID;
        mcCmd.characterUUID = uuidNotify;

        // onWriteComplete is reported whatever the status; i is not checked.
        writeCommand(mcCmd, new BleWriteResponse() {
            @Override
            public void onResponse(int i) {
                if (listener != null){
                    listener.onWriteComplete();
                }
            }
        });

    }

    public void clearListener(){
        listener =null;
    }

    public void sendEnableCommand(){
        // A single byte 0x01 written to the notify characteristic through writeNotifyData.
        byte[] statusPacket = {0x01};
        writeNotifyData(statusPacket);
    }

    public interface INotificationAction extends BlueMeshAction.IAction {

        void onNotifyData(byte[] value);

        void onNotifySubscribed();

    }
}
