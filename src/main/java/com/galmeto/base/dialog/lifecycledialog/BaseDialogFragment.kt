/*
 * Base for the app's dialogs. Two lifecycle observers, one for cancelability and one for window
 * placement, are registered at construction, and applyCancelable and applyGravityStyle replace
 * them. The view comes from the placement handler when it supplies one, else from the subclass's
 * layout. Once the view exists, createViewModelAndObserveLiveData and then init run. Results go to
 * an optional BaseDialogListener: subclasses call its click methods, and every dismissal calls its
 * onDismiss.
 */
package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.BaseDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.CenterDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.FixPositionDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.dialog.lifecycledialog.gravity.HeightFullScreenDialogGravityHandler

/**
 * A dialog whose placement and cancelability are handlers that follow its lifecycle. Subclasses give the layout,
 * fill it in init() and say how it is placed and cancelled in their constructor.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Null until setDefaultListener is called. Subclasses call it with ?., so with no listener the
     * results are dropped.
     */
    protected var mDefaultListener: BaseDialogListener? = null
    private var cancelableHandler: BaseCancelableHandler = BaseCancelableHandler(this).build()
    /**
     * Centre placement is used when no gravity style is applied.
     */
    private var gravityHandler: BaseDialogGravityHandler = CenterDialogGravityHandler(this)

    /**
     * The gravity handler uses the create event to switch the fragment to the frameless style
     * before its dialog is built.
     */
    init {
        lifecycle.addObserver(cancelableHandler)
        lifecycle.addObserver(gravityHandler)
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    /**
     * Removing the old observer first keeps exactly one cancel handler attached. Returning this
     * allows chaining.
     */
    fun applyCancelable(cancelable: Boolean): BaseDialogFragment {
        lifecycle.removeObserver(cancelableHandler)
        cancelableHandler = BaseCancelableHandler(this).apply { this.cancelable = cancelable }.build()
        lifecycle.addObserver(cancelableHandler)
        return this
    }

    /**
     * Center, FixPosition and HeightFullScreen get their own handlers. Any other value uses the
     * base handler, which maps Bottom, Left and Right to BOTTOM, START and END and everything else
     * to TOP. For example, Bottom gives a full-width window at the bottom.
     */
    fun applyGravityStyle(gravityEnum: GravityEnum): BaseDialogFragment {
        lifecycle.removeObserver(gravityHandler)
        gravityHandler = when (gravityEnum) {
            GravityEnum.Center -> CenterDialogGravityHandler(this)
            GravityEnum.FixPosition -> FixPositionDialogGravityHandler(this)
            GravityEnum.HeightFullScreen -> HeightFullScreenDialogGravityHandler(this)
            else -> BaseDialogGravityHandler(this).also { it.gravityEnum = gravityEnum }
        }
        lifecycle.addObserver(gravityHandler)
        return this
    }

    /**
     * This sets the animation on the current handler only. A later applyGravityStyle creates a new
     * handler and drops it, so call this after choosing gravity.
     */
    fun setAnimationStyle(styleResId: Int) {
        gravityHandler.animationStyleresId = styleResId
    }

    /** The dialog's view; it must exist (support 28 Fragment has no requireView). */
    fun requireView(): View = view ?: throw IllegalStateException("$this has no view")

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun show(manager: FragmentManager): BaseDialogFragment {
        show(manager, javaClass.simpleName)
        return this
    }

    /**
     * When the handler returns null, as the base handler does, the subclass layout is inflated
     * without attaching it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return gravityHandler.onCreateView(inflater, container, savedInstanceState)
            ?: inflater.inflate(getViewLayoutId(), container, false)
    }

    /**
     * View models and observers are set up first, so init can use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    /**
     * Runs on every dismissal, whether from a button or a cancel. The listener gets a fresh
     * placeholder Any as the result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, Any())
    }

    /**
     * All three methods have empty bodies, so Kotlin implementers override only what they need.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, result: Any) {}
        fun onDialogNegativeClick(dialog: DialogFragment, result: Any) {}
        fun onDismiss(dialog: DialogFragment, result: Any) {}
    }

    /**
     * A listener for Java callers that want only some of the three calls.
     */
    open class SimpleDialogListener : BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, result: Any) {}
        override fun onDialogNegativeClick(dialog: DialogFragment, result: Any) {}
        override fun onDismiss(dialog: DialogFragment, result: Any) {}
    }
}
