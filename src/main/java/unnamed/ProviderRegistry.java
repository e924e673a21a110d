/*
 * Maps provider keys to ActionProvider objects and owns the single ActivityRouter that collects
 * their activity routes.
 */
package unnamed;

import java.util.HashMap;

public class ProviderRegistry {

    private HashMap<String, ActionProvider> providers = new HashMap<String, ActionProvider>();
    private ActivityRouter router;

    public ProviderRegistry() {
        this.router = new ActivityRouter();
    }

    public void registerProvider(ActionProvider provider) {
        // Routes are copied before the provider is stored. A second provider with the same key
        // replaces the first in the map, and its routes are merged over the earlier ones.
        registerActivityRoutes(provider);
        providers.put(provider.getKey(), provider);
    }

    private void registerActivityRoutes(ActionProvider provider) {
        this.router.registerActivities(provider.getActivityRouter());
    }

    public ActivityRouter getRouter() {
        return router;
    }

    public ActionProvider getProvider(String providerName) {
        return providers.get(providerName);
    }
}
