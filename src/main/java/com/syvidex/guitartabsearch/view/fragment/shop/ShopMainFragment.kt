/*
 * Shows the shop home screen: a banner carousel of featured images above a two-column grid of
 * goods, both filled from a single shop index request. onViewCreated sets the toolbar, wires both
 * adapters and shows loading skeletons, then sends the request. The success callback swaps the
 * error and content containers, removes the skeletons and refills both adapters. The failure
 * callback shows the error container instead. Tapping a card opens a detail fragment, and because
 * the binding is cleared in onDestroyView, callbacks check _binding before touching views.
 */
package com.syvidex.guitartabsearch.view.fragment.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.shop.FeaturedImage
import com.syvidex.guitartabsearch.data.shop.ShopGood
import com.syvidex.guitartabsearch.databinding.FragmentShopMainBinding
import com.syvidex.guitartabsearch.databinding.ItemShopGoodGridCardBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.RoundLinesIndicator
import koleton.api.hideSkeleton
import koleton.api.loadSkeleton

class ShopMainFragment : BaseFragment() {
    private var _binding: FragmentShopMainBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * BannerAdapter receives this same list at construction, and the success callback refills it
     * in place.
     */
    private val bannerItems = mutableListOf<FeaturedImage>()
    private val goodsAdapter = ShopAdapter()
    private val bannerAdapter = BannerAdapter(bannerItems)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShopMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setUpViews()
        // The request is sent last so adapters and skeletons are already set up when either
        // callback hides skeletons or fills data.
        getIndexData()
    }

    private fun setupToolbar() {
        (activity as? AppCompatActivity)?.also {
            it.setSupportActionBar(binding.toolbar)
        }
    }

    private fun getIndexData() {
        GtpsoClient.instance.getShopIndex({ shopIndex ->
            val binding = _binding ?: return@getShopIndex
            binding.networkErrorContainer.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
            hideLoadingSkeleton()
            // The list is refilled in place because the adapter holds it, and notifyDataSetChanged
            // then redraws every card.
            goodsAdapter.goods.clear()
            goodsAdapter.goods.addAll(shopIndex.goods)
            goodsAdapter.notifyDataSetChanged()

            bannerItems.clear()
            bannerItems.addAll(shopIndex.images)
            bannerAdapter.setDatas(bannerItems)
        }, { error ->
            error.printStackTrace()
            // Same guard as the success path, for failures that arrive after the view is gone.
            val binding = _binding ?: return@getShopIndex
            binding.networkErrorContainer.visibility = View.VISIBLE
            binding.contentContainer.visibility = View.GONE
            // Skeletons are removed on failure too, so placeholders never stay on screen over the
            // error view.
            hideLoadingSkeleton()
        })
    }

    private fun hideLoadingSkeleton() {
        binding.wyylShopList.hideSkeleton()
        binding.productListTitle.hideSkeleton()
        binding.banner.hideSkeleton()
    }

    private fun setUpViews() {
        // Without a context this returns at once, leaving the list, title and banner unconfigured.
        val context = context ?: return

        binding.wyylShopList.layoutManager = GridLayoutManager(context, 2)
        binding.wyylShopList.adapter = goodsAdapter
        // Shows 10 placeholder cards built from the real card layout until the first response.
        binding.wyylShopList.loadSkeleton(R.layout.item_shop_good_grid_card) {
            itemCount(10)
            cornerRadius(resources.getDimension(R.dimen.corner_radius_medium))
        }
        binding.productListTitle.loadSkeleton {
            cornerRadius(resources.getDimension(R.dimen.corner_radius_medium))
        }
        // The adapter is a field and outlives the view, so goods from an earlier view are dropped
        // before new data loads.
        goodsAdapter.goods.clear()
        binding.banner
            .setAdapter(bannerAdapter)
            .addBannerLifecycleObserver(this)
            .setIndicator(RoundLinesIndicator(requireContext()))
        binding.banner.loadSkeleton(builder = {
            cornerRadius(resources.getDimension(R.dimen.corner_radius_medium))
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding when the view is destroyed; pending network callbacks see null
        // and skip their work.
        _binding = null
    }

    private fun showDetail(good: ShopGood) {
        val fragment = ShopDetailFragment()
        fragment.good = good
        // Replacing android.R.id.content puts the detail fragment over the whole activity, and the
        // back stack entry lets Back return here.
        requireActivity().supportFragmentManager.beginTransaction().apply {
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            replace(android.R.id.content, fragment)
            commit()
        }
    }

    /**
     * Inner so view holders can reach the fragment's resources and showDetail.
     */
    inner class ShopAdapter: RecyclerView.Adapter<ShopAdapter.ViewHolder>() {
        val goods = mutableListOf<ShopGood>()

        inner class ViewHolder(private val itemBinding: ItemShopGoodGridCardBinding) : RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(good: ShopGood) {
                itemBinding.title.text = good.name
                // Corners are rounded with the same dimension used for the skeleton placeholders,
                // so loaded cards match them.
                Glide.with(itemView).load(good.picture).apply(
                    RequestOptions.bitmapTransform(
                        RoundedCorners(
                            resources.getDimensionPixelSize(
                                R.dimen.corner_radius_medium
                            )
                        )
                    )
                ).into(itemBinding.image)
                itemBinding.root.setOnClickListener {
                    // Navigate to good
                    showDetail(good)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemShopGoodGridCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(goods[position])
        }

        override fun getItemCount(): Int = goods.size
    }

    inner class BannerAdapter(data: MutableList<FeaturedImage>): BannerImageAdapter<FeaturedImage>(data) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerImageHolder {
            val holder = super.onCreateHolder(parent, viewType)
            // Center crop fills the banner frame and trims whatever overflows.
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return holder
        }

        override fun onBindView(holder: BannerImageHolder?, data: FeaturedImage?, position: Int, size: Int) {
            // Binding is skipped when the holder is null.
            holder?.let {
                Glide.with(holder.itemView).load(data?.picture).into(holder.imageView)
            }
        }
    }
}
