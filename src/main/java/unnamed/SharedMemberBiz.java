/*
 * Every request goes through the one Business with session-bound parameters. Every answer comes
 * back through Listener, which turns it into a message for the model's handler. Success carries
 * the request's own code and the parsed result; failure always carries the shared code with the
 * server's error code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.PersonBean;

/**
 * The share members of the account, through the cloud: adding a member by phone (48, with the new
 * share relation's id), the shares I sent (50) and received (51), each a list of PersonBean whose id
 * is the relation, and deleting one (49). Any failure is -30.
 */
public class SharedMemberBiz extends BaseModel {
    /**
     * Shared by all requests, so onDestroy ending it ends them all.
     */
    private final Business business = new Business();

    public SharedMemberBiz(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void addMember(String mobile, String name, String countryCode, String relation) {
        ApiParams params = params("tuya.m.sharing.member.add");
        params.putPostData("mobile", mobile);
        params.putPostData("name", name);
        params.putPostData("countryCode", countryCode);
        params.putPostData("relation", relation);
        // The answer is parsed as an Integer: the new relation's id.
        business.asyncRequest(params, Integer.class, new Listener<Integer>(48));
    }

    public void loadSentList() {
        business.asyncArrayList(params("tuya.m.sharing.sent.list"), PersonBean.class, new Listener<>(50));
    }

    public void loadReceivedList() {
        business.asyncArrayList(params("tuya.m.sharing.received.list"), PersonBean.class, new Listener<>(51));
    }

    public void deleteSentMember(String relationId) {
        // Sent and received shares are removed by the same call; only the relation id tells them
        // apart.
        deleteMember(relationId);
    }

    public void deleteReceivedMember(String relationId) {
        deleteMember(relationId);
    }

    private void deleteMember(String relationId) {
        ApiParams params = params("tuya.m.sharing.relation.remove");
        params.putPostData("relationId", relationId);
        business.asyncRequest(params, Boolean.class, new Listener<Boolean>(49));
    }

    private static ApiParams params(String api) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        return params;
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }

    /**
     * One instance per request, holding the success code that the request reports with.
     */
    private class Listener<T> implements Business.ResultListener<T> {
        private final int what;

        Listener(int what) {
            this.what = what;
        }

        @Override
        public void onFailure(BusinessResponse response, T result, String apiName) {
            // The result is dropped, and the failure code does not say which request failed.
            resultError(-30, response.getErrorCode(), response.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse response, T result, String apiName) {
            resultSuccess(what, result);
        }
    }
}
