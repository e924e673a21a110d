/*
 * Drives a personal-info settings screen: it fills the menu list from PersonalInfoModel, sends
 * menu taps to phone binding, nickname, password, gesture, temperature-unit and timezone flows,
 * and replaces the user's avatar by camera, crop and upload. Model results come back as messages
 * on mHandler and are handled in handleMessage, which updates the cached user, dismisses the
 * progress dialog and refreshes the list by posting message 20. The avatar path runs openCamera
 * (request 1), startCrop (request 2), onActivityResult, handleCropResult and AvatarUploadModel. A
 * crop result is parked in pendingData while read-storage permission is missing and is replayed by
 * resumePendingCrop.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.component.crop.CropActivity;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.extra.AccountConfirmExtra;
import com.syteno.stencil.global.model.AvatarUploadModel;
import com.syteno.stencil.provider.TuyaGWDetailContentProvider;
import com.syteno.stencil.utils.ActivityHashMap;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.ImageUtil;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.UmengHelper;
import com.syteno.stencil.utils.UrlParser;

import java.io.File;
import java.util.HashMap;

public class PersonalInfoPresenter extends BasePresenter {

    /**
     * Host activity used for dialogs and for startActivityForResult, so results for request codes
     * 1, 2 and 4 reach the host, which passes them to onActivityResult.
     */
    private final Activity activity;
    private IPersonalInfoView view;
    private PersonalInfoModel infoModel;
    /**
     * Created lazily by getAvatarModel, so it stays null until the first crop result is uploaded;
     * onDestroy checks for that.
     */
    private AvatarUploadModel avatarModel;

    /**
     * Crop result held while READ_EXTERNAL_STORAGE is missing; resumePendingCrop consumes it once,
     * and onDestroy drops it.
     */
    private Intent pendingData;

    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        this.activity = activity;
        this.view = view;
        // The model posts its results to mHandler, and they are handled in handleMessage below.
        infoModel = new PersonalInfoModel(this.activity, mHandler);
    }

    /**
     * Pushes the model's current menus to the view; message 20 routes here.
     */
    public void refreshItemList() {
        view.updateItemList(infoModel.getMenus());
    }

    /**
     * Only asks the model to refetch; the outcome arrives later as a message, not as a return
     * value.
     */
    public void reload() {
        infoModel.updateUserInfo();
    }

    public void updateNickname(String titleName) {
        // The progress dialog shown here is dismissed by saveNickname on success or by the error
        // branches of handleMessage.
        ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
        infoModel.updateNickName(titleName);
    }

    /**
     * Runs for message 2 with the new nickname: it updates and saves the cached user, broadcasts
     * the change, and posts 20 so the list is rebuilt after the current message is handled.
     */
    private void saveNickname(String nickName) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        user.setNickName(nickName);
        TuyaSmartUserManager.getInstance().saveUser(user);
        EventSender.personalInfoChanged();
        ProgressDialogHelper.dismiss();
        mHandler.sendEmptyMessage(20);
    }

    public void onMenuItemClick(IMenuBean bean) {
        User user = TuyaSmartUserManager.getInstance().getUser();
        // Dispatch is by the bean's tag string; a tag with no case does nothing.
        switch (bean.getTag()) {
            case "bind_phone":
                //判断是否绑定手机
                String uri;
                // An empty mobile number opens the bind flow; an existing one opens the
                // change-number flow.
                if (TextUtils.isEmpty(user.getMobile())) {
                    uri = UrlParser.getProtocolUrl("bind_cellphone");
                } else {
                    uri = UrlParser.getProtocolUrl("bind_cellphone_change");
                }
                UrlParser urlParser = new UrlParser(uri);
                urlParser.startActivity(activity);
                break;

            case "nick_name":
                view.reNickName(infoModel.getNickName());
                break;

            case "change_password":
                // Mobile wins over email: a mobile account uses type 1 and the formatted number,
                // an email account uses type 0 and the address; with neither, the user is asked to
                // bind a phone.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    int accountType = 1;
                    String strAccount = AccountSwitchUtil.formatMobile(user.getMobile());
                    AccountConfirmExtra.gotoAccountConfirmActivityForResult(activity, strAccount, user.getPhoneCode(), 2, accountType, 0);
                } else if (!TextUtils.isEmpty(user.getEmail())) {
                    int accountType = 0;
                    String strAccount = user.getEmail();
                    AccountConfirmExtra.gotoAccountConfirmActivityForResult(activity, strAccount, user.getPhoneCode(), 2, accountType, 0);
                } else {
                    showBindPhoneDialog();
                }
                break;

            case "change_gesture":
                GesturePasswordUtil.startGesturePasswordModify(activity);
                break;
            case "gesture_password":
                //判断是否绑定手机号或邮箱，如果都没有，点击手势密码则提示绑定手机号
                if (TextUtils.isEmpty(user.getEmail()) && TextUtils.isEmpty(user.getMobile())) {
                    showBindPhoneDialog();
                } else {
                    // The bean's own target URL decides which screen opens.
                    UrlParser parser = new UrlParser(bean.getTarget());
                    parser.startActivity(activity);
                }
                break;

            case "temperature_unit":
                final String[] temperunit = {"℃", "℉"};
                // Preselects the current unit by matching its sign; if none matches, position
                // stays 0, so "℃" is checked. With "℉" current, the loop stops at i = 1.
                int position = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TemperatureUtils.getTempUnitSign())) {
                        position = i;
                        break;
                    }
                }

                DialogUtil.showSingleChoiceDialog(activity,
                        TuyaSdk.getApplication().getString(R.string.temperature_unit),
                        temperunit,
                        position,
                        new DialogUtil.SingleChoiceDialogInterface() {
                            @Override
                            public void onChoose(DialogInterface dialog, int which) {
                                // Stores the chosen sign, then posts 20 so the menu shows the new
                                // unit.
                                TemperatureUtils.setTempUnit(temperunit[which]);
                                mHandler.sendEmptyMessage(20);
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {

                            }
                        });
                break;
            case "timezone":
                Intent intent = new Intent(activity, ChooseTimeZoneActivity.class);
                // The result returns as request code 4, and onActivityResult then reloads user
                // info.
                activity.startActivityForResult(intent, 4);
                break;
        }
    }

    /**
     * The positive button opens the activity registered under "bind_cellphone"; the negative one
     * only records an event; other buttons do nothing.
     */
    private void showBindPhoneDialog() {
        DialogUtil.customDialog(activity, activity.getString(R.string.ty_bind_phone_num), activity.getString(R.string.ty_not_bind_phone_num), activity.getString(R.string.ty_bind_phone_num_now), activity.getString(R.string.cancel), null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        UmengHelper.event(activity, "event_person_info_change_key_bind");
                        ActivityUtils.gotoActivity(activity,
                                ActivityHashMap.getInstance().getActivityClass("bind_cellphone"),
                                0, false);

                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        UmengHelper.event(activity, "event_person_info_change_cancel");
                        break;

                }
            }
        }).show();
    }

    public void logout() {
        // Clears the model's session first, then tells the view, then restarts the login flow.
        infoModel.logout();
        view.onLogout(null);
        LoginHelper.reLogin(activity,false);
    }

    @Override
    public void onDestroy() {
        // Releases both models; avatarModel may never have been created, hence the null check, and
        // dropping pendingData makes a later resumePendingCrop do nothing.
        super.onDestroy();
        infoModel.onDestroy();
        if (avatarModel != null) {
            avatarModel.onDestroy();
        }
        pendingData = null;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Message 20 is sent empty, so obj is null there; casting null succeeds, and cases 6 and
        // 20 never read it.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // Cases 1 and 10000 show the error and close the progress dialog; case 5 only shows
            // the error.
            case 1:
                ToastHelper.showShortText(activity, ((Result) msg.obj).error);
                ProgressDialogHelper.dismiss();
                break;

            case 2:
                saveNickname((String) ((Result) msg.obj).getObj());
                break;

            // Cases 3 and 4 record the logout outcome, as "0" with the error text or as "1".
            case 3:
                HashMap<String, String> config = new HashMap<>();
                config.put("logout", "0");
                config.put("msg", result.getError());
                UmengHelper.event(activity, "setting_logout", config);
                break;

            case 4:
                HashMap<String, String> config1 = new HashMap<>();
                config1.put("logout", "1");
                UmengHelper.event(activity, "setting_logout", config1);
                break;

            case 5:
                ToastHelper.showShortText(activity, ((Result) msg.obj).error);
                break;

            case 6:
                // Defers the refresh through message 20 instead of calling refreshItemList
                // directly.
                mHandler.sendEmptyMessage(20);
                break;

            case 20:
                refreshItemList();
                break;

            case 20001:
                // The uploaded picture's URL is saved into the cached user and shown, and the
                // progress dialog opened by handleCropResult is closed.
                String headPic = (String) ((Result) msg.obj).getObj();
                User user = TuyaSmartUserManager.getInstance().getUser();
                user.setHeadPic(headPic);
                TuyaSmartUserManager.getInstance().saveUser(user);
                EventSender.personalInfoChanged();
                view.updateHeadPic(headPic);
                ProgressDialogHelper.dismiss();
                break;

            case 10000:
                ToastHelper.showShortText(activity, ((Result) msg.obj).error);
                ProgressDialogHelper.dismiss();
                break;
        }

        // Every message, handled or not, is then passed to the base class.
        return super.handleMessage(msg);
    }

    /**
     * The camera button opens the camera only when requestPermission returns true, which is the
     * case where CAMERA is already granted, and it asks with request code 13. The gallery button
     * starts the crop screen with no image so it picks its own. The dialog is dismissed after
     * either tap.
     */
    public View.OnClickListener createPhotoChooserListener(final Dialog dialog) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.choose_from_camera == v.getId()) {
                    if (CheckPermissionUtils.requestPermission(activity, Manifest.permission.CAMERA,
                            13,
                            activity.getString(R.string.ty_set_photo))) {
                        openCamera();
                    }
                } else if (R.id.choose_from_local == v.getId()) {
                    startCrop(null); //跳系统图库去裁切
                }
                dialog.dismiss();
            }
        };
    }

    private static Uri getFileUri(@NonNull Context context, File fileSave) {
        // Stays null when there is no external cache directory, and the camera intent then carries
        // a null output URI.
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileSave);
            } else {
                outputFileUri = Uri.fromFile(fileSave);
            }
        }
        return outputFileUri;
    }

    /**
     * 调用系统相机摄像
     */
    private void openCamera() {
        // The camera writes the full image to the per-user head-picture path; any old file is
        // deleted first and the directory created so the write can succeed.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动系统相机
        File temp = new File(getHeadPicPath());
        if (temp.exists()) {
            FileUtil2.deleteFile(temp);//先删除已存在的文件
        }
        ensureCacheDir();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, temp));
        activity.startActivityForResult(cameraIntent, 1);
    }

    /**
     * 调用裁切图片
     *
     * @param file 要裁切的图片对象
     */
    private void startCrop(File file) {
        // The crop data URI is set only when a file is given; "return-data" asks for the result as
        // a bitmap in the extras, which handleCropResult reads under "data", with 50 by 50 output.
        Intent cropIntent = new Intent("com.syteno.action.CROP");
        if (file != null) {
            Uri uri = Uri.fromFile(file);// 要裁切的图片的Uri路径
            cropIntent.setData(uri);
        }
        cropIntent.putExtra("return-data", true);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);
        cropIntent.setClass(activity, CropActivity.class);
        activity.startActivityForResult(cropIntent, 2);
    }

    // 头像存放的路径
    private String getCacheDir() {
        // Ends with a separator, so the names appended by the two path helpers land inside the
        // head-picture cache folder.
        return StorageUtil.getTuyaDeletableCacheDirectory() + TuyaGWDetailContentProvider.CACHE_HEADPIC_PATH + File.separator;
    }

    private String getHeadPicPath() {
        // One file per user: for uid "u7" the head picture is <cache>u7 and the temp copy is
        // <cache>tempu7.
        return getCacheDir() + TuyaUser.getUserInstance().getUser().getUid();
    }

    private String getTempPicPath() {
        return getCacheDir() + "temp" + TuyaUser.getUserInstance().getUser().getUid();
    }

    private void ensureCacheDir() {
        File tempPath = new File(getCacheDir());
        if (!tempPath.exists()) {
            // mkdirs also creates missing parents; its return value is not checked.
            tempPath.mkdirs();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(activity);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    // The camera wrote to the head-picture path, so that file is handed to the
                    // crop screen.
                    startCrop(new File(getHeadPicPath()));//  转入裁剪图片的代码
                    break;

                case 2: // 裁剪图片
                    //如果没有读SD卡权限，请求该权限
                    if (checkPermissionUtils.checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            3)) {
                        handleCropResult(data);
                    } else {
                        pendingData = data;//没有权限时先保存数据，稍后再处理
                    }
                    break;

                case 3:
                    // This runs the crop handler only when the permission is held. That
                    // condition matches case 2.
                    if (checkPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        handleCropResult(data);
                    }
                    break;

                case 4:
                    // The timezone screen returned OK, so user info is refetched to show the new
                    // zone.
                    infoModel.updateUserInfo();
                    break;
                default:
                    // Any other request code that returns OK shows the network-error toast.
                    ToastHelper.showShort(activity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Replays the parked crop result at most once, then clears it so a second call does nothing.
     */
    public void resumePendingCrop() {
        if (pendingData != null) {
            handleCropResult(pendingData);
            pendingData = null;
        }
    }

    public void handleCropResult(Intent data) {
        Bitmap bitmap = null;
        try {
            // A null intent or extras throws here; the catch leaves bitmap null, which leads to
            // the failure toast.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The bitmap is compressed to bytes and written to the temp path, and the upload reads
            // that file, not the bitmap.
            byte[] b = ImageUtil.compressImageOnByteArray(bitmap, 200);
            if (FileUtil2.writeFile(b, getTempPicPath())) {
                // Name is uid + millis + a value 0..99, since Math.random() is below 1; for uid
                // "u7", millis 123456 and 0.42 it is "u712345642".
                String filename = TuyaUser.getUserInstance().getUser().getUid() +
                        System.currentTimeMillis() + (int) (Math.random() * 100);
                ProgressDialogHelper.showResourceMessage(activity, R.string.loading);
                // The upload model was built with mHandler, so its outcome returns through
                // handleMessage, which also closes this progress dialog.
                getAvatarModel().upload(filename, new File(getTempPicPath()));
            } else {
                ToastHelper.showShort(activity, R.string.image_load_failure);
            }
        } else {
            ToastHelper.showShort(activity, R.string.image_load_failure);
        }
    }

    private AvatarUploadModel getAvatarModel() {
        // Created on first use and reused for every later upload.
        if (avatarModel == null) {
            avatarModel = new AvatarUploadModel(activity, mHandler);
        }
        return avatarModel;
    }

    public void takePhoto() {
        // Unlike the chooser listener, this path opens the camera without requesting CAMERA
        // permission first.
        openCamera();
    }
}
