package app.ui;

import android.app.Activity;

/** Common base of the app's screens: the code hands any of them around under this type. */
public class ActivityContext extends Activity {
}
