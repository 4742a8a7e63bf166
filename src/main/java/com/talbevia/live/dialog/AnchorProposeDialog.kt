/*
 * Offers a new user up to three recommended live rooms plus a random pick, and runs a tap through
 * the checks needed to enter a room. init wires the click targets and starts fetchNewUserAnchors,
 * whose result fills liveModels and the slot views. A tap goes enterRoom, then
 * checkBlacklistAndEnter (skipped for managers), then an optional SecretDialog, then
 * requestEnterRoom and gotoRoom. Each step is an RxJava subscription whose success callback starts
 * the next. Every tap also sends a click report through the same LiveReposity, whatever the entry
 * outcome.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.support.v4.app.DialogFragment
import android.widget.ImageView
import android.widget.TextView

import com.talbevia.live.R
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.PRouterCallBack
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.SecretDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.SquareRoundImageView

import io.reactivex.functions.Consumer

import java.util.ArrayList

class AnchorProposeDialog : BaseDialogFragment() {

    companion object {
        /**
         * Single shared dialog held by the companion. getInstance creates it on first use and
         * returns the same object afterwards, so later callers share its liveModels.
         */
        private var instance: AnchorProposeDialog? = null
        private fun setInstance(instance: AnchorProposeDialog?) {
            this.instance = instance
        }

        private fun getOrCreateInstance(): AnchorProposeDialog? {
            if (instance == null) {
                setInstance(AnchorProposeDialog())
            }
            return instance
        }

        fun getInstance(): AnchorProposeDialog {
            return getOrCreateInstance()!!
        }
    }

    init {
        applyGravityStyle(GravityEnum.Center)
        // With cancel disabled, the close image's listener in init is the dismissal path.
        applyCancelable(false)
    }

    /**
     * Starts empty and is replaced by bindAnchorViews. Until the fetch succeeds, the slot taps
     * find no model and only report the click.
     */
    var liveModels: List<LiveModel> = ArrayList()

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_anchorpropose
    }

    override fun init() {
        requireView().findViewById<ImageView>(R.id.img_dialog_close).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.sqImag_tv_c).setOnClickListener {
            // getOrNull keeps a tap on a slot with no loaded anchor from throwing; indexes 0, 1
            // and 2 match the three name views.
            liveModels.getOrNull(0)?.let { enterRoom(it) }
            reportClickFunction("cyc", "1")
        }
        requireView().findViewById<TextView>(R.id.sqImag_tv_l).setOnClickListener {
            liveModels.getOrNull(1)?.let { enterRoom(it) }
            reportClickFunction("kyk", "1")
        }
        requireView().findViewById<TextView>(R.id.sqImag_tv_liao).setOnClickListener {
            liveModels.getOrNull(2)?.let { enterRoom(it) }
            reportClickFunction("liaoll", "1")
        }
        requireView().findViewById<ImageView>(R.id.img_randomroom).setOnClickListener {
            // Picks an index in 0 until size: with three models and a random value of 0.7, 0.7 × 3
            // = 2.1 truncates to 2.
            if (liveModels.isNotEmpty()) enterRoom(liveModels[(Math.random() * liveModels.size).toInt()])
            reportClickFunction("fxsy", "1")
        }

        fetchNewUserAnchors()
    }

    @SuppressLint("CheckResult")
    private fun fetchNewUserAnchors() {
        val liveService = ReposityManager.getInstance().obtainReposity(LiveReposity::class.java)
        // A null list is ignored and errors are only printed, leaving the slots as the layout
        // defines them.
        liveService.getNewUserAnchorPush(UserInfoManager.getUserId())
            .subscribe(Consumer { list ->

                if (list != null) {
                    bindAnchorViews(list)
                }
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * Relies on the list having at most three entries, since each index addresses one of the three
     * fixed image and name slots.
     */
    private fun bindAnchorViews(list: List<LiveModel>) {
        var imageView = arrayOf(
            requireView().findViewById<SquareRoundImageView>(R.id.sqImag_look_c),
            requireView().findViewById<SquareRoundImageView>(R.id.sqImag_look_l),
            requireView().findViewById<SquareRoundImageView>(R.id.sqImag_look_liao)
        )
        var textView = arrayOf(
            requireView().findViewById<TextView>(R.id.sqImag_tv_c),
            requireView().findViewById<TextView>(R.id.sqImag_tv_l),
            requireView().findViewById<TextView>(R.id.sqImag_tv_liao)
        )

        // Stored before binding so the click handlers use the same ordering as the slots on
        // screen.
        liveModels = list
        list.forEachIndexed { index, item ->
            textView[index].text = item.host.username
            ImageLoader.with(context)
                .load(item.cover)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(imageView[index])
        }
    }

    @SuppressLint("CheckResult")
    private fun checkBlacklistAndEnter(liveModel: LiveModel) {
        val liveService = ReposityManager.getInstance().obtainReposity(LiveReposity::class.java)
        // Queries the host's blacklist for the current user; the host uid fills both id
        // parameters.
        liveService.getGroupManage(0, liveModel.host.uid, liveModel.host.uid
            , "blacklist", "search", UserInfoManager.getUserId())
            .subscribe(Consumer {
                // A count of zero means the user is not on that list, so entry proceeds: secret
                // rooms first ask for a password and open rooms pass an empty secret. Any other
                // count shows the prohibit notice instead.
                if (it.countNum == 0) {
                    if (liveModel.isSecret) {
                        showSecretDialog(liveModel)
                    } else {
                        requestEnterRoom(liveModel, "")
                    }
                } else showProhibitDialog()
            }, Consumer<Throwable> { Utility.getErrMsg(it.message)?.asToast(context) })
    }

    /**
     * Managers skip the blacklist and password steps and enter with secret "1". With no stored
     * user info, nothing happens.
     */
    fun enterRoom(liveModel: LiveModel) {
        var userInfo = UserInfoManager.getUserInfo()
        userInfo?.let { userInfo ->
            if (userInfo.isManager) {
                requestEnterRoom(liveModel, "1")
            } else {
                checkBlacklistAndEnter(liveModel)
            }
        }
    }

    private fun showSecretDialog(liveModel: LiveModel) {
        val fm = fragmentManager
        fm?.let {
            val secretDialog = SecretDialog()
            secretDialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, param: Any) {
                    if (param is String)
                        // The positive callback's param is taken as the entered secret; a
                        // non-String param leaves the room unentered.
                        requestEnterRoom(liveModel, param)
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, param: Any) {
                    super.onDialogNegativeClick(dialog, param)
                }

                override fun onDismiss(dialog: DialogFragment, param: Any) {
                    super.onDismiss(dialog, param)
                }

            })
            // Shown only while this fragment still has a fragment manager; otherwise the secret
            // prompt is skipped without notice.
            secretDialog.show(fm)
        }
    }

    @SuppressLint("CheckResult")
    fun requestEnterRoom(liveModel: LiveModel, secret: String) {
        val liveService = ReposityManager.getInstance().obtainReposity(LiveReposity::class.java)
                liveService.getEntenModel(
                liveModel.host.uid, liveModel.avRoomId,
                secret, UserInfoManager.getUserId()
            ).subscribe(
                Consumer {
                    // For secret rooms, the stream URL returned by the enter call is written into
                    // the passed LiveModel, so the room activity receives it through that model.
                    if (liveModel.isSecret) {
                        liveModel.steamurl = it.steamurl
                    }

                    gotoRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, it))
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // An error whose message contains the live-ended text still navigates,
                        // with a null enter model; any other error is shown as a toast.
                        if (t.message?.contains("直播已结束") == true) {
                            gotoRoom(HomeSubPageViewModel.EnterRoomWrap(liveModel, null))
                        } else {
                            Utility.getErrMsg(t.message)?.asToast(context)
                        }
                    }
                }
            )
    }

    fun gotoRoom(data: HomeSubPageViewModel.EnterRoomWrap) {
        // The room list passed as ROOM_LIST holds just this one room.
        val arrayList = ArrayList<LiveModel>()
        arrayList.add(data.liveModel)

        val cardNav = ARouter.getInstance()
            .build("/liveroom/ViewerLiveRoomActivity")
            .withParcelable("liveModel", data.liveModel)
            .withSerializable("entenModel", data.entenModel)
            .withSerializable("fromType", "rm")
            .withSerializable("ROOM_LIST", arrayList)
        // Navigation failures are only logged, and success needs no further action here.
        PRouter.navigation(context, cardNav, object : PRouterCallBack {
            override fun onError(type: PRouterCallBack.TYPE?, message: String?) {
                LogUtil.log(message)
            }

            override fun onSuccess() {

            }
        })
    }

    private fun showProhibitDialog() {
        val fm = fragmentManager
        fm?.let {
            val dialog = CommonTipDialog.TipBuild()
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build()
            // Single-button notice; like the secret prompt, it needs a fragment manager to appear.
            dialog.show(fm)
        }
    }

    /**
     * Fire-and-forget click report: string names the tapped target and actype is always "1" from
     * init; failures are only printed.
     */
    private fun reportClickFunction(string: String, actype: String) {
        val liveService = ReposityManager.getInstance().obtainReposity(LiveReposity::class.java)
        liveService.addClickFunctionNum(UserInfoManager.getUserId(), string, actype)
            .subscribe({}, { it.printStackTrace() })
    }

}
