/*
 * Handles two separate tasks for mesh groups. getEnableGroupId loads the mesh's groups and returns
 * the lowest of the hex addresses 8001 to 8008 that no group uses. operateGroupDevices runs the
 * adds and then the removes on a group strictly one device at a time, each call started from the
 * previous one's callback. It reports each step, then the devices that failed.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A mesh's free group address (8001 to 8008, the first no group holds), and putting devices into a
 * group and taking them out one after another.
 */
public class MeshGroupIdLoader {
    private final Activity activity;

    public MeshGroupIdLoader(Activity activity) {
        this.activity = activity;
    }

    public void getEnableGroupId(String meshId, final IMeshGetEnableGroupCallback callback) {
        new BlueMeshDevice(meshId).getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onSuccess(List<BlueMeshRoomBean> rooms, List<BlueMeshGroupBean> groups) {
                // Local ids are compared as text, so they must be in toHexString's lowercase,
                // unpadded form; with groups "8001" and "8002" the answer is "8003".
                List<String> taken = new ArrayList<>();
                for (BlueMeshGroupBean group : groups) {
                    taken.add(group.getLocalId());
                }
                for (int address = 0x8001; address <= 0x8008; address++) {
                    if (!taken.contains(HexUtils.toHexString(address))) {
                        callback.onSuccess(HexUtils.toHexString(address));
                        return;
                    }
                }
                // When all eight are taken, the group-full message from resources is returned.
                callback.onError(activity.getString(R.string.mesh_group_full_tip));
            }

            @Override
            public void onError(String code, String error) {
                // Only the message is passed on; the error code is dropped.
                callback.onError(error);
            }
        });
    }

    public void operateGroupDevices(BlueMeshGroupDevice group, ArrayList<BlueMeshSubDevBean> add, ArrayList<BlueMeshSubDevBean> remove,
                                    String pcc, IMeshOperateGroupListener listener) {
        // Adds come first in one list, and the add count marks where the removes begin, so 2 adds
        // and 1 remove run add, add, remove.
        List<BlueMeshSubDevBean> all = new ArrayList<>(add);
        all.addAll(remove);
        next(group, all, add.size(), 0, pcc, new ArrayList<BlueMeshSubDevBean>(), listener);
    }

    private void next(final BlueMeshGroupDevice group, final List<BlueMeshSubDevBean> all, final int adds, final int index,
                      final String pcc, final ArrayList<BlueMeshSubDevBean> failed, final IMeshOperateGroupListener listener) {
        // With nothing to do, operateFinish is called at once with an empty list.
        if (index == all.size()) {
            listener.operateFinish(failed);
            return;
        }
        final BlueMeshSubDevBean device = all.get(index);
        // The next device starts only from this callback, and a failure does not stop the run.
        IResultCallback done = new IResultCallback() {
            @Override
            public void onSuccess() {
                // The count passed is 1-based, so the first device reports 1.
                listener.operateSuccess(device, index + 1);
                next(group, all, adds, index + 1, pcc, failed, listener);
            }

            @Override
            public void onError(String code, String error) {
                failed.add(device);
                listener.operateFail(device, index + 1);
                next(group, all, adds, index + 1, pcc, failed, listener);
            }
        };
        if (index < adds) {
            group.addDevice(device, pcc, done);
        } else {
            group.removeDevice(device, pcc, done);
        }
    }
}
