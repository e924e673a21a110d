/*
 * Groups the two sides of the network check: the view receives the step list and the animation
 * state, and the model supplies the steps.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * The network check screen and the model that lists its steps.
 */
public interface INetworkCheck {
    interface INetworkCheckView {
        /** The steps as they stand; finished once the whole check has ended. */
        void setCheckData(List<NetworkCheckBean> items, boolean finished);

        /** checking: a check is running; healthy: no step has failed so far. */
        void setUIAndAnimation(boolean checking, boolean healthy);
    }

    interface INetworkCheckModelView {
        /**
         * Returns the NetworkCheckBean rows that the check works through.
         */
        List<NetworkCheckBean> getCheckItems();
    }
}
