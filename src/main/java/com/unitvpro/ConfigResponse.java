// TEMP until issue3's API layer is merged
package com.unitvpro;

public class ConfigResponse {
    private String appName, appLogo, updateUrl;
    private Integer updateVersionCode;
    private Boolean updateRequired;

    public String getApp_name() { return appName; }
    public String getApp_logo() { return appLogo; }
    public String getUpdate_url() { return updateUrl; }
    public Integer getUpdate_version_code() { return updateVersionCode; }
    public Boolean getUpdate_required() { return updateRequired; }
}
