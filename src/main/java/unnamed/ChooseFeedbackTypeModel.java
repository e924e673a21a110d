/*
 * Fetches feedback categories from the server and flattens them into one list for a sectioned
 * view, each category becoming a header row followed by its item rows. Results go to the presenter
 * through the base callbacks, code 1 for failure and 2 for success, and onDestroy cancels pending
 * requests.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.personal.base.model.IChooseFeedbackTypeModel;
import com.syteno.stencil.bean.FeedbackBean;
import com.syteno.stencil.bean.FeedbackTypeServerBean;
import com.syteno.stencil.bean.FeedbackTypeViewBean;
import com.syteno.stencil.business.StencilHomeBusiness;

import java.util.ArrayList;

public class ChooseFeedbackTypeModel extends BaseModel implements IChooseFeedbackTypeModel {
    private StencilHomeBusiness business;

    public ChooseFeedbackTypeModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        business = new StencilHomeBusiness();
    }

    @Override
    public void onDestroy() {
        business.cancelAll();
    }

    @Override
    public void getFeedbackType() {
        business.getFeedbackType(new Business.ResultListener<ArrayList<FeedbackTypeServerBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<FeedbackTypeServerBean> bizResult, String apiName) {
                resultSuccess(2, convertToViewBeans(bizResult));
            }
        });
    }

    /**
     * Row type 0 is a header titled with the category's type; type 1 is an item carrying title,
     * hdType and hdId. Place marks the item's position in its section: 2 for the last item, 1 for
     * the rest. A category with three items gives a header, then items with places 1, 1, 2.
     */
    public ArrayList<FeedbackTypeViewBean> convertToViewBeans(ArrayList<FeedbackTypeServerBean> beans) {
        ArrayList<FeedbackTypeViewBean> feedbackTypeViewBeans = new ArrayList<>();
        int len = beans.size();
        for (int i = 0; i < len; i++) {
            FeedbackTypeServerBean serverBean = beans.get(i);
            FeedbackTypeViewBean feedbackTypeViewBean = new FeedbackTypeViewBean();
            ArrayList<FeedbackBean> list = serverBean.getList();
            // A category whose list is null adds nothing, not even its header; an empty list adds
            // a header with no items.
            if (list != null) {
                int size = list.size();
                feedbackTypeViewBean.setType(0);
                feedbackTypeViewBean.setTitle(serverBean.getType());
                feedbackTypeViewBeans.add(feedbackTypeViewBean);
                for (int j = 0; j < size; j++) {
                    FeedbackBean feedbackTypeBean = list.get(j);
                    // A fresh bean is made for each item, so the header already added to the list
                    // is not overwritten.
                    feedbackTypeViewBean = new FeedbackTypeViewBean();
                    feedbackTypeViewBean.setType(1);
                    feedbackTypeViewBean.setPlace(j == (size - 1) ? 2 : 1);
                    feedbackTypeViewBean.setTitle(feedbackTypeBean.getTitle());
                    feedbackTypeViewBean.setHdType(feedbackTypeBean.getHdType());
                    feedbackTypeViewBean.setHdId(feedbackTypeBean.getHdId());
                    feedbackTypeViewBeans.add(feedbackTypeViewBean);
                }
            }
        }
        return feedbackTypeViewBeans;
    }
}
