/*
 * Runs a multi-step device-add guide. The presenter hands a GuidePageEntry to onDataLoaded, and
 * showPage then fills the texts for step pageNum and rebuilds that step's image pager and dot
 * indicators. The operate button moves forward through the steps. On the last step it either hands
 * control to the scheduler, asks the presenter to auto-connect, or opens the system Wi-Fi picker;
 * after the picker, onResume calls initDevice. Back walks the steps backward, and from the first
 * step it reports a user cancel. AutoScrollTask cycles the images through mHandler while a step
 * has more than one image.
 */
package com.mm.android.iotdeviceadd.business_component.guide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mm.android.iotdeviceadd.InstanceManager
import com.mm.android.iotdeviceadd.R
import com.mm.android.iotdeviceadd.business_component.guide.entry.GuidePageEntry
import com.mm.android.iotdeviceadd.dialog.CommonDialogBuilder
import com.mm.android.iotdeviceadd.common.CommonException
import com.mm.android.iotdeviceadd.rely_encapsulation.IotAddActivity
import com.mm.android.iotdeviceadd.rely_encapsulation.imageloader.ImageLoaderHelper
import com.mm.android.iotdeviceadd.rely_encapsulation.viewpager.ViewPagerAdapter

class GuidePageActivity : IotAddActivity<GuidePageActivity, GuidePagePresenter>(), GuidePageView, ViewPager.OnPageChangeListener {
    /**
     * A dialog result of 0 takes the same path as the back key, so it may step back a page or
     * cancel the flow.
     */
    override fun onDialogResult(i: Int) {
        if(i == 0) {
            goBack();
        }
    }

    private val tag = GuidePageActivity::class.java.simpleName
    /**
     * Milliseconds between automatic image advances, used for both the first post and every repost
     * in AutoScrollTask.
     */
    private var DEFAULT_SCROLL_TIME: Long = 3000
    /**
     * Only used for the delayed initDevice call in onResume, and cleared in onDestroy.
     */
    private val handler = Handler()
    private var isAutoPlay = false
    /**
     * Set when the Wi-Fi picker is launched. It stops a second launch and tells onResume to run
     * initDevice once, and the delayed callback clears it.
     */
    private var toWifiSetting: Boolean = false
    /**
     * Index of the current step in data.list, separate from the pager's image index.
     */
    private var pageNum = 0
    private var data: GuidePageEntry? = null
    private var needAutoConnectWifi = false
    private var vpGuide: ViewPager? = null
    private var tip1: TextView? = null
    private var tip2: TextView? = null
    private var tvTip: TextView? = null
    private var operate: TextView? = null
    private var pointLayout: LinearLayout? = null

    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * One list instance, cleared and refilled by populateImages for each step.
     */
    private var pageViews: ArrayList<View>? = null
    private var task: AutoScrollTask? = null
    private var mHandler: Handler? = null

