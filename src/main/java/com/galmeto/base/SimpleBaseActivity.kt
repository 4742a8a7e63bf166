package com.galmeto.base

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.frame.FinalActivity

/**
 * A screen without a ViewModel. onCreate injects the route's extras, lays out requestLayoutId() (under a toolbar
 * unless isToolBarEnable() says no; its title in the middle when isTitleCenter() says so), then calls initView,
 * observeLiveData and setViewData in that order.
 */
abstract class SimpleBaseActivity : FinalActivity() {

    lateinit var mRootView: View
    private var toolbar: Toolbar? = null
    private var centerTitle: TextView? = null

    protected abstract fun requestLayoutId(): Int

    protected abstract fun setViewData(savedInstanceState: Bundle?)

    protected open fun initView(rootView: View?) {}

    protected open fun observeLiveData() {}

    protected open fun isToolBarEnable(): Boolean = true

    protected open fun isTitleCenter(): Boolean = false

    /** Runs after the layout is set and before initView. */
    protected open fun onContentViewSet() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        mRootView = layoutInflater.inflate(requestLayoutId(), null)
        if (isToolBarEnable()) {
            val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            toolbar = Toolbar(this).also { root.addView(it) }
            root.addView(mRootView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            setContentView(root)
            setSupportActionBar(toolbar)
            if (isTitleCenter()) {
                centerTitle = TextView(this).also { toolbar!!.addView(it, Toolbar.LayoutParams(Gravity.CENTER)) }
                supportActionBar?.setDisplayShowTitleEnabled(false)
            }
        } else {
            setContentView(mRootView)
        }
        onContentViewSet()
        initView(mRootView)
        observeLiveData()
        setViewData(savedInstanceState)
    }

    fun getToolbar(): Toolbar? = toolbar

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        centerTitle?.text = title
    }
}
