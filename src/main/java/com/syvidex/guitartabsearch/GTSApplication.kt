/*
 * Application subclass that holds the process-wide instance, holds back SDK setup until a stored
 * privacy-consent flag is set, and schedules a daily reminder broadcast. onCreate always
 * pre-initializes UMConfigure, but it runs the full set of initializers only when
 * SharedPreferenceItems.PRIVACY_POLICY_AGREED is true; otherwise they wait until
 * privacyPermissionAgreed is called. initOAID fills oaid asynchronously. The TTCustomController
 * built by getPrivacyConfig reads that field on each query, and the ad config is rebuilt once the
 * id arrives. The reminder methods share one lazily created PendingIntent, so cancel matches what
 * register set.
 */
package com.syvidex.guitartabsearch

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
import com.syvidex.ad.config.GMAdManagerHolder
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.receiver.DailyPracticeReceiver
import com.syvidex.guitartabsearch.util.PendingIntentUtil
import com.qq.e.comm.managers.setting.GlobalSetting
import com.tencent.bugly.Bugly
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.cconfig.RemoteConfigSettings
import com.umeng.cconfig.UMRemoteConfig
import com.umeng.cconfig.listener.OnConfigStatusChangedListener
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.TimeZone

class GTSApplication : MultiDexApplication() {
    /**
     * Filled by the MdidSdkHelper callback in initOAID and null until then; it stays null if that
     * callback gets a null supplier.
     */
    var oaid: String? = null
        private set
    /**
     * Holds the result of InitCert; while it is false, a later initOAID call repeats the cert and
     * SDK initialization.
     */
    private var isOaidCertInitialized = false
    /**
     * Set from the asynchronous AlibcTradeSDK callback, so it reads false until onSuccess has run,
     * and it is reset to false on failure.
     */
    var alibcInited = false

    /**
     * Resolved once, on first access; getExternalFilesDir returns null when shared storage is
     * unavailable, and lazy then caches that null.
     */
    val tablatureDownloadPath: File? by lazy {
        getExternalFilesDir("Tablatures")
    }

    private val dailyPracticeIntent: Intent by lazy {
        Intent(this, DailyPracticeReceiver::class.java)
    }

    /**
     * Built once with request code 0 and FLAG_UPDATE_CURRENT; register and cancel both use this
     * same object, so cancel removes the alarm that register set.
     */
    val dailyPracticePendingIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
            this,
            0,
            dailyPracticeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentUtil.flagImmutable()
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any initializer runs; because it is lateinit, reading it before this
        // point throws.
        instance = this
        // Pre-init runs whatever the consent state; the full UMConfigure.init waits for initUmeng.
        preInitUmeng()