    override fun createPresenter(): GuidePagePresenter {
        return GuidePagePresenter(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.iotadd_ac_guide;
    }

    override fun initView(rootView: View?) {
        vpGuide = findViewById(R.id.iotadd_guide_vp)
        tip1 = findViewById(R.id.iotadd_guide_tip1)
        tip2 = findViewById(R.id.iotadd_guide_tip2)
        tvTip = findViewById(R.id.iotadd_tv_tip)
        operate = findViewById(R.id.iotadd_guide_operate)
        pointLayout = findViewById(R.id.point_layout)
        pageViews = ArrayList()
        // The adapter gets the same list that populateImages later refills, so no new adapter is
        // needed per step.
        viewPagerAdapter = ViewPagerAdapter(pageViews!!)
        operate!!.setOnClickListener(this)
        tvTip!!.setOnClickListener(this)
    }

    override fun onAfterViewBind(savedInstanceState: Bundle?) {
        // startPlay is a no-op until task exists, so auto-scroll cannot start before this point.
        task = AutoScrollTask()
        mHandler = Handler()
    }

    override fun onDataLoaded(data: GuidePageEntry?) {
        this.data = data
        // Only a non-empty list shows step 0; a null or empty list leaves the views unfilled.
        if (data?.list != null && data.list?.size!! > 0) {
            showPage(data, 0)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.iotadd_tv_tip) {
            CommonDialogBuilder(this).setTitle(getString(R.string.iotadd_reset_router_title))
                    .setMessage(getString(R.string.iotadd_reset_router_tip1))
                    .setTips(getString(R.string.iotadd_reset_router_tip2)).setImageRes(R.drawable.luyouqi_img_help).setButtonText(getString(R.string.iotadd_i_know)).show()
        }else if (view?.id == R.id.iotadd_guide_operate) {
            if ((data?.list?.size ?: 0) == 0) return
            // With three steps, the last step is pageNum 2 (size 3 minus 1).
            if (pageNum == data?.list?.size!! - 1) {
                val needNetConfig = InstanceManager.getInstance().deviceAddInfo?.needNetConfig as Boolean
                // When no network configuration is needed, the scheduler moves the flow on without
                // any Wi-Fi step.
                if (!needNetConfig) {
                    InstanceManager.getInstance().scheduler?.next();
                } else {
                    // This flag comes from the entry, refreshed in showPage. When true, the
                    // presenter connects by itself with true as the second argument.
                    if (needAutoConnectWifi) {
                        presenter?.initDevice(InstanceManager.getInstance()?.deviceAddInfo?.appVersion!!, true);
                    } else {
                        if(!toWifiSetting) {
                            val intent = Intent()
                            // NO_HISTORY keeps the picker out of the back stack, so returning
                            // lands on this activity and triggers onResume.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY
                            intent.action = "android.net.wifi.PICK_WIFI_NETWORK"
                            startActivity(intent);
                            toWifiSetting = true;
                        }
                    }
                }
            } else {
                // Steps forward one page and redraws every view for that step.
                pageNum++
                showPage(data, pageNum)
            }
        }

    }

    /**
     * 展示页面
     * @param pageNum
     */
    private fun showPage(data: GuidePageEntry?, pageNum: Int) {
        val item = data?.list?.get(pageNum)
        // Read from the entry itself rather than the item, so every step carries the same value.
        needAutoConnectWifi = data?.isNeedAutoConnectWifi!!
        tip1?.text = item?.title!!
        tip2?.text = item?.operate!!

        // A null or empty tip hides the help link entirely.
        if (TextUtils.isEmpty(item?.tip)) {
            tvTip?.visibility = View.GONE
        } else {
            tvTip?.visibility = View.VISIBLE
            tvTip?.text = item?.tip
        }
        operate?.text = item?.button1!!
        populateImages(item?.img!! as ArrayList<String>)
    }

    /**
     * 动态填充图片以及点等视图
     * @param imgList
     */
    private fun populateImages(imgList: ArrayList<String>) {
        // Old pages and dots are dropped first, so each step shows only its own images.
        pageViews?.clear()
        pointLayout?.removeAllViews()
        for (url in imgList) {
            //加载每一个的页面，填充数据
            val pageView = LayoutInflater.from(this).inflate(R.layout.iotadd_vp_guide_adapter, vpGuide, false)
            val adapterImg = pageView.findViewById<ImageView>(R.id.iotadd_iv_guide_adapter)!!
            ImageLoaderHelper()
                    .withContext(this)
                    .withPlaceholder(R.drawable.luyouqi_add_shangdian_02)
                    .into(adapterImg)
                    .withUrl(url)
                    .load()
            adapterImg.scaleType = ImageView.ScaleType.CENTER_CROP;
            pageViews?.add(pageView)
            //同时加载每一个点
            val imageView = View(getContext())
            imageView.setBackgroundResource(R.drawable.iotadd_point_normal)
            // Dots are 20 by 20 with a start margin of 10, in raw pixels rather than dp.
            val layoutParams = LinearLayout.LayoutParams(20, 20)
            layoutParams.marginStart = 10
            pointLayout?.addView(imageView, layoutParams)
        }
        // Setting the adapter again makes the pager reload from the refilled list.
        vpGuide?.adapter = viewPagerAdapter
        vpGuide?.setOnPageChangeListener(this)
        // More than one image shows the dots, highlights the first and starts auto-play. Exactly
        // one hides the dots and turns auto-play off. An empty list matches neither branch and
        // leaves the earlier state as it was.
        if (imgList.isNotEmpty() && imgList.size > 1) {
            isAutoPlay = true
            pointLayout?.visibility = View.VISIBLE
            pointLayout?.getChildAt(0)?.setBackgroundResource(R.drawable.iotdd_point_select)
            //开始轮播
            startPlay()
        } else if (imgList.isNotEmpty() && imgList.size == 1) {
            isAutoPlay = false
            pointLayout?.visibility = View.GONE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // highlight the dot of the current page
        val childCount = pointLayout!!.childCount
        // Dot i is highlighted when i equals the leftmost page currently visible during the
        // scroll; all other dots are reset.
        for (i in 0 until childCount) {
            if (position == i) {
                pointLayout?.getChildAt(i)?.setBackgroundResource(R.drawable.iotdd_point_select)
            } else {
                pointLayout?.getChildAt(i)?.setBackgroundResource(R.drawable.iotadd_point_normal)
            }
        }
    }

    override fun onPageSelected(i: Int) {
    }

    override fun onPageScrollStateChanged(i: Int) {
    }

    fun goBack() {
        // From step 0, back reports USER_CANCEL to the scheduler before closing.
        if (pageNum <= 0) {
            val scheduler = InstanceManager.getInstance().scheduler
            scheduler?.onError(CommonException(CommonException.ErrorCodeEnum.USER_CANCEL))
            this.finish()
        } else {
            pageNum--
            showPage(data, pageNum)
        }
    }

    override fun onBackPressed() {
        goBack()
    }

    private fun startPlay() {
        task?.startPlay()
    }

    private fun stopPlay() {
        task?.stopPlay()
    }

    /**
     * Posts itself on mHandler and reposts after every advance until stopPlay clears running.
     */
    inner class AutoScrollTask : Runnable {
        private var running = false

        fun startPlay() {
            // The running flag keeps repeated startPlay calls from stacking posts.
            if (!isAutoPlay) {
                return
            }
            if (!running) {
                running = true
                mHandler?.removeCallbacks(this)
                mHandler?.postDelayed(this, DEFAULT_SCROLL_TIME)
            }
        }

        fun stopPlay() {
            if (!running) {
                return
            }
            mHandler?.removeCallbacks(this)
            running = false
        }

        override fun run() {
            if (running) {
                // Wraps around: with 3 images at item 2, 2+1 >= 3, so the pager goes back to 0.
                if (vpGuide?.currentItem?.plus(1)!! >= pageViews?.size!!) {
                    vpGuide?.setCurrentItem(0)
                } else {
                    vpGuide?.setCurrentItem(vpGuide?.currentItem!! + 1)
                }
                mHandler?.postDelayed(this, DEFAULT_SCROLL_TIME)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lambda form selects Kotlin's run scope function, not the task's Runnable run, so the
        // stopPlay inside is the task's own.
        task?.run {
            stopPlay()
            task = null
        }
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        // Only the manual Wi-Fi path, after the picker was opened, gets here.
        if (toWifiSetting && !needAutoConnectWifi) {
            showLoading()
            // Waits one second with the loading indicator shown, then calls initDevice with false
            // and clears the flag so it runs once.
            handler.postDelayed(
                    {
                        presenter?.initDevice(InstanceManager.getInstance()?.deviceAddInfo?.appVersion!!, false);
                        toWifiSetting = false
                    }, 1000)
        }
    }

}
