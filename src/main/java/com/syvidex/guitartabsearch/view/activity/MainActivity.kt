/*
 * Hosts the main screen, where a bottom navigation bar switches among search, library, profile and
 * shop fragments that share one container. Each fragment is created on first use, then hidden and
 * shown rather than replaced. On a fresh start the search tab is shown; after recreation, the
 * fragment references that onSaveInstanceState stored under the companion tags are read back.
 * onCreate then runs a throttled update check, opens a tab from an incoming view link, and
 * re-registers the daily practice notification.
 */
package com.syvidex.guitartabsearch.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import com.azhon.appupdate.manager.DownloadManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.databinding.ActivityMainBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.fragment.localtabs.LocalTabsFragment
import com.syvidex.guitartabsearch.view.fragment.profile.ProfileFragment
import com.syvidex.guitartabsearch.view.fragment.search.SearchFragment
import com.syvidex.guitartabsearch.view.fragment.shop.ShopMainFragment
import com.syvidex.guitartabsearch.view.view.ChronoUtil
import io.reactivex.rxjava3.functions.Consumer
import java.text.ParseException
import java.util.Calendar

class MainActivity : BaseActivity() {

  private lateinit var binding: ActivityMainBinding
  private var fragmentSearch: SearchFragment? = null
  private var fragmentLocalTabs: LocalTabsFragment? = null
  private var fragmentShop: ShopMainFragment? = null
  private var fragmentProfile: Fragment? = null
  /**
   * The visible fragment: navigateToFragment hides it before showing another, and onBackPressed
   * compares it with the library fragment.
   */
  private var activeFragment: Fragment? = null

  private var manager: DownloadManager? = null

  /**
   * Each item builds its fragment once and reuses it, so its state survives tab switches;
   * returning true marks the item selected, and an unknown id returns false.
   */
  private val mOnNavigationItemSelectedListener =
    BottomNavigationView.OnNavigationItemSelectedListener { item ->

      when (item.itemId) {
        R.id.navigation_search -> {
          if (fragmentSearch == null) {
            fragmentSearch = SearchFragment()
          }
          navigateToFragment(fragmentSearch!!)
          return@OnNavigationItemSelectedListener true
        }
        R.id.navigation_library -> {
          if (fragmentLocalTabs == null) {
            fragmentLocalTabs = LocalTabsFragment()
          }
          navigateToFragment(fragmentLocalTabs!!)
          return@OnNavigationItemSelectedListener true
        }
        R.id.navigation_settings -> {
          if (fragmentProfile == null) {
            fragmentProfile = ProfileFragment()
          }
          navigateToFragment(fragmentProfile!!)
          return@OnNavigationItemSelectedListener true
        }
        R.id.navigation_shop -> {
          if (fragmentShop == null) {
            fragmentShop = ShopMainFragment()
          }
          navigateToFragment(fragmentShop!!)
          return@OnNavigationItemSelectedListener true
        }
      }
      false
    }

  private fun navigateToFragment(f: Fragment) {
    // Re-selecting the visible tab does nothing, so no empty transaction is committed.
    if (activeFragment == f) return

    val transaction = supportFragmentManager.beginTransaction()
    if (activeFragment != null) transaction.hide(activeFragment!!)
    // A fragment is added only on its first visit; later visits just show it, keeping its view and
    // state.
    if (!f.isAdded) transaction.add(R.id.fragmentContainer, f)
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    transaction.show(f).commit()
    activeFragment = f
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMainBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.navigation.menu.findItem(R.id.navigation_shop).isVisible = RemoteConfig.showShop
    binding.navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

    // After recreation the fragment manager has already re-added the fragments, so only the
    // references are restored and nothing new is added.
    if (savedInstanceState == null) {
      if (fragmentSearch == null) {
        fragmentSearch = SearchFragment()
      }
      navigateToFragment(fragmentSearch!!)
    } else {
      activeFragment = supportFragmentManager.getFragment(
        savedInstanceState, TAG_FRAGMENT_ACTIVE
      )
      fragmentSearch = supportFragmentManager.getFragment(
        savedInstanceState, TAG_FRAGMENT_SEARCH
      ) as? SearchFragment
      fragmentLocalTabs = supportFragmentManager.getFragment(
        savedInstanceState, TAG_FRAGMENT_LOCAL_TABS
      ) as? LocalTabsFragment
      // The profile fragment is typed as a plain Fragment, so it is read back without a cast.
      fragmentProfile = supportFragmentManager.getFragment(
        savedInstanceState, TAG_FRAGMENT_PROFILE
      )
      fragmentShop = supportFragmentManager.getFragment(
        savedInstanceState, TAG_FRAGMENT_SHOP
      ) as? ShopMainFragment
    }

    checkUpdate()
    checkDeepLink()
    registerDailyPracticeNotification()
  }

  private fun registerDailyPracticeNotification() {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    val isEnabled = prefs.getBoolean("daily_practice_notification_enabled", true)
    val timeString = prefs.getString("daily_practice_notification_time", "20:00") ?: "20:00"
    try {
      // A null parse result or a ParseException leaves any existing notification untouched;
      // otherwise the old one is cancelled before the enabled check, so a disabled setting leaves
      // none registered.
      val time = ChronoUtil.TIME_FORMATTER.parse(timeString) ?: return
      GTSApplication.getInstance().cancelDailyPracticeNotification()
      if (isEnabled) {
        val calendar = Calendar.getInstance()
        calendar.time = time
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        GTSApplication.getInstance().registerDailyPracticeNotification(hour, minute)
      }
    } catch (ignored: ParseException) {
    }
  }

