/*
 * Opens the camera while the page is resumed, runs each preview frame through a ZXing QR reader,
 * and passes the first decoded text to ScanPresenter. The camera and its off-screen SurfaceTexture
 * are taken in onResume and given back in onPause by releaseCamera, which the presenter can also
 * call through IScanView.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.personal.base.view.IScanView;
import com.tuya.smart.tuyaconfig.R;

import java.io.IOException;

import unnamed.ScanPresenter;

/**
 * The code scanner (route scan): reads the camera's preview frames until one holds a QR code, and
 * hands its text to the presenter.
 */
public class ScanActivity extends BaseActivity implements IScanView, Camera.PreviewCallback {
    private ScanPresenter mPresenter;
    private Camera mCamera;
    private SurfaceTexture mPreviewTexture;
    /**
     * Set to false after the first decode and never set back here. Later frames, even after
     * resuming, are ignored, so only one result reaches the presenter.
     */
    private boolean mDecoding = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_scan);
        mPresenter = new ScanPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCamera = Camera.open();
        // The preview needs an output. This texture is never drawn; it only lets frames flow to
        // onPreviewFrame.
        mPreviewTexture = new SurfaceTexture(0);
        try {
            mCamera.setPreviewTexture(mPreviewTexture);
        } catch (IOException e) {
            releaseCamera();
            return;
        }
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mDecoding) {
            return;
        }
        // The whole frame, e.g. 640x480, is read as luminance from offset 0, where the default
        // preview format keeps its Y plane, with no crop or mirroring.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            mDecoding = false;
            mPresenter.onScanResult(text);
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping so that no frame arrives for a released
            // camera. The null checks make repeated calls do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        if (mPreviewTexture != null) {
            mPreviewTexture.release();
            mPreviewTexture = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
