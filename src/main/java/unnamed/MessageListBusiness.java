/*
 * Asks the tuya.m.msg.list API, version 2.0, marked as needing a session, for the message list,
 * and hands it to the listener as MessageBean items.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.MessageBean;

import java.util.ArrayList;

public class MessageListBusiness extends Business {
    /**
     * 查询消息列表
     */
    public void queryMessageList(ResultListener<ArrayList<MessageBean>> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.list", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, resultListener);
    }
}
