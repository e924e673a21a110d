// Stand-in for React Native (com.facebook.react): its bridge needs a native JavaScript engine that cannot load here.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The context of a running panel. With no JS engine here, what native code sends to a JS module
 * (events through getJSModule) is kept in order; the host reads it as the panel's JS would get it.
 */
public class ReactContext extends ContextWrapper {
    /** What is shared by the application context and the themed contexts made from it. */
    static class Instance {
        boolean active;
        final List<List<Object>> jsCalls = new ArrayList<>();
    }

    final Instance instance;

    public ReactContext(Context base) {
        this(base, new Instance());
    }

    ReactContext(Context base, Instance instance) {
        super(base);
        this.instance = instance;
    }

    protected ReactContext(Context base, ReactContext shared) {
        this(base, shared.instance);
    }

    public boolean hasActiveCatalystInstance() {
        return instance.active;
    }

    /** Set by the host when the panel starts and when it is torn down. */
    public void setActive(boolean active) {
        instance.active = active;
    }

    /** Calls made on JS modules so far: module name, method name, then the arguments. */
    public List<List<Object>> getJSCalls() {
        synchronized (instance.jsCalls) {
            return new ArrayList<>(instance.jsCalls);
        }
    }

    /**
     * The call is only recorded, nothing reaches JS, and the instance need not be active; React
     * Native throws when a JS module is asked for before the instance is set up.
     */
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class<?>[]{moduleInterface}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        List<Object> call = new ArrayList<>();
                        call.add(moduleInterface.getSimpleName());
                        call.add(method.getName());
                        if (args != null) {
                            call.addAll(Arrays.asList(args));
                        }
                        synchronized (instance.jsCalls) {
                            instance.jsCalls.add(call);
                        }
                        return null;
                    }
                }));
    }
}
