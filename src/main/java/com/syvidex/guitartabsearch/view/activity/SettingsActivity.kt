/*
 * Shows the preference screen under a toolbar: onCreate places a new PreferenceFragment in the
 * container and enables the up arrow, and selecting that arrow finishes the activity.
 */
package com.syvidex.guitartabsearch.view.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.databinding.ActivitySettingsBinding
import com.syvidex.guitartabsearch.view.fragment.profile.PreferenceFragment

class SettingsActivity : BaseActivity() {

  private lateinit var binding: ActivitySettingsBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySettingsBinding.inflate(layoutInflater)
    setContentView(binding.root)
    setSupportActionBar(binding.toolbar)

    // A new fragment replaces whatever the container holds on every creation, including after
    // recreation.
    val fragment = PreferenceFragment()
    supportFragmentManager.beginTransaction()
      .replace(R.id.fragmentContainer, fragment).commit()

    if (supportActionBar != null) supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar's up arrow reports android.R.id.home and closes this screen.
    if (item.itemId == android.R.id.home) {
      finish()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
