package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.quararen.ut.ViewUtil

/**
 * Spaces the cards of the hot page's horizontal new-recommend row.
 */
class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = ViewUtil.dpToPx(4f)
        outRect.set(space, 0, space, 0)
    }
}
