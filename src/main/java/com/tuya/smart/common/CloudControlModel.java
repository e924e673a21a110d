/*
 * Builds, encrypts, signs and publishes device control messages over MQTT, choosing the wire
 * format from the protocol version string pv. control and controlMesh dispatch to the format
 * builders. sendV21 produces a string made of pv, the signature and the encrypted text. sendV22
 * and sendV22Json produce a byte frame of pv, the signature, the two SandO values and the payload,
 * and publishControl sends a signed JSON object. Every path ends in publishString or publishBytes
 * on the MqttModel singleton, and a builder whose step fails reports an error code to the callback
 * instead of sending.
 */
package com.tuya.smart.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.bean.CloudControlBean;
import com.tuya.smart.android.device.bean.CloudControlRawBean;
import com.tuya.smart.android.device.bean.PublishBean;
import com.tuya.smart.android.device.bean.PublishBean2_1;
import com.tuya.smart.android.device.bean.PublishBean2_2;
import com.tuya.smart.android.device.bean.SandO;
import com.tuya.smart.android.device.bean.SubDevGetDpBean;
import com.tuya.smart.android.device.model.ICloudControlModel;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.security.device.MqttModel;

import java.util.List;
import java.util.Map;

public class CloudControlModel implements ICloudControlModel {
    public CloudControlModel() {
    }

    /**
     * Wraps data in a CloudControlBean, builds a PublishBean for gwId at TimeStampManager's
     * current timestamp with protocol 5, encrypts it with localKey, then signs the encrypted bean,
     * so the signature covers the encrypted form; the result is published as a JSON string.
     */
    public void publishControl(String gwId, String devId, String pv, String localKey, Map<String, Object> data, IControlCallback callback) {
        CloudControlBean bean = new CloudControlBean();
        bean.setDevId(devId);
        bean.setGwId(gwId);
        bean.setDps(data);

        // WriteMapNullValue keeps dp entries whose value is null as JSON nulls instead of dropping
        // them.
        PublishBean pbean = PublishBeanFactory.buildPublishBean(gwId, TimeStampManager.instance().getCurrentTimeStamp(), pv, 5, JSONObject.toJSONString(bean, SerializerFeature.WriteMapNullValue));
        pbean = PublishBeanFactory.encryptPublishBean(pbean, localKey);
        pbean.setSign(PublishSigner.signPublishBean(pbean, localKey));

        publishObject(gwId, pbean, callback);
    }

    @Override
    public void control(String devId, String pv, String localKey, Map<String, Object> data, SandO sandR, IControlCallback callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("devId", devId);
        jsonObject.put("dps", data);

        // Versions are tried from 2.2 downward, so the first one checkPvVersion accepts picks the
        // format; if none accepts, nothing is sent and the callback is never called.
        if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
            controlSignedV2(devId, jsonObject, pv, localKey, sandR, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
            controlV21(devId, jsonObject, pv, localKey, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 2.0f)) {
            // This branch passes the raw map rather than jsonObject, and uses devId as both the
            // gateway id and the device id.
            publishControl(devId, devId, pv, localKey, data, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 1.1f)) {
            controlV1Signed(devId, jsonObject, pv, localKey, sandR, callback);
        }
    }

    private void controlV21(String topicId, JSONObject bean, String pv, String localKey, IControlCallback callback) {
        sendV21(topicId, bean, pv, localKey, 5, callback);
    }

    /**
     * Despite its name, this uses the unsigned string path of sendV21, with protocol 22.
     */
    public void controlV22(String topicId, Map<String, Object> data, String pv, String localKey, IControlCallback callback) {
        sendV21(topicId, data, pv, localKey, 22, callback);
    }

    public void controlV22Signed(String topicId, JSONObject bean, String pv, String localKey, SandO sandR, IControlCallback callback) {
        sendV22(topicId, bean, pv, localKey, sandR, 22, callback);
    }

