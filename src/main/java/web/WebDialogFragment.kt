/*
 * Shows a web page in a dialog over the current screen instead of a separate activity. The caller
 * stores a WebTransportModel through any of the setters before showing. init runs once the
 * dialog's view exists: it hands the model to a child WebFragment and then subscribes to the
 * default EventBus until the view is destroyed.
 */
package web

import com.galmeto.base.R
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A web page over the current screen: a WebFragment in a full-height dialog, closed by a CLOSE_WEB event.
 * setModel, setWebTransportModel and setData are the other names of setTransportModel.
 */
class WebDialogFragment : BaseDialogFragment() {

    private var transportModel: WebTransportModel? = null

    /**
     * Applied at construction, so every instance is full-height and cancelable before it is ever
     * shown.
     */
    init {
        applyGravityStyle(GravityEnum.HeightFullScreen)
        applyCancelable(true)
    }

    /**
     * Returns this, so newInstance().setTransportModel(model) can be chained before show.
     */
    fun setTransportModel(model: WebTransportModel): WebDialogFragment {
        transportModel = model
        return this
    }

    fun setModel(model: WebTransportModel) = setTransportModel(model)

    fun setWebTransportModel(model: WebTransportModel) = setTransportModel(model)

    fun setData(model: WebTransportModel) = setTransportModel(model)

    override fun getViewLayoutId() = R.layout.dialog_web

    override fun init() {
        val fragment = WebFragment()
        // The model must have been set before showing; otherwise the !! throws here.
        fragment.setTransportModel(transportModel!!)
        childFragmentManager.beginTransaction().replace(R.id.webContainer, fragment).commitNow()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // dismissAllowingStateLoss lets the event close the dialog even after the host has saved
        // its state.
        if (event.message == "CLOSE_WEB") dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = WebDialogFragment()
    }
}
