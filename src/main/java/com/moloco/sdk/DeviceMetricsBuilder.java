package com.moloco.sdk;

import android.os.Build;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Builder for LocationMessage. Writes go through LocationMessage's static methods on the builder's
 * working instance.
 */
public final class DeviceMetricsBuilder extends
        GeneratedMessageLite.Builder<
            LocationMessage, DeviceMetricsBuilder>
        implements
        MessageLiteOrBuilder {
  public DeviceMetricsBuilder(LocationMessage defaultInstance) {
    super(defaultInstance);
  }


  /**
   * @param value Sets the value.
   */
  public final void setOsVersion(
          String value) {
    // copyOnWrite comes first so messages built earlier and the shared default keep their values.
    copyOnWrite();
    LocationMessage.setLabel(instance, value);
  }

  public final void clearOsVersion() {
    copyOnWrite();
    LocationMessage.clearLabel(instance);
  }

  public final void updateOsVersion() {
    // Build.VERSION.RELEASE is read and passed on as the OS version.
    String release = Build.VERSION.RELEASE;
    copyOnWrite();
    LocationMessage.setLabel(instance, release);
  }

  /**
   * @param value Sets the value to set.
   */
  public final void setFontScale(float value) {
    copyOnWrite();
    LocationMessage.setScale(instance, value);
  }
}
