/*
 * Turns one raw BLE advertisement into a SearchDeviceBean by reading fields at positions derived
 * from two length bytes and fixed sizes. It reads the mesh name and logs the MAC fragments, then
 * takes the vendor id, status, mesh address, product id and a two-character version. The MAC
 * itself comes from the BluetoothDevice. Any exception while parsing, such as a record too short
 * for an offset, yields null.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyamesh.bean.SearchDeviceBean;

public class ScanRecordParser {
    public static  SearchDeviceBean parseSearchResult(BluetoothDevice bluetoothDevice, byte[] scanRecord, int rssi) {
        SearchDeviceBean searchDeviceBean = null;
        int position = 0;
        L.d("ble_search",bluetoothDevice.getName() + "-->" + ByteFormatter.toHexString(scanRecord,":"));
        // Only a device named "out_of_mesh" gets this early null check; for any other name a null
        // record fails inside the try and also yields null.
        if (TextUtils.equals(bluetoothDevice.getName(), "out_of_mesh")) {
            if (scanRecord == null) {
                return searchDeviceBean;
            }
            L.d("ble_search",bluetoothDevice.getAddress() + " length: " + scanRecord.length);
        }

        try {
            position += 3;
            // Byte 3 is the name field's length, which counts a type byte, hence the minus one;
            // the name itself starts at index 5, two past that length byte.
            int meshNameLen = (scanRecord[position] & 0xFF) - 1;
            // Fixed at 16 bytes, so shorter names are zero-padded, and a name longer than 16 makes
            // arraycopy throw, giving null.
            byte[] meshName = new byte[16];
            System.arraycopy(scanRecord,4 + 1,meshName,0,meshNameLen);
            L.d("ble_search","meshName -->" + ByteFormatter.toHexString(meshName,":"));


            // Example: a 5-byte name moves position from 3 to 10, the next length byte.
            position += (1 + meshNameLen + 1);
            int macSuffixLen = (scanRecord[position] & 0xFF) - 1;

            byte[] macSuffix = new byte[macSuffixLen];
            System.arraycopy(scanRecord,position + 1 + 1,macSuffix,0,macSuffixLen);
            L.d("ble_search","macSuffix -->" + ByteFormatter.toHexString(macSuffix,":"));

            // Skips the suffix plus four more bytes to reach the six-byte MAC prefix; with a
            // 2-byte suffix, position goes from 10 to 18.
            position += (1 + macSuffixLen + 1 + 4);
            int macLen = 6;
            byte[] macPrefix = new byte[macLen];
            System.arraycopy(scanRecord,position,macPrefix,0,macLen);
            L.d("ble_search","macPrefix -->" + ByteFormatter.toHexString(macPrefix,":"));

            position+=(macPrefix.length);

            // Big-endian: bytes 0x12 then 0x34 give 0x1234.
            int vendorId = ((scanRecord[position++] & 0xFF) << 8) + (scanRecord[position++] & 0xFF);

            int status = scanRecord[position++] & 0xFF;

            // The mask keeps only the low 8 bits of the sum: 0x05 then 0x01 gives 0x105, masked to
            // 5.
            int meshAddress = (scanRecord[position++] + (scanRecord[position++] << 8)) & 0xff;

            int productIdLen = 8;
            byte[] productId = new byte[productIdLen];
            System.arraycopy(scanRecord,position, productId, 0, productIdLen);
            L.d("ble_search","productId -->" + HexCodec.bytesToString(productId) + "  " + ByteFormatter.toHexString(productId, ":"));

            position+=(productId.length);
            byte[] version = new byte[3];
            System.arraycopy(scanRecord,position,version,0,2);
            L.d("ble_search","version -->" + ByteFormatter.toHexString(version,":"));

            StringBuffer sbu = new StringBuffer();
            char tChars[] = new char[3];
            // Each byte is cast straight to a char, so ASCII '1' and '2' give "1.2".
            tChars[0] = (char)scanRecord[position++];
            tChars[1] = '.';
            tChars[2] = (char)scanRecord[position++];
            sbu.append(tChars);

            String versionShown = sbu.toString();

            searchDeviceBean = new SearchDeviceBean();
            searchDeviceBean.setMeshName(MeshNameCodec.decode(meshName));
            searchDeviceBean.setRssi(rssi);
            searchDeviceBean.setDevice(bluetoothDevice);

            searchDeviceBean.setScanRecord(scanRecord);

            searchDeviceBean.setMacAdress(bluetoothDevice.getAddress());

            L.d("ble_search","searchDeviceBean:" + searchDeviceBean.getMacAdress());


            searchDeviceBean.setVendorId(vendorId);
            searchDeviceBean.setMeshAddress(meshAddress);
            searchDeviceBean.setStatus(status);
            searchDeviceBean.setVersion(versionShown);
            searchDeviceBean.setProductId(productId);

        }catch (Exception e) {
            e.printStackTrace();
            searchDeviceBean = null;
        }
        return searchDeviceBean;
    }


}
