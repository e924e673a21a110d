/*
 * Holds the static helpers behind the app's self-update flow: storage and free-space checks,
 * version comparison, package verification, install and download prompts, and launching the
 * installer or the download service. getUpdateInfo drives a check by asking InstallPackageManager
 * for the stored package record, then verifying it with checkFile and checkReadyToInstall, and
 * only otherwise asking for a new version. It records what it finds in the global preferences. The
 * two dialogs hand the user's choice to install or startDownloadService and then to the caller's
 * listener. All state lives in those managers, preferences and files, not in this class.
 */
package com.syteno.stencil.component.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.bean.UpdateBean;
import com.syteno.stencil.sqlite.model.UpdateDO;
import com.syteno.stencil.sqlite.model.UpdateDOWrapper;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.FileUriHelper;

public class UpdateUtil {
    public static final String INSTALL_TYPE = "application/vnd.android.package-archive";
    /**
     * Fixed two-mebibyte margin that getFreeSpace holds back on top of the requested size.
     */
    private static final int FOR_ENOUGH_SPACE = 2 * 1024 * 1024;
    public static final int K = 1024;
    public static final int M = 1024 * K;

    public static void install(Context context, String file) {
        context.startActivity(getInstallIntent(context, file));
    }

    /**
     * The data URI comes from FileUriHelper for the given path, and the APK MIME type makes the
     * system route the view action to the package installer.
     */
    public static Intent getInstallIntent(Context context, String file) {
        Intent intent = new Intent();
        // A new task is needed because callers such as showInstallDialog pass the application
        // context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // Lets the installer read the URI it is handed, which it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUriHelper.getUri(context, new File(file)), INSTALL_TYPE);
        return intent;
    }

    /**
     * Starts the home screen in a new task, so the app drops to the background without being
     * finished.
     */
    public static void gotoLauncher(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(i);
    }

    /**
     * Uses strict comparisons, so exactly 1024 stays "1024Bytes" while 1536 becomes "1.50K" and
     * 3145728 becomes "3.00M".
     */
    public static String size2String(int downloadFullSize) {
        String strDownloadSize;
        if (downloadFullSize > M) {
            strDownloadSize = String.format("%.2fM", (double) downloadFullSize / M);
        } else if (downloadFullSize > K) {
            strDownloadSize = String.format("%.2fK", (double) downloadFullSize / K);
        } else {
            strDownloadSize = downloadFullSize + "Bytes";
        }
        return strDownloadSize;
    }