    private void controlSignedV2(String topicId, JSONObject bean, String pv, String localKey, SandO sandR, IControlCallback callback) {
        sendV22(topicId, bean, pv, localKey, sandR, 5, callback);
    }

    private void controlV1Signed(String topicId, JSONObject bean, String pv, String localKey, SandO sandR, IControlCallback callback) {
        sendV22Json(topicId, bean, pv, localKey, sandR, 5, callback);
    }

    /**
     * Output is the string pv, then the signature, then the encrypted text, with no separators.
     * Empty encryption output reports 11003 and a null signature reports 11004, and neither case
     * publishes anything.
     */
    private void sendV21(String topicId, Object bean, String pv, String localKey, int protocol, IControlCallback callback) {
        PublishBean2_1 pbean = PublishBeanFactory.buildPublishBean21(TimeStampManager.instance().getCurrentTimeStamp(), protocol, bean);
        String aes;
        aes = PublishBeanFactory.encryptPublishBean21(pbean, localKey);
        if (TextUtils.isEmpty(aes)) {
            if (callback != null)
                callback.onError("11003", "aesBytes==null");
            return;
        }

        // The signer receives pv, the encrypted text and localKey, so signing happens only after
        // encryption has succeeded.
        String signature_21 = PublishSigner.signV21(pv, aes, localKey);
        if (signature_21 == null) {
            if (callback != null)
                callback.onError("11004", "sign==null");
            return;
        }
        publishString(topicId, pv + signature_21 + aes, callback);
    }

    private void sendV22(String topicId, Object bean, String pv, String localKey, SandO sandR, int protocol, IControlCallback callback) {
        PublishBean2_2 pbean = PublishBeanFactory.buildPublishBean22(TimeStampManager.instance().getCurrentTimeStamp(), protocol, bean);
        byte[] bytes = PublishBeanFactory.encryptPublishBean22(pbean, localKey);
        if (bytes == null) {
            L.e("CloudControlModel", "control2_2 bytes == null");
            if (callback != null)
                callback.onError("11003", "aesBytes==null");
            return;
        }
        // Unlike sendV21, signing uses the SandO values and the encrypted bytes, not localKey.
        byte[] sign = PublishSigner.signV22(sandR, bytes);
        if (sign == null) {
            L.e("CloudControlModel", "control2_2 sign == null");
            if (callback != null)
                callback.onError("11004", "sign==null");
            return;
        }
        // Frame order is pv bytes in the platform default charset, the signature, S, O, then the
        // encrypted payload; sendV22Json produces the same layout.
        byte[] data = ByteArrayUtil.concat(pv.getBytes(), sign, ByteArrayUtil.toBytes(sandR.getS()), ByteArrayUtil.toBytes(sandR.getO()), bytes);
        publishBytes(topicId, data, callback);
        System.currentTimeMillis();
    }

    private void sendV22Json(String topicId, Object bean, String pv, String localKey, SandO sandR, int protocol, IControlCallback callback) {

        PublishBean2_2 pbean = PublishBeanFactory.buildPublishBean22(TimeStampManager.instance().getCurrentTimeStamp(), protocol, bean);


        // Here the bean is serialized to JSON bytes but not encrypted, and localKey is passed only
        // to the signer.
        byte[] dataBytes = JSONObject.toJSONBytes(pbean);
        if (dataBytes == null) {
            L.e("CloudControlModel", "control bytes == null");
            if (callback != null) {
                callback.onError("dp error", "dataBytes==null");
            }
            return;
        }
        byte[] sgin = PublishSigner.signWithLocalKey(sandR, dataBytes, localKey);
        if (sgin == null) {
            L.e("CloudControlModel", "control sign == null");
            if (callback != null) {
                callback.onError("sign_error", "sgin==null");
            }
            return;
        }
        // Same frame layout as sendV22, except that the last part is plain JSON.
        byte[] data = ByteArrayUtil.concat(pv.getBytes(), sgin, ByteArrayUtil.toBytes(sandR.getS()), ByteArrayUtil.toBytes(sandR.getO()), dataBytes);
        publishBytes(topicId, data, callback);
    }

