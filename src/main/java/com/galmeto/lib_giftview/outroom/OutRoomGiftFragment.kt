/*
 * Shows a paged gift grid (one row of four per page) with page indicator dots, the user's coin
 * balance and a send button, all driven by GiftViewViewModel. initView reads the arguments, sets
 * up the pager and snap helper and requests the gift list. observeLiveData then binds each result:
 * the list fills the adapter and dots, coin data fills the balance, a bought gift goes to
 * selectListener, and animation data updates both the label and the cached user's coins. Pressing
 * send checks the selected gift's price against the cached balance before buying or offering a
 * recharge.
 */
package com.galmeto.lib_giftview.outroom

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.pay.PayBottomDialogFragment
import com.galmeto.base.service.recharge.RechargeService
import com.galmeto.base.service.recharge.RechargeType
import com.galmeto.lib_giftview.GiftViewViewModel
import com.galmeto.lib_giftview.R
import com.galmeto.lib_giftview.widget.PagerGridLayoutManager
import com.galmeto.lib_giftview.widget.PagerGridSnapHelper
import kotlinx.android.synthetic.main.frament_outroom_gift.*
import web.WebDialogFragment

class OutRoomGiftFragment : BaseFragment<GiftViewViewModel>() {
    /**
     * The host sets this before purchases complete; if it is null, a bought gift is silently
     * dropped.
     */
    var selectListener: ((GiftModel.GrabsBean) -> Unit)? = null
    private var fromType: String = "room"
    private var targetUid = ""
    private var authId: String = ""
    val adapter: OutRoomGiftItemAdapter by lazy { OutRoomGiftItemAdapter() }
    override fun requestLayoutId(): Int {
        return R.layout.frament_outroom_gift
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {

    }


    override fun initView(rootView: View?) {
        arguments?.let {
            fromType = it.getString("from_type") ?: ""
            targetUid = it.getString("targetUid") ?: ""
            authId = it.getString("authid") ?: ""
        }
        // rows and columns are property initializers, so they are already set when initView runs;
        // each page shows 1 × 4 = 4 gifts, and page changes move the selected dot.
        val pageLayoutManager = PagerGridLayoutManager(rows, columns, 1)
        pageLayoutManager.setPageListener(object : PagerGridLayoutManager.PageListener {
            override fun onPageSelected(pageIndex: Int) {
                updateIndicator(pageIndex)
            }
            override fun onPageScrolled(pageIndex: Int) {

            }
        })
        recy.layoutManager = pageLayoutManager
        recy.adapter = adapter
        val pagerGridSnapHelper = PagerGridSnapHelper()
        pagerGridSnapHelper.attachToRecyclerView(recy)
        // The result arrives asynchronously through the grabList observer, not as a return value.
        viewModel.loadGrabList(fromType)
        tvSend.setOnClickListener {
            // Nothing happens when no gift is selected.
            adapter.getSelectedItem()?.let {
                // Both values are parsed as Double, and a missing user or coin counts as "0". For
                // example, a price of "120" against a balance of "100" opens the recharge prompt
                // instead of buying.
                if (it.grab_price.toDouble() > (UserInfoManager.getUserInfo()?.coin
                        ?: "0").toDouble()) {
                    CommonTipDialog.TipBuild()
                        .isNeedCancelBtn(true)
                        .setContent("金币余额不足，是否前往充值")
                        .setPositiveText("去充值")
                        .setTittle("")
                        .setListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                // When appId is 72, a native PayBottomDialogFragment is opened for
                                // targetUid with the Game recharge type; otherwise a web recharge
                                // page is shown in a WebDialogFragment.
                                if (EnvironmentConfig.appId == 72) {
                                    val fragment = PayBottomDialogFragment()
                                    fragment.setData(targetUid, 0, RechargeType.Game.getType())
                                    fragment.show(childFragmentManager)
                                } else {
                                    val webTransportModel = WebTransportModel()
                                    webTransportModel.url = WebUrlConfig.ROOM_PAY
                                    webTransportModel.title = getString(R.string.title_str_recharge)
                                    webTransportModel.isRecharge = true
                                    webTransportModel.auid = targetUid
                                    webTransportModel.rechargeType = RechargeType.Game
                                    RechargeService.recharge(webTransportModel.rechargeType.getType())
                                    val webDialogFragment = WebDialogFragment.newInstance()
                                    webDialogFragment.setWebTransportModel(webTransportModel)
                                    webDialogFragment.show(childFragmentManager)
                                }
                            }
                        })
                        .build()
                        .applyCancelable(true)
                        .show(childFragmentManager)
                    // This exits only the let block, so buyGrab is skipped whenever the balance is
                    // short.
                    return@let
                }
                // A successful purchase comes back through grabData, which forwards it to
                // selectListener.
                viewModel.buyGrab(fromType, targetUid, it.id, it, authId)
            }
        }
    }

    private val columns = 4
    private val rows = 1
    override fun observeLiveData() {
        viewModel.grabList.observe(this, Observer {
            adapter.setNewData(it!!.grabs)
            // Old dots are cleared so that a reloaded list does not add duplicates.
            llIndicator.removeAllViews()
            // The page count is ceiling division. For example, 9 gifts give 9 / 4 = 2 with a
            // remainder of 1, so 3 dots; 8 gifts give 2 dots; 0 gifts give no dots.
            var children = it!!.grabs.size / (columns * rows)
            if (it!!.grabs.size % (columns * rows) > 0) {
                children += 1
            }
            for (i in 0 until children) {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_out_gift_indicator, llIndicator, false)
                // The first dot starts selected because the pager begins on page 0.
                if (i == 0) {
                    view.isSelected = true
                }
                llIndicator.addView(view)
            }
        })
        viewModel.coinData.observe(this, Observer {
            tvCoin.text = it?.coin_ramin ?: "0"
        })
        // The bought item is passed to the host, which for OutRoomGiftDialog also dismisses the
        // dialog.
        viewModel.grabData.observe(this, Observer {
            selectListener?.invoke(it!!)
        })
        // The new remaining coins are written into the cached user info and saved, so the next
        // send check compares against the updated balance.
        viewModel.animationData.observe(this, Observer {
            tvCoin.text = it?.remainCoins ?: "0"
            UserInfoManager.getUserInfo()!!.coin = it!!.remainCoins
            UserInfoManager.updateUserInfo(UserInfoManager.getUserInfo()!!)
        })
    }

    /**
     * 更新指示器
     */
    private fun updateIndicator(index: Int) {
        // Every dot is cleared and only the one at index is selected; an index past the dot count
        // leaves none selected.
        val count = llIndicator.childCount
        for (i in 0 until count) {
            val view = llIndicator.getChildAt(i)
            view.isSelected = false
            if (i == index) {
               val  childAt = llIndicator.getChildAt(i)
                childAt.isSelected = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The balance is reloaded on every resume, which also covers returning from a recharge
        // screen.
        viewModel.loadCoinRemain()
    }


    companion object {
        /**
         * Uses the same bundle keys that initView reads.
         */
        fun newInstance(targetUid: String, fromType: String, authId: String) =
            OutRoomGiftFragment().apply {
                arguments = Bundle().apply {
                    putString("targetUid", targetUid)
                    putString("from_type", fromType)
                    putString("authid", authId)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
