/*
 * Gives subclasses protected shortcuts that each fetch the ActionRouter singleton and forward the
 * same ActionParams to one of its invoke methods, so callers never hold the router themselves.
 * Results come back either directly as a typed value or through an ActionResultListener, which
 * receives the response, the typed result and the action api name.
 */
package com.tuya.smart.router;

import unnamed.ActionParams;
import unnamed.ActionResponse;
import unnamed.ActionRouter;

public class ActionBusiness {
    protected void sendAction(ActionParams params) {
        ActionRouter.getInstance().invokeAction(params);
    }

    protected <T> T syncRequest(ActionParams params, Class<T> tClass) {
        return ActionRouter.getInstance().invokeSync(params, tClass);
    }

    protected <T> void syncRequest(ActionParams params, Class<T> tClass, ActionResultListener<T> mtopResultListener) {
        ActionRouter.getInstance().invokeAsync(params, tClass, mtopResultListener);
    }

    protected <T> void asyncRequest(ActionParams params, Class<T> tClass, ActionResultListener<T> mtopResultListener) {
        ActionRouter.getInstance().invokeAsync(params, tClass, mtopResultListener);
    }

    /**
     * The cast is unchecked, so a wrong T only fails where the caller assigns the result; any
     * exception thrown by the router is printed and null is returned instead.
     */
    protected <T> T syncGetInstance(ActionParams params) {
        try {
            return (T) ActionRouter.getInstance().getProviderInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public interface ActionResultListener<T> {

        /**
         * Callback when Action is executed successfully
         */
        void onSuccess(ActionResponse mtopResponse, T result, String actionApi);

        /**
         * 执行失败
         */
        void onFailure(ActionResponse response, T result, String actionApi);
    }


    public interface ActionResponseListener {
        void onResponse(ActionResponse response);
    }
}
