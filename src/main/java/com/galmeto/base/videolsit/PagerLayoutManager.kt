/*
 * A LinearLayoutManager that snaps one item at a time through FixPagerSnapHelper and reports page
 * changes to a single listener. A child's detach becomes onDestroyPage, with isNext taken from the
 * sign of the last vertical scroll step. A settled scroll becomes onReloadPage with the snapped
 * page, and the first layout with children after notifyDataSetChanged sends onReloadPage(-1000,
 * false, snapped view).
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Lays out a list as full pages that snap one at a time. The listener hears a page leave (onDestroyPage) and the
 * page a scroll settles on (onReloadPage); after new data is laid out it is asked to select the current page
 * again (position -1000).
 */
class PagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
    interface IreloadInterface {
        fun onDestroyPage(isNext: Boolean, position: Int, view: View?)
        fun onReloadPage(position: Int, isBottom: Boolean, view: View?)
    }

    private val snapHelper = FixPagerSnapHelper()
    private var listener: IreloadInterface? = null
    /**
     * False from a data-set change until the next layout that has children, so -1000 is sent once
     * per change.
     */
    private var dataLaidOut = false
    /**
     * Only scrollVerticallyBy updates this, so in a horizontal list it stays 0 and every detach
     * reports isNext as true.
     */
    private var lastDy = 0
    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(child: View) {}
        override fun onChildViewDetachedFromWindow(child: View) {
            listener?.onDestroyPage(lastDy >= 0, getPosition(child), child)
        }
    }

    fun setOnViewPagerListener(listener: IreloadInterface) {
        this.listener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        // Removing the listener first keeps a re-attach from registering the detach listener
        // twice.
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        super.onDetachedFromWindow(view, recycler)
        view?.removeOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onItemsChanged(recyclerView: RecyclerView) {
        super.onItemsChanged(recyclerView)
        dataLaidOut = false
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        if (!dataLaidOut && childCount > 0) {
            dataLaidOut = true
            listener?.onReloadPage(-1000, false, snapHelper.findSnapView(this))
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        lastDy = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != RecyclerView.SCROLL_STATE_IDLE) return
        val page = snapHelper.findSnapView(this) ?: return
        val position = getPosition(page)
        // isBottom is true only for the last item, e.g. position 9 when itemCount is 10.
        listener?.onReloadPage(position, position == itemCount - 1, page)
    }
}
