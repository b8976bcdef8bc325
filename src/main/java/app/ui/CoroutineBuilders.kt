package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts the home's content loads from Java: off the main thread, in the screen's scope. */
object CoroutineBuilders {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: Any?, task: LoadContentCoroutine, flags: Int): Job =
        scope.launch(Dispatchers.IO) { task.invokeSuspend() }
}
