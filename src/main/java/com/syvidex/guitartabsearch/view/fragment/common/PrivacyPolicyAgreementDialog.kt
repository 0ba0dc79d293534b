/*
 * Shows a privacy-policy consent dialog that cannot be cancelled and, on agreement, asks for
 * runtime permissions. The neutral button opens the policy URL from AppConfig in WebViewActivity.
 * The negative and positive buttons store false or true under PRIVACY_POLICY_AGREED in the default
 * shared preferences. Agreeing also notifies the application singleton. When the context is a
 * FragmentActivity, agreeing then calls requestPermissions, which returns early if phone-state and
 * both storage permissions are already granted. Otherwise it requests all three through
 * RxPermissions.
 */
package com.syvidex.guitartabsearch.view.fragment.common

import android.Manifest
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.AppConfig
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.tbruyelle.rxpermissions3.RxPermissions

class PrivacyPolicyAgreementDialog {
    companion object {
        fun showPrivacyAgreement(context: Context) {
            val url = AppConfig.privacyPolicyURL(context)
            MaterialAlertDialogBuilder(context)
                .setTitle(R.string.permission_pre_req_title)
                .setMessage(R.string.permission_pre_req)
                .setCancelable(false)
                .setNeutralButton(R.string.view_privacy_policy) { _, _ ->
                    val name = context.getString(R.string.privacy_policy)
                    // The neutral button dismisses the dialog without storing any choice.
                    WebViewActivity.start(context, url, name)
                }
                .setNegativeButton(R.string.refuse) { _, _ ->
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, false).apply()
                }
                .setPositiveButton(R.string.agree) { _, _ ->
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, true).apply()
                    GTSApplication.getInstance().privacyPermissionAgreed()
                    // With a context that is not an activity, the agreement is saved and reported,
                    // but no permissions are requested.
                    if (context is FragmentActivity) {
                        requestPermissions(context)
                    }
                }
                .show()
        }

        fun requestPermissions(activity: FragmentActivity) {
            val rxPermissions = RxPermissions(activity)
            if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return
            }
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe {  }
        }
    }
}
