/*
 * Drives a home-screen widget that shows a grid of devices. The ids of placed widgets are kept in
 * preferences as one "S"-separated string, so broadcasts that carry no ids can still reach every
 * widget; onUpdate adds ids and onDeleted removes them. For a logged-in user each widget first
 * shows a loading tip, and ShortcutControlService is started with the id array. Device data then
 * arrives as a WIDGET_ACTION_RECEIVE_DATA broadcast, which is loaded into DataManager and redraws
 * every stored widget with a grid adapter. Grid taps return as WIDGET_ACTION_GRID broadcasts and
 * are forwarded as WIDGET_ACTION_REQUEST_OPERATE. A logged-out widget shows a tip, and tapping it
 * opens the app.
 */
package com.tuya.luncherwidget.provider;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.luncherwidget.R;
import com.tuya.luncherwidget.service.GridWidgetService;
import com.tuya.luncherwidget.service.ShortcutControlService;
import com.tuya.luncherwidget.utils.Constant;
import com.tuya.luncherwidget.utils.DataManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.TuyaUser;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * Implementation of App Widget functionality.
 */
public class ShortcutControlWidgetProvider extends AppWidgetProvider {
    private static final String TAG = "SCWR bobo";
    /**
     * Preference key that holds the stored widget id list, for example "3S5S7".
     */
    private static final String PREFERENCES_WIGET_IDS = "preferences_wiget_ids";

    private void printIdArray(int[] appWidgetIds) {
        if (appWidgetIds != null) {
            for (int id : appWidgetIds) {
                Log.d(TAG, "id " + id);
            }
        } else {
            Log.d(TAG, "appWidgetIds is null ");
        }
    }

    private void printIdArray(List<Integer> appWidgetIds) {
        if (appWidgetIds != null) {
            for(Integer id :appWidgetIds){
                Log.d(TAG, "id " + id);
            }
        } else {
            Log.d(TAG, "appWidgetIds is null ");
        }
    }

    /**
     * Appends to the stored list, in order, every incoming id not already stored, then saves the
     * result. For example, stored [3,5] and incoming [5,7] give "3S5S7". Each id is checked only
     * against the stored list, so a value repeated inside idList is added twice. A null array
     * leaves storage untouched.
     */
    private void updateIdList(int[] idList) {
        if (idList != null) {
            List<Integer> dataList = getIdList();
            List<Integer> addList = new ArrayList<>();
            for (int id : idList) {
                if (!dataList.contains(id)) {
                    addList.add(id);
                }
            }
            dataList.addAll(addList);
            saveIdList(dataList);
        }
    }

    /**
     * Writes each id followed by "S", then removes the final separator, so [3,5,7] becomes
     * "3S5S7". An empty list saves an empty string, which getIdList reads back as no ids.
     */
    private void saveIdList(List<Integer> dataList) {
        StrBuilder strBuilder = new StrBuilder();
        for (int id : dataList) {
            strBuilder.append(id);
            strBuilder.append("S");
        }
        // The trim runs only when at least one id was appended, because an empty builder has no
        // separator to remove.
        if (strBuilder.size() != 0) {
            strBuilder.delete(strBuilder.lastIndexOf("S"), strBuilder.size());
        }
        PreferencesGlobalUtil.set(PREFERENCES_WIGET_IDS, strBuilder.toString());
    }

    /**
     * Splits the stored string on "S", skips empty pieces and parses each one with
     * Integer.valueOf, so a non-numeric piece throws NumberFormatException. Each call returns a
     * new mutable list, which callers change and pass back to saveIdList.
     */
    private List<Integer> getIdList() {
        List<Integer> widgetIds = new ArrayList<>();
        String idString = PreferencesGlobalUtil.getString(PREFERENCES_WIGET_IDS);
        if (!TextUtils.isEmpty(idString)) {
            String[] idArrays = idString.split("S");
            for (String id : idArrays) {
                if (!TextUtils.isEmpty(id)) {
                    widgetIds.add(Integer.valueOf(id));
                }
            }
        }
        return widgetIds;
    }

    /**
     * Collects the stored ids that appear in deleList and removes them, writing to storage only
     * when something matched. For example, stored [3,5,7] with deleted [5,9] becomes [3,7].
     * removeAll also drops every duplicate of a matched id.
     */
    private void deleteIds(int[] deleList) {
        if (deleList != null) {
            List<Integer> idStore = getIdList();
            List<Integer> deleIds = new ArrayList<>();
            for (Integer idOld : idStore) {
                for (int idDel : deleList) {
                    // idOld is unboxed here, so ids are compared by value, not by reference.
                    if (idDel == idOld) {
                        deleIds.add(idDel);
                    }
                }
            }

            if (!deleIds.isEmpty()) {
                idStore.removeAll(deleIds);
                saveIdList(idStore);
            }
        }
    }


