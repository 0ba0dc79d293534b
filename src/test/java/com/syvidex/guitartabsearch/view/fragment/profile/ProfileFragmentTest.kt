/*
 * Tests the profile tab's entries and the screens they open, hosted in a Robolectric BaseActivity.
 * profileRows adds a fresh ProfileFragment on each call and binds every adapter item into its own
 * view holder, so the rows reflect the app's state at that moment, including remote config values
 * that apply only after privacy consent. open clicks the row whose title matches a string resource
 * and returns whichever fragment is then on top of android.R.id.content. The tests cover entry
 * order and destinations, the ad section driven by remote config, the scale lookup's fretboard
 * marks, and the buy-guitars screen's copy buttons.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.AppConfig
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.syvidex.guitartabsearch.data.Scale
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.activity.BuyMeACoffeeActivity
import com.syvidex.guitartabsearch.view.activity.FeedbackWebViewActivity
import com.syvidex.guitartabsearch.view.activity.SettingsActivity
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.syvidex.guitartabsearch.view.fragment.chord.ChordFragment
import com.syvidex.guitartabsearch.view.fragment.scale.ScaleFragment
import com.syvidex.guitartabsearch.view.view.FretboardView
import com.umeng.cconfig.UMRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest {
    /**
     * Cast to GTSApplication for privacyPermissionAgreed, which the tests call to stand for the
     * user's consent.
     */
    private val app = RuntimeEnvironment.getApplication() as GTSApplication
    private val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()

    // the profile tab as MainActivity shows it (MainActivity comes with the start issue)
    private fun profileRows(): List<View> {
        // Each call adds another ProfileFragment over earlier ones, so top() and the returned rows
        // refer to the newest instance.
        val profile = ProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        return rows(profile.requireView().findViewById(R.id.recyclerProfile)!!)
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        // The adapter's holder type is unknown here, so it is cast to the base type to call
        // createViewHolder and bindViewHolder directly; the unchecked cast is suppressed above.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Every item is created and bound outside the RecyclerView's layout, so all entries come
        // back in adapter order whatever the screen height, section titles included.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    }

    /**
     * Section titles and entries both carry an R.id.title TextView, so this reads either kind.
     */
    private fun View.title() = findViewById<TextView>(R.id.title)!!.text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // the screen on top of the activity's content
    private fun top() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!

    private fun open(title: Int): Fragment {
        // first throws when no row has the title, which fails the test.
        profileRows().first { it.title() == app.getString(title) }.performClick()
        idle()
        return top()
    }

    @Test
    fun listsItsEntriesAndEachOpensItsScreen() {
        app.privacyPermissionAgreed() // the remote config's defaults: the buy-guitars group is on
        val rows = profileRows()
        // The expected list includes the tools, other and ad section titles, so the indices below
        // count those rows too: 1 is chord, 10 buy guitars.
        assertEquals(listOf(R.string.tools, R.string.chord, R.string.scale_lookup, R.string.request_tab, R.string.other,
            R.string.settings, R.string.user_feedback, R.string.by_me_a_coffee, R.string.privacy_policy,
            R.string.ad_section_title, R.string.buy_guitars_title).map { app.getString(it) }, rows.map { it.title() })

        val fragments = mapOf(1 to ChordFragment::class.java, 2 to ScaleFragment::class.java,
            3 to RequestTabContainerFragment::class.java, 10 to BuyGuitarsGroupFragment::class.java)
        // Fragment entries go on the back stack; popping after each click brings back the profile
        // list before the next one.
        for ((row, screen) in fragments) {
            rows[row].performClick()
            idle()
            assertEquals(screen, top().javaClass)
            activity.supportFragmentManager.popBackStackImmediate()
        }
        val activities = mapOf(5 to SettingsActivity::class.java, 6 to FeedbackWebViewActivity::class.java,
            7 to BuyMeACoffeeActivity::class.java, 8 to WebViewActivity::class.java)
        // Activity entries start an intent instead; nextStartedActivity consumes it, so each round
        // sees only its own. Row 8, the privacy policy, also passes the policy URL under
        // WebViewActivity.URL.
        for ((row, screen) in activities) {
            rows[row].performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            if (row == 8) assertEquals(AppConfig.privacyPolicyURL(app), intent.getStringExtra(WebViewActivity.URL))
        }
    }

    @Test
    fun adSectionFollowsTheRemoteConfig() {
        // no remote config before consent: no ad section
        assertEquals(app.getString(R.string.privacy_policy), profileRows().last().title())

        // The keys are stubbed before consent: buy_guitars_info disabled drops the buy-guitars
        // entry while show_xyy_ad true keeps the ad section title, which ends up last after the
        // privacy policy.
        UMRemoteConfig.serve("buy_guitars_info", """{"enabled": false}""")
        UMRemoteConfig.serve("show_xyy_ad", "true")
        app.privacyPermissionAgreed()
        assertEquals(listOf(R.string.privacy_policy, R.string.ad_section_title).map { app.getString(it) },
            profileRows().takeLast(2).map { it.title() })
    }

    @Test
    fun scaleLookupMarksTheScaleNotesFromTheChosenTonic() {
        val view = open(R.string.scale_lookup).requireView()
        // choose opens a picker and clicks the list item at index item, as a user pick would.
        fun choose(button: Int, item: Int) {
            view.findViewById<View>(button)!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, 0L)
            idle()
        }
        val fretboard = view.findViewById<FretboardView>(R.id.scaleView)!!
        // marks maps (string, fret) pairs to a flag that is true at the tonic; notes(true) keeps
        // only those, notes(false) every mark, each turned into a note name through noteAt.
        fun notes(tonicOnly: Boolean) = fretboard.marks.filterValues { it || !tonicOnly }.keys
            .map { (string, fret) -> FretboardView.NOTE_NAMES[FretboardView.noteAt(string, fret)] }.toSet()

        // The scale is found by name, not by list position; tonic item 0 gives C and item 2 gives
        // D, as the assertions show.
        choose(R.id.btnScale, Scale.scales.indexOfFirst { it.name == "Major Scale" })
        choose(R.id.btnScaleTonic, 0)
        assertEquals(setOf("C", "D", "E", "F", "G", "A", "B"), notes(false))
        assertEquals(setOf("C"), notes(true))
        // on the low E string: E F G A B C D E
        assertEquals(listOf(0, 1, 3, 5, 7, 8, 10, 12), (0..12).filter { (5 to it) in fretboard.marks })

        // Changing only the tonic keeps the chosen scale: D major adds the two sharps F# and C#.
        choose(R.id.btnScaleTonic, 2)
        assertEquals(setOf("D", "E", "F#", "G", "A", "B", "C#"), notes(false))
        assertEquals(setOf("D"), notes(true))

        // Dorian b2: 1 b2 b3 4 5 6 b7
        choose(R.id.btnScale, Scale.scales.indexOfFirst { it.name == "Dorian b2 Minor Mode" })
        choose(R.id.btnScaleTonic, 0)
        // From C, b2 is C#, b3 D#, 6 A and b7 A#, so the set mixes sharps with naturals.
        assertEquals(setOf("C", "C#", "D#", "F", "G", "A", "A#"), notes(false))
    }

    @Test
    fun buyGuitarsGroupShowsTheRemoteInfoAndCopiesTheGroupIds() {
        // Consent comes first so RemoteConfig.buyGuitarsInfo holds the values the screen must show
        // verbatim.
        app.privacyPermissionAgreed()
        val info = RemoteConfig.buyGuitarsInfo
        val view = open(R.string.buy_guitars_title).requireView()
        assertEquals(info.header, view.findViewById<TextView>(R.id.headerTextView)!!.text.toString())
        // The description list is bound through the same rows helper, so every item is compared,
        // not only those on screen.
        assertEquals(info.description!!.map { it.title }, rows(view.findViewById(R.id.contentRecyclerView)!!).map { it.title() })

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // Each group button copies its id to the system clipboard; the first confirms with a
        // toast, the second with a dialog whose message contains the copied id.
        view.findViewById<View>(R.id.addQQGroupButton)!!.performClick()
        assertEquals(info.qq_group, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.qq_group_number_copied), ShadowToast.getTextOfLatestToast())

        view.findViewById<View>(R.id.addWeChatGroupButton)!!.performClick()
        assertEquals(info.wechat_id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains(info.wechat_id!!))
    }
}
