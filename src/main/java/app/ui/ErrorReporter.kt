package app.ui

import android.widget.Toast
import com.unitvpro.SplashActivity
import kotlinx.coroutines.CoroutineScope

/** The update download failed: closes the progress dialog; an optional update lets the start go on. */
class ErrorReporter(
    private val loader: AlertDialogHandle,
    private val activity: SplashActivity,
    private val error: Exception,
    private val allowErrors: Boolean
) : suspend (CoroutineScope) -> kotlin.Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        loader.dismiss()
        Toast.makeText(activity, "Update failed: " + error.message, Toast.LENGTH_LONG).show()
        if (allowErrors) {
            activity.continueStartup()
        } else {
            activity.finish()
        }
    }
}
