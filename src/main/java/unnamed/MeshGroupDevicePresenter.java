/*
 * Runs a screen that chooses which mesh sub-devices of one category belong to a group, either
 * building a new group (mode 1) or editing an existing one (mode 2). The constructor reads the
 * intent, picks the mode and starts loading. Mode 1 lists same-category devices as candidates;
 * mode 2 first resolves the group object, then splits devices into selected and candidate lists by
 * membership. Taps move devices between the two lists, and saving diffs the selection against the
 * membership snapshot into add and remove sets, which the loader applies behind a progress dialog.
 * Results come back as handler messages whose what codes drive toasts, event posts and closing the
 * screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.event.DeviceEventSender;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.TuyaBlueMesh;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshGetSubDevListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGetMeshRoomAndGroupListCallback;
import com.tuya.smart.sdk.api.bluemesh.IGroupDevCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMesh;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.BlueMeshGroupBean;
import com.tuya.smart.sdk.bean.BlueMeshRoomBean;
import com.tuya.smart.sdk.bean.BlueMeshSubDevBean;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.MeshDeviceInfoModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.UrlParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asynchronous callbacks report back through mHandler messages, whose what codes are dispatched in
 * handleMessage: 1, 3 and 5 toast an error, 2 refreshes the lists, 4 ends a save, 6 ends with a
 * device-list change, and 8 ends a dismissal.
 */
public class MeshGroupDevicePresenter extends BasePresenter {

    private IMeshGroupDeviceListView view;
    private Activity activity;
    /**
     * Log tag shared by every log call in this class.
     */
    public static String TAG = "GroupDeviceListPresentermeshdev";

    /**
     * Stays 0 only until readIntent runs, which sets 1 for a new group or 2 for an existing one;
     * loadData treats any value other than 1 as group mode.
     */
    private int mode = 0;

    private String meshId;
    private String productId;
    private ITuyaBlueMesh blueMesh;
    /**
     * Server id of the group. It comes from the intent in mode 2 or from the addGroup callback in
     * mode 1, and is sent as msg.obj with messages 4 and 8.
     */
    private long groupId;
    /**
     * Null until initGroup finds a matching bean or createGroup succeeds; filterGroupDevices,
     * dismissGroup and applyChanges all call through it.
     */
    private BlueMeshGroupDevice group;
    /**
     * Sub-devices are kept only when their category equals this value; it starts from the intent
     * and is replaced by the group bean's category when that is non-null.
     */
    private String category;
    private String devId;
    private String groupName;

    /**
     * Devices shown as addable, that is, same-category devices not currently in the group.
     */
    private ArrayList<BlueMeshSubDevBean> candidateDevices = new ArrayList<BlueMeshSubDevBean>();
    /**
     * Devices currently chosen for the group; taps move beans between this list and
     * candidateDevices.
     */
    private ArrayList<BlueMeshSubDevBean> selectedDevices = new ArrayList<BlueMeshSubDevBean>();
    /**
     * Accumulates beans from both load paths; mode 1 adds every matching device and mode 2 adds
     * the leftover candidates.
     */
    private ArrayList<BlueMeshSubDevBean> allDevices = new ArrayList<BlueMeshSubDevBean>();
    /**
     * Membership snapshot taken when the group loads; getAddDevices and getRemoveDevices diff
     * selectedDevices against it, and it stays empty in mode 1.
     */
    private ArrayList<BlueMeshSubDevBean> originalDevices = new ArrayList<BlueMeshSubDevBean>();
    /**
     * Supplies a free local group id and performs the per-device add and remove operations for
     * applyChanges.
     */
    private MeshGroupIdLoader groupIdLoader;

