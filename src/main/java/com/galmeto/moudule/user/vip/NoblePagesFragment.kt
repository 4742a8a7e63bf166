/*
 * Shows one noble rank page, chosen by the index passed to newInstance, inside a scrolling VIP
 * screen. The activity-scoped VipNobleViewModel supplies a ViphonorModel: setViewData renders any
 * copy it already holds, and observeLiveData re-renders on each update. renderHonor picks the
 * honor at this page's index and fills the icon, status, price, progress text and privilege grid,
 * comparing that honor with the user's own. Scrolling reports a title alpha through
 * scrollListener, and the two buttons open customer service or the recharge web page.
 */
package com.galmeto.moudule.user.vip

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.ViphonorModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.fragment_vip.*
import web.WebActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoblePagesFragment : BaseFragment<VipNobleViewModel>() {

    companion object {
        const val ARG_INDEX = "index"

        /**
         * Stores the page index in the arguments bundle so initData can read it back when the
         * fragment is created.
         */
        fun newInstance(position: Int): NoblePagesFragment {
            val bundle = Bundle()
            bundle.putInt(ARG_INDEX, position)
            return NoblePagesFragment().apply { arguments = bundle }
        }
    }

    private var position = 0
    private var viphonorModel: ViphonorModel? = null
    private lateinit var privilegeAdapter: PrivilegeAdapter
    /**
     * Honor at index position of the model's list, set by renderHonor; while it is null the
     * customer click handler passes level -100.
     */
    private var currentHonor: ViphonorModel.ViphonorBean.HonorBean? = null
    /**
     * Receives the title alpha computed by updateTitleAlpha on each scroll change.
     */
    var scrollListener : ((Float) -> Unit)? = null

    /**
     * nobleNames is indexed by the user's vip_level minus one, so vip_level 3 reads index 2;
     * nobleNamesShort is indexed by position and has no empty entry.
     */
    var nobleNames = arrayOf("骑士", "", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")
    var nobleNamesShort = arrayOf("骑士",  "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王")

    override fun initData(argments: Bundle?) {
        argments?.let {
            position = it.getInt(ARG_INDEX)
            LogUtil.debug("KEY_INDEX=$position")
        }
        // initView attaches this adapter, so it must be assigned before then or the lateinit
        // access throws.
        privilegeAdapter = PrivilegeAdapter()
    }

    override fun initView(rootView: View?) {
        recPrivilege.layoutManager = GridLayoutManager(activity, 3)
        recPrivilege.adapter = privilegeAdapter
        // The grid sits inside the NestedScrollView, so its own scrolling, enabled state and focus
        // are turned off and the outer view scrolls the page.
        recPrivilege.isNestedScrollingEnabled = false
        recPrivilege.isEnabled = false
        recPrivilege.isFocusable = false
        ivCustomer.setOnClickListener {
            // An empty or missing vip_level counts as 0; a non-numeric one throws on toInt.
            val vipLevel: Int = if (!TextUtils.isEmpty(viphonorModel?.honor?.vip_level)) {
                viphonorModel?.honor?.vip_level!!.toInt()
            } else 0
            ExclusiveCustomerHelper().openCustomerService(currentHonor?.level?.toInt() ?: -100 , vipLevel , context)
        }
        btRecharge.setOnClickListener {
            val webModel = WebTransportModel().apply {
                url = WebUrlConfig.PAY_PAL
                title = getString(R.string.title_str_recharge)
            }
            WebActivity.start(activity , webModel)
        }

        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                updateTitleAlpha()
            }

        })
    }

    fun updateTitleAlpha() {
        nestedScrollView.let {
            // Alpha grows by 1/40 per pixel: scrollY 20 gives 0.5, 32 gives 0.8 (kept), and 36
            // gives 0.9, which is above 0.8 and becomes 1.0.
            var alpha: Double = (it.scrollY / 40f).toDouble()
            if(alpha > 0.8){
                alpha = 1.0
            }
            scrollListener?.invoke(
                    alpha.toFloat()
            )
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderHonor() {
        // Nothing is drawn until a model is present; position must be a valid index into the honor
        // list or the lookup throws.
        val honorData = viphonorModel ?: return
        currentHonor = honorData.viphonor.honor[position]
        // The customer service icon is shown only for levels above 1; a null level counts as 0.
        var showCustomer: Boolean = (currentHonor?.level?.toInt() ?: 0) > 1
        if(showCustomer){
            ivCustomer.visibility = View.VISIBLE
        }else{
            ivCustomer.visibility = View.GONE
        }
        currentHonor?.apply {
            ImageLoader.with(context)
                    .load(img)
                    .asBitmap(object : ImageLoadListener {
                        override fun onLoadSuccess(bitmap: Bitmap) {
                            ivVipIcon?.let {
                                val imgWidth = bitmap.width
                                val imgHeight = bitmap.height
                                val layoutParams = it.layoutParams
                                val viewHeight = layoutParams.height
                                // The width is viewHeight times width over height: a 200x100
                                // bitmap in a 60-pixel-high view gives width 120.
                                if (imgWidth != 0 && imgHeight != 0 && viewHeight != 0) {
                                    // keep the icon's height and scale its width to the bitmap's aspect ratio
                                    layoutParams.width = (viewHeight / (imgHeight.toFloat() / imgWidth)).toInt()
                                    it.layoutParams = layoutParams
                                    it.setImageBitmap(bitmap)
                                }
                            }
                        }

                        override fun onLoadFailed(e: Throwable?) {

                        }

                    })
            tvVipName.text = honor
            // This page is the user's current rank when its honor name equals the user's honor.
            if (currentHonor?.honor == viphonorModel?.honor?.honor) {
                tvVipStatus.text = "当前状态：已达成"
                tvNoblePrice.text = "保级金额：" + "${viphonorModel?.keep}"
                btRecharge.text = "立即续费"
                if(!TextUtils.isEmpty(viphonorModel?.honor?.expire_time)){
                    tvExpireTime.visibility = View.VISIBLE
                    val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
                    // expire_time is in seconds; multiplying by 1000 gives the milliseconds Date
                    // expects.
                    val time: Long = viphonorModel?.honor?.expire_time!!.toLong() * 1000
                    val timeString = sdf.format(Date(time))
                    tvExpireTime.text = "到期时间：$timeString"
                }
            } else {
                tvExpireTime.visibility = View.GONE
                tvVipStatus.text = "当前状态：未达成"
                tvNoblePrice.text = "单自然月充值金额：${currentHonor?.base_recharge}"
                btRecharge.text = "立即充值"
            }

            // With no vip_level the page shows base_recharge minus rechargeMoney, e.g. 500 and 120
            // give 380.0; if either is null, the !! check throws.
            if(TextUtils.isEmpty(viphonorModel?.honor?.vip_level)){
                tvNobleStatus.text = "距离${nobleNamesShort[position]}还差：${currentHonor!!.base_recharge!!.toFloat()-viphonorModel!!.rechargeMoney!!.toFloat()}"
            }else{
                // When the user's vip_level is at or above this page's level, the user's own rank
                // name is shown instead of a remaining amount.
                if(viphonorModel?.honor?.vip_level!!.toInt() >= currentHonor?.level!!.toInt()){
                    tvNobleStatus.text = "您已是${nobleNames[viphonorModel?.honor?.vip_level!!.toInt()-1]}"
                }else{
                    tvNobleStatus.text = "距离${nobleNamesShort[position]}还差：${currentHonor!!.base_recharge!!.toFloat()-viphonorModel!!.rechargeMoney!!.toFloat()}"
                }
            }

            // The privilege list depends on the page's level and on whether it is the user's
            // current rank; a missing level is passed as -100.
            privilegeAdapter.setNewData(
                    PrivilegeItemHelper()
                            .getPrivilegesForLevel(
                                    currentHonor?.level ?: "-100",
                                    currentHonor?.honor == viphonorModel?.honor?.honor
                            )
            )
            tvVipPrivilegeCount.text =
                    "拥有特权(" + PrivilegeItemHelper().getLevelCode(currentHonor?.level ?: "0") + ")" + "项"

        }
    }

    override fun observeLiveData() {
        // Scoped to the activity so every page fragment shares one ViewModel and one data stream.
        viewModel = ViewModelProviders.of(activity!!).get(VipNobleViewModel::class.java)
        viewModel.vipNobleLiveData.observe(
                this,
                Observer<ViphonorModel> {
                    viphonorModel = it
                    renderHonor()
                }
        )
    }

    override fun requestLayoutId(): Int = R.layout.fragment_vip

    override fun setViewData(savedInstanceState: Bundle?) {
        // Renders data the ViewModel already holds, so the page is filled before the next LiveData
        // emission.
        viphonorModel = viewModel.getVipHonor2()
        viphonorModel?.apply {
            renderHonor()
        }
    }
}
