package com.tuya.smart.scene.base.view;


/**
 * The list of condition subjects to choose from.
 */
public interface IConditionListView extends IFuncListView {

}