    /**
     * 判断服务的状态，指定的服务是否开启
     *
     * @param mContext
     * @param className 判断的服务名字
     * @return true 在运行 false 不在运行
     */
    public boolean checkServiceIsLive(Context mContext, String className) {
        // Scans all running services, uncapped because of Integer.MAX_VALUE, for an exact
        // class-name match. The loop does not stop early, and the result is true if any entry
        // matched.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);

        for (Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator(); l.hasNext(); ) {

            ActivityManager.RunningServiceInfo si = (ActivityManager.RunningServiceInfo) l.next();

            if (className.equals(si.service.getClassName())) {

                isRunning = true;

            }

        }
        return isRunning;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        L.d(TAG, "onUpdate:" + appWidgetIds.length + TuyaUser.getUserInstance().isLogin());
        // Ids are stored before the login check, so later broadcasts and reStartService also reach
        // widgets placed while logged out.
        updateIdList(appWidgetIds);
        if (TuyaUser.getUserInstance().isLogin()) {
            // There may be multiple widgets active, so update all of them
            for (int appWidgetId : appWidgetIds) {
                initRequestAppWidget(context, appWidgetManager, appWidgetId);
            }
            requestDataList(context, appWidgetIds);
        } else {
            for (int appWidgetId : appWidgetIds) {
                initNoneLoginAppWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }


    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        L.d(TAG, "onDeleted...");
        // Removing the ids keeps later redraws and restarts from addressing widgets that no longer
        // exist.
        deleteIds(appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        L.d(TAG, "onEnabled...");

        super.onEnabled(context);
    }


    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        L.d(TAG, "onRestored...");

        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        L.d(TAG, "onDisabled...");

        super.onDisabled(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Custom actions are handled here. Anything else goes to super, which dispatches the
        // standard widget broadcasts to onUpdate, onDeleted and the other callbacks.
        L.logToServer(TAG, "onReceive action:" + intent.getAction());
        if (Constant.WIDGET_ACTION_GRID.equals(intent.getAction())) {
            Log.e("bobo", "checkServiceIsLive:" + checkServiceIsLive(context, "com.tuya.luncherwidget.service.ShortcutControlService"));
            // If the service is not running, reStartService first puts every stored widget back
            // into loading and requests data again; the click is forwarded in either case.
            if (checkServiceIsLive(context, "com.tuya.luncherwidget.service.ShortcutControlService")) {
                itemClick(context, intent);
            } else {
                reStartService(context);
                itemClick(context, intent);
            }


        } else if (Constant.WIDGET_ACTION_RECEIVE_DATA.equals(intent.getAction())) {
            // The stored id list is used, not ids from the intent, so every known widget is
            // redrawn.
            updateAllAppWidget(context, intent, getIdList());

        } else if (Constant.WIDGET_ACTION_START_APP.equals(intent.getAction())) {
            startApp(context);

        } else if (Constant.WIDGET_ACTION_DEVICE_UPDATE.equals(intent.getAction())) {

            L.e("bobo", "provider :" + checkServiceIsLive(TuyaSdk.getApplication(), "com.tuya.luncherwidget.service.ShortcutControlService"));
            // A device update only makes sure the service is running; the widgets are not redrawn
            // here.
            if (!checkServiceIsLive(TuyaSdk.getApplication(), "com.tuya.luncherwidget.service.ShortcutControlService")) {
                reStartService(context);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    /**
     * Rebuilds an int array from the stored ids, puts each widget into the loading state and
     * starts the service with the array. With no stored ids, the service is still started, with an
     * empty array.
     */
    private void reStartService(Context context) {
        L.logToServer(TAG, "ReStartControlService");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<Integer> idList = getIdList();
        int[] appWidgetIds = new int[idList.size()];
        for (int i = 0; i < idList.size(); i++) {
            appWidgetIds[i] = idList.get(i);
            initRequestAppWidget(context, appWidgetManager, idList.get(i));
        }
        requestDataList(context, appWidgetIds);
    }

    private void startApp(Context mContext) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // The component is an explicit activity inside this app's own package; NEW_TASK is needed
        // because a broadcast receiver has no activity task to start into.
        intent.setComponent(new ComponentName(mContext.getApplicationInfo().packageName, "com.syteno.sample.TuyaSplashActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void itemClick(Context context, Intent intent) {
        // A value of -1 marks a missing widget id; the command is forwarded only when both the id
        // and a non-empty command are present.
        int widgetId = intent.getIntExtra("extra_widget_id", -1);
        String commandJson = intent.getStringExtra("extra_data_click_command");
        Log.d(TAG, "itemClick widgetId " + widgetId + "  commandJson " + commandJson);
        if ((widgetId != -1) && (!TextUtils.isEmpty(commandJson))) {
            requestDataOperate(context, commandJson, widgetId);
        }
    }


    /**
     * Passes the widget ids to ShortcutControlService under "extra_id_list". If the service is
     * already running, startService delivers another start request to it.
     */
    private void requestDataList(Context context, int[] idList) {
        Intent intent = new Intent(context, ShortcutControlService.class);
        intent.putExtra("extra_id_list", idList);
        context.startService(intent);
    }


    private void requestDataOperate(Context context, String commond, int widgetId) {
        Log.d(TAG, "requestDataOperate send ... WIDGET_ACTION_REQUEST_OPERATE");
        Intent it = new Intent(Constant.WIDGET_ACTION_REQUEST_OPERATE);
        // Setting the package limits this broadcast to receivers inside this app.
        it.setPackage(context.getPackageName());
        it.putExtra("extra_widget_id", widgetId);
        it.putExtra("extra_data_click_command", commond);
        context.sendBroadcast(it);
    }


    /**
     * Logged-out state: the grid is hidden and a not-registered tip is shown. A tap anywhere on
     * the panel sends WIDGET_ACTION_START_APP back to this provider, which opens the app. The
     * PendingIntent has no extras, so sharing request code 0 across all widgets makes no
     * difference.
     */
    static void initNoneLoginAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.app_name);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shortcut_control_widget);
        views.setTextViewText(R.id.tv_title, widgetText);
        views.setViewVisibility(R.id.gridview, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        views.setTextViewText(R.id.tv_tip, context.getString(R.string.widgt_not_regist));

        Intent btIntent = new Intent().setAction(Constant.WIDGET_ACTION_START_APP);
        btIntent.setPackage(context.getPackageName());
        PendingIntent btPendingIntent = PendingIntent.getBroadcast(context, 0, btIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ll_switch_panel_content, btPendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Loading state shown while data is requested; it sets no click handler, so taps do nothing
     * until data arrives.
     */
    static void initRequestAppWidget(Context context, AppWidgetManager appWidgetManager,
                                     int appWidgetId) {

        CharSequence widgetText = context.getString(R.string.app_name);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shortcut_control_widget);
        views.setTextViewText(R.id.tv_title, widgetText);
        views.setViewVisibility(R.id.gridview, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        views.setTextViewText(R.id.tv_tip, context.getString(R.string.loading));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Draws a widget from the data shared in DataManager. An empty data set shows the no-device
     * tip. Otherwise the grid is bound to GridWidgetService with this widget's id, and taps on
     * grid items fill in a WIDGET_ACTION_GRID broadcast template.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        CharSequence widgetText = context.getString(R.string.app_name);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shortcut_control_widget);
        views.setTextViewText(R.id.tv_title, widgetText);

        if (DataManager.getInstance().getData().isEmpty()) {
            views.setViewVisibility(R.id.gridview, View.INVISIBLE);
            views.setViewVisibility(R.id.tv_tip, View.VISIBLE);
            views.setTextViewText(R.id.tv_tip, context.getString(R.string.widget_no_device));
        } else {
            views.setViewVisibility(R.id.gridview, View.VISIBLE);
            views.setViewVisibility(R.id.tv_tip, View.INVISIBLE);

            //设置gridview
            Intent gridViewIntent = new Intent(context, GridWidgetService.class);
            gridViewIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            //设置适配器
            views.setRemoteAdapter(R.id.gridview, gridViewIntent);

            Intent intent = new Intent();
            intent.setAction(Constant.WIDGET_ACTION_GRID);
            intent.setPackage(context.getPackageName());
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //设置响应 PendingIntent
            views.setPendingIntentTemplate(R.id.gridview, pendingIntent);

            // This tells the grid's remote adapter to reload, so items refresh even when the
            // adapter intent is unchanged.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridview);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Runs only when there are stored ids and a non-empty device JSON. The data is loaded into
     * DataManager once, then every stored widget is redrawn from it. Otherwise it only logs, and
     * the widgets keep their current views, such as the loading tip.
     */
    static void updateAllAppWidget(Context context, Intent intent, List<Integer> localCacheList) {
        String dataJson = intent.getStringExtra("extra_data_devices");
        if ((localCacheList != null) && (!localCacheList.isEmpty()) && (!TextUtils.isEmpty(dataJson))) {
            DataManager.getInstance().updateData(dataJson);

            for (Integer id : localCacheList) {
                updateAppWidget(context, AppWidgetManager.getInstance(context), id);
            }
        } else {
            Log.d(TAG, "segment fault localCacheList is empty " + localCacheList);
        }
    }
}
