package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.adapters.FiveNewsAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.cmstopcloud.librarys.views.refresh.RefreshListenerHost
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import com.zt.player.IjkVideoPlayerManager
import com.zt.player.RecyclerViewVideoOnScrollListener

class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener,
    RefreshListenerHost.OnItemClickListener {

    private var trs_url: String = ""
    private var list_show_type: String = ""
    private var pageNo = 1
    private var pageSize = 20
    private var mListType: Int = 0

    private var mAdapter: FiveNewsAdapter? = null
    private var nextPage: Boolean = false

    private fun fetchData() {

        CTMediaCloudRequest.getInstance().requestTrsList(
            pageNo,
            pageSize,
            list_show_type,
            mListType,
            trs_url,
            MenuListEntity::class.java,
            object : CmsSubscriber<MenuListEntity>(activity) {
                override fun onFailure(errStr: String) {
                    initRefreshViewState()
                    if (pageNo == 1) {
                        findViewById<LoadingView>(R.id.loading_view)?.showFailed()
                    } else {
                        findViewById<LoadingView>(R.id.loading_view)?.showContent()
                        pageNo--
                    }
                }

                override fun onSuccess(menuListEntity: MenuListEntity) {
                    initRefreshViewState()
                    nextPage = menuListEntity?.list?.isNextpage == true
                    menuListEntity?.list?.lists?.let {
                        if (it.isNotEmpty()) {
                            if (pageNo == 1) {
                                mAdapter?.setData(menuListEntity?.list?.lists)
                            } else {
                                mAdapter?.appendToList(menuListEntity?.list?.lists)
                            }

                            findViewById<LoadingView>(R.id.loading_view)?.showContent()
                        } else {
                            if (pageNo == 1) {
                                findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                            } else {
                                findViewById<LoadingView>(R.id.loading_view)?.showContent()
                            }
                        }
                    } ?: run {
                        if (pageNo == 1) {
                            findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                        } else {
                            findViewById<LoadingView>(R.id.loading_view)?.showContent()
                        }
                    }
                }
            }
        )
    }


    private fun initRefreshViewState() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()
    }

    override fun onClick(v: View?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.aty_native_list
    }

    override fun afterViewInit() {
        findViewById<LoadingView>(R.id.loading_view)?.showLoading()

        fetchData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("title")?.let {
            findViewById<TitleView>(R.id.title_view)?.setTitle(it)
        }
        intent?.getIntExtra("list_type", 0)?.let {
            mListType = it
        }
        intent?.getStringExtra("trs_url")?.let {
            trs_url = it
        }
        intent?.getStringExtra("list_show_type")?.let {
            list_show_type = it
        }
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setOnRefreshLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.rvTrs)?.layoutManager = LinearLayoutManager(this)

        mAdapter = FiveNewsAdapter(this, findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs))
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)

        findViewById<LoadingView>(R.id.loading_view)?.setFailedClickListener {
            findViewById<LoadingView>(R.id.loading_view)?.showLoading()
            fetchData()
        }


        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.addOnScrollListener(
            RecyclerViewVideoOnScrollListener(
                findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs),
                ImageLoader.getInstance(),
                true,
                true
            )
        )
    }

    override fun itemClick(position: Int, contentView: View?) {
        val newItem = mAdapter?.getList()?.get(position)

        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), newItem, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        IjkVideoPlayerManager.getInstance().release()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (nextPage) {
            pageNo++
            fetchData()
        } else {
            initRefreshViewState()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        fetchData()
    }
}
