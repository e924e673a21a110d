/*
 * Builds the rows of a collection app widget from the shared item list in DataManager. Each row
 * shows the item's name and icon, plus a mask overlay that depends on the item's switch state.
 * Each row also gets a fill-in intent that carries a JSON toggle command and the widget id. The
 * factory keeps only the context and the widget id from its launching intent. Every call reads the
 * item list from DataManager again, so getCount and getViewAt can see different sizes if the list
 * changes between them.
 */
package com.tuya.luncherwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSONObject;
import com.tuya.luncherwidget.R;
import com.tuya.luncherwidget.bean.IconPathBean;
import com.tuya.luncherwidget.bean.ShortcutCommandBean;
import com.tuya.luncherwidget.bean.WidgetItemBean;
import com.tuya.luncherwidget.utils.DataManager;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridWidgetService extends RemoteViewsService {
    private static final String TAG = "GridWidgetS kestrel";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }

    class GridRemoteViewsFactory implements RemoteViewsFactory {

        private Context mContext;
        /**
         * Widget id taken from EXTRA_APPWIDGET_ID, or INVALID_APPWIDGET_ID when the extra is
         * absent; it is copied into every click intent so the receiver can tell which widget was
         * tapped.
         */
        private int mAppWidgetId;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            mContext = context;
            mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        @Override
        public void onCreate() {
            L.logToServer(TAG, "onCreate");
            Log.d(TAG, "onCreate .........");
        }

        @Override
        public void onDataSetChanged() {
            Log.d(TAG, "GridRemoteViewsFactory onDataSetChanged... ");
        }

        @Override
        public void onDestroy() {
            L.logToServer(TAG, "onDestroy");
            Log.d(TAG, "onDestroy ... ");
        }

        @Override
        public int getCount() {
            // The count is read live. Because getViewAt reads the list again, a list that shrinks
            // between the two calls is caught by the size check there.
            return DataManager.getInstance().getData().size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            RemoteViews rv = new RemoteViews(mContext.getPackageName(),
                    R.layout.widget_grid_view_item);
            List<WidgetItemBean> list = DataManager.getInstance().getData();
            // If the list shrank after getCount, an out-of-range position returns the bare item
            // layout with no text, icon or click handler instead of throwing.
            if (list.size() > position) {
                WidgetItemBean bean = list.get(position);
                rv.setTextViewText(R.id.tv_widget_item, bean.getName());
                IconPathBean path = DataManager.getInstance().getIconPath(bean.getId(),bean.getIconUrl());
                // Only an icon path whose status is DONE is used; any other status shows the
                // default drawable.
                if (path.getStatus() == IconPathBean.STATUS.DONE) {
                    // From N onward the bitmap is set into the views directly, falling back to the
                    // default drawable when it is null. Older versions pass a file URI built from
                    // the icon path instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Bitmap bitmap = DataManager.getInstance().getBitmap(bean.getId(),bean.getIconUrl());
                        if (bitmap != null) {
                            rv.setImageViewBitmap(R.id.iv_widget_item, bitmap);
                        } else {
                            rv.setImageViewResource(R.id.iv_widget_item, R.drawable.ty_default_widget_devcie);
                        }

                    }else {
                        Uri photoURITest = Uri.fromFile(new File(path.getPath()));
                        rv.setImageViewUri(R.id.iv_widget_item, photoURITest);
                    }
                } else {
                    rv.setImageViewResource(R.id.iv_widget_item, R.drawable.ty_default_widget_devcie);
                }

                // The mask overlay is hidden for items that are on and shown for items that are
                // off.
                if (bean.isSwitchOn()) {
                    rv.setViewVisibility(R.id.iv_item_mask, View.INVISIBLE);
                } else {
                    rv.setViewVisibility(R.id.iv_item_mask, View.VISIBLE);
                }
                // The fill-in intent is merged by the framework with the collection's pending
                // intent template when the row is tapped.
                Intent intent = generateClickCommandIntent(position);
                if (intent != null) {
                    rv.setOnClickFillInIntent(R.id.rl_widget_item, intent);
                } else {
                    Log.e(TAG, "setOnClickFillInIntent segment fault.");
                }
            }

            return rv;
        }

        private Intent generateClickCommandIntent(int position) {
            Intent intent = new Intent();
            // A copy of the list is taken so the index check and the get below work on the same
            // contents.
            List<WidgetItemBean> locaData = new ArrayList<>();
            locaData.addAll(DataManager.getInstance().getData());
            if (position < locaData.size()) {
                ShortcutCommandBean bean = new ShortcutCommandBean();
                WidgetItemBean widgetItemBean = locaData.get(position);
                bean.setId(widgetItemBean.getId());
                // The command asks for the opposite of the current state. For example, an item
                // shown as on produces openSwitch false.
                bean.setOpenSwitch(!widgetItemBean.isSwitchOn());
                // ShortcutControlService.operateDeal reads the command back from this same extra
                // key and looks up the item by its id.
                intent.putExtra("extra_data_click_command", JSONObject.toJSONString(bean));
                intent.putExtra("extra_widget_id", mAppWidgetId);
            } else {
                // A null result tells getViewAt to leave the row without a click handler.
                intent = null;
            }
            return intent;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions and hasStableIds is false, so the host cannot match rows
            // across data changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

}
