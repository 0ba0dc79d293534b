package com.syvidex.guitartabsearch.start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvidex.guitartabsearch.network.TestTabService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command (not a test: surefire's normal run leaves it out by its name): runs the tab
 * service replacement, starts the launcher activity the manifest names as a first-run user meets it, prints
 * the texts on the screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Reading the service starts it and redirects the app before the activity is created.
        println("\nTab service replacement: ${TestTabService.service.baseUrl()} (the app points at it)")
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest, and this throws if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Idling runs posted work, such as a dialog shown after the activity starts.
        shadowOf(Looper.getMainLooper()).idle()
        // A dialog that was already dismissed is ignored.
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

        println("\n${launcher.simpleName} (launcher activity) shows:")
        printTexts(activity.window.decorView)
        dialog?.let { println("over it, a dialog:"); printTexts(it.window!!.decorView) }

        // The path is relative to the working directory.
        val picture = File("target/start/screen.png").absoluteFile
        picture.parentFile.mkdirs()
        picture.outputStream().use { screen(activity, dialog).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("\nPicture of the screen: $picture\n")
    }

    private fun printTexts(view: View) {
        // Hidden and gone subtrees are skipped, so only what a user sees is printed.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", "\n  "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    /** The activity's window, dimmed under the dialog's window drawn in the middle when a dialog shows. */
    private fun screen(activity: Activity, dialog: Dialog?): Bitmap {
        val decor = activity.window.decorView
        // Under the configured qualifiers this is 720×1280 px: 360×640 dp at 2× density.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        val dialogDecor = dialog?.window?.decorView ?: return bitmap
        // Alpha 0x99 is about 60% black.
        canvas.drawColor(0x99000000.toInt())
        // This centres the dialog. For example, a 600 px wide dialog on 720 px starts at x = 60.
        canvas.translate((bitmap.width - dialogDecor.width) / 2f, (bitmap.height - dialogDecor.height) / 2f)
        dialogDecor.draw(canvas)
        return bitmap
    }
}
