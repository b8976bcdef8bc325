// TEMP until issue3's API layer is merged
package com.unitvpro;

public class LaunchInfo {
    public String status;
    public String message;
}
