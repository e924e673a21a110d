/*
 * Shows a QR code for device configuration and forwards the help and confirm button taps to a
 * QRCodePresenter. The presenter is built in onViewCreated from the context, this fragment as its
 * IQRCodeView, and the fragment arguments. ShowQRCode is the view method through which a bitmap
 * reaches the image view. onDestroyView tells the presenter to stop before the view goes away.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IQRCodeView;
import com.syteno.stencil.base.fragment.BaseFragment;

import unnamed.QRCodePresenter;

public class QRCodeConfigFragment extends BaseFragment implements IQRCodeView {
    private static final String TAG = "QRCodeConfigFragment";

    private ImageView mIvQrCode;
    private Button btnGotoHelp;
    private Button btnGotoConfirm;
    private QRCodePresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_qrcode_config, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before the presenter exists, so a ShowQRCode call made while the
        // presenter is being built already has mIvQrCode to draw into.
        initView(view);
        Bundle bundle = getArguments();
        mPresenter = new QRCodePresenter(getContext(),this,bundle);
    }

    private void initView(View view) {
        mIvQrCode = (ImageView) view.findViewById(R.id.iv_qrcode);
        btnGotoHelp = (Button) view.findViewById(R.id.btn_help);
        btnGotoHelp.setOnClickListener(mOnClickLisener);
        btnGotoConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnGotoConfirm.setOnClickListener(mOnClickLisener);
    }



    @Override
    public void ShowQRCode(Bitmap bmp) {
        mIvQrCode.setImageBitmap(bmp);
    }

    public void refreshQRCode() {

    }


    @Override
    protected String getPageName() {
        return TAG;
    }


    /**
     * Taps can only arrive after onViewCreated, by which time mPresenter is set.
     */
    private View.OnClickListener mOnClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_help) {
              mPresenter.openHelp(getContext());

            } else if (v.getId() == R.id.btn_confirm){
                mPresenter.goToApConfig(getContext());

            }
        }
    };

    @Override
    public void onDestroyView() {
        // Runs before super so the presenter shuts down while this fragment's view is still in
        // place.
        mPresenter.onDestroy();
        super.onDestroyView();
    }
}
