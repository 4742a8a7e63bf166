package com.talbevia.live.widght

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View

/**
 * A RecyclerView for rows nested in another scrolling list (the home pages' headers): unless its height is
 * fixed, it takes the full height of all its items, so it never scrolls by itself and shows every item.
 */
class MaxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    RecyclerView(context, attrs, defStyle) {

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val height = if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
            heightSpec
        } else {
            View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, height)
    }
}
