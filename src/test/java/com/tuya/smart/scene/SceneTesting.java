package com.tuya.smart.scene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syteno.cloud.DeviceApis;
import com.syteno.stencil.app.StencilApp;
import com.syteno.stencil.testing.CloudRule;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * What the scene tests share: an account with a lamp (switch, mode, brightness) and a fan, the
 * screens the app starts next, and the texts of a list's rows.
 */
class SceneTesting {
    static final String UID = "u1";
    static final String LAMP = "{devId:'lamp1',name:'Desk lamp',isOnline:true,time:2,dps:{'1':true,'2':'white','3':5},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'},"
            + "'2':{id:'2',name:'Mode',mode:'rw',schemaType:'enum',property:'{\"type\":\"enum\",\"range\":[\"white\",\"colour\"]}'},"
            + "'3':{id:'3',name:'Brightness',mode:'rw',schemaType:'value',property:'{\"type\":\"value\",\"min\":0,\"max\":10,\"step\":1}'}}}";
    static final String FAN = "{devId:'fan1',name:'Fan',isOnline:true,time:1,dps:{'1':false},schemaMap:{"
            + "'1':{id:'1',name:'Power',mode:'rw',schemaType:'bool',property:'{\"type\":\"bool\"}'}}}";

    static void seed(CloudRule cloud, String... devices) {
        for (String device : devices) {
            cloud.area(DeviceApis.class).putDevice(UID, JSON.parseObject(device));
        }
    }

    /** The activity the app started last, created and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(StencilApp.context).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** The texts of the given text views of each shown row of the list, joined by a space. */
    static List<String> rows(Activity activity, ViewGroup list, int... textIds) {
        layout(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : textIds) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                    row.append(row.length() > 0 ? " " : "").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static View row(Activity activity, ViewGroup list, int position) {
        layout(activity);
        return list.getChildAt(position);
    }

    static RecyclerView recycler(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
