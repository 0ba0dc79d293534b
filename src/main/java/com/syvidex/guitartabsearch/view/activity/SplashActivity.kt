/*
 * Decides at launch whether the user has answered the privacy prompt, then either shows a splash
 * ad or goes straight to MainActivity. checkPermissions reads the stored answer. If there is none,
 * it shows a dialog; the user's choice is stored and leads to requestAd or actionHome. requestAd
 * sets up the ad manager and shows the ad in mFlAdContainer, and its callbacks end in actionHome,
 * which starts MainActivity and finishes this screen. canJumpImmediately is cleared in onPause and
 * set in onResume, so an ad dismissed while the screen is hidden waits to jump until the screen is
 * visible again.
 */
package com.syvidex.guitartabsearch.view.activity

import android.Manifest
import android.os.Bundle
import android.content.Intent
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.ad.SplashAd
import com.syvidex.ad.config.GMAdManagerHolder
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.AppConfig
import com.syvidex.guitartabsearch.databinding.ActivitySplashBinding
import com.tbruyelle.rxpermissions3.RxPermissions

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    /**
     * Records why the user left this screen, so onResume knows to run the privacy check again on
     * return.
     */
    enum class JumpOutOperation {
        NONE, PRIVACY_POLICY
    }

    /**
     * False while paused. It is set true by onResume or by the ad dismissal callback, and while it
     * is true the next resume or dismissal goes home at once.
     */
    var canJumpImmediately = false
    /**
     * While this is true, back presses are ignored. It is set by a stored agreement or by granted
     * storage permissions.
     */
    private var permissionGranted = false
    private var jumpOutOperation = JumpOutOperation.NONE

    /**
     * 记录拉取广告的时间
     */
    var requestStartTime = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val flag : Int = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        getWindow().setFlags(flag, flag);

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        checkPermissions()
    }

    /**
     * 检查权限
     */
    private fun checkPermissions() {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // contains separates an unanswered prompt from a stored refusal, which getBoolean alone
        // cannot do, since both read as false.
        val privacyPolicyAgreed = sp.contains("privacy_policy_agreed")
        val agreed = sp.getBoolean("privacy_policy_agreed", false)
        val rxPermissions = RxPermissions(this)

        if (privacyPolicyAgreed) {
            if (agreed) {
                permissionGranted = true
                requestAd()
                requestStartTime = System.currentTimeMillis()
            } else {
                // A stored refusal skips the ad and opens MainActivity after 2000 ms.
                actionHome(2000)
            }
        } else {
            showPrePermissionDialog(rxPermissions)
        }
    }

    private fun showPrePermissionDialog(rxPermissions: RxPermissions) {
        val url = AppConfig.privacyPolicyURL(this)
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.permission_pre_req_title)
            .setMessage(R.string.permission_pre_req)
            .setCancelable(false)
            .setNeutralButton(R.string.view_privacy_policy) { _, _ ->
                val title = getString(R.string.privacy_policy)
                WebViewActivity.start(this, url, title)
                // On return from the page, onResume sees this value and calls checkPermissions.
                // Because no answer is stored yet, this dialog is shown again.
                jumpOutOperation = JumpOutOperation.PRIVACY_POLICY
            }
            .setNegativeButton(R.string.refuse) { _, _ ->
                PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("privacy_policy_agreed", false)
                    .apply()
                // The refusal is stored as false, so later launches take the 2000 ms path in
                // checkPermissions without asking.
                actionHome(2000)
            }
            .setPositiveButton(R.string.agree) { _, _ ->
                PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("privacy_policy_agreed", true)
                    .apply()
                (application as? GTSApplication)?.privacyPermissionAgreed()
                // The agreement is stored as true, so later launches go to requestAd directly.
                requestAd()
            }
            .show()
    }

    private fun showRequestStoragePermissions(rxPermissions: RxPermissions) {
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.permission_storage_pre_request_title)
            .setMessage(R.string.permission_storage_pre_request_text)
            .setCancelable(false)
            .setNegativeButton(R.string.storage_no) { _, _ ->
                permissionGranted = false
                requestAd()
            }
            .setPositiveButton(R.string.storage_yes) { _, _ ->
                requestPermissions(rxPermissions)
            }
            .show()
    }

    private fun requestPermissions(rxPermissions: RxPermissions) {
        // RxPermissions emits one boolean for both permissions, true only when all of them are
        // granted.
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { granted ->
                PreferenceManager.getDefaultSharedPreferences(this)
                    .edit()
                    .putBoolean("permissions_requested", true)
                    .apply()
                // The request is recorded as asked whatever the outcome, and the ad is requested
                // in both branches.
                if (granted) {
                    permissionGranted = true
                    requestAd()
                    requestStartTime = System.currentTimeMillis()
                } else {
                    permissionGranted = false
                    requestAd()
                }
            }
    }

    override fun onPause() {
        super.onPause()
        canJumpImmediately = false
    }

    override fun onResume() {
        super.onResume()
        // Between onPause and here, only the ad dismissal callback can set this, so true means the
        // ad ended while the screen was hidden.
        if (canJumpImmediately) {
            actionHome(0)
        } else {
            when (jumpOutOperation) {
                JumpOutOperation.PRIVACY_POLICY -> {
                    jumpOutOperation = JumpOutOperation.NONE
                    checkPermissions()
                }
                else -> {}
            }
        }
        // Set after the check, so a dismissal that arrives while the screen is visible goes home
        // at once.
        canJumpImmediately = true
    }

    private fun requestAd(){
        requestStartTime = System.currentTimeMillis()
        // The ad is shown only inside the init callback, once the ad manager is ready, and the
        // callback's argument is ignored.
        GMAdManagerHolder.init(GTSApplication.instance) { _ ->
            binding.mFlAdContainer.let {
                SplashAd.showGroMoreAD(this@SplashActivity, it, {
                    if (System.currentTimeMillis() - requestStartTime < 3000) {
                        actionHome(0)
                    } else{
                        actionHome(0)
                    }
                }, {
                    Log.e("splashActivity", "onAdDismissed")
                    // While the screen is paused this is false, so the callback only sets the flag
                    // and the next onResume makes the jump.
                    if (canJumpImmediately) {
                        actionHome(0)
                    }
                    canJumpImmediately = true
                })
            }
        }
    }

    fun actionHome(delayMillis: Long){
        // Posted on the container view, so the start runs on the main thread after delayMillis
        // (2000 for a refusal, 0 after the ad). finish removes the splash screen from the back
        // stack.
        binding.mFlAdContainer.postDelayed({
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }, delayMillis)
    }

    override fun onBackPressed() {
        // Once permissionGranted is true, the press is swallowed and the screen stays.
        if (!permissionGranted) {
            super.onBackPressed()
        }
    }

}
