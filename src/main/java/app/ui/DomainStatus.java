package app.ui;

/** The panel's reply on whether this domain/panel may be used. */
public final class DomainStatus {
    public String status;
    public String message;

    public DomainStatus(String status, String message) {
        this.status = status;
        this.message = message;
    }
}
