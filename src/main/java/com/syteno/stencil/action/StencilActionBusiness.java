/*
 * Exposes push, analytics, location, speech and mesh operations as plain method calls that each
 * turn into a routed action. Every method builds an ActionParams from a provider name and a string
 * action name, attaches its arguments under fixed keys, and passes it to the inherited
 * ActionBusiness send methods. All methods except getLocationBean send one-way through sendAction
 * and return nothing. The instance holds no state of its own, so the methods can be called in any
 * order.
 */
package com.syteno.stencil.action;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.Map;

import unnamed.ActionParams;

public class StencilActionBusiness extends ActionBusiness {

    /**
     * Each provider name is paired with an action string in every method, and that pair is the
     * only routing information the inherited send methods receive.
     */
    private static final String PROVIDER_PUSH = "PushProvider";
    private static final String PROVIDER_LOCATION = "LocationProvider";
    private static final String PROVIDER_MESH = "MeshProvider";

    public void initPush(){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "initPush");
        sendAction(params);
    }
    public void initUmeng(){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "initUmeng");
        sendAction(params);
    }

    public void unRegister(){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "unRegister");
        sendAction(params);
    }

    public void afterLoginBind(){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "afterLoginBind");
        sendAction(params);
    }

    /**
     * The Context goes in under the key "context"; the other Context-taking methods use the same
     * key, except initSpeech.
     */
    public void onAppStart(Context context){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "onAppStart");
        params.putParam("context",context);
        sendAction(params);
    }

    public void resume(Context context){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "resume");
        params.putParam("context",context);
        sendAction(params);
    }

    public void onPageStart(String pageName){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "onPageStart");
        params.putParam("pageName",pageName);
        sendAction(params);
    }

    public void onPause(Context context){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "onPause");
        params.putParam("context",context);
        sendAction(params);
    }

    public void onPageEnd(String pageName){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "onPageEnd");
        params.putParam("pageName",pageName);
        sendAction(params);
    }

    public void exit(Context context){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "exit");
        params.putParam("context",context);
        sendAction(params);
    }

    /**
     * The three event overloads send distinct action names, so the receiver tells them apart by
     * name rather than by which keys are present: event_context, event_context_param and
     * event_context_param_value.
     */
    public void event(Context context, String event){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "event_context");
        params.putParam("context",context);
        params.putParam("event",event);
        sendAction(params);
    }
    public void event(Context context, String event,Map<String,String> param){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "event_context_param");
        params.putParam("context",context);
        params.putParam("event",event);
        params.putParam("param",param);
        sendAction(params);
    }
    public void event(Context context, String event,Map<String,String> param,int value){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "event_context_param_value");
        params.putParam("context",context);
        params.putParam("event",event);
        params.putParam("param",param);
        // The int is autoboxed to Integer when stored as a parameter.
        params.putParam("value",value);
        sendAction(params);
    }

    /**
     * The two error overloads also differ in action name and in key: "throwable" for the exception
     * and "error" for the message.
     */
    public void error(Context context, Throwable e){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "error_throwable");
        params.putParam("throwable",e);
        params.putParam("context",context);
        sendAction(params);
    }
    public void error(Context context, String error){
        ActionParams params = new ActionParams(PROVIDER_PUSH, "error_string");
        params.putParam("error",error);
        params.putParam("context",context);
        sendAction(params);
    }

    /**
     * This is the only synchronous call here: syncRequest returns the provider's answer typed as
     * LocationBean.
     */
    public LocationBean getLocationBean(){
        ActionParams params = new ActionParams(PROVIDER_LOCATION,"getLocationBean");
        return syncRequest(params,LocationBean.class);
    }

    public void updateLocaltion(){
        // The action string is "updateLocation", which is spelled differently from this method's
        // name.
        ActionParams params = new ActionParams(PROVIDER_LOCATION,"updateLocation");
        sendAction(params);
    }

    public void initSpeech(Context context){
        ActionParams params = new ActionParams("SpeechProvider","initSpeech");
        // The Context is set through setContext instead of being stored under the "context" key,
        // unlike every other method.
        params.setContext(context);
        sendAction(params);
    }

    public void initMesh(Context context){
        ActionParams params = new ActionParams(PROVIDER_MESH,"initMesh");
        params.putParam("context",context);
        sendAction(params);
    }

    public void onDestroyMesh(Context context){
        // The action string sent is "destroyMesh", not the method name.
        ActionParams params = new ActionParams(PROVIDER_MESH,"destroyMesh");
        params.putParam("context",context);
        sendAction(params);
    }
}
