/*
 * Runs the SMS-code, bind and unbind requests through the UserReposity returned by getRepo. Each
 * request is wrapped by withShowLoading, and any error is printed and shown as a toast of the
 * exception message. sendCode stores the returned smsid, which bindPhone and cancelBindPhone later
 * send along with the code, so a code must be sent successfully first. Its success signal on
 * showTimeCountLiveData is what starts the activity's countdown.
 */
package com.galmeto.moudule.user.setting

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.widget.Toast

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.ext.asToast
import com.galmeto.base.ext.withShowLoading
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

import io.reactivex.functions.Consumer

class PhoneBindViewModel(application: Application) : BaseViewModel(application) {

    val showTimeCountLiveData by lazy{
        MutableLiveData<Unit>()
    }

    val bindPhoneLivedata by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Overwritten by each successful sendCode, so the latest code that was sent is the one
     * referenced.
     */
    var smsId: String = "";

    @SuppressLint("CheckResult")
    fun sendCode(cellphone: String, type: String) {
        getRepo(UserReposity::class.java).sendSms(cellphone, type)
            .withShowLoading(this)
            .subscribe(Consumer {
                smsId = it.smsid
                Toast.makeText(appContext(),"验证码发送成功", Toast.LENGTH_SHORT).show()
                // Emits Unit only as an event; the value carries no data.
                showTimeCountLiveData.value = Unit
            }, Consumer {
                it.printStackTrace()
                it.message?.asToast(appContext())
            })
    }

    @SuppressLint("CheckResult")
    fun bindPhone(cellphone: String, code: String) {
        getRepo(UserReposity::class.java).bindMobilePhone(UserInfoManager.getUserId(),cellphone, code,smsId)
            .withShowLoading(this)
            .subscribe(Consumer {
                Toast.makeText(appContext(),"绑定成功", Toast.LENGTH_SHORT).show()
                // Observers get true here and false on failure. The cached user's cellphone is
                // then set, so later reads of the cached user info see the new number.
                bindPhoneLivedata.value = true
              UserInfoManager.getUserInfo()?.cellphone =cellphone
            }, Consumer {
                bindPhoneLivedata.value = false

                it.printStackTrace()
                it.message?.asToast(appContext())
            })
    }


    @SuppressLint("CheckResult")
    fun cancelBindPhone(cellphone: String, code: String) {
        getRepo(UserReposity::class.java).cancelBindPhone(UserInfoManager.getUserId(),cellphone, code,smsId)
            .withShowLoading(this)
            .subscribe( Consumer {
                // Unlike bindPhone, nothing is posted to LiveData and the cached cellphone is left
                // unchanged.
                Toast.makeText(appContext(),"取消绑定成功", Toast.LENGTH_SHORT).show()
            }, Consumer {
                it.printStackTrace()
                it.message?.asToast(appContext())
            })
    }
}