    /**
     * readIntent must run before loadData, because loading depends on the mode, meshId and
     * category it sets.
     */
    public MeshGroupDevicePresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        this.activity = activity;
        this.view = view;
        groupIdLoader = new MeshGroupIdLoader(activity);
        readIntent();
        loadData();
    }

    private void readIntent() {
        // The group id may arrive as a long extra or as a string extra; -1 means neither was
        // given, e.g. a string "42" becomes 42 while a missing or empty string leaves -1.
        long intentGroupid = activity.getIntent().getLongExtra("extra_group_id", -1L);
        if (intentGroupid == -1L) {
            String groupstr = activity.getIntent().getStringExtra("extra_group_id");
            if (groupstr != null && !groupstr.isEmpty()) {
                intentGroupid = Long.parseLong(groupstr);
            }
        }
        L.d(TAG, "groupId=" + intentGroupid);
        category = activity.getIntent().getStringExtra("extra_vendor_id");
        this.meshId = activity.getIntent().getStringExtra("extra_mesh_id");
        // This instance serves refreshGroupList and is the one released in onDestroy.
        blueMesh = new BlueMeshDevice(meshId);
        // A usable group id selects editing mode and also reads the group name; otherwise the
        // screen builds a new group, and devId is stored without being read again here.
        if (intentGroupid != -1L) {
            this.groupId = intentGroupid;
            mode = 2;   //group mode
            groupName = activity.getIntent().getStringExtra(("extra_group_name"));
            productId = activity.getIntent().getStringExtra("extra_product_id");
        } else {
            this.productId = activity.getIntent().getStringExtra("extra_product_id");
            this.devId = activity.getIntent().getStringExtra("extra_dev_id");
            mode = 1;  //new group mode
        }

    }

    /**
     * Calls loadStart before either load path; refreshDeviceList or an error branch later calls
     * loadFinish.
     */
    public void loadData() {
        view.loadStart();
        if (mode == 1) {
            loadDevicesForNew();
        } else {
            initGroup();
        }
    }

    // Looks up the current group in the mesh's group list, then loads its devices
    private void initGroup() {
        // A fresh mesh instance is made for this lookup rather than reusing blueMesh.
        BlueMeshDevice iTuyaBlueMesh = new BlueMeshDevice(meshId);
        Log.e(TAG, "MeshId=" + meshId);
        iTuyaBlueMesh.getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onSuccess(List<BlueMeshRoomBean> roomList, List<BlueMeshGroupBean> groupList) {
                L.d(TAG, "initGroup onSuccess:" + groupList.size());
                Iterator<BlueMeshGroupBean> iterator = groupList.iterator();
                while (iterator.hasNext()) {
                    BlueMeshGroupBean blueMeshGroupBean = iterator.next();
                    // Match on the server group id. The group object is built from the matching
                    // bean's local id, and every later group call depends on it. If no bean
                    // matches, group stays null, a toast is shown and loading ends; isGroupReady
                    // then blocks dismissal.
                    if (blueMeshGroupBean.getId() == groupId) {
                        group = new BlueMeshGroupDevice(meshId, groupId, blueMeshGroupBean.getLocalId());
                        if (blueMeshGroupBean.getCategory() != null) {
                            category = blueMeshGroupBean.getCategory();
                        }
                        loadGroupDevices();
                        return;
                    }
                }
                ToastHelper.showLongText(activity, "group init fail");
                view.loadFinish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.d(TAG, "initGroup code: " + errorCode + " error: " + errorMessage);
                // Failure code 1 carries a Result, which handleMessage shows as a toast.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1, errorCode, errorMessage));
                view.loadFinish();
            }
        });

    }

    /**
     * -----------new group mode----------------
     *
     */
    private void loadDevicesForNew() {
        // Loading goes ahead only when the SDK reports at least one mesh; with none, nothing is
        // requested.
        List<BlueMeshBean> blueMeshBeans = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        if (!blueMeshBeans.isEmpty()) {
            final ITuyaBlueMesh iTuyaBlueMesh = new BlueMeshDevice(meshId);
            iTuyaBlueMesh.getSubDevList(new IBlueMeshGetSubDevListCallback() {

                @Override
                public void onSuccess(ArrayList<BlueMeshSubDevBean> blueMeshSubDevBeans) {
                    // Clears the candidates first, so a repeated load does not duplicate beans in
                    // the list.
                    candidateDevices.clear();
                    for (BlueMeshSubDevBean bean : blueMeshSubDevBeans) {

                        if (bean.getCategory().equals(category)) {
                            candidateDevices.add(bean);
                            allDevices.add(bean);
                        }
                    }
                    // Message 2 makes handleMessage call refreshDeviceList, which shows every
                    // matching device as a candidate next to an empty selection.
                    mHandler.sendMessage(MessageUtil.getResultMessage(2, candidateDevices));

                    // Checks early that the mesh can give a free local group id; on error the
                    // message is toasted and the screen closes. The id returned here is discarded,
                    // and save asks for one again.
                    groupIdLoader.getEnableGroupId(meshId, new IMeshGetEnableGroupCallback() {
                        @Override
                        public void onSuccess(String s) {

                        }

                        @Override
                        public void onError(String s) {
                            ToastHelper.showLongText(activity, s);
                            view.finishActivity();
                        }
                    });

                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendMessage(MessageUtil.getCallFailMessage(1, errorCode, errorMsg));
                }
            });
        }
    }

    /**
     * Mode 2 path, called from initGroup once group exists. Both lists are cleared and then
     * refilled from the mesh's current sub-device list.
     */
    public void loadGroupDevices() {
        List<BlueMeshBean> blueMeshBeans = TuyaBlueMesh.getMeshInstance().getBlueMeshList();
        if (!blueMeshBeans.isEmpty()) {
            candidateDevices.clear();
            selectedDevices.clear();

                // Uses the mesh given by meshId to list devices.
                final ITuyaBlueMesh iTuyaBlueMesh = new BlueMeshDevice(meshId);
                iTuyaBlueMesh.getSubDevList(new IBlueMeshGetSubDevListCallback() {

                    @Override
                    public void onSuccess(ArrayList<BlueMeshSubDevBean> blueMeshSubDevBeans) {
                        for (BlueMeshSubDevBean bean:blueMeshSubDevBeans) {
                            if (bean.getCategory().equals(category)){
                                candidateDevices.add(bean);
                                L.d("meshdev","bean--->  nodeid:"+bean.getNodeId() + "  productId:"+bean.getProductId()+"   devId:"+bean.getDevId());
                            }

                        }
                        // Runs only after the candidate list is filled, because filterGroupDevices
                        // moves group members out of candidateDevices.
                        filterGroupDevices();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mHandler.sendMessage(MessageUtil.getCallFailMessage(1, errorCode, errorMsg));
                    }
                });

        }
    }

    public void filterGroupDevices() {
        // Asks the group for its member devices and splits the candidates by them; both callbacks
        // end in loadFinish, directly or through refreshDeviceList.
        group.getGroupDevList(new IGroupDevCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(1, errorCode, errorMessage));
                view.loadFinish();
            }

            @Override
            public void onSuccess(List<BlueMeshSubDevBean> bleMeshDeviceList) {
                // Members are matched to candidates by devId. Iterating a copy lets
                // candidateDevices lose items inside the loop without upsetting the iteration.
                // Example: candidates A, B, C with member B leave selected [B], candidates [A, C]
                // and originalDevices [B]. An empty or null member list moves nothing, so every
                // device stays a candidate.
                if (bleMeshDeviceList != null && bleMeshDeviceList.size() > 0) {
                    List<BlueMeshSubDevBean> mTempList = new ArrayList<>();
                    mTempList.addAll(candidateDevices);
                    // 遍历群组的子设备
                    for (BlueMeshSubDevBean bean : mTempList) {
                        for (BlueMeshSubDevBean deviceBean : bleMeshDeviceList) {
                            if (deviceBean.getDevId().equals(bean.getDevId())) {
                                selectedDevices.add(bean);
                                candidateDevices.remove(bean);
                            }
                        }
                    }
                    // Fixes the baseline for the later diff; devices added or removed by taps
                    // after this do not change it.
                    originalDevices.addAll(selectedDevices);
                    allDevices.addAll(candidateDevices);
                }
                refreshDeviceList();
            }
        });
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The what codes come from MessageUtil calls in this class; each case casts msg.obj to the
        // type its sender used.
        switch (msg.what) {
            case 1:
                // Failure messages hold a Result whose error text is shown.
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
            case 2:
                List<BlueMeshSubDevBean> list = (ArrayList<BlueMeshSubDevBean>) ((Result) msg.obj).getObj();
                refreshDeviceList();
                break;
            case 3:
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
            // Sent by notifySuccess and showFailList with the group id as a Long. In mode 1 the
            // screen before this one is also closed and the new group's page is opened with that
            // id.
            case 4:
                // group created / saved
                ToastHelper.showShortText(activity, activity.getString(R.string.success));
                EventSender.updateDeviceList();
                view.finishActivity();
                if (mode == 1) {
                    //newgroup,kill mesh addautogroup

                    EventSender.closeBeforeActivity();
                    //jump to groupdetail
                    EventSender.sendJumpToGroupPage((Long) msg.obj);
                }
                break;
            case 5:
                ToastHelper.showShortText(activity, ((Result) msg.obj).getError());
                break;
            case 6:
                ToastHelper.showShortText(activity, activity.getString(R.string.success));
                DeviceEventSender.deviceListChanged();
                view.finishActivity();
                break;
            case 8:
                // group dismissed
                L.e(TAG, "WHAT_DELETE_DEVICE_SUCCESS ");
                ToastHelper.showShortText(activity, activity.getString(R.string.success));

                // Posts a MeshDeviceInfoModel carrying true and the group id as text, then
                // refreshes the device list and closes the screen.
                TuyaSdk.getEventBus().post(new MeshDeviceInfoModel(true, String.valueOf(groupId)));
                EventSender.updateDeviceList();
                view.finishActivity();
                if (mode == 2) {
                    EventSender.closeBeforeActivity();
                    //jump to groupdetail
                    EventSender.sendJumpToGroupPage((Long) msg.obj);

                    TuyaSdk.getEventBus().post(new PageCloseEventModel());
                }
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Pushes both lists to the view and ends the loading state; each change to the lists goes
     * through here.
     */
    private void refreshDeviceList() {
        view.updateAddDeviceList(selectedDevices, candidateDevices);
        view.loadFinish();
    }

    /**
     * localId is the free group id fetched by save and is passed unchanged to createGroup; the
     * hint is the default name that save sets in groupName.
     */
    public void showRenameDialog(final String localId) {
        String hint = groupName;
        DialogUtil.showInputDialog(activity, activity.getString(R.string.group_rename_dialog_title),
                hint,
                true,
                new DialogUtil.SimpleInputDialogInterface() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String text) {
                        // Names are checked before anything is created: an empty name and a name
                        // longer than 25 characters each produce a toast and no group, e.g. 26
                        // characters is rejected and 25 is accepted.
                        if (TextUtils.isEmpty(text)) {
                            ToastHelper.showLong(activity, R.string.group_add_name_empty);
                        } else if (text.length() > 25) {
                            ToastHelper.showLongText(activity, "Group name is to long");
                        } else {
                            createGroup(text, localId);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    /**
     * 创建群组
     *
     * @param name
     */
    public void createGroup(final String name, String localId) {
        // Creates the group with the chosen name, the category and the local id. On success it
        // stores the new id, builds group, and at once applies the selection; since
        // originalDevices is empty in mode 1, every selected device counts as an addition.
        BlueMeshDevice mITuyaBlueMesh = new BlueMeshDevice(meshId);
        L.e(TAG, "createMeshGroup  localId:" + localId);

        mITuyaBlueMesh.addGroup(name, category, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long groupId) {
                L.d(TAG, "addMeshDevicetoGroup onSuccess ");
                MeshGroupDevicePresenter.this.groupId = groupId;
                group = new BlueMeshGroupDevice(meshId, groupId, localId);
                groupName = name;
                refreshGroupList();
                applyChanges();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "addMeshDevicetoGroup error " + errorCode + "  " + errorMsg);
                // Failure code 3 shows the error as a toast; no group object is built, so nothing
                // is applied.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(3, errorCode, errorMsg));
            }
        });
    }

    /**
     * Requests the mesh room and group list; the result is not used.
     */
    private void refreshGroupList() {
        // Uses the blueMesh instance from readIntent; both callbacks are empty.
        blueMesh.getRoomAndGroupList(new IGetMeshRoomAndGroupListCallback() {
            @Override
            public void onSuccess(List<BlueMeshRoomBean> blueMeshRoomBeans, List<BlueMeshGroupBean>
                    blueMeshGroupBeans) {

            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    //delete group
    public void dismissGroup() {
        // isGroupReady shows its own toast when group is null, so this simply returns.
        if (!isGroupReady()) {
            return;
        }
        // A failed dismissal is only logged and sends no message, so the screen stays open;
        // success sends message 8.
        group.dismissGroup(category, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "dismissGroup fail " + errorCode + "  " + errorMessage);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "dismissGroup success ");
                // Message 8 carries the group id for the (Long) msg.obj cast in case 8 when
                // the mode is 2.
                mHandler.sendMessage(MessageUtil.getMessage(8, Long.valueOf(groupId)));
            }
        });
    }

    /**
     * Has a side effect: it shows a toast whenever it returns false.
     */
    public boolean isGroupReady() {
        boolean res;

        if (group == null) {
            res = false;
            ToastHelper.showLongText(activity, "group init fail");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Changes only the local lists; the mesh is not touched until save applies the diff.
     */
    public void removeFromGroup(BlueMeshSubDevBean groupDevice) {
        selectedDevices.remove(groupDevice);  //selected数组变了
        candidateDevices.add(groupDevice);
        refreshDeviceList();
    }

    /**
     * Like removeFromGroup, this moves the bean in memory only and redraws the lists.
     */
    public void addToGroup(BlueMeshSubDevBean groupDevice) {
        L.e(TAG, "addDeviceToMeshGroup  getDevId：" + groupDevice.getDevId());
        candidateDevices.remove(groupDevice);
        selectedDevices.add(groupDevice);
        refreshDeviceList();
    }


    /**
     * Mode 1 always goes through a free id and the naming dialog. Mode 2 closes at once when
     * nothing changed and otherwise applies the diff to the existing group.
     */
    public void save() {
        if(mode ==1) {

            groupIdLoader.getEnableGroupId(meshId, new IMeshGetEnableGroupCallback() {
                @Override
                public void onSuccess(String groupLocalId) {
                    // The default name is the localized default followed by the local id with its
                    // first three characters dropped, e.g. an id of "ABCDE" appends "DE".
                    groupName = activity.getString(R.string.mesh_group_default_name) + groupLocalId.substring(3);
                    showRenameDialog(groupLocalId);
                }

                @Override
                public void onError(String s) {
                    ToastHelper.showLongText(activity, s);
                    view.finishActivity();
                }
            });
        }else if(getAddDevices().isEmpty() && getRemoveDevices().isEmpty()){
             //未增未删
            view.finishActivity();
        }else{
            applyChanges();
        }
    }

    /**
     * The add and remove sets are computed once, before the dialog opens, so the progress total
     * and the operations use the same lists.
     */
    public void applyChanges() {
        final ArrayList<BlueMeshSubDevBean> addBeans = getAddDevices();
        final ArrayList<BlueMeshSubDevBean> removeBeans = getRemoveDevices();

        // Example: 2 additions and 1 removal give all = 3, a template of "%s/3  " plus the tip,
        // and a first display of "0/3".
        int all = addBeans.size()+removeBeans.size();
        final String msg = "%s/"+all+"  "+activity.getString(R.string.ty_mesh_ble_add_group_tip);
        final Dialog dialog = new Dialog(activity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(R.layout.ty_mesh_progress_dialog);
        final TextView tvMsg = (TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);

        tvMsg.setText(String.format(msg, "0"));
        // The dialog cannot be cancelled by the user; in this class it closes only in
        // operateFinish.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();



        // The loader starts its work 1000 ms after the progress dialog is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                groupIdLoader.operateGroupDevices(group, addBeans, removeBeans, category, new IMeshOperateGroupListener() {
                    @Override
                    public void operateSuccess(BlueMeshSubDevBean subDevBean, final int i) {
                        L.d(TAG,"operateSuccess bean:"+subDevBean.getName()+"success "+i);
                        // The count i from the listener fills the %s slot, and the TextView update
                        // is posted to mHandler.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, i+""));
                            }
                        });
                    }

                    @Override
                    public void operateFinish(ArrayList<BlueMeshSubDevBean> fail) {
                        // Any failed device leads to the failure list, together with the total
                        // number of operations; with no failures notifySuccess sends message 4.
                        if (fail != null&&!fail.isEmpty()) {
                            showFailList(fail,addBeans.size()+removeBeans.size());
                        }
                        else{
                            notifySuccess();
                        }
                        // A null fail list is treated as empty, so the loop cannot throw on it.
                        for (BlueMeshSubDevBean bean : fail != null ? fail : new ArrayList<BlueMeshSubDevBean>()) {
                            L.e(TAG,"operateFinish fail:"+bean.getName());
                        }
                        // The dialog is cancelled after the outcome has been dispatched, in both
                        // branches.
                        dialog.cancel();
                    }

                    @Override
                    public void operateFail(BlueMeshSubDevBean subDevBean, final int i) {
                        L.d(TAG,"operateFail bean:"+subDevBean.getName()+"success "+i);
                        // Failures move the counter forward just as successes do, so the progress
                        // text still reaches the total.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg,i+""));
                            }
                        });

                    }
                });
            }
        }, 1000L);

    }

    /**
     * Message 4 carries the group id as a Long, matching the cast in handleMessage.
     */
    public void notifySuccess(){
        mHandler.sendMessage(MessageUtil.getMessage(4, Long.valueOf(groupId)));
    }

    /**
     * Confirming the failure list decides the outcome. In mode 1, if every operation failed the
     * new group is dismissed, which ends in message 8; otherwise message 4 keeps the group.
     * Example: 3 operations with 3 failures dismisses it, while 1 failure keeps it. In mode 2 the
     * screen just closes.
     */
    public void showFailList(ArrayList<BlueMeshSubDevBean> failList, final int subOperateCount){
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(activity);
        adapter.setData(failList);

        final ArrayList<BlueMeshSubDevBean> finalFailList = failList;
        ListDialogUtils.showListDialog(activity,activity.getString(R.string.ty_mesh_ble_group_list_failure),adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mode ==1) {
                            if (finalFailList.size() == subOperateCount) {
                                //newgroup,all,dismiss and back
                                dismissGroup();
                            } else {
                                mHandler.sendMessage(MessageUtil.getMessage(4, Long.valueOf(groupId)));
                            }
                        }else{
                            view.finishActivity();
                        }
                        }
                });
    }


    /**
     * Devices selected now that were not members at load time. Example: original [B] and selected
     * [A, B] give [A]. contains compares with the beans' equals.
     */
    public ArrayList<BlueMeshSubDevBean> getAddDevices() {
        ArrayList<BlueMeshSubDevBean> addDeviceTemp = new ArrayList<BlueMeshSubDevBean>();
        for (BlueMeshSubDevBean addBean : selectedDevices) {
            if (!originalDevices.contains(addBean))
                addDeviceTemp.add(addBean);
        }
        L.e(TAG, "getAddDevice:" + addDeviceTemp.size());
        return addDeviceTemp;
    }

    /**
     * Members at load time that are no longer selected. Example: original [B, C] and selected [C]
     * give [B].
     */
    public ArrayList<BlueMeshSubDevBean> getRemoveDevices() {
        ArrayList<BlueMeshSubDevBean> deleteDeviceTemp = new ArrayList<BlueMeshSubDevBean>();
        for (BlueMeshSubDevBean deleteBean : originalDevices) {
            if (!selectedDevices.contains(deleteBean))
                deleteDeviceTemp.add(deleteBean);
        }
        L.e(TAG, "getDeleteDevice:" + deleteDeviceTemp.size());
        return deleteDeviceTemp;
    }

    //返回键
    public void onBackPressed(){
        if (selectedDevices.isEmpty()){
            if (mode ==1) {
                view.finishActivity();
            }else{

                showDeleteGroupDialog();
            }
        }else if(getAddDevices().isEmpty() && getRemoveDevices().isEmpty()){
            //未增未删
            view.finishActivity();
        }else //有增删
            showSaveDialog();
    }


    @Override
    public void onDestroy() {
        // Releases only the mesh instance created in readIntent.
        if (blueMesh != null) {
            blueMesh.onDestroy();
        }
    }

    /**
     * Devices that are not locally online cannot be moved and open a help dialog instead. Type 1
     * removes from the group and every other type adds.
     */
    public void onDeviceAction(int type, BlueMeshSubDevBean groupDevice){
        if (!groupDevice.isLocalOnline()) {
            showUnadminDialog();
        }else if (type == 1) {
            removeFromGroup(groupDevice);
        } else {
            addToGroup(groupDevice);
        }
    }

    /**
     * Only the negative button acts: it opens a help page in the app with a title extra. The other
     * buttons run no code here.
     */
    public void showUnadminDialog() {
        DialogUtil.customDialog(activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_unadmin),
                activity.getString(R.string.cancel_tip),
                activity.getString(R.string.ty_mesh_ble_open_help),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            UrlParser urlParser = new UrlParser("https://support.example/faq/mesh2");
                            urlParser.addExtra("Title", activity.getString(R.string.ty_mesh_ble_user_help_title));
                            urlParser.startActivity(activity);
                        } else if (which == DialogInterface.BUTTON_NEUTRAL) {

                        }
                    }
                }).show();
    }

    /**
     * Shown when an existing group loses all its devices; only BUTTON_NEGATIVE calls dismissGroup,
     * whose success sends message 8.
     */
    private void showDeleteGroupDialog() {
        DialogUtil.customDialog(
                activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_nodevice),
                activity.getString(R.string.cancel), activity.getString(R.string.operation_delete),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dismissGroup();
                        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                        }
                    }
                }).show();
    }



    /**
     * Positive saves the changes, negative discards them by closing the screen, and neutral does
     * nothing.
     */
    public void showSaveDialog() {
        AlertDialog dialog = DialogUtil.customDialog(
                activity,
                activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_mesh_ble_group_list_save),
                activity.getString(R.string.save),
                activity.getString(R.string.ty_mesh_ble_discard),
                activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog12, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            save();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            view.finishActivity();
                        } else if (which == DialogInterface.BUTTON_NEUTRAL) {

                        }
                    }
                });
        dialog.show();
    }
}
