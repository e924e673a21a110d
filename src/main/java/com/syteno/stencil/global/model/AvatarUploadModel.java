/*
 * Sends one picture file to the avatar upload API with a session and reports the outcome to the
 * presenter through the BaseModel handler. The file is read whole into memory and Base64-encoded
 * as a post field next to its name. Both a read failure and an API failure report 10000, while
 * success reports 20001 with the value the listener receives.
 */
package com.syteno.stencil.global.model;

import android.content.Context;
import android.util.Base64;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a picture as the user's avatar: the cloud answers with the picture's address, which
 * goes to the presenter as 20001; a failure as 10000.
 */
public class AvatarUploadModel extends BaseModel {
    private final Business business = new Business();

    public AvatarUploadModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void upload(String fileName, File file) {
        ApiParams params = new ApiParams("tuya.m.user.avatar.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", fileName);
        try {
            // NO_WRAP keeps the encoded content on a single line with no line breaks.
            params.putPostData("content", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            resultError(10000, "FILE_READ", e.getMessage());
            // Returns before sending, so a file that cannot be read never reaches the network.
            return;
        }
        business.asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String url, String apiName) {
                resultError(10000, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String url, String apiName) {
                resultSuccess(20001, url);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
