// TEMP until issue3's API layer is merged
package com.unitvpro;

public class MacResponse {
    private Boolean active;
    private String username, password, dns, message, renewUrl, pixKey, pixType, billingValue;
    private Boolean retroEnabled;

    public String getDns() { return dns; }
    public String getUsername() { return username; }
    public String getPassword() { return password; }
    public String getMessage() { return message; }
    public boolean getActive() { return active != null && active; }
    public String getRenew_url() { return renewUrl; }
    public String getPix_key() { return pixKey; }
    public String getPix_type() { return pixType; }
    public String getBilling_value() { return billingValue; }
    public boolean getRetroEnabled() { return retroEnabled != null && retroEnabled; }
}
