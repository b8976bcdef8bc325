package com.unitvpro

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.ActivityContext
import app.ui.AlertBuilder
import app.ui.ApiRepository
import app.ui.ApkDownloader
import app.ui.AppConfig
import app.ui.DeviceInfo
import app.ui.DomainStatus
import app.ui.Handler2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Start of the app: registers the device, checks the panel domain and this device (blocked ->
 * BlockedActivity with the server's message), offers an update when the server has a newer
 * version, then opens home when the saved account is still valid, else the sign-in.
 */
class SplashActivity : ActivityContext() {
    companion object {
        const val STABLE = 0
        const val REQUEST_CODE = 0
    }

    lateinit var apiRepository: ApiRepository
    private val scope = MainScope()
    private lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        status = findViewById<TextView>(R.id.tvSplashStatus)!!
        apiRepository = ApiRepository(this)
        scope.launch { start() }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Runs one call of the API layer and waits for what it hands to its callback. */
    private suspend fun await(call: (Handler2) -> kotlin.Unit): Any? = suspendCancellableCoroutine<Any?> { cont ->
        call(Handler2 { result ->
            if (cont.isActive) cont.resume(result)
            null
        })
    }

    private suspend fun start() {
        val prefs = getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE)
        val deviceId = DeviceInfo.getDeviceId(this)
        status.text = "Checking the server..."
        val config = await { apiRepository.fetchConfig(it) } as? ConfigResponse
        if (config != null) {
            AppConfig.logoUrl = config.app_logo
            AppConfig.iconUrl = config.app_logo
            AppConfig.appTitle = config.app_name
        }
        val domain = await { apiRepository.checkDomainStatus(it) } as? DomainStatus
        if (domain != null && domain.status == null) {
            showBlocked(domain.message)
            return
        }
        apiRepository.registerDevice(deviceId, callback = null)
        val launch = await { apiRepository.sendLaunchInfo(prefs.getInt("SAVED_RESELLER_CODE", 0).takeIf { it > 0 }, packageName, deviceId, it) } as? LaunchInfo
        if (launch != null && launch.status == "blocked") {
            UnitVApp.statusCode = 56909
            SecurityUtils.setBlocked(this, true)
            showBlocked(launch.message)
            return
        }
        UnitVApp.statusCode = 20299
        SecurityUtils.setBlocked(this, false)
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).let {
            if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong()
        }
        val updateUrl = config?.update_url
        if (updateUrl != null && (config.update_version_code ?: 0) > versionCode) {
            offerUpdate(updateUrl, config.update_required != true)
            return
        }
        continueStartup()
    }

    private fun showBlocked(message: String?) {
        startActivity(Intent(this, BlockedActivity::class.java)
            .putExtra(BlockedActivity.EXTRA_MESSAGE, message)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** The server has a newer version: download it with its progress, then hand it to the installer. */
    private fun offerUpdate(url: String, optional: Boolean) {
        val builder = AlertBuilder(this)
            .setTitle("Update available")
            .setMessage("A new version of the app is available.")
            .setPositiveButton("Update") { _, _ -> download(url, optional) }
        if (optional) {
            builder.setNegativeButton("Later") { _, _ -> continueStartup() }
        }
        builder.params.cancelable = false
        builder.show()
    }

    private fun download(url: String, optional: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_update_progress, null)
        val bar = view.findViewById<ProgressBar>(R.id.pbUpdate)!!
        val text = view.findViewById<TextView>(R.id.tvUpdateProgress)!!
        text.text = "Downloading: 0%"
        val builder = AlertBuilder(this).setTitle("Updating").setView(view)
        builder.params.cancelable = false
        val loader = builder.show()
        scope.launch(Dispatchers.IO) { ApkDownloader(url, this@SplashActivity, bar, text, loader, optional).run() }
    }

    /** Opens home when the saved account still signs in on its server, else the sign-in screen. */
    fun continueStartup() {
        scope.launch {
            val prefs = getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE)
            val dns = prefs.getString("DNS", null)
            val user = prefs.getString("USER", null)
            val pass = prefs.getString("PASS", null)
            var target: Class<*> = LoginActivity::class.java
            if (dns != null && user != null && pass != null) {
                status.text = "Checking the account..."
                if (LoginActivity.accountProblem(await { apiRepository.checkAccount(dns, user, pass, it) }) == null) {
                    target = MainActivity::class.java
                }
            }
            startActivity(Intent(this@SplashActivity, target))
            finish()
        }
    }
}
