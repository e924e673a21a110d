/*
 * Converts the result string of an ActionResponse into the type a caller asks for, using fastjson.
 * ActionRouter calls parseResponseField only with a null key.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ResponseParser {


    public static String getResultString(ActionResponse bizResponse) {
        return bizResponse.getResult();
    }

    public static <T> T parseResponse(ActionResponse bizResponse, Class<T> clazz) {
        return JSON.parseObject(getResultString(bizResponse), clazz);
    }

    public static <T> T parseResponseField(ActionResponse bizResponse, Class<T> clz, String key) {
        T result = null;
        try {
            // Without a key, String.class returns the raw result unparsed, and any other class
            // parses the whole result. With a key, the result is parsed as an object, and only
            // that field is converted to clz.
            if (TextUtils.isEmpty(key)) {
                if (clz == String.class) {
                    result = (T) getResultString(bizResponse);
                } else {
                    result = parseResponse(bizResponse, clz);
                }
            } else {
                JSONObject json = parseResponse(bizResponse, JSONObject.class);
                if (json != null) {
                    result = json.getObject(key, clz);
                }
            }
        } catch (Exception e) {
            // Parse errors are recorded on the response itself, so isSuccess then reports false
            // and ActionRouter sends the response to onFailure with a null result.
            e.printStackTrace();
            bizResponse.setSuccess(false);
            bizResponse.setErrorCode("EXCEPTION");
            bizResponse.setErrorMsg("JSON PARSE EXCEPTION");
        }
        return result;
    }

}
