/*
 * Keeps the feedback messages of one conversation, identified by hdId and hdType, in a local store
 * and pulls new ones from the server incrementally. A per-conversation last time, persisted as a
 * JSON object in preferences, is loaded at construction, sent with each fetch and replaced by the
 * time the server returns. Screens read messages through getLocalFeedbackList; loadFeedbackList
 * only signals completion, so callers read the local list again after its success message.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.syteno.stencil.bean.FeedbackMsgBean;
import com.syteno.stencil.bean.FeedbackMsgListBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.database.provider.FeedbackSet;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackListModel extends BaseModel implements IFeedbackListModel {
    private StencilHomeBusiness business;
    /**
     * Server-supplied time the next fetch starts from; 0 when nothing is stored for this
     * conversation.
     */
    private int lastTime;
    private String hdId;
    private int hdType;
    private String cacheKey;

    public FeedbackListModel(Context ctx, SafeHandler handler, String hdId, int hdType) {
        super(ctx, handler);
        this.hdId = hdId;
        this.hdType = hdType;
        // Key into the stored map: the id followed by the type, so "abc" and 3 give "abc3".
        cacheKey = this.hdId + this.hdType;
        loadLastTime();
        business = new StencilHomeBusiness();
    }

    private void loadLastTime() {
        String starTimeArrayList = PreferencesUtil.getString("feedback_update_time");
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            // The preference holds one map for all conversations; only this conversation's entry
            // is read.
            HashMap<String, Integer> map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
            Integer value = map.get(cacheKey);
            if (value != null) {
                lastTime = value;
            } else {
                lastTime = 0;
            }
        } else {
            lastTime = 0;
        }
        if (lastTime == 0) {

        }
    }

    /**
     * Returns the stored map, or an empty one when nothing is saved, so saveLastTime can always
     * add to it.
     */
    static HashMap<String, Integer> readUpdateTimeMap() {
        String starTimeArrayList = PreferencesUtil.getString("feedback_update_time");
        HashMap<String, Integer> map;
        if (!TextUtils.isEmpty(starTimeArrayList)) {
            map = (HashMap) JSONObject.parseObject(starTimeArrayList, Map.class);
        } else {
            map = new HashMap<>();
        }
        return map;
    }

    @Override
    public ArrayList<FeedbackMsgBean> getLocalFeedbackList() {
        return FeedbackSet.getFeedbackMsg(hdId, hdType);
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }


    @Override
    public void loadFeedbackList() {
        business.getFeedback(lastTime, 1000, hdId, hdType, new Business.ResultListener<FeedbackMsgListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                resultError(0, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FeedbackMsgListBean bizResult, String apiName) {
                ArrayList<FeedbackMsgBean> list = bizResult.getList();
                if (list != null && list.size() > 0) {
                    // A null or empty reply leaves the local messages untouched, but the time is
                    // still advanced below.
                    FeedbackSet.replaceFeedback(hdId, hdType, list);
                }
                lastTime = bizResult.getLastTime();
                saveLastTime(lastTime);
                // Success carries no data and uses code 1; failure uses 0.
                resultSuccess(1, null);
            }
        });
    }

    private void saveLastTime(int mLoadMsgStartTime) {
        // The whole map is re-read and updated, so times saved for other conversations are kept.
        HashMap<String, Integer> map = readUpdateTimeMap();
        map.put(cacheKey, mLoadMsgStartTime);
        PreferencesUtil.set("feedback_update_time", JSONObject.toJSONString(map));
    }
}
