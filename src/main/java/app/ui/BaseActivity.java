package app.ui;

/** Base of the details, player and settings screens; the code hands them around under this type. */
public class BaseActivity extends PaymentHostActivity {
}
