/*
 * Lists the devices that can be used in a scene, leaving out any id found in the intent_devids
 * extra. The subclass supplies the model through createModel and decides what selecting a device
 * does. loadDevices asks the model for the list, and the view shows loading until the handler gets
 * either the list or an error. Page-close events finish the activity, and onDestroy leaves the bus
 * and destroys the model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.model.ISceneDeviceListModel;
import com.tuya.smart.scene.base.view.ISceneDeviceListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.SceneDevBean;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SceneDeviceListPresenter extends BasePresenter implements PageCloseEvent {
    private ISceneDeviceListView view;
    private ISceneDeviceListModel model;
    private ArrayList<String> filterDevIds;

    protected final Context context;

    public SceneDeviceListPresenter(Context context, ISceneDeviceListView view) {
        super(context);
        this.context = context;
        this.view = view;
        // createModel runs before subclass fields are set, so overrides may only use what exists
        // now, such as context, which is assigned just above.
        model = createModel();
        filterDevIds = ((Activity)context).getIntent().getStringArrayListExtra("intent_devids");
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract ISceneDeviceListModel createModel();

    public void loadDevices(){
        model.requestDeviceList();
        view.loadStart();
    }

    /**
     * A null list, or a position outside the model's current list, is ignored.
     */
    public void onItemClick(int position){
        List<SceneDevBean> cacheList = model.getDeviceList();
        if(null == cacheList || position < 0 || position >= cacheList.size()){
            return;
        }
        SceneDevBean wrapperBean = cacheList.get(position);
        onDeviceSelected(wrapperBean.getDevId());
    }

    public abstract void onDeviceSelected(String devId);

    /**
     * Code 909 delivers the list and code 910 an error Result, and both end loading. Every other
     * code goes to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 910:
                Result result = (Result) msg.obj;
                view.showToast(result.getError());
                view.loadFinish();

                break;
            case 909:
                List<SceneDevBean> deviceData = model.getDeviceList();
                if(null != filterDevIds) {
                    // Removing through the iterator avoids ConcurrentModificationException while
                    // looping. Each device is dropped at its first matching id.
                    Iterator<SceneDevBean> iterator = deviceData.iterator();
                    while (iterator.hasNext()){
                        SceneDevBean next = iterator.next();
                        for (String devId: filterDevIds) {
                            if (TextUtils.equals(next.getDevId(), devId)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }

                }
                view.updateList(deviceData);
                view.loadFinish();
                break;

            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        ((Activity)context).finish();
    }


    /**
     * Unregisters from the bus and then destroys the model, which must extend BaseModel for that
     * cast to hold.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel)model).onDestroy();
    }
}
