package com.syteno.stencil.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syteno.cloud.CloudApis;
import com.syteno.cloud.CloudServer;
import com.syteno.cloud.UserApis;
import com.syteno.sample.TuyaSplashActivity;
import com.tuya.smart.home.white.activity.WhiteHomeActivity;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.User;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the cloud stand-in on a free port for one test and points the app's Business at it.
 * area(...) reads or sets the stand-in's state; waitFor idles the main looper (where Business
 * replies arrive) until a condition holds.
 */
public class CloudRule extends ExternalResource {
    private CloudServer server;

    @Override
    protected void before() throws Throwable {
        server = new CloudServer().start(0);
        System.setProperty(Business.CLOUD_URL_PROPERTY, server.getUrl());
    }

    @Override
    protected void after() {
        System.clearProperty(Business.CLOUD_URL_PROPERTY);
        server.stop();
    }

    public CloudServer server() {
        return server;
    }

    public <T extends CloudApis> T area(Class<T> type) {
        return server.area(type);
    }

    /** Puts the phone in a session of the given user, as a login does. */
    public User signIn(String uid) {
        User user = new User();
        user.setUid(uid);
        user.setSid(server.openSession(uid));
        user.setDomain(UserApis.domain(server).toJavaObject(Domain.class));
        TuyaSmartUserManager.getInstance().saveUser(user);
        return user;
    }

    /** Signed in as uid, starts the app from its launcher, which opens home; returns home. */
    public WhiteHomeActivity openHome(String uid) {
        signIn(uid);
        Robolectric.buildActivity(TuyaSplashActivity.class).setup();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WhiteHomeActivity.class, home).setup().get();
    }

    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the cloud");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
