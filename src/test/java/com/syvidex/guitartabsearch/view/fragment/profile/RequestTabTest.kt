/*
 * Drives the tab request flow against TestTabService inside a HostActivity. A search with no
 * result leads to the request form, whose validated submit stores the request, sends it and offers
 * a reward ad to speed it up. The pager's second page lists stored requests in a TableView, whose
 * boost buttons show a reward video from the ad SDK; in the cases tested, only a ready ad with a
 * valid reward adds a boost, both in the database and at the service. The service answers off the
 * main thread, so awaitUi polls the looper until the expected state shows, and a second test
 * checks that the request pages stay with their container through recreation and back navigation.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evrencoskun.tableview.TableView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.google.android.material.textfield.TextInputLayout
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.network.TestTabService
import com.syvidex.guitartabsearch.view.fragment.chord.HostActivity
import com.syvidex.guitartabsearch.view.fragment.search.awaitUi
import com.syvidex.guitartabsearch.view.fragment.searchresult.SearchResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class RequestTabTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * boosts(id) on this shared test service reports how many boosts reached it for a request id.
     */
    private val service = TestTabService.service
    private val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    /**
     * Its child count is compared before and after the ad dialog to show that declining leaves no
     * extra layer on screen.
     */
    private val decor get() = activity.window.decorView as ViewGroup

    /**
     * Each call opens a DbWrapper, loads the stored requests and closes it; the tests treat index
     * 0 as the newest request.
     */
    private fun requests() = DbWrapper(app).run { loadRequestedTabs().also { closeDatabase() } }

    /**
     * Idling after the click runs validation and posted UI work; the service's reply may still be
     * pending, which dialogButton waits for.
     */
    private fun submit(root: View) {
        root.findViewById<View>(R.id.btnSubmitRequest).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dialogButton(which: Int) {
        // The dialog comes only after the service replies, so the latest dialog is polled until it
        // is a showing AlertDialog; its positive button must offer the ad.
        awaitUi("submitted") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.view_ad_and_speed_up), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        dialog.getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The table's row headers and rows of cells (TableView: headers above, then both columns in a scroll view). */
    private fun tableColumns(root: View): Pair<RecyclerView, RecyclerView> {
        // Index 1 skips the column header row; inside it, child 0 is the row-header list that
        // holds the boost buttons and child 1 the cell list.
        val body = (root.findViewById<TableView>(R.id.requestedTabsTable).getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        return body.getChildAt(0) as RecyclerView to body.getChildAt(1) as RecyclerView
    }

    private fun rows(root: View, count: Int): List<List<String>> {
        val cells = tableColumns(root).second
        // Waits until exactly count rows are laid out, then reads each row's TextView cells left
        // to right: title, boost count, request id.
        awaitUi("$count requests") { cells.childCount == count }
        return (0 until count).map { cells.getChildAt(it) as ViewGroup }.map { line -> (0 until line.childCount).map { (line.getChildAt(it) as TextView).text.toString() } }
    }

    /** A reward video as the SDK may deliver it: not ready to show, or with an invalid reward. */
    private class RewardVideo(val ready: Boolean = true, val rewardValid: Boolean = true) : TTRewardVideoAd() {
        /**
         * Keeps the listener the code registers so that showing the ad can call it back.
         */
        private var listener: RewardAdInteractionListener? = null
        /**
         * isReady returns the constructor flag, so an ad built with ready = false reports itself
         * not ready.
         */
        override fun getMediationManager() = object : MediationManager() { override fun isReady() = ready }
        override fun setRewardAdInteractionListener(listener: RewardAdInteractionListener) { this.listener = listener }
        /**
         * Showing calls the listener synchronously in the order show, reward, close, passing
         * rewardValid with an amount of 0; the `!!` needs a listener to be set before showing.
         */
        override fun showRewardVideoAd(activity: Activity) {
            listener!!.run {
                onAdShow()
                onRewardArrived(rewardValid, 0, Bundle())
                onAdClose()
            }
        }
    }

    @Test
    fun aSearchWithNoResultLeadsToARequestThatIsSentStoredListedAndBoosted() {
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SearchResultFragment.newInstance("Night Song", false)).commitNow()
        // The test service has nothing for "Night Song", so the no-result layout with its request
        // button appears.
        awaitUi("no result") { activity.findViewById<View>(R.id.noResultLayout).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btnRequestTab).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        // The request screen builds its form asynchronously, so the test waits for the submit
        // button before reading fields.
        awaitUi("request form") { root.findViewById<View>(R.id.btnSubmitRequest) != null }
        val song = root.findViewById<EditText>(R.id.inputSongName)
        val artist = root.findViewById<EditText>(R.id.inputArtistName)
        // The form arrives with the searched text filled in as the song name.
        assertEquals("Night Song", song.text.toString())

        // song and artist are required: the errors show and nothing is sent
        song.setText("")
        submit(root)
        assertEquals(app.getString(R.string.song_name_required), root.findViewById<TextInputLayout>(R.id.textLayoutSongName).error)
        song.setText("Night Song")
        submit(root)
        assertEquals(app.getString(R.string.artist_required), root.findViewById<TextInputLayout>(R.id.textLayoutArtist).error)
        // Neither rejected submit stored anything.
        assertTrue(requests().isEmpty())

        // sent and stored; declining the ad leaves the form usable
        val layers = decor.childCount
        artist.setText("Paper Lanterns")
        submit(root)
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        // The decor child count noted before submitting must match once the ad is declined; after
        // a valid submit the artist error is cleared.
        assertEquals(layers, decor.childCount)
        val request = requests().single()
        assertEquals("Paper Lanterns" to "Night Song", request.artist to request.song)
        assertNull(root.findViewById<TextInputLayout>(R.id.textLayoutArtist).error)

        // with no ad to watch the form moves on to "my requested tabs"
        song.setText("Old Song")
        artist.setText("Stone Valley")
        submit(root)
        // Accepting while no ad is loaded moves the pager to page 1, the list of requested tabs.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, root.findViewById<ViewPager>(R.id.viewPager).currentItem)
        // first() is the newest stored row, the request just sent.
        val second = requests().first()
        // newest first
        assertEquals(listOf("Stone Valley - Old Song", "0", "${second.id}"), rows(root, 2)[0])
        // Each row reads "artist - song", then a boost count starting at "0", then the request id.
        assertEquals(listOf("Paper Lanterns - Night Song", "0", "${request.id}"), rows(root, 2)[1])

        // boosting: no ad, then an ad that rewards counts one more boost here and at the service
        val firstBoost = tableColumns(root).first.getChildAt(0).findViewById<View>(R.id.boostButton)
        firstBoost.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.no_ad_to_show), ShadowToast.getTextOfLatestToast())
        // Once an ad is queued through the SDK stub, the same click shows it; the boost reaches
        // the service off the main thread, hence the wait.
        TTAdSdk.deliverNextRewardVideo()
        firstBoost.performClick()
        awaitUi("boost sent") { service.boosts(second.id) == 1 }
        assertEquals(app.getString(R.string.request_reward_ad_watched), ShadowToast.getTextOfLatestToast())
        assertEquals("1", rows(root, 2)[0][1])
        // Only the boosted request's count rose, both in the database and at the service; the
        // other stays at 0.
        assertEquals(listOf(1, 0), requests().map { it.boost })
        assertEquals(0, service.boosts(request.id))

        // an ad the SDK can't show yet is no ad; a reward the SDK marks invalid boosts nothing
        TTAdSdk.deliverNextRewardVideo(RewardVideo(ready = false))
        firstBoost.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.no_ad_to_show), ShadowToast.getTextOfLatestToast())
        // The toast count is captured so the invalid reward can be shown to add no toast at all.
        val toasts = ShadowToast.shownToastCount()
        TTAdSdk.deliverNextRewardVideo(RewardVideo(rewardValid = false))
        firstBoost.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(listOf(1, 0), requests().map { it.boost })
    }

    @Test
    fun theRequestPagesBelongToTheirScreenThroughRecreationAndBack() {
        // A separate controller lets the activity be recreated; the container is added with a back
        // stack entry so popping removes it.
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().addToBackStack(null)
            .add(android.R.id.content, RequestTabContainerFragment.newInstance("Paper Lanterns", "Night Song")).commit()
        // commit is asynchronous, so the looper is idled to apply it.
        shadowOf(Looper.getMainLooper()).idle()

        // recreated (a rotation): the form is back in the pager, under the screen's own toolbar
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val recreated = controller.get()
        val pager = recreated.findViewById<ViewPager>(R.id.viewPager)
        // The pager may hold several page views; single needs exactly one with the song field, the
        // form, which still shows the song passed to newInstance.
        val form = (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.findViewById<View>(R.id.inputSongName) != null }
        assertEquals("Night Song", form.findViewById<EditText>(R.id.inputSongName).text.toString())
        // Inside the container the form's own toolbar stays GONE.
        assertEquals(View.GONE, form.findViewById<View>(R.id.toolbar).visibility)

        // back: the screen leaves with its pages
        recreated.supportFragmentManager.popBackStackImmediate()
        // After popping, the manager holds no fragments at all, so the pages left with their
        // container instead of being restored on their own.
        assertEquals(listOf<Any>(), recreated.supportFragmentManager.fragments)
    }
}
