package com.tuya.smart.bluemesh.mesh.parse;

import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.List;

import unnamed.MeshProtocol;

/**
 * Builds and parses mesh command payloads and data point reports.
 */
public interface ITuyaMeshParse {

    /**
     * build payload
     *
     * @param nodeId node id
     * @param sno    sequence number
     * @param secret secret
     * @param dps    dps json string
     * @return payload
     */
    String buildCommand(String nodeId, byte sno, byte[] secret, String dps);


    /**
     * Builds the payload of a sub-device command for the given mesh operation code.
     */
    String buildSubDevPayload(MeshProtocol.OpCode opCode, BlueMeshSubDevBean subDevBean);

    /**
     * 解析加密数据
     */
    void handleReport(String group, byte[] data);

    List<DpsParseBean> getParseBeans();

    /**
     * 对上报int型数据再次加密
     */
    String encodeDps(String s);


    DpsParseBean parseDps(String data);

    DpsParseBean parseSubDps(String data);

}
