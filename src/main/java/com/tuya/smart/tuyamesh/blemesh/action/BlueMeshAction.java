/*
 * Gives the mesh actions four BLE operations driven by a CommandBean: enable notifications, write
 * with response, write without response, and read. Each public method takes the mac, service UUID
 * and characteristic UUID out of the bean (plus data for writes) and passes them to the BleClient
 * from MeshManagerHolder along with the caller's callback. Results come back only through that
 * callback. The bean's type field is not read here.
 */
package com.tuya.smart.tuyamesh.blemesh.action;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.tuya.smart.tuyamesh.bean.CommandBean;

import java.util.UUID;

import unnamed.BleClient;
import unnamed.MeshManagerHolder;

/**
 * 蓝牙mesh基本指令操作
 */

public class BlueMeshAction {

    private void enableNotifyCharacteristic(String mac, UUID service, UUID character, final BleNotifyResponse bleNotifyResponse) {
        getClient().notify(mac, service, character, bleNotifyResponse);
    }

    /**
     * command.data is ignored; only the address and the two UUIDs are used.
     */
    public void enableNotify(CommandBean command, final BleNotifyResponse bleNotifyResponse) {
        enableNotifyCharacteristic(command.mac, command.serviceUUID, command.characterUUID, bleNotifyResponse);
    }


    private void writeCharacteristicWithResponse(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse bleWriteResponse) {
        getClient().write(mac, service, character, value, bleWriteResponse);
    }

    /**
     * Goes through BleClient.write, the response-backed write, so the status reaches
     * bleWriteResponse after the peer acknowledges.
     */
    public void writeCommandWithResponse(CommandBean commandBean, final BleWriteResponse bleWriteResponse){
        writeCharacteristicWithResponse(commandBean.mac, commandBean.serviceUUID, commandBean.characterUUID, commandBean.data, bleWriteResponse);
    }

    private void writeCharacteristic(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse bleWriteResponse) {
        getClient().writeNoRsp(mac, service, character, value, bleWriteResponse);
    }
    //无应答写入
    public void writeCommand(CommandBean commandBean, final BleWriteResponse bleWriteResponse){
        // Goes through writeNoRsp; the callback still receives a status code.
        writeCharacteristic(commandBean.mac,commandBean.serviceUUID,commandBean.characterUUID,commandBean.data,bleWriteResponse);
    }

    //读取
    public void readCommand(CommandBean commandBean, final BleReadResponse bleReadResponse){
        getClient().read(commandBean.mac,commandBean.serviceUUID,commandBean.characterUUID,bleReadResponse);
    }

    /**
     * Base callback for actions; INotificationAction extends it.
     */
    public interface IAction {
        void onWriteComplete();

        void onActionError(String errCode, String errMsg);
    }

    /**
     * Looked up from the MeshManagerHolder singleton on every call rather than cached, so each
     * operation uses whatever manager the holder returns at that moment.
     */
    private BleClient getClient(){
        return MeshManagerHolder.getInstance().getMeshManager();
    }

}
