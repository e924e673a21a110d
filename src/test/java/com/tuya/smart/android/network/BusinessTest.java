/*
 * Checks how Business hands a cloud reply to its listener through DotBussiness.updateDotLog: a
 * success reaches onSuccess with the parsed Boolean, and a failure reaches onFailure with the
 * cloud's error code and message. sendDot records the callback into the fields and blocks until
 * response is set, so the assertions after it see a finished call.
 */
package com.tuya.smart.android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syteno.cloud.LogApis;
import com.syteno.stencil.business.DotBussiness;
import com.syteno.stencil.testing.CloudRule;
import com.tuya.smart.android.network.http.BusinessResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BusinessTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /**
     * Set by both callbacks, so it is the signal sendDot waits on.
     */
    private BusinessResponse response;
    private Boolean result;
    /**
     * Set only by onSuccess; stays false when onFailure ran.
     */
    private boolean succeeded;

    private void sendDot(String dot) {
        new DotBussiness().updateDotLog(dot, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                response = bizResponse;
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                response = bizResponse;
                result = bizResult;
                succeeded = true;
            }
        });
        // The callback may come on another thread, so the test polls for it.
        cloud.waitFor(() -> response != null);
    }

    @Test
    public void successReplyIsParsedIntoItsBean() {
        // Signing in is what makes the call succeed; the failure test skips it.
        cloud.signIn("u1");
        sendDot("{\"n\":\"home\"}");
        assertTrue(succeeded);
        assertEquals(Boolean.TRUE, result);
        // The dot is stored exactly as sent.
        assertEquals(Collections.singletonList("{\"n\":\"home\"}"), cloud.area(LogApis.class).getDotLogs());
    }

    @Test
    public void failureReplyReachesOnFailureWithCodeAndMessage() {
        sendDot("{\"n\":\"home\"}");
        assertEquals(false, succeeded);
        // Without a session the cloud replies USER_SESSION_INVALID, and that code and message
        // reach the listener unchanged.
        assertEquals("USER_SESSION_INVALID", response.getErrorCode());
        assertEquals("session invalid, please login again", response.getErrorMsg());
        // A refused call stores no dot.
        assertTrue(cloud.area(LogApis.class).getDotLogs().isEmpty());
    }
}
