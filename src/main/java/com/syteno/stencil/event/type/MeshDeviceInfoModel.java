/*
 * Event carrying a device id and a remove flag, which can be read through the public fields or the
 * getters. The no-argument and one-argument constructors leave mDeviceId null.
 */
package com.syteno.stencil.event.type;

public class MeshDeviceInfoModel {
  public boolean isRemove;
  public String mDeviceId;

  public MeshDeviceInfoModel() {
  }

  public MeshDeviceInfoModel(boolean isRemove, String id) {
    this.isRemove = isRemove;
    this.mDeviceId = id;
  }

  public MeshDeviceInfoModel(boolean isRemove) {
    this.isRemove = isRemove;
  }


  public boolean isRemove() {
    return isRemove;
  }

  public void setRemove(boolean remove) {
    isRemove = remove;
  }

  public String getDeviceId() {
    return mDeviceId;
  }

  public void setDeviceId(String mDeviceId) {
    this.mDeviceId = mDeviceId;
  }
}
