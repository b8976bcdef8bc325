// TEMP until issue3's API layer is merged
package app.ui;

public class DomainStatus {
    public String status;
    public String message;
}
