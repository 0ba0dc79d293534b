/*
 * Shows a payment QR code chosen by two toggle buttons and lets the user save the shown image to
 * the shared image collection. The buttons' isSelected flags are the only selection state: the
 * toggle listeners set them, and the save listener reads them to pick the image, file name and
 * toast. Saving decodes the resource into a bitmap and passes it to savePaymentQrCode, whose
 * Boolean result picks the success or failure toast.
 */
package com.syvidex.guitartabsearch.view.activity

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.databinding.ActivityBuyMeACoffeeBinding

class BuyMeACoffeeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityBuyMeACoffeeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBuyMeACoffeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // Gives the toolbar a 2dp shadow in pixels; at density 3.0, toPx returns 2 × 3 + 0.5 =
        // 6.5.
        supportActionBar?.elevation = toPx(2f)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupView()
    }

    private fun setupView() = with(binding) {
        Glide.with(imageViewQrCode).load(R.mipmap.buy_me_a_coffee_wechat).into(imageViewQrCode)
        // Selects the first button to match the image loaded above, so a save before any click
        // uses that image.
        buttonWeChatPay.isSelected = true
        buttonWeChatPay.setOnClickListener {
            Glide.with(imageViewQrCode).load(R.mipmap.buy_me_a_coffee_wechat).into(imageViewQrCode)
            buttonWeChatPay.isSelected = true
            buttonAlipay.isSelected = false
        }
        buttonAlipay.setOnClickListener {
            Glide.with(imageViewQrCode).load(R.mipmap.buy_me_a_coffee_zfb).into(imageViewQrCode)
            buttonWeChatPay.isSelected = false
            buttonAlipay.isSelected = true
        }
        buttonSaveToAlbum.setOnClickListener {
            // When buttonAlipay is not selected, the image, file name and message of
            // buttonWeChatPay are used.
            val isAlipay = buttonAlipay.isSelected
            val imageResId = if (isAlipay) R.mipmap.buy_me_a_coffee_zfb else R.mipmap.buy_me_a_coffee_wechat
            val imageBitmap = BitmapFactory.decodeResource(resources, imageResId)
            val fileNameStringResId = if (isAlipay) {
                R.string.buy_me_a_coffee_alipay_file_name
            } else {
                R.string.buy_me_a_coffee_wechat_file_name
            }
            val fileName = getString(fileNameStringResId)
            val isSuccess = savePaymentQrCode(fileName, imageBitmap)
            val toast = if (isSuccess) {
                Toast.makeText(this@BuyMeACoffeeActivity, if (isAlipay) R.string.alipay_succeed_to_save else R.string.wechat_succeed_to_save, Toast.LENGTH_LONG)
            } else {
                Toast.makeText(this@BuyMeACoffeeActivity, R.string.failed_to_save_payment_qr_code, Toast.LENGTH_LONG)
            }
            toast.show()
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5; for example, 2dp
     * at density 2.0 gives 4.5.
     */
    private fun toPx(dpValue: Float): Float {
        val scale: Float = resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Returns true only after the JPEG bytes are written and the stream is closed; a null URI from
     * insert, a null stream or any exception gives false.
     */
    private fun savePaymentQrCode(fileName: String, bitmap: Bitmap): Boolean {
        try {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)

            // From Android Q on, the file goes under DCIM by relative path; older versions set an
            // absolute path in the public Pictures directory through the DATA column.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/")
            } else {
                val imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path
                contentValues.put(MediaStore.MediaColumns.DATA, "$imagePath/$fileName")
            }

            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG")

            // The also call returns its receiver, so only a null URI or stream reaches the elvis
            // return false; the bitmap is written as JPEG at quality 90.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.also { uri ->
                contentResolver.openOutputStream(uri)?.also { outputStream ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    outputStream.flush()
                    outputStream.close()
                } ?: return false
            } ?: return false
            return true
        } catch (e: Exception) {
            return false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