  private fun checkDeepLink() {
    try {
      // Only view intents carrying data are examined; any exception while matching is printed and
      // ignored.
      if (intent.action == Intent.ACTION_VIEW && intent.dataString != null) {
        val viewTabUri = intent.dataString ?: return
        // A data string ending in /home/index/viewTab?id=123 gives groupValues [whole match,
        // "123"], so tabId is 123.
        val regex = Regex(".*/home/index/viewTab\\?id=([0-9]+)")
        val matchResult = regex.find(viewTabUri)
        val isMatchDeepLink = (matchResult != null && matchResult.groupValues.size == 2)
        if (!isMatchDeepLink) return

        // A digit run too long for Int makes toInt throw, which the outer catch absorbs; an id of
        // 0 is ignored.
        val tabId = matchResult!!.groupValues[1].toInt()
        if (tabId > 0) openTabViewer(tabId)
      }
    } catch (ex: Exception) {
      ex.printStackTrace()
    }
  }

  private fun openTabViewer(tabId: Int) {
    // The tab arrives asynchronously and goes to the search fragment's presenter; if that fragment
    // or presenter is null by then, the tab is dropped.
    GtpsoClient.instance.getTab(
      tabId,
      Consumer<Tab> { tab ->
        fragmentSearch?.presenter?.openTabViewer(tab)
      },
      Consumer { throwable -> throwable.printStackTrace() })
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)

    // Each non-null fragment is stored under its own tag, and the active one is stored separately,
    // so the visible tab is restored too.
    fragmentSearch?.also { supportFragmentManager.putFragment(outState, TAG_FRAGMENT_SEARCH, it) }
    fragmentLocalTabs?.also {
      supportFragmentManager.putFragment(
        outState,
        TAG_FRAGMENT_LOCAL_TABS,
        it
      )
    }
    fragmentProfile?.also { supportFragmentManager.putFragment(outState, TAG_FRAGMENT_PROFILE, it) }
    fragmentShop?.also { supportFragmentManager.putFragment(outState, TAG_FRAGMENT_SHOP, it) }
    activeFragment?.also { supportFragmentManager.putFragment(outState, TAG_FRAGMENT_ACTIVE, it) }
  }

  override fun onBackPressed() {
    // Quit editing mode first
    if (activeFragment == fragmentLocalTabs && fragmentLocalTabs?.isInEditingMode == true) {
      fragmentLocalTabs?.presenter?.exitEditingMode()
      return
    }
    super.onBackPressed()
  }

  private fun loadCachedTabs() {
  }

  private fun checkUpdate() {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // A missing timestamp defaults to 0, so the first launch always checks; the week is
    // 604,800,000 ms, which still fits in Int.
    val lastCheckTime = prefs.getLong("last_check_update_time", 0)
    val now = System.currentTimeMillis()
    // Check update every week
    if (now - lastCheckTime >= 1000 * 60 * 60 * 24 * 7) {
      // The timestamp is saved on every successful response, even when nothing newer is offered,
      // so the next check waits a week; a failure leaves it unchanged, so the check runs again on
      // the next launch.
      GtpsoClient.instance.checkUpdate(Consumer { updateInfo ->
        prefs.edit()
          .putLong("last_check_update_time", System.currentTimeMillis())
          .apply()
        // Only newer versions than the installed one (45) are offered
        if (updateInfo.versionCode <= 45) return@Consumer
        // The APK name embeds the offered version code, for example 46 gives gtpso46.apk.
        val builder = DownloadManager.Builder(this)
        builder.apkUrl(updateInfo.url)
          .apkName("gtpso" + updateInfo.versionCode + ".apk")
          .smallIcon(R.mipmap.ic_launcher)
          .showNewerToast(true)
          .apkVersionCode(Integer.MAX_VALUE)
          .apkVersionName(updateInfo.versionCode.toString())
          .apkDescription(updateInfo.content)
          .enableLog(true)
          .jumpInstallPage(true)
          .dialogButtonTextColor(Color.WHITE)
          .showNotification(true)
          .showBgdToast(false)
          .forcedUpgrade(false)
        // The manager is kept in a field and the download starts at once.
        manager = builder.build()
        manager?.download()
      }, Consumer { throwable -> throwable.printStackTrace() })
    }
  }

  /**
   * Bundle keys for fragment references; onSaveInstanceState and onCreate must use the same key
   * for each fragment.
   */
  companion object {
    const val TAG_FRAGMENT_SEARCH = "FRAG_SEARCH"
    const val TAG_FRAGMENT_LOCAL_TABS = "FRAG_LOCAL_TABS"
    const val TAG_FRAGMENT_PROFILE = "FRAG_PROFILE"
    const val TAG_FRAGMENT_SHOP = "FRAG_SHOP"
    const val TAG_FRAGMENT_ACTIVE = "FRAG_ACTIVE"
  }
}
