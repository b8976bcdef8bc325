/*
 * Downloads an APK from a URL into the app's cache as update.apk and shows percentage progress on
 * the main thread while it copies. A single suspend run call opens the connection and streams the
 * body in 4 KB chunks. It then hands the file to ProgressUpdate on the main thread. Any exception
 * along the way goes to ErrorReporter together with the allowErrors flag.
 */
package app.ui

import android.widget.ProgressBar
import android.widget.TextView
import com.unitvpro.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ApkDownloader(
    private val downloadUrl: String,
    private val activity: SplashActivity,
    private val progress: ProgressBar,
    private val txtProgress: TextView,
    private val loader: AlertDialogHandle,
    private val allowErrors: Boolean
) {

    suspend fun run() {
        try {
            val url = URL(downloadUrl)
            val conn = url.openConnection() as HttpURLConnection
            // Both the connect and each read give up after 15 seconds, and the timeout surfaces as
            // an exception caught below.
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.connect()

            // Any status other than 200 becomes an exception so it reaches the error path.
            if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                throw Exception("Server response code: ${conn.responseCode}")
            }

            // contentLength is -1 when the server sends no length, which turns off the percentage
            // updates below.
            val totalSize = conn.contentLength
            // The external cache is preferred, and the internal cache is used when external
            // storage is unavailable.
            val cacheDir = activity.externalCacheDir ?: activity.cacheDir
            val outFile = File(cacheDir, "update.apk")

            if (outFile.exists()) outFile.delete()

            val input = conn.inputStream
            val output = FileOutputStream(outFile)

            // The file, the stream and the connection are closed whether the copy ends or throws.
            try {
                val buffer = ByteArray(4096)
                var total = 0L
                var count: Int

                while (input.read(buffer).also { count = it } != -1) {
                    total += count
                    output.write(buffer, 0, count)

                    if (totalSize > 0) {
                        // total is a Long, so total * 100 cannot overflow on large files; for
                        // example, 2048 of 8192 bytes gives 25.
                        val percent = ((total * 100) / totalSize).toInt()
                        // publish progress
                        withContext(Dispatchers.Main) {
                            SearchCoroutine().updateProgress(progress, percent, txtProgress)
                        }
                    }
                }

                output.flush()
            } finally {
                output.close()
                input.close()
                conn.disconnect()
            }

            withContext(Dispatchers.Main, ProgressUpdate(loader, activity, outFile, 0))

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main, ErrorReporter(loader, activity, e, allowErrors))
        }
    }
}
