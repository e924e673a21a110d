/*
 * Sends one asynchronous cloud request per call and leaves parsing to the Business base, which
 * hands the listener an AuthKeyUuidBean.
 */
package unnamed;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud for the identity a new mesh node is registered under: a uuid and the MD5 of its
 * auth key, issued for the node's product.
 */
public class AuthKeyModel extends Business {

    public void queryAuthKey(String productKey, ResultListener<AuthKeyUuidBean> listener) {
        // Mesh auth-key endpoint, version 1.0. The product key is the only post field.
        ApiParams params = new ApiParams("tuya.m.mesh.authkey.get", "1.0");
        // Marks the request as needing the logged-in user's session.
        params.setSessionRequire(true);
        params.putPostData("productKey", productKey);
        asyncRequest(params, AuthKeyUuidBean.class, listener);
    }

    /**
     * The reply is parsed into this bean, so its property names must match the reply's keys.
     */
    public static class AuthKeyUuidBean {
        private String uuid;
        private String md5;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
