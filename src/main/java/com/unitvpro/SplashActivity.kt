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
import app.ui.LoadContentCoroutine
import app.ui.ResultHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Start of the app: the start-up branch of LoadContentCoroutine checks the panel domain, registers
 * the device and reports the launch (blocked -> BlockedActivity); then an update is offered when the
 * server has a newer version, and home opens when the saved account is still valid, else the sign-in.
 */
class SplashActivity : ActivityContext() {
    companion object {
        const val STABLE = 0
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
    private suspend fun await(call: (ResultHandler) -> kotlin.Unit): Any? = suspendCancellableCoroutine<Any?> { cont ->
        call(ResultHandler { result ->
            if (cont.isActive) cont.resume(result)
            null
        })
    }

    private var config: ConfigResponse? = null

    private suspend fun start() {
        status.text = "Checking the server..."
        config = await { apiRepository.fetchConfig(it) } as? ConfigResponse
        config?.let {
            AppConfig.logoUrl = it.app_logo
            AppConfig.iconUrl = it.app_logo
            AppConfig.appTitle = it.app_name
        }
        // block check, device registration and launch info; LaunchCallback goes on with onLaunchChecked()
        LoadContentCoroutine(this, 17).invokeSuspend()
    }

    /** The launch was not blocked: offers the server's update, else goes on to home or sign-in. */
    fun onLaunchChecked() {
        UnitVApp.statusCode = 20299
        @Suppress("DEPRECATION")
        val versionCode = packageManager.getPackageInfo(packageName, 0).let {
            if (Build.VERSION.SDK_INT >= 28) it.longVersionCode else it.versionCode.toLong()
        }
        val config = config
        val updateUrl = config?.update_url
        if (updateUrl != null && (config.update_version_code ?: 0) > versionCode) {
            offerUpdate(updateUrl, config.update_required != true)
            return
        }
        continueStartup()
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
