/*
 * Gives Kotlin pages a fixed start-up order: the layout is set before initView(), so the views it
 * looks up already exist, and start() runs only after initView() and initData() have finished.
 */
package com.weltelix.kangzhidoctor.activity

import android.os.Bundle

/**
 * Kotlin 页面的基类：设置 layoutId() 的布局，然后依次 initView()、initData()、start()
 */
abstract class BaseKtActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        initView()
        initData()
        start()
    }

    /** 页面布局 */
    abstract fun layoutId(): Int

    /** 找到控件并设置点击 */
    abstract fun initView()

    /** 填入数据 */
    abstract fun initData()

    /** 页面开始工作（请求等） */
    abstract fun start()
}