        PreferenceManager.getDefaultSharedPreferences(this)
            .let {
                //首次启动弹窗隐私权限，用户同意后才进行初始化操作
                if (it.getBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, false)) {
                    privacyPermissionAgreed()
                }
            }
    }

    /**
     * Runs the initializers that need consent; initAD runs before initOAID, whose callback later
     * updates the TTAdSdk config.
     */
    fun privacyPermissionAgreed() {
        initUmeng()
        initAD()
        initOAID()
        initAlibc()
    }

    fun cancelDailyPracticeNotification() {
        // If no AlarmManager is returned, this does nothing.
        val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager?
        alarmManager?.cancel(dailyPracticePendingIntent)
    }

    //每天固定时间弹出通知
    fun registerDailyPracticeNotification(hour: Int, minute: Int) {
        try {
            // Both clocks are read together, so the wall-clock distance to the target can be added
            // to time since boot, which ELAPSED_REALTIME_WAKEUP expects.
            val elapsedNowInMillis = SystemClock.elapsedRealtime()
            val nowInMillis = System.currentTimeMillis()

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.timeZone = TimeZone.getDefault()
            // Keeps today's date and replaces the time of day with hour:minute:00.000 in the
            // default zone.
            calendar[Calendar.MINUTE] = minute
            calendar[Calendar.HOUR_OF_DAY] = hour
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0

            var alarmTimeInMillis = calendar.timeInMillis

            // 今天的时间已过则推到明天
            if (nowInMillis > alarmTimeInMillis) {
                // Example: at 20:00 with hour 8 and minute 30, today's 08:30 has passed, so the
                // target becomes tomorrow at 08:30, 12.5 hours ahead. A target equal to now is not
                // moved and fires at once.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                alarmTimeInMillis = calendar.timeInMillis
            }

            // Continuing the example, 12.5 hours is 45,000,000 ms added to elapsedRealtime, so a
            // later change to the wall clock does not shift the alarm.
            val triggerAtMillis = elapsedNowInMillis + (alarmTimeInMillis - nowInMillis)

            val alarmManager = getSystemService(ALARM_SERVICE) as? AlarmManager?
            alarmManager?.cancel(dailyPracticePendingIntent)
            // The cancel just above keeps at most one reminder pending for this PendingIntent. API
            // 23 and later use the variant that may fire while the device is idle; older versions
            // use setExact. Either way the alarm fires only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager?.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, //tigger 需要是该时间系统启动了多少时间之后
                    dailyPracticePendingIntent
                )
            } else {
                alarmManager?.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtMillis, //tigger 需要是该时间系统启动了多少时间之后
                    dailyPracticePendingIntent
                )
            }
        } catch (ex: Exception) {
            // Failures are only printed; the caller gets no signal.
            ex.printStackTrace()
        }
    }

    private fun preInitUmeng() {
        val appInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        // The UMENG_CHANNEL manifest meta-data is passed to preInit as the channel; initAD reads
        // the same entry.
        val channel = appInfo.metaData.getString("UMENG_CHANNEL")
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", channel)
    }

    private fun initAlibc() {
        // Initialization finishes asynchronously; the callbacks only record the outcome in
        // alibcInited and log it.
        AlibcTradeSDK.asyncInit(this, object : AlibcTradeInitCallback {
            override fun onFailure(code: Int, msg: String?) {
                alibcInited = false
                Log.e("Alibc", "code=$code, msg=$msg")
            }

            override fun onSuccess() {
                alibcInited = true
                Log.i("Alibc", "init success")
            }
        })

    }

    private fun initUmeng() {
        UMConfigure.setLogEnabled(false)
        val umRemote = UMRemoteConfig.getInstance()
        val configSettings = RemoteConfigSettings.Builder()
            .setAutoUpdateModeEnabled(true) // 开启自动模式
            .build()
        umRemote.setConfigSettings(configSettings)
        // Values from this XML resource apply until a fetched config is activated.
        umRemote.setDefaults(R.xml.um_cloud_config_parms)
        // Each completed fetch is activated right away; onActiveComplete does nothing.
        umRemote.setOnNewConfigfecthed(object : OnConfigStatusChangedListener {
            override fun onActiveComplete() {

            }

            override fun onFetchComplete() {
                UMRemoteConfig.getInstance().activeFetchConfig()
            }
        });
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            null,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )

        // Page views are recorded only where the app reports them itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        // QQ, Sina and WeChat sharing all use the same FileProvider authority string.
        PlatformConfig.setQQFileProvider("com.syvidex.guitartabsearch.fileprovider")
        PlatformConfig.setSinaFileProvider("com.syvidex.guitartabsearch.fileprovider")
        PlatformConfig.setWXFileProvider("com.syvidex.guitartabsearch.fileprovider")
        Tencent.setIsPermissionGranted(true)
    }

    private fun initOAID() {
        try {
            /**
             * 静态加载相关库
             */
            System.loadLibrary("msaoaidsec")
            // The native library is loaded on every call, but cert and SDK initialization run
            // again only until InitCert succeeds.
            if (!isOaidCertInitialized) {
                isOaidCertInitialized = MdidSdkHelper.InitCert(this, loadPemFromAssetFile(this, "com.syvidex.guitartabsearch.cert.pem"))
                // The lambda runs when the id supplier answers; a null supplier is logged, and
                // oaid is left unchanged.
                MdidSdkHelper.InitSdk(this, false, true, false, false) { idSupplier: IdSupplier? ->
                    if (idSupplier == null) {
                        Log.w("GTSApplication", "onSupport: supplier is null")
                        return@InitSdk
                    }
                    val sb = StringBuilder()
                    sb.append("isSupported: ")
                    sb.append(idSupplier.isSupported)
                    sb.append(", oaid: ")
                    sb.append(idSupplier.oaid)
                    oaid = idSupplier.oaid
                    println(sb)
                    // Rebuilds the ad config with personalization enabled once oaid is set, so the
                    // new controller reports isCanUseOaid from the new value.
                    TTAdSdk.updateAdConfig(GMAdManagerHolder.buildConfig(applicationContext, getPrivacyConfig(true)))
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * privacyPolicyAgreed is read once here and stays fixed for this controller, while oaid is
     * read on each query, so getDevOaid and isCanUseOaid follow later changes to it.
     */
    fun getPrivacyConfig(enablePersonalizedAd: Boolean): TTCustomController {
        val privacyPolicyAgreed = PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, false)
        return object : TTCustomController() {
            override fun getMediationPrivacyConfig(): IMediationPrivacyConfig? {
                return object: IMediationPrivacyConfig {
                    override fun isLimitPersonalAds(): Boolean {
                        // Passing false for enablePersonalizedAd makes this return true.
                        return !enablePersonalizedAd
                    }

                    override fun isProgrammaticRecommend(): Boolean {
                        return true
                    }

                    override fun isCanUseOaid(): Boolean {
                        return !oaid.isNullOrEmpty()
                    }

                    override fun getCustomAppList(): List<String>? {
                        return null
                    }

                    override fun getCustomDevImeis(): List<String>? {
                        return null
                    }
                }
            }

            override fun isCanUseLocation(): Boolean {
                // Location use is always refused, whatever the consent state.
                return false
            }

            override fun isCanUseAndroidId(): Boolean {
                return privacyPolicyAgreed
            }

            override fun getDevOaid(): String {
                // A null oaid is reported as an empty string, and isCanUseOaid then returns false.
                return oaid ?: ""
            }
        }
    }

    fun initAD() {
        val appInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        val channel = appInfo.metaData.getString("UMENG_CHANNEL")
        GMAdManagerHolder.init(this)
        // Maps the channel name to an integer for GlobalSetting; a null or unmatched name gets
        // 999.
        GlobalSetting.setChannel(
            when (channel) {
                "huawei" -> 8
                "tencent" -> 9
                "xiaomi" -> 10
                "oppo" -> 6
                "baidu" -> 12
                "meizu" -> 13
                else -> {
                    999
                }
            }
        )

        // On API 28 and later, each process other than the main one gives WebView its own data
        // directory suffix, because processes may not share one WebView data directory. This must
        // run before that process creates a WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /**
     * Scans the running processes for the current pid; returns null if the context is null or no
     * entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    companion object {
        private const val TAG = "GTPSApplication"

        /**
         * 获取资源文件
         */
        fun loadPemFromAssetFile(app: Context, assetName: String?): String {
            // Reads the asset line by line and adds a newline after each line, so the text always
            // ends in one when the asset is not empty. An IOException is logged and gives an empty
            // string.
            try {
                val `is` = app.assets.open(assetName!!)
                val reader = BufferedReader(InputStreamReader(`is`))
                val builder = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    builder.append(line)
                    builder.append('\n')
                }
                return builder.toString()
            } catch (ioe: IOException) {
                Log.e(TAG, "loadPemFromAssetFile failed")
            }
            return ""
        }

        /**
         * Java callers use getInstance below, which is exposed as a static method.
         */
        @get:JvmName("instance")
        lateinit var instance: GTSApplication
            /**
             * Set only by this class, in onCreate.
             */
            private set

        @JvmStatic
        fun getInstance() = instance
    }
}
