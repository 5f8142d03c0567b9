/*
 * Holds the app, device and process details recorded with a crash, as a class with hand-written
 * equality, hash and text form. equals compares all twenty constructor properties. hashCode and
 * toString also fold in a constant version string, the running OS release and an idfv slot that is
 * always null. None of these vary between instances in one process, so equal objects still hash
 * alike.
 */
package com.moloco.sdk.internal.error.crash.model

import android.os.Build

/**
 * Nullable properties are compared with ==, so two nulls count as equal. lowPowerModeEnabled and
 * pid are plain strings, compared by text.
 */
internal class CrashMetadata(
    val proguardUuid: String?,
    val appIdentifier: String?,
    val appName: String,
    val appVersion: String?,
    val appVersionCode: String,
    val buildType: String?,
    val deviceModel: String?,
    val deviceManufacturer: String?,
    val deviceArch: String?,
    val deviceLocale: String?,
    val screenWidthPixels: Int?,
    val screenHeightPixels: Int?,
    val isSimulator: Boolean,
    val osBuild: String?,
    val apiLevel: Int,
    val runtimeVersion: String?,
    val idfa: String?,
    val regionFormat: String?,
    val lowPowerModeEnabled: String,
    val pid: String,
) {
    /**
     * Because the class is final, the type check admits only CrashMetadata instances. Any other
     * type or null gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrashMetadata) return false
        return proguardUuid == other.proguardUuid &&
            appIdentifier == other.appIdentifier &&
            appName == other.appName &&
            appVersion == other.appVersion &&
            appVersionCode == other.appVersionCode &&
            buildType == other.buildType &&
            deviceModel == other.deviceModel &&
            deviceManufacturer == other.deviceManufacturer &&
            deviceArch == other.deviceArch &&
            deviceLocale == other.deviceLocale &&
            screenWidthPixels == other.screenWidthPixels &&
            screenHeightPixels == other.screenHeightPixels &&
            isSimulator == other.isSimulator &&
            osBuild == other.osBuild &&
            apiLevel == other.apiLevel &&
            runtimeVersion == other.runtimeVersion &&
            idfa == other.idfa &&
            regionFormat == other.regionFormat &&
            lowPowerModeEnabled == other.lowPowerModeEnabled &&
            pid == other.pid
    }

    override fun hashCode(): Int {
        // The SDK version is fixed, so it seeds the hash.
        var result = "4.14.1".hashCode()
        // In Kotlin, hashCode on a null value gives 0, so a null field adds only the
        // multiplication. For example, a null proguardUuid leaves 31 times the seed.
        result = 31 * result + proguardUuid.hashCode()
        result = 31 * result + appIdentifier.hashCode()
        result = 31 * result + appName.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + appVersionCode.hashCode()
        result = 31 * result + buildType.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + deviceManufacturer.hashCode()
        result = 31 * result + deviceArch.hashCode()
        result = 31 * result + deviceLocale.hashCode()
        result = 31 * result + screenWidthPixels.hashCode()
        result = 31 * result + screenHeightPixels.hashCode()
        result = 31 * result + isSimulator.hashCode()
        // The OS release is read when the hash is computed rather than stored. It is the same for
        // every instance in a process, so equal objects keep equal hashes.
        result = 31 * result + Build.VERSION.RELEASE.hashCode()
        result = 31 * result + osBuild.hashCode()
        // apiLevel is already an Int, and Int.hashCode is the value itself, so it is added
        // directly.
        result = 31 * result + apiLevel
        result = 31 * result + runtimeVersion.hashCode()
        result = 31 * result + idfa.hashCode()
        // idfv is always null and only adds the multiplier.
        result = 31 * result
        result = 31 * result + regionFormat.hashCode()
        result = 31 * result + lowPowerModeEnabled.hashCode()
        result = 31 * result + pid.hashCode()
        return result
    }

    override fun toString(): String =
        buildString {
            append("CrashMetadata(")
            append("sdkVersion=4.14.1, ")
            append("proguardUuid=$proguardUuid, ")
            append("appIdentifier=$appIdentifier, ")
            append("appName=$appName, ")
            append("appVersion=$appVersion, ")
            append("appVersionCode=$appVersionCode, ")
            append("buildType=$buildType, ")
            append("deviceModel=$deviceModel, ")
            append("deviceManufacturer=$deviceManufacturer, ")
            append("deviceArch=$deviceArch, ")
            append("deviceLocale=$deviceLocale, ")
            append("screenWidthPixels=$screenWidthPixels, ")
            append("screenHeightPixels=$screenHeightPixels, ")
            append("isSimulator=$isSimulator, ")
            // osVersion is read from the live Build value and idfv is printed as a constant.
            // Neither is a property, so neither takes part in equals.
            append("osVersion=${Build.VERSION.RELEASE}, ")
            append("osBuild=$osBuild, ")
            append("apiLevel=$apiLevel, ")
            append("runtimeVersion=$runtimeVersion, ")
            append("idfa=$idfa, ")
            append("idfv=null, ")
            append("regionFormat=$regionFormat, ")
            append("lowPowerModeEnabled=$lowPowerModeEnabled, ")
            append("pid=$pid")
            append(")")
        }
}
