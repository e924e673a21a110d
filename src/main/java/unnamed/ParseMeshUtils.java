/*
 * Picks a mesh data-point parser from the pcc suffix and passes decoding or encoding straight to
 * it.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.bean.DpsParseBean;
import com.tuya.smart.bluemesh.mesh.parse.ITuyaMeshParse;

public class ParseMeshUtils {


    public static DpsParseBean parseDps(String dps, String pcc) {

        DpsParseBean dpsParseBean = getTuyaMeshParse(pcc).parseDps(dps);

        return dpsParseBean;
    }


    public static DpsParseBean parseDpsFromCommand(String command, String pcc) {

        DpsParseBean dpsParseBean = getTuyaMeshParse(pcc).parseSubDps(command);

        return dpsParseBean;
    }

    public static String parseCommand(String command, String pcc) {
        String s = getTuyaMeshParse(pcc).encodeDps(command);

        return s;
    }


    /**
     * pcc must not be null. A pcc ending in "02" gets MeshParse02, and any other value gets
     * MeshParse01. A new parser is made on every call.
     */
    public static ITuyaMeshParse getTuyaMeshParse(String pcc) {
        L.e("ParseMeshUtils", "getTuyaMeshParse:" + pcc);
        if (pcc.endsWith("01")) {
            return new MeshParse01();
        } else if (pcc.endsWith("02")) {

            return new MeshParse02();
        }

        return new MeshParse01();
    }

}
