/*
 * Callback interface that receives the device identifier details once they are available.
 */
package com.norrovex.game.device;

import com.norrovex.game.model.DeviceDetailInfo;

/**
 * Receives the device identifiers (OAID, VAID, AAID) once they are known.
 */
public interface DeviceInfoCallback {

    void onDeviceInfo(DeviceDetailInfo deviceInfo);
}