    public void publishBytes(String topicId, byte[] data, IControlCallback callback) {
        MqttModel.getInstance().publishBytes(topicId, data, callback);
    }

    private void publishObject(String gwId, Object o, IControlCallback callback) {
        publishString(gwId, JSONObject.toJSONString(o), callback);
    }

    private void publishString(String gwId, String data, IControlCallback callback) {
        MqttModel.getInstance().publishString(gwId, data, callback);
    }

    /**
     * Unsubscribes the gateway's topic through the shared MqttModel.
     */
    @Override
    public void remove(String gwId) {
        MqttModel.getInstance().removeTopic(gwId);
    }

    @Override
    public void remove(String[] gwId) {
        MqttModel.getInstance().removeTopics(gwId);
    }

    /**
     * Left empty; this class declares no fields of its own.
     */
    @Override
    public void onDestroy() {
    }


    public void controlBlueMesh(String meshId, String pv, String localKey, String pcc, String nodeId,
                                int type, Map<String, Object> dps, IControlCallback callback) {
        L.d("CloudControlModel", "controlBlueMesh");
        JSONObject data = new JSONObject();
        data.put("cid", nodeId);
        data.put("ctype", type);
        // pcc is included only when non-empty, so both null and empty omit the key.
        if (!TextUtils.isEmpty(pcc)) {
            data.put("pcc", pcc);
        }
        data.put("dps", dps);
        // Sent with protocol 5 through controlMesh, which accepts only pv values that
        // checkPvVersion matches for 2.2 or 2.1.
        controlMesh(meshId, pv, localKey, data, 5, callback);

    }

    public void queryDps(String meshId, String pv, String localKey, String nodeId, List<Integer> dpId, IControlCallback callback) {
        SubDevGetDpBean subDevGetDpBean = new SubDevGetDpBean();
        subDevGetDpBean.setDpId(dpId);
        subDevGetDpBean.setDevId(nodeId);
        // Sends the dp id list for nodeId with protocol 24.
        controlMesh(meshId, pv, localKey, subDevGetDpBean, 24, callback);
    }

    public void controlRaw(String meshId, String pv, String localKey, byte[] datas, IControlCallback callback) {
        L.d("CloudControlModel", "controlBlueMesh");
        CloudControlRawBean controlRawBean = new CloudControlRawBean();
        // The raw bytes are base64-encoded inside the bean, so any binary content survives JSON
        // serialization.
        controlRawBean.setRaw(new String(Base64.encodeBase64(datas)));
        L.d("CloudControlModel", controlRawBean.getRaw());

        controlMesh(meshId, pv, localKey, controlRawBean, 28, callback);

    }

    /**
     * Mesh counterpart of control: 2.2 uses the signed byte frame with the mesh's cached SandO,
     * 2.1 uses the string frame, and any other pv reports 13005 without sending.
     */
    public void controlMesh(String meshId, String pv, String localKey, Object data, int procotol,
                            IControlCallback callback) {
        if (TuyaUtil.checkPvVersion(pv, 2.2f)) {
            // The SandO for a mesh is created once and reused from SandOCache on later calls, and
            // SAdd is called on it before every send, so its state carries across messages to the
            // same mesh.
            SandO s_and_o = SandOCache.getInstance().get(meshId);
            if (s_and_o == null) {
                s_and_o = new SandO();
                SandOCache.getInstance().put(meshId, s_and_o);
            }
            s_and_o.SAdd();
            sendV22(meshId, data, pv, localKey, s_and_o, procotol, callback);
        } else if (TuyaUtil.checkPvVersion(pv, 2.1f)) {
            sendV21(meshId, data, pv, localKey, procotol, callback);
        } else {
            if (callback != null) {
                callback.onError("13005", "协议不支持");
            }
        }
    }
}
