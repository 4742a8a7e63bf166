/*
 * Builds one tappable text row for each string passed to newInstance through the arguments bundle.
 * A tap reports that row's string through the base listener's positive click and then closes the
 * dialog.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * A list of choices; the one tapped goes to the listener's onDialogPositiveClick as its text.
 */
class ItemListDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_item_list

    override fun init() {
        val items = requireView().findViewById<LinearLayout>(R.id.llItems)
        // Missing arguments or a missing list give no rows. Duplicate strings give duplicate rows.
        for (item in arguments?.getStringArrayList(KEY_ITEMS).orEmpty()) {
            items.addView(TextView(requireContext()).apply {
                text = item
                // setPadding takes pixels, so the row spacing changes with screen density.
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // With no listener set, a tap only closes the dialog.
                    mDefaultListener?.onDialogPositiveClick(this@ItemListDialog, item)
                    dismiss()
                }
            })
        }
    }

    companion object {
        private const val KEY_ITEMS = "items"

        /**
         * The items travel in the arguments bundle so the list is still there when the fragment is
         * recreated.
         */
        fun newInstance(items: ArrayList<String>) = ItemListDialog().apply {
            arguments = Bundle().apply { putStringArrayList(KEY_ITEMS, items) }
        }
    }
}
