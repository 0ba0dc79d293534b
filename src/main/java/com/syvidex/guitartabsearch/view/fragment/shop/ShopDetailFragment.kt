/*
 * Shows one shop good: a banner of its small images, its price and name, and a vendor row, with
 * buy and share actions. The good is saved to the instance state as JSON under ARG_GOOD and
 * restored from it. It must be set before onViewCreated for the detail views to be filled. Buying
 * opens the good's URL through AlibcTrade when GTSApplication reports it initialised, and
 * otherwise through a plain ACTION_VIEW intent. Sharing fetches a TaoKouLing from GtpsoClient
 * behind a full-screen loader, copies its model text to the clipboard and offers it in the system
 * share sheet.
 */
package com.syvidex.guitartabsearch.view.fragment.shop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alibaba.baichuan.android.trade.AlibcTrade
import com.alibaba.baichuan.android.trade.model.AlibcShowParams
import com.alibaba.baichuan.android.trade.model.OpenType
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.data.shop.TaoKouLing
import com.syvidex.guitartabsearch.databinding.FragmentShopDetailBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.view.FullScreenLoader
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator

/**
 * A simple [Fragment] subclass showing the details of a shop good.
 */
class ShopDetailFragment : BaseFragment() {

    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, and binding throws outside that window.
     */
    private var _binding: FragmentShopDetailBinding? = null
    private val binding get() = _binding!!

    /**
     * The good to display; nothing in this class sets it except the restore in onCreate, and while
     * it is null the detail views stay unfilled.
     */
    var good: ShopGood? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On a recreated fragment this replaces good with the saved JSON; on a first creation
        // savedInstanceState is null and good is left as it was.
        savedInstanceState?.getString(ARG_GOOD)?.let { good = Gson().fromJson(it, ShopGood::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null good becomes the JSON text null, which fromJson in onCreate turns back into null.
        outState.putString(ARG_GOOD, Gson().toJson(good))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentShopDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setUpViews()
    }

    private fun setupToolbar() {
        // The toolbar becomes the action bar only when the host is an AppCompatActivity; otherwise
        // these calls are skipped and back navigation from the toolbar does nothing.
        val activity = activity as? AppCompatActivity
        activity?.setSupportActionBar(binding.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        activity?.supportActionBar?.setDisplayShowTitleEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }


    private fun setUpViews() {
        // Without an attached context nothing is bound, including the share button listener.
        val context = this.context ?: return
        good?.let { good ->
            binding.shopDetailBanner
                .setAdapter(object : BannerImageAdapter<String>(good.smallImages) {
                    override fun onBindView(
                        holder: BannerImageHolder?,
                        data: String?,
                        position: Int,
                        size: Int
                    ) {
                        holder?.let {
                            Glide.with(it.itemView).load(data).into(it.imageView)
                        }

                    }
                })
                //添加生命周期观察者
                .addBannerLifecycleObserver(this)
                .setIndicator(CircleIndicator(context))

            binding.apply {
                priceTextView.text = getString(R.string.price_of_yuan, good.price)
                nameTextView.text = good.name
                Glide.with(vendorAvatar)
                    .load(com.syvidex.baichuanshop.R.drawable.wyyl_logo)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(vendorAvatar)
                vendorNameTextView.text = "示例商店 文创工坊"
                // Tapping the detail image and tapping the buy button both open the good's page
                // the same way.
                detailsImageView.setOnClickListener {
                    goToTaobao()
                }
                buyButton.setOnClickListener {
                    goToTaobao()
                }
            }
        }

        binding.shareButton.setOnClickListener {
            // The loader is null if the fragment has no activity, and the ?. calls then skip
            // hiding it.
            val loader = activity?.run {
                FullScreenLoader.show(this)
            }
            good?.let {
                // Both callbacks hide the loader before acting, so it is dismissed on success and
                // on failure alike.
                GtpsoClient.instance.getTaoKouLing(it.id, { taoKouLing ->
                    loader?.hide()
                    shareTaoKouLing(taoKouLing)
                }, {e ->
                    loader?.hide()
                    Toast.makeText(context, R.string.error_fetching_data, Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                })
            }
        }
    }

    private fun goToTaobao() {
        // Nothing happens when no good is set.
        val good = good ?: return

        val showParams = AlibcShowParams()
        showParams.openType = OpenType.Native
        showParams.clientType = "taobao"
        // If the native open fails, this fail mode makes the SDK jump to the H5 page instead.
        showParams.nativeOpenFailedMode = AlibcFailModeType.AlibcNativeFailModeJumpH5

        val alibcTaokeParams = AlibcTaokeParams("", "", "")

        val exParams: MutableMap<String, String> = HashMap()

        // The SDK path is used only once GTSApplication has marked it initialised; otherwise a
        // missing URL aborts and the URL is opened with a plain intent.
        if(GTSApplication.instance.alibcInited) {
            AlibcTrade.openByUrl(requireActivity(), "", good.url, null, WebViewClient(), WebChromeClient(), showParams, alibcTaokeParams, exParams, object :
                AlibcTradeCallback {
                override fun onTradeSuccess(result: AlibcTradeResult?) {
                    Log.i("Alibc", "open detail page success")
                }

                override fun onFailure(code: Int, msg: String?) {
                    Log.e("Alibc", "code=$code, msg=$msg")
                }
            })
        } else {
            val url = good.url ?: return
            try {
                // Errors from starting the activity, for example when no app can handle the URL,
                // are only logged.
                redirectToTabaoWithoutBc(url)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Throws(Exception::class)
    private fun redirectToTabaoWithoutBc(url: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uri = Uri.parse(url)
        intent.data = uri
        // NEW_TASK lets the link open in a task separate from this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
    private fun shareTaoKouLing(taoKouLing: TaoKouLing) {
        // Without a context, the clipboard write and the toast are both skipped.
        val clipboard: ClipboardManager? = context?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }
        val clip: ClipData = ClipData.newPlainText("Label", taoKouLing.model)
        clipboard?.setPrimaryClip(clip)
        nativeShareText(taoKouLing.model)
        context?.run {
            Toast.makeText(this, R.string.taokouling_copied, Toast.LENGTH_LONG).show()
        }
    }

    private fun nativeShareText(text: String) {
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(Intent.EXTRA_TEXT, text)
        // createChooser always shows the picker with the given title instead of reusing a default
        // app.
        val shareIntent = Intent.createChooser(share, "Share to: ")
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context?.startActivity(shareIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment instance itself is
        // kept.
        _binding = null
    }

    companion object {
        /**
         * Bundle key for the good's JSON in the saved instance state.
         */
        private const val ARG_GOOD = "GOOD"

        /**
         * Creates a new instance of this fragment with empty arguments;
         * the parameters are not used.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ShopDetailFragment().apply {
                arguments = Bundle()
            }
    }
}
