/*
 * Process-wide entry point that looks up a registered provider by the provider name in
 * ActionParams and forwards the call to it. The call either returns a parsed value directly,
 * delivers one through a listener, or runs an action with no result. One ProviderRegistry is
 * shared by all calls and also supplies the activity route table. Results travel as ActionResponse
 * strings and are converted by ResponseParser into the type the caller asks for.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.router.ActionBusiness;
import com.tuya.smart.router.RouterApp;

public class ActionRouter {



    /**
     * Lazy holder: both fields are created on the first use of getInstance or getRegistry. Static
     * fields initialize in textual order, so the registry already exists while the ActionRouter
     * constructor runs.
     */
    static class Holder {
        static ProviderRegistry registry = new ProviderRegistry();
        static ActionRouter instance = new ActionRouter();
    }

    public Class<? extends Activity> getActivityClass(String key) {
        return getRegistry().getRouter().getActivityClass(key);
    }

    private static ProviderRegistry getRegistry() {
        return Holder.registry;
    }

    public static ActionRouter getInstance() {
        return Holder.instance;
    }


    private ActionRouter() {
        RouterApp.getInstance().initRoute(this);
    }

    public void registerProvider(ActionProvider provider) {
        getRegistry().registerProvider(provider);
    }

    /**
     * Returns null in three cases: the provider is missing, the provider keeps the default
     * invokeActionWithResult (a null response then fails inside parsing), or the call or parsing
     * throws. The exception is only printed.
     */
    public <T> T invokeSync(ActionParams params, Class<T> clz) {
        ActionProvider provider = getRegistry().getProvider(params.getProviderName());
        T result = null;
        if (provider != null) {
            try {
                ActionResponse response = provider.invokeActionWithResult(params);
                result = ResponseParser.parseResponseField(response, clz, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    public <T> void invokeAsync(final ActionParams params, final Class<T> clz, final ActionBusiness.ActionResultListener<T> resultListener) {
        final ActionProvider provider = getRegistry().getProvider(params.getProviderName());
        if (provider != null) {
            try {
                provider.invokeActionWithResult(params, new ActionBusiness.ActionResponseListener() {
                    @Override
                    public void onResponse(ActionResponse response) {
                        // Parsing runs before the success check because a parse failure sets the
                        // response's success to false. That sends the call to onFailure with a
                        // null result.
                        T result = ResponseParser.parseResponseField(response, clz, null);
                        if (resultListener != null) {
                            // isSuccess is false if the provider never set success on the response.
                            if (response.isSuccess()) {
                                resultListener.onSuccess(response, result, params.getActionName());
                            } else {
                                resultListener.onFailure(response, result, params.getActionName());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Reached only for exceptions thrown before invokeActionWithResult returns,
                // including ones from onResponse if the provider calls it synchronously. The error
                // response built here has no success flag set.
                ActionResponse response = new ActionResponse(params);
                response.setErrorCode("ERROR_EXCEPTION");
                response.setErrorMsg("action exception");
                if (resultListener != null) {
                    resultListener.onFailure(response, null, params.getActionName());
                }
            }
        } else {
            notifyProviderNotFound(params, resultListener);
        }
    }

    /**
     * Builds the not-found error response. With a null listener, as passed from invokeAction,
     * nothing is reported.
     */
    private <T> void notifyProviderNotFound(ActionParams params, ActionBusiness.ActionResultListener<T> resultListener) {
        ActionResponse response = new ActionResponse(params);
        response.setErrorCode("ERROR_PROVIDER_NOT_FOUND");
        response.setErrorMsg("provider not found");
        if (resultListener != null) {
            resultListener.onFailure(response, null, params.getActionName());
        }
    }

    public void invokeAction(ActionParams params) {
        ActionProvider provider = getRegistry().getProvider(params.getProviderName());
        if (provider != null) {
            provider.invokeAction(params);
        } else {
            notifyProviderNotFound(params, null);
        }
    }

    /**
     * Null when no provider has this name, or when the provider keeps the default getInstance.
     */
    public Object getProviderInstance(ActionParams params) {
        Object instance = null;
        ActionProvider provider = getRegistry().getProvider(params.getProviderName());
        if (provider != null) {
            instance = provider.getInstance(params);
        }
        return instance;
    }


}
