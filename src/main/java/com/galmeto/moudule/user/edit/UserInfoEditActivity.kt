/*
 * Shows and edits the current user's profile: nickname, signature, sex, birthday with its derived
 * constellation, avatar and a voice clip. The screen is first filled from the cached
 * UserInfoManager user, then filled again when the view model's edit info arrives in
 * observeLiveData. Each editable field sets its own changed flag, and refreshOkButton shows the OK
 * button while any flag is set. Pressing OK validates the nickname and asks for confirmation when
 * the nickname changed and edits remain; submitProfile then sends all fields in one update. Avatar
 * and voice are uploaded on their own as soon as they are picked or recorded, and voice playback
 * counts the shown duration down once a second through nested listener classes.
 */
package com.galmeto.moudule.user.edit

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.content.PermissionChecker
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import cn.qqtheme.framework.picker.DatePicker

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.imageloader.ImageLoader
import com.quararen.imagepicker.ImagePickCallback
import com.quararen.imagepicker.PicPickHelper
import com.quararen.imagepicker.Size
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.EditInfoBean
import com.galmeto.base.constants.AuthType
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.ImagePemissionDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.getConstellationStr
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.chatinput.voice.PlayEngine
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.voice.VoiceRecordActivity

import kotlinx.android.synthetic.main.activity_user_info_edit.*

import java.io.FileInputStream
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.regex.Pattern

@Route(path = "/userCenter/UserInfoEditActivity")
class UserInfoEditActivity : BaseActivity<UserInfoEditViewModel>() {
    /**
     * Each flag is recomputed by its own input listener, except constellationChanged, which is
     * only ever set to true.
     */
    private var nameChanged = false
    private var signChanged = false
    private var birthdayChanged = false
    private var sexChanged = false
    private var constellationChanged = false
    private var editInfo: EditInfoBean?=null
    /**
     * Starts at 1 and is replaced by remain_edit_num from each loaded edit info.
     */
    private var remainEditNum=1

    /**
     * The button is shown while at least one flag is true and hidden when all are false, so typing
     * a new nickname and then restoring the original hides it again.
     */
    private fun refreshOkButton() {
        btOk.visibility = if (nameChanged||signChanged||birthdayChanged||sexChanged||constellationChanged)
            View.VISIBLE
        else View.GONE
    }

