/*
 * Shows BaseDialogFragment subclasses in a real FragmentActivity and checks what the gravity style
 * and the cancelable flag do to the dialog's window and to back handling. TestDialog applies both
 * in its constructor. show adds the dialog and drains the main looper so the view is built and
 * init has run. pressBack sends a full down-and-up back key pair. The three tests cover the
 * centered, bottom and full-height styles.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.graphics.drawable.ColorDrawable
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BaseDialogFragmentTest {

    /**
     * initialised records whether init ran after the view existed.
     */
    class TestDialog(gravity: GravityEnum, cancelable: Boolean) : BaseDialogFragment() {
        var initialised = false

        init {
            applyCancelable(cancelable)
            applyGravityStyle(gravity)
        }

        override fun getViewLayoutId() = android.R.layout.simple_list_item_1

        override fun init() {
            // Becomes true only if the base class calls init after the layout from getViewLayoutId
            // has been inflated.
            initialised = view != null
        }
    }

    private fun show(dialog: TestDialog): TestDialog {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager)
        // show commits asynchronously. Idling the looper runs the transaction, so the dialog and
        // its view exist before the assertions.
        ShadowLooper.idleMainLooper()
        return dialog
    }

    private fun pressBack(dialog: DialogFragment) {
        // Both halves are sent because a Dialog acts on back at key-up, and only for a key-up that
        // follows a tracked key-down.
        dialog.dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun centerDialogThatCannotBeCancelledKeepsBackKey() {
        val dialog = show(TestDialog(GravityEnum.Center, cancelable = false))
        assertTrue(dialog.initialised)
        assertEquals(Gravity.CENTER, dialog.dialog.window!!.attributes.gravity)
        pressBack(dialog)
        // A non-cancelable dialog ignores back and stays showing.
        assertTrue(dialog.dialog.isShowing)
    }

    @Test
    fun bottomDialogSpansWidthAndBackDismissesItToTheListener() {
        val dialog = show(TestDialog(GravityEnum.Bottom, cancelable = true))
        var dismissed = false
        // The listener is set after showing and is still told about the back dismissal.
        dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDismiss(dialog: DialogFragment, result: Any) {
                dismissed = true
            }
        })
        val attributes = dialog.dialog.window!!.attributes
        assertEquals(Gravity.BOTTOM, attributes.gravity)
        // The bottom style stretches the window across the full width of the screen.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, attributes.width)
        pressBack(dialog)
        assertTrue(dismissed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun fullHeightDialogFillsTheScreenOnATransparentBackground() {
        val dialog = show(TestDialog(GravityEnum.HeightFullScreen, cancelable = true))
        val window = dialog.dialog.window!!
        assertEquals(Gravity.TOP, window.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.attributes.height)
        assertNotNull(window.decorView.background as? ColorDrawable)
        // Alpha 0 means the decor's ColorDrawable is fully transparent, so only the inflated
        // layout is visible.
        assertEquals(0, (window.decorView.background as ColorDrawable).alpha)
    }
}
