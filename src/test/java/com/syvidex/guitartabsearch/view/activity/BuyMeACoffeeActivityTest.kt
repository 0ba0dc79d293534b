/*
 * Drives the donation screen. WeChat Pay is selected at start, and each pay button selects itself
 * and deselects the other. Save writes the chosen code image through MediaStore, with that
 * option's display name and toast. Robolectric's content resolver records each insert and hands
 * out the byte streams registered per URI, so the test can check that image bytes were written.
 */
package com.syvidex.guitartabsearch.view.activity

import android.net.Uri
import android.provider.MediaStore
import android.widget.Button
import com.syvidex.guitartabsearch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class BuyMeACoffeeActivityTest {
    @Test
    fun payButtonsSwitchTheCodeAndSaveSavesTheChosenOne() {
        val activity = Robolectric.buildActivity(BuyMeACoffeeActivity::class.java).setup().get()
        val weChat = activity.findViewById<Button>(R.id.buttonWeChatPay)!!
        val alipay = activity.findViewById<Button>(R.id.buttonAlipay)!!
        val save = activity.findViewById<Button>(R.id.buttonSaveToAlbum)!!
        assertTrue(weChat.isSelected)

        // the resolver answers the n-th insert with .../n
        val resolver = shadowOf(activity.contentResolver)
        // Streams for the first and second insert; the n-th save writes into images[n - 1].
        val images = (1..2).map { ByteArrayOutputStream().also { out ->
            resolver.registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$it"), out) } }
        fun assertSaved(fileName: Int, toast: Int) {
            save.performClick()
            val insert = resolver.insertStatements.last()
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
            // The count of inserts picks the stream this save wrote to, so the saves must run in
            // this order.
            assertTrue(images[resolver.insertStatements.size - 1].size() > 0)
            assertEquals(activity.getString(fileName), insert.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast())
        }
        // Alipay is chosen first, so the first save must carry Alipay's file name and toast.
        alipay.performClick()
        assertTrue(alipay.isSelected)
        assertFalse(weChat.isSelected)
        assertSaved(R.string.buy_me_a_coffee_alipay_file_name, R.string.alipay_succeed_to_save)

        weChat.performClick()
        assertFalse(alipay.isSelected)
        assertSaved(R.string.buy_me_a_coffee_wechat_file_name, R.string.wechat_succeed_to_save)
    }
}
