// Stand-in for the cloud: not the real service.
package com.syteno.cloud;

/**
 * One area of the cloud stand-in (users, devices, scenes, ...): registers its API names with the
 * server and keeps the state its calls store.
 */
public interface CloudApis {
    void register(CloudServer server);

    /** The handler of one API name: returns the result, or throws CloudException for a failure. */
    interface Api {
        Object handle(CloudRequest request) throws CloudException;
    }
}
