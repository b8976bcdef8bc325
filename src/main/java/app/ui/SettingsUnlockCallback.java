package app.ui;

/** What runs once the settings PIN was entered right. */
public interface SettingsUnlockCallback {
    void invoke();
}
