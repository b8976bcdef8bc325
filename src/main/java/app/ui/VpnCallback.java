package app.ui;

/** Run once a PIN dialog accepted the PIN. */
public interface VpnCallback {
    void invoke();
}
