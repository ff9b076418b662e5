/*
 * Stand-in for Huawei's video editor SDK (com.huawei.hms.videoeditor.sdk), which no registry serves.
 * The type that the app catches around initEnvironment().
 */
package com.huawei.hms.videoeditor.sdk;

public class LicenseException extends RuntimeException {
}
