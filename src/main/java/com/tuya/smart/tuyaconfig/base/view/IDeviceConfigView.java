/*
 * Contract of the pairing config page: it shows the tip texts and an image guide, stacks
 * fragments, and shows or hides message tips. It also cancels the flow, switches mode or exits,
 * and its startActivityForResult additionally takes an animation and a finish flag.
 */
package com.tuya.smart.tuyaconfig.base.view;

import android.content.Intent;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

public interface IDeviceConfigView {
    void setTvTip(String addButtonText, String helpButtonText);

    void setScrollBottomTip(String tip);

    void showImageGuide(String url);

    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void showBgViewWithoutAnimation();

    void showBackgroundView();

    void showMessageTip(MessageTipRequestEventModel event);

    void hideMessageTip();

    void cancelConfigFlow();

    void changeToOtherMode();

    void exit();

    void startActivityForResult(Intent intent, int requestCode, int anim, boolean finish);
}
