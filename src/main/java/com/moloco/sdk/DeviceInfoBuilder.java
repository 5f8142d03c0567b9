/*
 * Builds DeviceInfo messages. A caller creates the builder from a DeviceInfo instance. Each setter
 * or clear method then calls copyOnWrite and passes the builder's current instance and the value
 * to the matching static method on DeviceInfo. The builder declares no fields of its own and keeps
 * only the inherited instance. Setters return void, so calls cannot be chained.
 */
package com.moloco.sdk;

import android.os.Build;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DeviceInfoBuilder extends
        GeneratedMessageLite.Builder<
            DeviceInfo, DeviceInfoBuilder>
        implements
        MessageLiteOrBuilder {
  /**
   * The given message is only the starting point. protobuf-lite's Builder copies it on the first
   * copyOnWrite instead of writing into it, so a shared default instance stays unchanged.
   */
  public DeviceInfoBuilder(DeviceInfo defaultInstance) {
    super(defaultInstance);
  }

  public final void setAppName(String value) {
    // copyOnWrite must come before the write. If the current instance is still the starting
    // message, or has already been handed out by build(), it is first replaced by a mutable copy,
    // so those messages are not altered.
    copyOnWrite();
    DeviceInfo.setAppName(instance, value);
  }

  public final void setAppVersion(String value) {
    copyOnWrite();
    DeviceInfo.setAppVersion(instance, value);
  }

  public final void setTimestamp(long value) {
    copyOnWrite();
    DeviceInfo.setTimestamp(instance, value);
  }

  public final void setTypeCode(int value) {
    copyOnWrite();
    DeviceInfo.setTypeCode(instance, value);
  }

  public final void setGeo(LeaderboardMetadataCall value) {
    copyOnWrite();
    DeviceInfo.setGeo(instance, value);
  }

  public final void setWidth(int value) {
    copyOnWrite();
    DeviceInfo.setWidth(instance, value);
  }

  public final void setCarrier(String value) {
    copyOnWrite();
    DeviceInfo.setCarrier(instance, value);
  }

  public final void setLimitAdTracking(boolean value) {
    copyOnWrite();
    DeviceInfo.setLimitAdTracking(instance, value);
  }

  public final void setModel(String value) {
    copyOnWrite();
    DeviceInfo.setModel(instance, value);
  }

  public final void clearModel() {
    copyOnWrite();
    DeviceInfo.clearModel(instance);
  }

  public final void setOsName(String value) {
    copyOnWrite();
    DeviceInfo.setOsName(instance, value);
  }

  public final void setLocale(String value) {
    copyOnWrite();
    DeviceInfo.setLocale(instance, value);
  }

  public final void setUserAgent(String value) {
    copyOnWrite();
    DeviceInfo.setUserAgent(instance, value);
  }

  public final void setBundleId(String value) {
    copyOnWrite();
    DeviceInfo.setBundleId(instance, value);
  }

  public final void setStoreUrl(String value) {
    copyOnWrite();
    DeviceInfo.setStoreUrl(instance, value);
  }

  public final void setConnectionType(ConnectionType value) {
    copyOnWrite();
    DeviceInfo.setConnectionType(instance, value);
  }

  public final void clearConnectionType() {
    copyOnWrite();
    DeviceInfo.clearConnectionType(instance);
  }

  /**
   * Unlike the other setters, this takes no argument. The value comes from the Android build the
   * code runs on, so repeated calls on one device write the same string.
   */
  public final void updateOsVersion() {
    // Build.VERSION.RELEASE is read and passed on as the OS version.
    String release = Build.VERSION.RELEASE;
    copyOnWrite();
    DeviceInfo.setOsVersion(instance, release);
  }

  public final void setDeviceType(int value) {
    copyOnWrite();
    DeviceInfo.setDeviceType(instance, value);
  }

  public final void setLatitude(double value) {
    copyOnWrite();
    DeviceInfo.setLatitude(instance, value);
  }

  public final void setHeight(int value) {
    copyOnWrite();
    DeviceInfo.setHeight(instance, value);
  }

  public final void setPixelRatio(float value) {
    copyOnWrite();
    DeviceInfo.setPixelRatio(instance, value);
  }

  public final void setFontScale(float value) {
    copyOnWrite();
    DeviceInfo.setFontScale(instance, value);
  }

}