    /**
     * A read-only mount counts only when the caller does not need to write.
     */
    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));

    }

    public static boolean spaceEnough(String path, long size) {
        return getAvailableSpace(path) >= size;
    }

    public static long getAvailableSpace(String path) {
        StatFs sf = new StatFs(path);
        // Both factors are widened to long before multiplying, so 1,000,000 blocks of 4096 bytes
        // give 4,096,000,000 instead of wrapping past the int range.
        long ret = (long) sf.getAvailableBlocks() * (long) sf.getBlockSize();
        return ret;
    }

    /**
     * Runs the command and returns its error output, a newline, then its standard output as one
     * string; if starting or reading throws, the empty initial result is returned.
     */
    public static String exec(String[] args) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(args);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            errIs = process.getErrorStream();
            inIs = process.getInputStream();
            // The output is read on its own thread while the error stream is read here, so the
            // command never waits on a full pipe.
            final InputStream outIs = inIs;
            final ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
            Thread outReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int read = -1;
                        while ((read = outIs.read()) != -1) {
                            outBaos.write(read);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            outReader.start();
            // The error stream is drained on this thread while the output thread runs, so both
            // pipes empty at once.
            int read = -1;
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            baos.write('\n');
            // Joining before writeTo ensures outBaos holds the full standard output before it is
            // appended after the error text.
            outReader.join();
            outBaos.writeTo(baos);
            byte[] data = baos.toByteArray();
            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed even on success, after both streams have been closed.
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Compare two version numbers, such as "2.2.1" and "2.1.1".
     *
     * @param version1 the first version.
     * @param version2 the second version.
     * @return If version1 > version2, return 1, if version1 == version2, return 0, else
     * return -1.
     */
    public static int compare(String version1, String version2) {
        // Compares part by part: "2.2.1" against "2.1.1" stops at the second part, where 2 > 1
        // gives 1. When one version is a prefix of the other, the longer one is greater, so "1.0"
        // against "1" gives 1, not 0.
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int[] number1 = getValue(version1);
        int[] number2 = getValue(version2);
        int index = 0;
        int minLen = Math.min(number1.length, number2.length);
        while (index < minLen && number1[index] == number2[index]) {
            index++;
        }

        if (index < minLen) {
            return number1[index] < number2[index] ? -1 : 1;
        }
        return number1.length == number2.length ? 0 : (number1.length > number2.length ? 1
                : -1);

    }

    /**
     * Split a string separated by the decimal point into integers.
     *
     * @param version A string separated by the decimal point.
     * @return An array of int integers.
     */
    public static int[] getValue(String version) {
        // Empty pieces are dropped by the split, so "1..2" yields [1, 2]. A non-numeric piece
        // becomes 0, so "1.a.3" yields [1, 0, 3].
        String[] strings = StringUtils.split(version, ".");
        int[] versionArray = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            versionArray[i] = NumberUtils.toInt(strings[i], 0);
        }
        return versionArray;
    }

    /**
     * Returns the external storage's available bytes minus the 2 MiB margin and the requested
     * size. For example, 10 MiB free and a 5 MiB size leave 3 MiB. A negative result means there
     * is not enough room. If StatFs cannot be built, the free space counts as zero, so the result
     * is negative.
     */
    public static long getFreeSpace(long total_size) {
        StatFs statfs = null;

        try {
            statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        long totalSpace = 0L;
        if (statfs != null) {
            totalSpace = (long) statfs.getAvailableBlocks() * (long) statfs.getBlockSize();
        }
        return totalSpace - (FOR_ENOUGH_SPACE + total_size);

    }

    /**
     * Checks that the downloaded package exists and matches its MD5.
     */
    public static boolean checkFile(UpdateDO packageModel) {
        if (!TextUtils.isEmpty(packageModel.getDowloadFile())) {
            File file = new File(packageModel.getDowloadFile());
            try {
                // The file's MD5, encoded as Base64, must equal the stored digest string. An empty
                // path, a missing file or a read error all give false.
                if (file.isFile() && file.exists() && MD5Util.md5AsBase64(file).equals(packageModel.getMd5())) {
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True during the night window from 20:00 through 08:59 local time, or once more than 100 days
     * have passed since gmtUpdate, whatever the hour.
     */
    public static boolean checkTime(Date gmtUpdate) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The clone keeps the current calendar's zone and settings while its time is replaced by
        // gmtUpdate.
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.setTime(gmtUpdate);
        newCalendar.add(Calendar.DAY_OF_MONTH, 100);
        if (hour >= 20 || hour < 9 || calendar.after(newCalendar)) {
            return true;
        }
        return false;
    }

    /**
     * A package is ready only if its file verifies and its record is DOWNLOADED or INSTALLING;
     * INSTALLING lets a pending install be offered again.
     */
    public static boolean checkReadyToInstall(UpdateDO packageModel) {
        return checkFile(packageModel)
                && (packageModel.status == DownloadStatusEnum.DOWNLOADED.type
                || packageModel.status == DownloadStatusEnum.INSTALLING.type);
    }

    public static UpdateDOWrapper getUpdateInfo() {
        // The flag is cleared first, so every path that does not set it back to true leaves it
        // false.
        PreferencesGlobalUtil.set("update_has_new_version", false);
        UpdateDOWrapper wrapper = new UpdateDOWrapper();
        // A null record is reported as ERROR, and no new-version check is made.
        UpdateDO packageModel = InstallPackageManager.getInstance().checkInstall();
        if (packageModel == null) {
            wrapper.status = UpdateCheckStatusEnum.ERROR;
        } else {
            wrapper.updateDO = packageModel;
            if (UpdateUtil.checkReadyToInstall(packageModel)) {
                wrapper.status = UpdateCheckStatusEnum.DOWNLOADED;
                PreferencesGlobalUtil.set("update_has_new_version", true);
            } else if (packageModel.status == DownloadStatusEnum.DOWNLOADING.type) {
                wrapper.status = UpdateCheckStatusEnum.DOWNLOADING;
            } else {
                // Reached only when no verified or in-progress package exists. A found version is
                // saved as update_version_id, and the flag is set to true.
                wrapper.setUpdateBean(InstallPackageManager.getInstance().checkNewVersion());
                if (wrapper.getUpdateBean() == null) {
                    wrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
                } else {
                    PreferencesGlobalUtil.set("update_version_id", wrapper.getUpdateBean().getVersion());
                    PreferencesGlobalUtil.set("update_has_new_version", true);
                    wrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
                }
            }
        }
        return wrapper;
    }

    public static void showInstallDialog(Context context, final UpdateDO updateDO, final UpdateInstallDialogListener
            listener) {
        // When upgradeLevel is 2, null is passed instead of the "later" label, so only the install
        // choice is offered.
        AlertDialog dialog = DialogUtil.customDialog(context,
                context.getString(R.string.update_ready_install_title),
                updateDO.message, context.getString(R.string.update_install_now_hint),
                updateDO.upgradeLevel == 2 ? null : context.getString(R.string.update_install_later_hint), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before acting, whichever button was pressed.
                        dialog.dismiss();
                        switch (which) {
                            // -1 is DialogInterface.BUTTON_POSITIVE; every other button goes to
                            // onCancel.
                            case -1:
                                // The record is marked INSTALLING before the installer starts, so
                                // a later getUpdateInfo still treats the file as ready to install.
                                InstallPackageManager.getInstance().setDownloadRecordStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                                install(StencilApp.context, updateDO.dowloadFile);
                                if (listener != null) {
                                    listener.onSubmit(updateDO);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                break;
                        }
                    }
                });
        // With both cancel paths off, the dialog closes only through its buttons, so the listener
        // always hears a choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Mirrors showInstallDialog, but the positive button starts the download service in notify
     * mode instead of installing.
     */
    public static void showDonwloadDialog(final Context context, final UpdateBean updatePackgeModel, final UpdateDownloadDialogListener listener) {
        AlertDialog dialog = DialogUtil.customDialog(context,
                context.getString(R.string.update_ready_download_title),
                updatePackgeModel.getMessage(), context.getString(R.string.update_download_now_hint),
                updatePackgeModel.getUpgradeLevel() == 2 ? null : context.getString(R.string.update_download_later_hint), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case -1:
                                startDownloadService(updatePackgeModel, DownloadMode.NOTIFY);
                                if (listener != null) {
                                    listener.onSubmit(updatePackgeModel);
                                }
                                break;
                            default:
                                if (listener != null) {
                                    listener.onCancel();
                                }
                                break;
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The service gets the mode's type under INTENT_SILENT and the package bean under
     * INTENT_PACKAGE, and it is started from the application context.
     */
    public static void startDownloadService(UpdateBean updatePackgeModel, DownloadMode downloadMode) {
        Intent intent = new Intent(StencilApp.context, UpdateDownloadService.class);
        intent.putExtra("INTENT_SILENT", downloadMode.type);
        intent.putExtra("INTENT_PACKAGE", updatePackgeModel);
        StencilApp.context.startService(intent);
    }

    public static boolean ifShowDonwloadDialog() {
        if (StringUtils.equals("wifi", NetworkUtil.getNetConnType(StencilApp.context))) {
        }
        return true;
    }

    /**
     * Callbacks for showInstallDialog, where onSubmit receives the record being installed.
     */
    public interface UpdateInstallDialogListener {
        void onSubmit(UpdateDO updateDO);

        void onCancel();
    }

    /**
     * Callbacks for showDonwloadDialog, where onSubmit receives the bean whose download was
     * started.
     */
    public interface UpdateDownloadDialogListener {
        void onSubmit(UpdateBean updatePackgeModel);

        void onCancel();
    }
}
