/*
 * Shows a cancelable bottom dialog that loads task data through DailyTasksViewModel and pages it
 * in one or two DaliyTaskFragment tabs. init starts the load and reads watchTime and wapUrl from
 * the arguments written by newInstance. Each LiveData delivery rebuilds the fragment list, the
 * pager adapter and a fresh tab navigator. tabTitles is shared state: the observer replaces it,
 * and commonNavigatorAdapter reads it for the tab count, titles and indicator visibility.
 * Dismissal is reported to callBack.
 */
package com.galmeto.live.room.dialog

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.DailyTask
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.widget.ScaleTransitionPagerTitleView
import com.galmeto.live.R
import com.galmeto.live.room.adapter.NewMyFragmentPagerAdapter
import com.galmeto.live.room.fragment.DaliyTaskFragment

import kotlinx.android.synthetic.main.dialog_daily_task.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class DailyTasksDialog : BaseDialogFragment() {
    /**
     * init uses this, so createViewModelAndObserveLiveData must run first or the lateinit access
     * throws.
     */
    private lateinit var dailyTasksViewModel: DailyTasksViewModel
    var pagerAdapter :NewMyFragmentPagerAdapter? = null
    private var watchTime: Long = 0
    private var wapUrl = ""
    /**
     * Must be assigned before the dialog is dismissed, since onDismiss reads it and an unassigned
     * lateinit throws.
     */
    lateinit var callBack: CloseCallback
    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Bottom)
    }
    var fragments = arrayListOf<Fragment>()
    /**
     * Default titles, replaced on each delivery to match the number of pages.
     */
    private var tabTitles = arrayOf("新手任务","日常任务")

    override fun createViewModelAndObserveLiveData() {
        dailyTasksViewModel = ViewModelProviders.of(this).get(DailyTasksViewModel::class.java)
        // Every non-null delivery rebuilds the pages from scratch; the safe call skips null
        // values.
        dailyTasksViewModel.dailySilverTaskLivedata.observe(this, Observer<DailyTask>{
            it?.run {
                var fragment = DaliyTaskFragment()
                // watchTime and wapUrl are read here at delivery time, not when init runs.
                fragment.configure(1,watchTime,wapUrl)
                fragments.clear()
                // No once tasks gives a single page and title; otherwise the page configured with
                // 0 comes first and the one configured with 1 second.
                if(this.onceTask==null||this.onceTask.isEmpty()){
                    tabTitles = arrayOf("日常任务")

                    fragments.add(fragment)
                }else{
                    tabTitles = arrayOf("新手任务","日常任务")
                    var fragmentOne = DaliyTaskFragment()
                    fragmentOne.configure(0,watchTime,wapUrl)
                    fragments.add(fragmentOne)
                    fragments.add(fragment)
                }
                // A new adapter over the refilled list replaces any previous one on vpTask.
                pagerAdapter = NewMyFragmentPagerAdapter(childFragmentManager, fragments)
                vpTask.adapter = pagerAdapter
                // A new navigator is built so its tab count and titles match the tabTitles just
                // assigned.
                var commonNavigator = CommonNavigator(context)
                commonNavigator.scrollPivotX = 0.7f
                commonNavigator.adapter =  commonNavigatorAdapter
                miTask.navigator = commonNavigator
                // Keeps the tab strip's selection and indicator in step with pager swipes.
                ViewPagerHelper.bind(miTask, vpTask)

                pagerAdapter!!.notifyDataSetChanged()
            }

        })

    }

    override fun getViewLayoutId(): Int = R.layout.dialog_daily_task
    private val commonNavigatorAdapter = object  : CommonNavigatorAdapter() {
        override fun getCount(): Int =tabTitles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
            // Tabs share the screen width evenly, e.g. a width of 1080 with two titles gives 540
            // each.
            simplePagerTitleView.width = ScreenUtil.getScreenWidth() / tabTitles.size
            simplePagerTitleView.text = tabTitles[index]
            simplePagerTitleView.textSize = 20f
            ViewUtil.dp2px(3f)
            simplePagerTitleView.normalColor = Color.parseColor("#FFD8CF")
            simplePagerTitleView.selectedColor = Color.parseColor("#FFFFFF")
            // Tapping a title moves the pager to that page.
            simplePagerTitleView.setOnClickListener {
                vpTask.currentItem = index
            }

            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.setMode(2)
            indicator.setColors(Color.parseColor("#FFFFFF"))
            indicator.setLineHeight(2.0f)
            // With a single tab the underline indicator is hidden.
            if(tabTitles.size==1){
                indicator?.visibility = View.GONE

            }else{
                indicator?.visibility = View.VISIBLE

            }

            return indicator
        }

    }


    override fun init() {
        // The load starts before the arguments are read; the observer uses whatever watchTime and
        // wapUrl hold when it fires.
        dailyTasksViewModel.loadDailySilverTask()
        arguments?.apply {
            watchTime = getLong("watchTime")
            // getString yields null for a missing key, and toString turns that into the text null,
            // not an empty string.
            wapUrl = getString("wapurl").toString()

        }


    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback runs before the base class handles the dismissal.
        callBack.onDismiss()
        super.onDismiss(dialog)
    }

    interface CloseCallback {
        fun onDismiss()
    }
    companion object {
        /**
         * Values travel in the arguments Bundle so they persist with the fragment; init reads them
         * back under the same keys.
         */
        fun newInstance(watchTime: Long,wapurl :String): DailyTasksDialog {
            val arguments = Bundle()
            arguments.putLong("watchTime", watchTime)
            arguments.putString("wapurl", wapurl)
            val fragment = DailyTasksDialog()
            fragment.arguments = arguments
            return fragment
        }
    }
}
