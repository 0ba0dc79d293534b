/*
 * Base for activities that report each resume and pause to MobclickAgent, after the superclass's
 * own handling has run.
 */
package com.syvidex.guitartabsearch.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.umeng.analytics.MobclickAgent

open class BaseActivity : AppCompatActivity() {
    // 页面采集为手动模式，由各页面上报
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
