package app.ui;

/** Base of the screens that show the renewal payment dialog (MainActivity, and SettingsActivity through BaseActivity). */
public class PaymentHostActivity extends ActivityContext {
}
