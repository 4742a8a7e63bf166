/*
 * Supplies the banner with holders that each own one center-cropped ImageView: createView makes
 * the view, and bind loads the item's image and sets its tap. A tap opens WebActivity with the
 * item's href as the URL and its title. An item with a null or empty href does nothing when
 * tapped.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galmeto.base.bean.BannerModel
import com.galmeto.base.bean.WebTransportModel
import com.ibanner.Banner
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R
import web.WebActivity

/**
 * The hot page's banner pages: each shows its image and opens its page when tapped.
 */
class BannerHolderCreator : Banner.HolderCreator<BannerModel> {

    override fun createHolder(): Banner.Holder<BannerModel> = object : Banner.Holder<BannerModel> {
        // Set in createView, so bind must come after it or the lateinit access throws.
        private lateinit var image: ImageView

        override fun createView(context: Context): View {
            image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            return image
        }

        override fun bind(context: Context, position: Int, item: BannerModel) {
            // The placeholder shows until the image has loaded.
            ImageLoader.with(context).load(item.img).placeholder(R.drawable.default_square_big).into(image)
            // The listener is replaced on each bind, so a reused view opens the item it was bound
            // to last.
            image.setOnClickListener {
                if (!item.href.isNullOrEmpty()) {
                    WebActivity.start(context, WebTransportModel().apply {
                        url = item.href
                        title = item.title
                    })
                }
            }
        }
    }
}
