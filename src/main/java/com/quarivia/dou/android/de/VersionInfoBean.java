package com.quarivia.dou.android.de;

/**
 * The version details of an update check. SettingsActivity keeps a field of this type but reads
 * the server's answer into modle.BanbenDetails, so nothing fills it.
 */
public class VersionInfoBean {
}
