package com.syteno.stencil.firmware.model;

/**
 * @description ${升级超时的model}
 */
public interface IUpgradeTimeOutModel {

  /**
   * 开始倒计时
   */
  void start();

  /**
   * 设置倒计时的时间
   */
  void setProgressTime();

}
