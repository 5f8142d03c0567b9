// Stand-in for com.google.android.gms.nearby.exposurenotification.ExposureConfiguration, the exposure-notification configuration of play-services-nearby, which no registry serves.
package com.google.android.gms.nearby.exposurenotification;

public class ExposureConfiguration {
}