    /**
     * A position in this list maps to a sex code: the first entry gives "1" and any other gives
     * "2".
     */
    private val genders = listOf("男", "女")
    private val avatarPickDialogHelper: PicPickHelper by lazy {
        PicPickHelper(this)
    }
    /**
     * One request code serves both ways of opening the recorder, and onActivityResult checks it.
     */
    private val voiceRequestCode=231
    /**
     * Built lazily on first access, which happens in setViewData when the dismiss listener is
     * attached.
     */
    private val datePicker: DatePicker by lazy {
        val picker = DatePicker(this)
        val cal = Calendar.getInstance()
        picker.A(Color.parseColor("#ff4444"))
        picker.u(Color.parseColor("#FD9A9A"))
        picker.v(Color.parseColor("#ff4444"))
        picker.n(Color.parseColor("#5b5b5b"))
        picker.k(Color.parseColor("#ff4444"))
        picker.g(Color.parseColor("#9b9b9b"))
        picker.b(true)
        picker.n(true)
        picker.t(ScreenUtils.dip2px(this, 5F))
        // Calendar.MONTH counts from zero, hence the +1: on 15 March the end is (year, 3, 15).
        // Dates run from 1900-1-1 to today, with 2000-1-1 preselected.
        picker.setRangeEnd(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE))
        picker.setRangeStart(1900, 1, 1)
        picker.setSelectedItem(2000, 1, 1)
        picker.o(false)
        picker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day -> Toast.makeText(this@UserInfoEditActivity, "$year-$month-$day", Toast.LENGTH_SHORT).show() })
        picker.setOnDatePickListener(DatePickListener(picker))
        // The pick is shown as year-month-day. The birthday counts as changed only if that text
        // differs from the loaded age, but the constellation is always marked changed, so OK
        // appears even when the same date is picked again.
        picker.setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { year, month, day ->
            val selectDate = "$year-$month-$day"

            spinerBirthday.text = selectDate
            birthdayChanged = selectDate != editInfo?.age
            val constellation = getConstellationStr(month, day)
            spinnerConstellation.setText(constellation)
            constellationChanged = true
            refreshOkButton()
        })
        picker
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun refreshVoiceViews() {
        // Both voice rows are hidden when a cached user exists and its auth status is not OK; with
        // no cached user, the rows follow editInfo.
        if (UserInfoManager.userInfo != null && UserInfoManager.userInfo!!.authStatus != AuthType.OK.type) {
            llAddVoice.visibility = View.GONE
            llLastVoice.visibility = View.GONE
            return
        }
        // Relies on editInfo already being stored by the edit info observer or the recording
        // result.
        if (editInfo!!.isVoice_check) {
            isCheckAudio.visibility = View.VISIBLE
        } else {
            isCheckAudio.visibility = View.GONE
        }
        // With no voice, only the add row shows; otherwise the last-voice row with play and
        // re-record shows.
        if (TextUtils.isEmpty(editInfo?.voice)) {
            llAddVoice.visibility = View.VISIBLE
            llLastVoice.visibility = View.GONE
        } else {
            llAddVoice.visibility = View.GONE
            llLastVoice.visibility = View.VISIBLE
        }
        tvTime.text = "${editInfo?.voice_time?:0}”"
    }

    /**
     * Uses the shown constellation once the picker has set one. Otherwise it is derived from the
     * loaded age: "2000-3-21" splits into month "3" and day "21", and an age that does not split
     * into three parts gives "".
     */
    private fun computeConstellation(): String {
        return if (constellationChanged) {
            spinnerConstellation.text.toString()
        } else {
            val dateSeg = editInfo?.age?.split("-")
            if (dateSeg != null && dateSeg.size == 3) {
                getConstellationStr(dateSeg[1], dateSeg[2])
            } else {
                ""
            }
        }
    }

    override fun observeLiveData() {
        // Null emissions are ignored. Each other emission replaces editInfo and the remaining edit
        // count, redraws birthday and constellation when an age is present, and refreshes the
        // voice rows.
        viewModel.editInfoLiveData().observe(this, Observer {
            if (it != null) {
                editInfo = it
                remainEditNum=it.remain_edit_num
                if (!TextUtils.isEmpty(it.age)) {
                    spinerBirthday.setTextColor(Color.parseColor("#5b5b5b"))
                    spinerBirthday.text = it.age
                    val dateSeg = it.age?.split("-")
                    if (dateSeg?.size == 3) {
                        val constellation = getConstellationStr(dateSeg[1], dateSeg[2])
                        spinnerConstellation.setText(constellation)

                    }
                }
                // The check label shows only on the user's own profile while it is under check.
                // Its visibility also blocks avatar changes in the avatar click handler.
                if (it.id == UserInfoManager.userId && it.isIs_check) {
                    tvCheck.visibility = View.VISIBLE
                } else {
                    tvCheck.visibility = View.GONE
                }
                refreshVoiceViews()
            }
        })
        viewModel.avatarUploadResult().observe(this, Observer {
            // upload failed: show the current avatar again
            if (it != null && !it) {
                // A true or null result leaves the locally picked preview in place.
                val userInfo = UserInfoManager.userInfo
                ImageLoader.with(this)
                        .placeholder(R.drawable.profile_btn_upload_photo_n)
                        .error(R.drawable.profile_btn_upload_photo_n)
                        .load(userInfo?.avatar)
                        .into(ivEditAvatar)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only recording results with RESULT_OK are handled; a cancelled recording changes
        // nothing.
        if (requestCode == voiceRequestCode && resultCode == Activity.RESULT_OK) {
            val path = data?.getStringExtra("path")
            val time = data?.getStringExtra("voice_time")
            // An empty or missing path is ignored. The new clip is written into editInfo as under
            // check, so the last-voice row and check label show before the upload finishes.
            if (!TextUtils.isEmpty(path)) {
                voicePath = path!!
                editInfo?.isVoice_check = true
                editInfo?.voice=voicePath
                editInfo?.voice_time=time
                refreshVoiceViews()

                viewModel.uploadVoice(voicePath,time!!)

            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared player when the screen is destroyed.
        PlayEngine.release()
    }

    /**
     * Path of the latest recording; it stays "" until a recording returns.
     */
    var voicePath: String=""
    override fun requestLayoutId(): Int {
        return R.layout.activity_user_info_edit
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        spinnerSex.setItems(genders)
        spinnerSex.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinerBirthday.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        spinnerConstellation.setBackgroundResource(R.drawable.bg_input_f9f9f9_6radius)
        // If the cached sex is "2", picking the first entry gives "1" and sets sexChanged; picking
        // the second entry again clears it.
        spinnerSex.setOnItemSelectedListener { _, position, id, item ->
            val selectSex = if (genders[position] == "男") "1" else "2"
            sexChanged = selectSex != UserInfoManager.userInfo?.sex
            refreshOkButton()
        }
        // Each tap toggles the picker, and its dismiss listener collapses the field again.
        spinerBirthday.setOnClickListener {
            if (datePicker.isShowing()) {
                datePicker.dismiss()
            } else {
                datePicker.show()
            }

        }
        ivBack.setOnClickListener {
            onBackPressed()
        }

        datePicker.setOnDismissListener(DialogInterface.OnDismissListener {
            spinerBirthday.collapse()
        })
        // Both fields share one watcher, which re-evaluates both flags on every edit.
        etName.addTextChangedListener(inputWatcher)
        etSign.addTextChangedListener(inputWatcher)
        ivEditAvatar.setOnClickListener {
            // While the avatar is under check, a tap only shows a tip dialog.
            if (tvCheck.visibility == View.VISIBLE) {
                CommonTipDialog.TipBuild().setContent(getString(R.string.tip_avatar_ischeck))
                        .isNeedCancelBtn(false)
                        .build().show(supportFM)
            } else {
                // Camera and storage permissions must both be granted already; otherwise a
                // permission dialog is shown instead of the picker.
                if (PermissionChecker.checkSelfPermission(this@UserInfoEditActivity,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        &&
                        PermissionChecker.checkSelfPermission(this@UserInfoEditActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    avatarPickDialogHelper.showPickDialog(Size.Cover, object : ImagePickCallback {
                        override fun onPicked(path: String?) {

                            // The picked file is previewed at once and then uploaded; a failed
                            // upload puts the cached avatar back through the upload observer.
                            if (path != null) {
                                var bitmap = decodeBitmap(path)
                                ivEditAvatar.setImageResource(R.drawable.default_circle_small)
                                ivEditAvatar.setImageBitmap(bitmap)
                                viewModel.uploadAvatar(path)
                            }
                        }

                    })
                } else {
                    ImagePemissionDialog().show(supportFragmentManager)

                }
            }

        }
        // The nickname is validated even when unchanged. A changed nickname needs remaining edits
        // above 0 and a confirmation; other changes submit directly.
        btOk.setOnClickListener {
            if (validateNickname(etName.text.toString())){
                if(nameChanged){
                    if(remainEditNum>0){
                        showNicknameChangeDialog()
                    }else{
                        ToastUtil.show(AppCache.getContext(),"昵称修改次数已达上限，如需修改请联系客服")
                    }
                }else{
                    submitProfile()
                }
            }


        }
        // Adding and re-recording open the same recorder, and re-recording stops any playback
        // first.
        llAddVoice.setOnClickListener { VoiceRecordActivity.startForResult(this@UserInfoEditActivity, voiceRequestCode) }
        ivPlay.setOnClickListener(PlayClickListener(this))
        tvResetVoice.setOnClickListener {
            PlayEngine.stop()
            VoiceRecordActivity.startForResult(this, voiceRequestCode)
        }
        // Cached values are drawn first; the loadEditInfo result arrives later through
        // observeLiveData.
        bindUserInfo()
        viewModel.loadEditInfo()
    }


    /**
     * Returns null when the file cannot be opened; use closes the stream after decoding.
     */
    private fun decodeBitmap(path: String): Bitmap? {
        return try {
            FileInputStream(path).use { BitmapFactory.decodeStream(it) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }

    }

    /**
     * Sex "1" and "2" map to the two labels, and any other value, null included, shows the first
     * label.
     */
    private fun bindUserInfo() {
        spinerBirthday.hint = getString(R.string.birthday)
        val userInfo = UserInfoManager.userInfo
        if (userInfo != null) {
            ImageLoader.with(this)
                    .placeholder(R.drawable.profile_btn_upload_photo_n)
                    .error(R.drawable.profile_btn_upload_photo_n)
                    .load(userInfo.avatar)
                    .into(ivEditAvatar)
            etName.setText(userInfo.nickname)
            spinnerSex.setTextColor(Color.parseColor("#5b5b5b"))
            val sex = if (userInfo.sex == "1") "男"
            else if (userInfo.sex == "2") "女" else "男"

            spinnerSex.text=sex
            etSign.setText(userInfo.sign)
        }
    }

    /**
     * Each click plays the current editInfo voice with a fresh AnimCallback, so the countdown
     * restarts from the full duration.
     */
    class PlayClickListener(val activity: UserInfoEditActivity) : View.OnClickListener {

        override fun onClick(v: View?) {

            PlayEngine.play(activity.editInfo?.voice, AnimCallback(this))
        }

        class AnimCallback(val listener: PlayClickListener) : PlayEngine.AnimInterface {
            var playing = false
            var handler = TimeHandler()


            /**
             * The countdown starts from voice_time at the moment the callback is created: "8"
             * gives 8, and null gives 0.
             */
            var seconds: Int = listener.activity.editInfo?.voice_time?.toInt()?:0
            val timeRunnable = TimeRunnable(this)

            /**
             * The first tick is posted one second after playback starts, and TimeRunnable keeps
             * the chain going.
             */
            override fun onPlayStart() {
                //刷新外部
                listener.activity.ivPlay.setImageResource(R.drawable.recording_btn_recording_a)
                playing = true
                listener.activity.voiceAmplitudeView.startWave()
                handler.postDelayed(timeRunnable, 1000)

            }

            /**
             * Removing the pending runnable and clearing playing ends the countdown, and tvTime
             * goes back to the full duration.
             */
            override fun onPlayStop() {
                //恢复外部
                listener.activity.ivPlay.setImageResource(R.drawable.data_btn_voice_play)
                handler.removeCallbacks(timeRunnable)
                playing = false
                listener.activity.voiceAmplitudeView.stopWave()
                listener.activity.voiceAmplitudeView.clearWave()
                listener.activity.tvTime.text="${listener.activity.editInfo?.voice_time?:0}”"
            }


        }


    }

    /**
     * Each tick during playback shows the remaining seconds, decrements them and posts itself
     * again after 1000 ms. Starting from 3, the label reads 3, 2, 1 a second apart. Once playing
     * is false, nothing is posted again and the chain ends.
     */
    class TimeRunnable(private val animCallback: PlayClickListener.AnimCallback) : Runnable {
        override fun run() {
            if (animCallback.playing) {


                animCallback.listener.activity.tvTime.text = "${animCallback.seconds}’"
                animCallback.seconds--
                animCallback.handler.postDelayed(animCallback.timeRunnable, 1000)
            }
        }

    }

    /**
     * A plain Handler that carries the countdown runnables.
     */
    class TimeHandler : Handler()

    /**
     * The confirmation shows the remaining edit count. Only the positive button submits; the
     * dismiss and negative callbacks just run their defaults.
     */
    private fun showNicknameChangeDialog(){
        val commonTipDialog = CommonTipDialog.newInstance("提示"
                , "昵称修改机会还剩" + remainEditNum + "次，请确认", true
                , "确定"
        ).setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
            override fun onDismiss(dialog: DialogFragment, any: Any) {
                super.onDismiss(dialog, any)
            }
            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                super.onDialogNegativeClick(dialog, any)
            }

            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
               submitProfile()
            }
        })
        commonTipDialog.show(supportFragmentManager)
    }
    /**
     * An unchanged nickname is sent as "". Other unchanged fields resend the loaded or cached
     * value, or "" when there is none. For example, if only the sign changed, the update carries
     * name "", age editInfo.age and sex editInfo.sex.
     */
    private fun  submitProfile(){
        val newName: String = if (nameChanged) {
            etName.text.toString()
        } else ""
        val newAge: String = if (birthdayChanged) {
            spinerBirthday.text.toString()
        }  else if(editInfo?.age!=null){editInfo?.age!!}else ""
        val newSign: String = if (signChanged) {
            etSign.text.toString()
        }  else UserInfoManager.userInfo?.sign ?: ""
        val newSex: String = if (sexChanged) {
            if (spinnerSex.text.toString() == "男") "1" else "2"
        } else if(editInfo?.sex!=null){editInfo?.sex!!}else ""
        viewModel.updateUserInfo(newName, newAge, newSign, newSex, computeConstellation())
    }

    /**
     * An empty field counts as unchanged, so clearing the nickname hides OK if nothing else
     * changed.
     */
    private val inputWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val nickname = etName.text.toString()
            val sign = etSign.text.toString()
            nameChanged = !TextUtils.isEmpty(nickname) && nickname != UserInfoManager.userInfo?.nickname
            signChanged = !TextUtils.isEmpty(sign) && sign != UserInfoManager.userInfo?.sign
            refreshOkButton()

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }


        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


        }
    }

    /**
     * The first check fails on any character outside ASCII letters, digits and the CJK range
     * U+4E00–U+9FA5, such as spaces or punctuation.
     */
    fun validateNickname(msg: String):Boolean {
        val compile = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]+")
        val matcher = compile.matcher(msg)
        if (matcher.find()) {
            ToastUtil.show(this,"昵称只能使用字母数字中文")
            return false
        }
        // The limit counts GBK bytes: a letter takes 1 and a CJK character 2. So 20 letters or 10
        // CJK characters pass, and 11 CJK characters (22 bytes) fail.
        val size = msg.toByteArray(Charset.forName("GBK")).size
        LogUtil.log("msg.toByteArray().size$size")
        if (size  > 20) {
            ToastUtil.show(this,"昵称不能超过10个字哦")
            return false
        }
        return true
    }

    /**
     * Its callback has an empty body.
     */
    class DatePickListener(private val pickerView: DatePicker) : DatePicker.OnYearMonthDayPickListener {
        override fun onDatePicked(year: String?, month: String?, day: String?) {
        }
    }
}
