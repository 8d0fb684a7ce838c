/*
 * Holds one application's descriptive record as plain mutable fields that DBManager moves to and
 * from its app table: insertAPPInfo reads the getters into one row, and getAppInfo fills a fresh
 * instance through the setters for each row. No field is checked, and a field left unset stays
 * null, or -1 for the two int fields.
 */
package com.baidu.frontia.base.stat;

public class AppInfo {
    private String appId;
    private String ak;
    private String packageName;
    private String appName;
    private String cFrom;
    private String versionName;
    /**
     * Starts at -1 unless the six-argument constructor or setVersionCode supplies a value.
     */
    private int versionCode = -1;
    /**
     * Also -1 until set; the app table has no column for it, so an instance rebuilt by
     * DBManager.getAppInfo always holds -1 here.
     */
    private int integratedPushVersion = -1;
    private String app_android_plugin_md5;
    private String frontiaVersion; 
    private String rsaUserId;
    private String userId;
    
    public AppInfo() {
    }
    
    public AppInfo(String appId) {
        this.appId = appId; 
    }
    
    /**
     * Fills package, name, cFrom and both version fields; appId, ak, the md5, frontiaVersion and
     * both user ids stay null.
     */
    public AppInfo(String packagename, String appname, String cFrom,
            int versionCode, String versionName,
            int integratedPushVersion) {
        this.packageName = packagename;
        this.appName = appname;
        this.cFrom = cFrom;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.integratedPushVersion = integratedPushVersion;
    }
    
    /**
     * ak is the key DBManager matches on: insertAPPInfo skips the insert when a row with this
     * app_key already exists.
     */
    public String getAk() {
        return ak;
    }
    public String getAppName() {
        return appName;
    }
    
    public String getApp_android_plugin_md5() {
        return app_android_plugin_md5;
    }
    
    /**
     * appId has no column in the app table, so DBManager neither stores it nor sets it when
     * reading rows back.
     */
    public String getAppid() {
        return appId; 
    }
    
    public String getFrontiaVersion() {
        return frontiaVersion;
    }
    
    public int getIntegratedPushVersion() {
        return integratedPushVersion;
    }
    
    public String getPackageName() {
        return packageName;
    }
    
    public String getRsaUserId() {
        return rsaUserId;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public int getVersionCode() {
        return versionCode;
    }
    
    public String getVersionName() {
        return versionName;
    }
    
    public String getcFrom() {
        return cFrom;
    }
    
    public void setAk(String ak) {
        this.ak = ak;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    
    public void setApp_android_plugin_md5(String app_android_plugin_md5) {
        this.app_android_plugin_md5 = app_android_plugin_md5;
    }
    
    public void setAppid(String appId) {
        this.appId = appId;
    }
    
    public void setFrontiaVersion(String frontiaVersion) {
        this.frontiaVersion = frontiaVersion;
    }
    
    public void setIntegratedPushVersion(int integratedPushVersion) {
        this.integratedPushVersion = integratedPushVersion;
    }
    
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public void setRsaUserId(String rsaUserId) {
        this.rsaUserId = rsaUserId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
    
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    
    public void setcFrom(String cFrom) {
        this.cFrom = cFrom;
    }
}
