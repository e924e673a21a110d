/*
 * Result of one provider action, tagged with the names from its ActionParams. The static factories
 * mark a response successful and stamp it with the current time in milliseconds. Error paths
 * elsewhere build it with the plain constructor and set only the error fields.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;

public class ActionResponse {

    private String actionName;

    private String providerName;

    private String errorCode;
    private String errorMsg;

    private String result;

    private Boolean success;

    private long timestamp;

    /**
     * Only the two names are copied; the error fields, result, success flag and timestamp start
     * unset.
     */
    public ActionResponse(ActionParams params) {
        this.actionName = params.getActionName();
        this.providerName = params.getProviderName();
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;

    }

    /**
     * Returns false if setSuccess was never called, as with the error responses built in
     * ActionRouter.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(this.success);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Strings are stored as they are, and any other value is serialized with fastjson. For
     * example, an Integer 5 becomes the string "5" and a bean becomes its JSON object text.
     * ResponseParser later parses this string back into the caller's type.
     */
    public static ActionResponse fromResult(Object result, ActionParams params) {
        ActionResponse actionResponse;
        if (result instanceof String) {
            actionResponse = fromString((String) result, params);
        } else {
            actionResponse = new ActionResponse(params);
            actionResponse.setSuccess(true);
            actionResponse.setTimestamp(System.currentTimeMillis());
            actionResponse.setResult(JSONObject.toJSONString(result));
        }
        return actionResponse;
    }


    public static ActionResponse fromString(String result, ActionParams params) {
        ActionResponse actionResponse = new ActionResponse(params);
        actionResponse.setSuccess(true);
        actionResponse.setTimestamp(System.currentTimeMillis());
        actionResponse.setResult(result);
        return actionResponse;
    }

}
