/*
 * Exercises the app's action router with one in-process provider and one caller. Before each test
 * a fresh EchoProvider is registered on the router's shared instance; the Caller subclass reaches
 * it through ActionBusiness by provider key and action name. The provider records fire-and-forget
 * actions, answers sync requests with fixed JSON mapped to Point, and answers async requests
 * through the listener, marking "refuse" as failed. The last test shows that an unknown key or a
 * thrown exception yields null for sync calls and a failure callback with a null result for async
 * ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.smart.router.ActionBusiness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider actions through the app's router: fire-and-forget, synchronous with a typed result,
 * asynchronous with both outcomes, a missing provider and a provider that throws.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionRouterTest {

    /**
     * Public int fields, so the JSON replies' x and y map straight onto it.
     */
    public static class Point {
        public int x;
        public int y;
    }

    static class EchoProvider extends ActionProvider {
        final List<String> fired = new ArrayList<>();

        @Override
        public String getKey() {
            return "EchoProvider";
        }

        @Override
        public void invokeAction(ActionParams params) {
            // Records "action:value" so the test can check both what was fired and in what order.
            fired.add(params.getActionName() + ":" + params.getParam("v"));
        }

        @Override
        public ActionResponse invokeActionWithResult(ActionParams params) {
            if ("boom".equals(params.getActionName())) {
                throw new IllegalStateException("boom");
            }
            // Always the same reply, so the typed result is 3,4 whatever the action, except
            // "boom".
            return ActionResponse.fromString("{\"x\":3,\"y\":4}", params);
        }

        @Override
        public void invokeActionWithResult(ActionParams params, ActionBusiness.ActionResponseListener listener) {
            if ("boom".equals(params.getActionName())) {
                throw new IllegalStateException("boom");
            }
            ActionResponse response = ActionResponse.fromString("{\"x\":1,\"y\":2}", params);
            // Only "refuse" is marked failed, and it still carries its body, so the failure
            // callback gets 1,2 rather than null.
            response.setSuccess(!"refuse".equals(params.getActionName()));
            listener.onResponse(response);
        }
    }

    /**
     * Subclasses ActionBusiness to reach its protected request methods and collects async outcomes
     * in call order.
     */
    static class Caller extends ActionBusiness {
        final List<String> outcomes = new ArrayList<>();

        void fire(String provider, String action, Object v) {
            ActionParams params = new ActionParams(provider, action);
            params.putParam("v", v);
            sendAction(params);
        }

        Point ask(String provider, String action) {
            return syncRequest(new ActionParams(provider, action), Point.class);
        }

        void askLater(String provider, String action) {
            asyncRequest(new ActionParams(provider, action), Point.class, new ActionResultListener<Point>() {
                @Override
                public void onSuccess(ActionResponse response, Point result, String api) {
                    outcomes.add("ok " + api + " " + result.x + "," + result.y);
                }

                @Override
                public void onFailure(ActionResponse response, Point result, String api) {
                    // A null result is written as "-", so the strings tell a failed reply with a
                    // body apart from one without.
                    outcomes.add("fail " + api + " " + (result == null ? "-" : result.x + "," + result.y));
                }
            });
        }
    }

    private EchoProvider provider;
    private final Caller caller = new Caller();

    @Before
    public void register() {
        // A new provider each time keeps fired empty at the start of every test, even though the
        // router instance is shared.
        provider = new EchoProvider();
        ActionRouter.getInstance().registerProvider(provider);
    }

    @Test
    public void fireAndForgetAndTypedSyncResult() {
        caller.fire("EchoProvider", "ping", 7);
        // Checked right after the call, so delivery through the router happens before sendAction
        // returns.
        assertEquals("[ping:7]", provider.fired.toString());
        Point p = caller.ask("EchoProvider", "where");
        assertEquals(3, p.x);
        assertEquals(4, p.y);
    }

    @Test
    public void asyncRepliesReachSuccessOrFailure() {
        caller.askLater("EchoProvider", "where");
        caller.askLater("EchoProvider", "refuse");
        // Both callbacks arrive before this line, in request order: "where" succeeds with 1,2,
        // "refuse" fails with the same 1,2.
        assertEquals("[ok where 1,2, fail refuse 1,2]", caller.outcomes.toString());
    }

    @Test
    public void missingProviderAndThrowingProviderEndInFailureOrNull() {
        caller.fire("NoSuchProvider", "ping", 1);
        assertNull(caller.ask("NoSuchProvider", "where"));
        assertNull(caller.ask("EchoProvider", "boom"));
        caller.askLater("NoSuchProvider", "where");
        caller.askLater("EchoProvider", "boom");
        // The fire to the unknown key records nothing and throws nothing; only the two async calls
        // add outcomes, both failures with no result.
        assertEquals("[fail where -, fail boom -]", caller.outcomes.toString());
    }
}
