/*
 * Checks that CrashHandler is the default uncaught-exception handler, and that an exception
 * escaping a worker thread is sent once to the cloud's app log, after which the process is
 * recorded as killed. An ExitGuard security manager is installed only around the crash and removed
 * in finally. While it is in place, the handler's exit call throws instead of ending the JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syteno.cloud.LogApis;
import com.syteno.stencil.testing.CloudRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Rule
    public CloudRule cloud = new CloudRule();

    /** Lets the handler run to its end without its System.exit ending the test JVM. */
    private static class ExitGuard extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The SecurityException is thrown on the worker thread inside the handler, so it stops
            // the exit there and never reaches the test thread.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsReportedToTheCloud() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        System.setSecurityManager(new ExitGuard());
        try {
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom in a worker");
            });
            thread.start();
            // join returns once the handler has run on the dying thread; the cloud wait that
            // follows covers an upload that lands later.
            thread.join();
            cloud.waitFor(() -> !cloud.area(LogApis.class).getAppLogs().isEmpty());
        } finally {
            System.setSecurityManager(null);
        }
        List<String> logs = cloud.area(LogApis.class).getAppLogs();
        assertEquals(1, logs.size());
        // Only the start of the entry is compared: the exception's toString, class name then
        // message.
        assertTrue(logs.get(0).startsWith("java.lang.IllegalStateException: boom in a worker"));
        // ShadowProcess records the kill of this pid, which the handler performs before its exit.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
