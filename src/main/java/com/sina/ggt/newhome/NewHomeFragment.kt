/*
 * Hosts the home screen: a pull-to-refresh scroll view with a search bar, banner carousel, feature
 * grid, horizontal live-room strip and a tabbed pager of news pages. onViewCreated sets up the
 * views, onActivityCreated starts the data requests through HomePresenter, and the presenter calls
 * back into showBannerView, updateNewsCategory, goH5Master and goMasterList. A one-shot layout
 * listener measures the views to size the pager and the scroll limit. After that, scroll events
 * drive the tab shadow and the search bar fade. EventBus events, registered in onResume and
 * dropped in onDestroy, reload data on login changes and rerun the teacher-entry flow.
 */
package com.sina.ggt.newhome

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.nortevio.mvp.framework.model.RxModel
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lorneza.trade.util.DisplayUtils
import com.lorneza.trade.util.HelpUrls
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.MainActivity
import com.sina.ggt.NBLazyFragment
import com.sina.ggt.R
import com.sina.ggt.eventbus.HomeNewsNeedRefreshEvent
import com.sina.ggt.eventbus.LoginStatusChangedEvent
import com.sina.ggt.eventbus.MasterListEvent
import com.sina.ggt.home.BannerViewAdapter
import com.sina.ggt.httpprovider.data.BannerResult
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.SelectTopic
import com.sina.ggt.me.UserHelper
import com.sina.ggt.me.login.LoginActivity
import com.sina.ggt.navigation.NuggetNavigationUtil
import com.sina.ggt.newhome.activity.MasterList.MasterListActivity
import com.sina.ggt.newhome.adapter.HomePagerAdapter
import com.sina.ggt.newhome.adapter.QeGridViewAdapter
import com.sina.ggt.newhome.adapter.createQeGridViewAdapter
import com.sina.ggt.quote.search.SearchActivity
import com.sina.ggt.sensorsdata.SensorsDataHelper
import com.sina.ggt.sensorsdata.SensorsDataHelperUtils
import com.sina.ggt.skin.SkinManager
import com.sina.ggt.skin.SkinTheme
import com.sina.ggt.skin.listener.ILoaderListener
import com.sina.ggt.support.webview.WebViewActivityUtil
import com.sina.ggt.utils.Constant
import com.sina.ggt.utils.Utils
import com.sina.ggt.widget.CompleteShowSnapHelper
import com.sina.ggt.widget.HeaderRefreshView
import com.sina.ggt.widget.ViewHolder

import cn.brisarex.ui.widget.adapter.BaseRecyclerAdapter2

import kotlinx.android.synthetic.main.fragment_new_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bundle key read by showSpecificNewsPage(Bundle). The alias constants below are matched against
 * SelectTopic.name, not against tab positions.
 */
const val KEY_MESSAGE_TAB_ALIAS="key_home_tab_alias"

const val MESSAGE_TAB_ALIAS_OPTIONAL= "自选"
const val MESSAGE_TAB_ALIAS_US= "美股"
const val MESSAGE_TAB_ALIAS_HK= "港股"
const val MESSAGE_TAB_ALIAS_EXCLUSIVE= "独家"
const val MESSAGE_TAB_ALIAS_REALTIME= "7x24"
const val MESSAGE_TAB_ALIAS_DISCOVER= "发现"

class NewHomeFragment : NBLazyFragment<HomePresenter>() {
    var mLiveRoomAdapter: BaseRecyclerAdapter2<NewLiveRoom>? = null
    var bannerViewAdapter: BannerViewAdapter? = null
    var analysisAdapter: HomePagerAdapter? = null
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the grid's on-screen top.
     */
    var qeTop = intArrayOf(0, 0)
    /**
     * The grid's on-screen top as measured during layout, before any scrolling.
     * updateSearchBarBackground compares against it to tell whether the page has scrolled up.
     */
    var qeInitTop = 0
    var liveRoomList = arrayListOf<NewLiveRoom>()
    /**
     * Card sizes as [width, height]. Row 0 is used when the strip has more than two rooms, row 1
     * when it has one or two.
     */
    var liveItemSize = Array(2) { IntArray(2) }
    /**
     * Scroll offset handed to the custom scroll view. It stays -1 until the layout listener
     * measures it, and the shadow logic is skipped until then.
     */
    var scrollY = -1
    /**
     * The news page a link asked for (its alias, MainActivity.KEY_SELECTED_TAB_BUNDLE), kept until
     * the topics have loaded.
     */
    private var pendingAlias: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStickHead()
        initClick()
        initRefreshHeader()
        initTabLayout()
        initBanner()
        initCenterPart()
        initLiveRoom()
        updateQe()
        new_home_view_page.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each selection is tracked with the tab's name. For the first five positions it also
            // posts a HomeNewsNeedRefreshEvent with a fixed code per position; later positions
            // post nothing. The adapter's topic list must already be loaded when a page is
            // selected.
            override fun onPageSelected(position: Int) {
                SensorsDataWithElementContent("home_tab", "tab_type", analysisAdapter!!.topic!!.get(position).name)

                when (position) {
                    0 -> EventBus.getDefault().post(HomeNewsNeedRefreshEvent(7))
                    1 -> EventBus.getDefault().post(HomeNewsNeedRefreshEvent(8))
                    2 -> EventBus.getDefault().post(HomeNewsNeedRefreshEvent(10))
                    3 -> EventBus.getDefault().post(HomeNewsNeedRefreshEvent(9))
                    4 -> EventBus.getDefault().post(HomeNewsNeedRefreshEvent(11))
                }
            }
        })
    }

    /**
     * Installs a new grid adapter on each call; a click on its master icon goes through
     * beforeClickMasterIcon.
     */
    private fun updateQe() {
        val adapter = createQeGridViewAdapter()
        adapter.onMasterListener = (object : QeGridViewAdapter.OnMasterIconListnter {
            override fun onInconClick() {
                beforeClickMasterIcon()
            }
        })
        grid_vp.setAdapter(adapter)
    }

    /**
     * Gates the teacher entry. A logged-out user is sent to login, a user without a bound phone
     * goes to the bind-phone web page, and only after both checks does the presenter fetch the
     * teacher info. Exceptions are logged rather than rethrown.
     */
    fun beforeClickMasterIcon() {
        //没有登陆跳转到登录页面
        try {
            if (!UserHelper.getInstance().isLogin) {
                context.startActivity(LoginActivity.buildIntent(context, 12))
            } else {
                //判断是否绑定手机号了
                if (!UserHelper.getInstance().isBindPhone) {
                    val intent = WebViewActivityUtil.buildIntent(context, Constant.getBindPhone(context))
                    context.startActivity(intent)
                } else {
                    presenter.getMasterSubcriInfo()
                }
            }
        } catch (e: Exception) {
            Log.e("wtf", e.printStackTrace().toString())
        }
    }

    override fun isSkinThemeStatusBarEnable(): Boolean {
        return false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the banner, topic and live-room loads once the host activity exists.
        presenter.loadData()
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(RxModel(), this)
    }

    private fun initStickHead() {
        // Status bar height from the system dimen resource, or -1 when that resource is not found.
        // It is later passed to touchOffset.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        var statusBarHeight = -1
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        // Runs on every layout pass until both the scroll view and the search container have a
        // height. It then applies the sizes once and removes itself. Example: a 1800 px scroll
        // view with a 150 px search bar gives the pager container 1650 px, the space left under
        // the search bar.
        new_home_fns!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The grid's top is sampled on every pass while the grid has height, so qeInitTop
                // keeps the value from the last pass before the listener is removed.
                if (grid_vp.height > 0) {
                    grid_vp.getLocationOnScreen(qeTop)
                    qeInitTop = qeTop[1]
                }
                val fnsHeight = new_home_fns!!.height
                val searchHeight = new_home_search_container!!.height
                if (fnsHeight != 0 && searchHeight != 0) {
                    val rlp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fnsHeight - searchHeight)
                    new_home_view_page_container!!.layoutParams = rlp
                    // Scroll limit is the header height plus 110 dp. The touch no-scroll range set
                    // below spans 45 dp to 90 dp.
                    scrollY = (head_container.height.toFloat() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110f, head_container.context.resources.displayMetrics)).toInt()
                    new_home_fns.setCanScrollY(scrollY)
                    new_home_fns.setTouchNoScrollRange(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, new_home_fns.context.resources.displayMetrics), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, new_home_fns.context.resources.displayMetrics) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f, new_home_fns.context.resources.displayMetrics))
                    new_home_fns.touchOffset(statusBarHeight)
                    // removeOnGlobalLayoutListener exists from API 16; older versions only have
                    // the deprecated name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        new_home_fns!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    } else {
                        new_home_fns!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    }
                }

            }

        })

        new_home_fns.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
                // The shadow and solid tab background appear only when y equals scrollY exactly,
                // and any other offset restores the drawable. The visibility checks keep the
                // background from being reset on every scroll event.
                if (scrollY > 0) {
                    if (y == scrollY) {
                        if (top_shadow.visibility != View.VISIBLE) {
                            top_shadow.visibility = View.VISIBLE
                            new_home_tab_layout.setBackgroundColor(getThemeColor(R.color.ggt_home_tab_bg))
                        }
                    } else {
                        if (top_shadow.visibility != View.INVISIBLE) {
                            top_shadow.visibility = View.INVISIBLE
                            new_home_tab_layout.setBackgroundDrawable(getThemeDrawable(R.drawable.ggt_bg_index_stock_fragment_bottom_tab))
                        }
                    }
                }

                updateSearchBarBackground()
            }
        })
    }

    /**
     * Fades the search bar as the grid scrolls under it, using alpfa = 1 - (gridTop -
     * searchHeight) / (gridHeight - searchHeight). Example: with a 400 px grid, a 100 px search
     * bar and the grid top at 250, alpfa is 1 - 150/300 = 0.5. It reaches 1 when the grid's top
     * meets the bar's bottom.
     */
    private fun updateSearchBarBackground() {
        grid_vp.getLocationOnScreen(qeTop)
        var alpfa: Float = ((qeTop[1] - new_home_search_container.height) * 1.0f / (grid_vp.height - new_home_search_container.height))
        alpfa = 1 - alpfa
        // Only after the grid has moved above its initial top does the bar take the theme color at
        // that alpha. Otherwise it shows the selector drawable at full alpha.
        if (qeTop[1] < qeInitTop) {
            val colorId = if (Utils.isDarkTheme()) R.color.home_search_bar_dark else R.color.colorPrimary
            bg_search_bar.setBackgroundResource(colorId)
            bg_search_bar.alpha = alpfa
        } else {
            bg_search_bar.alpha = 1.0f
            bg_search_bar.setBackgroundResource(R.drawable.bg_search_bar_selector)
        }
        // The clamp happens after the bar's alpha is set, so it limits only the search box color.
        if (alpfa > 1) {
            alpfa = 1.0f
        }
        // The box background must be a GradientDrawable, or the cast throws. Its white fill has
        // alpha 54 * alpfa + 201, which is 201 at 0 and 255 at 1.
        val drawable = rl_search_quote.background as GradientDrawable
        drawable.setColor(Color.argb((54 * alpfa + 201).toInt(), 255, 255, 255))
        rl_search_quote.background = drawable
    }

    private fun initClick() {
        rl_search_quote.setOnClickListener { v ->
            SensorsDataHelperUtils.SensorsDataWithElementContent("search_input", "entry_type", "首页")
            activity.startActivity(SearchActivity.buildIntent(activity))
        }
        // Toggles between the external skin and the default theme; the icon is updated in the
        // loader callbacks.
        iv_mode.setOnClickListener({
            if (SkinManager.getInstance().isExternalSkin()) {
                loadDefaultTheme()
            } else {
                loadExternalTheme()
            }
        })
    }

    private fun loadExternalTheme() {
        // Loads the theme named "dark". Both callbacks check context, which can be null once
        // loading ends, and both refresh the icon because the active skin decides which icon
        // shows.
        SkinManager.getInstance().loadSkin(SkinManager.getInstance().getTheme("dark"), object : ILoaderListener {
            override fun onStart() {

            }

            override fun onSuccess() {
                if (context != null) {
                    Toast.makeText(context, "切换成功", Toast.LENGTH_SHORT).show()
                    initThemeIconState()
                }
            }

            override fun onFailed() {
                if (context != null) {
                    Toast.makeText(context, "切换失败", Toast.LENGTH_SHORT).show()
                    initThemeIconState()
                }
            }
        })
    }

    private fun loadDefaultTheme() {
        // Same callback handling as loadExternalTheme, but restores the default theme.
        SkinManager.getInstance().restoreDefaultTheme(object : ILoaderListener {
            override fun onStart() {
            }

            override fun onSuccess() {
                if (context != null) {
                    Toast.makeText(context, "切换成功", Toast.LENGTH_SHORT).show()
                    initThemeIconState()
                }
            }

            override fun onFailed() {
                if (context != null) {
                    Toast.makeText(context, "切换失败", Toast.LENGTH_SHORT).show()
                    initThemeIconState()
                }
            }
        })
    }

    private fun initThemeIconState() {
        // Shows the day-mode icon while the external skin is active and the night-mode icon
        // otherwise.
        iv_mode.setImageResource(if (SkinManager.getInstance().isExternalSkin()) R.mipmap.icon_daymode else R.mipmap.icon_nightmode)
    }

    private fun initLiveRoom() {
        // Example on a 1080 px screen: row 0 is 394 x 240 (1080 × 0.365, then × 0.61) and row 1 is
        // 491 x 245 (1080 × 0.455, then × 0.5).
        liveItemSize[0][0] = ((DisplayUtils.getScreenWidth(activity!!) * 0.365f).toInt())
        liveItemSize[0][1] = liveItemSize[0][0].times(0.61f).toInt()
        liveItemSize[1][0] = (DisplayUtils.getScreenWidth(activity!!) * 0.455f).toInt()
        liveItemSize[1][1] = liveItemSize[1][0].times(0.5f).toInt()

        val marginSide = DensityUtil.dp2px(12f)
        // The gap is sized so two row-1 cards plus both side margins fill the screen exactly. With
        // a 1080 px screen and 36 px margins it is 1080 - 72 - 982 = 26 px.
        val marginCenter = DisplayUtils.getScreenWidth(activity!!) - marginSide * 2 - liveItemSize[1][0] * 2
        val layoutManager = LinearLayoutManager(activity)
        mLiveRoomAdapter = object : BaseRecyclerAdapter2<NewLiveRoom>(activity, R.layout.item_live, liveRoomList) {
            override fun convert(holder: ViewHolder, t: NewLiveRoom, position: Int) {

                // Margins are set on every bind because item views are recycled. The first card
                // gets the side margin on its left and all others the center gap; only the last
                // card gets a right side margin.
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                if (position == 0) {
                    params.leftMargin = marginSide
                } else {
                    params.leftMargin = marginCenter
                }

                if (position == mLiveRoomAdapter!!.itemCount - 1) {
                    params.rightMargin = marginSide
                } else {
                    params.rightMargin = 0
                }
                holder.itemView.layoutParams = params

                val itemWidth: Int
                val itemHeight: Int

                // The card size depends on the total count, so every card in the strip shares one
                // size.
                if (mLiveRoomAdapter!!.itemCount > 2) {
                    itemWidth = liveItemSize[0][0]
                    itemHeight = liveItemSize[0][1]
                } else {
                    itemWidth = liveItemSize[1][0]
                    itemHeight = liveItemSize[1][1]
                }

                // Glide decodes the cover at the card size and the ImageView is sized to match.
                // The placeholder and error images are the same.
                Glide.with(activity)
                        .load(t.videoCover)
                        .apply(RequestOptions().override(itemWidth, itemHeight)
                                .placeholder(R.mipmap.placeholder_index_banner_news)
                                .error(R.mipmap.placeholder_index_banner_news))
                        .into(holder.getView(R.id.topic_item_img) as ImageView)
                val img = holder.getView(R.id.topic_item_img) as ImageView
                var params1 = img.layoutParams
                params1.width = itemWidth
                params1.height = itemHeight
                img.layoutParams = params1



                if (t.isTextLive) {
                    holder.setImageResource(R.id.iv_live, R.mipmap.ic_live_text)
                } else {
                    holder.setImageResource(R.id.iv_live, R.mipmap.ic_live_video)
                }

                val iv_live = holder.getView(R.id.iv_live) as ImageView
                val iv_live_ing = holder.getView(R.id.iv_live_ing) as View
                val iv_live_anim = holder.getView(R.id.iv_live_anim) as ImageView
                // The animation view's drawable must be an AnimationDrawable. It is started or
                // stopped on each bind so a recycled view does not keep animating for a room that
                // is not live.
                val animationDrawable = iv_live_anim.drawable as AnimationDrawable

                // The live badge animates only for a video room in the living state; text rooms
                // always show the static icon.
                if (t.isLivingState && !t.isTextLive) {
                    iv_live_ing.visibility = View.VISIBLE
                    iv_live_anim.visibility = View.VISIBLE
                    iv_live.visibility = View.GONE
                    animationDrawable.start()

                } else {
                    iv_live_ing.visibility = View.GONE
                    iv_live_anim.visibility = View.GONE
                    iv_live.visibility = View.VISIBLE
                    animationDrawable.stop()
                }


            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        main_topic_rv.layoutManager = layoutManager
        main_topic_rv.adapter = mLiveRoomAdapter

        CompleteShowSnapHelper().attachToRecyclerView(main_topic_rv)

        (mLiveRoomAdapter as BaseRecyclerAdapter2<NewLiveRoom>).setOnItemClickListener(object : BaseRecyclerAdapter2.OnItemClickListener<NewLiveRoom> {
            override fun onItemLongClick(parent: ViewGroup?, view: View, t: NewLiveRoom, position: Int): Boolean {
                return false
            }

            override fun onItemClick(parent: ViewGroup?, view: View, liveRoom: NewLiveRoom, position: Int) {
                SensorsDataWithElementContent("home_liveroom", "liveroom_name", liveRoom.title)
                presenter.goToLiveRoom(liveRoom)
            }
        })
    }

    private fun initBanner() {
        // The adapter drives loop_view_page and the indicator follows it. Rotation is started and
        // stopped from onUserVisible and onUserInvisible.
        bannerViewAdapter = BannerViewAdapter(loop_view_page)
        bannerViewAdapter?.setBannerViewType("home")
        loop_view_page.adapter = bannerViewAdapter
        page_indicator.setViewPager(loop_view_page)

        bannerViewAdapter?.setOnBannerClickListener(object : BannerViewAdapter.OnBannerClickListener {
            override fun onBannerClick(data: BannerResult.BannerData?) {
                // A null banner passes a null link to navigate.
                NuggetNavigationUtil.navigate(activity, data?.link)
                // The click is tracked only when data and its title are present.
                data?.title?.let { SensorsDataWithElementContent("home_banner", "banner_name", it) }
            }
        })
    }

    /**
     * Sends one NativeAppClick event with the given title and a single element key and value.
     */
    private fun SensorsDataWithElementContent(title: String, elementKey: String, elementValue: String) {
        SensorsDataHelper.SensorsDataBuilder("NativeAppClick")
                .withTitle(title)
                .withElementContent(elementKey, elementValue)
                .track()
    }

    private fun initCenterPart() {
    }

    /**
     * Login changes reset the grid and reload live rooms, because room classification depends on
     * the user's room token and teacher code.
     */
    @Subscribe
    fun onLoginStatusChangedEvent(event: LoginStatusChangedEvent) {
        updateQe()
        presenter.loadLiveList()
    }

    /**
     * The subscription is sticky, so an event posted before registration in onResume still arrives
     * on registration. Only event code 212 reruns the teacher-entry flow.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun masterListRefresh(event: MasterListEvent) {
        if (event.event == 212) {
            beforeClickMasterIcon()
        }
    }

    private fun initRefreshHeader() {
        new_home_srl.setRefreshHeader(HeaderRefreshView(context) as RefreshHeader)
        // Load-more is off; only a pull-down refresh is offered.
        new_home_srl.setEnableLoadmore(false)
        new_home_srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.loadData()
                // Posts refresh code 0 to the news tabs. finishRefresh() runs after 2500 ms whether or not
                // loading has finished.
                EventBus.getDefault().post(HomeNewsNeedRefreshEvent(0))
                new_home_srl.postDelayed({
                    new_home_srl.finishRefresh()
                }, 2500)
            }
        })
    }

    private fun initTabLayout() {
        analysisAdapter = HomePagerAdapter(childFragmentManager)
        new_home_view_page!!.adapter = analysisAdapter
        new_home_tab_layout!!.setupWithViewPager(new_home_view_page)
        // Keeps up to 7 pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        new_home_view_page.offscreenPageLimit = 7
    }

    override fun getLayoutResource() = R.layout.fragment_new_home

    override fun buildTrackViewScreen(): SensorsDataHelper.SensorsDataBuilder {
        return super.buildTrackViewScreen().withTitle("首页")
    }

    fun showBannerView(bannerList: List<BannerResult.BannerData>?) {
        bannerViewAdapter?.setAdvertisements(bannerList)
    }

    fun showLiveList(list: List<NewLiveRoom>?) {
    }

    /**
     * Expects a non-null list, which the presenter's map always supplies. Titles are set and the
     * adapter updated before a pending alias is applied, because showPendingNewsPage searches the
     * adapter's topics.
     */
    fun updateNewsCategory(list: List<SelectTopic>?) {
        val array = arrayOfNulls<CharSequence>(list!!.size)
        list.indices.forEach {
            array[it] = list[it].name
        }
        new_home_tab_layout.showTitls(array)
        analysisAdapter?.updateData(list)
        showPendingNewsPage()
    }

    /**
     * 切换到指定的新闻页
     */
    fun showSpecificNewsPage(position: Int) {
        new_home_view_page?.setCurrentItem(position)
    }

    /**
     * 切换到别名（KEY_MESSAGE_TAB_ALIAS）对应的新闻页
     */
    fun showSpecificNewsPage(data: Bundle) {
        // The alias is stored first so the request survives if topics have not loaded yet.
        pendingAlias = data.getString(KEY_MESSAGE_TAB_ALIAS)
        showPendingNewsPage()
    }

    /**
     * Returns early, keeping pendingAlias, while the adapter has no topics. Once topics exist, the
     * alias is consumed whether or not it matches. Example: an alias absent from the topic names
     * is cleared and the current page stays.
     */
    private fun showPendingNewsPage() {
        val topics = analysisAdapter?.topic ?: return
        val position = topics.indexOfFirst { it.name == pendingAlias }
        pendingAlias = null
        if (position >= 0) {
            showSpecificNewsPage(position)
        }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        initThemeIconState()
        setStatusBarColor(Color.TRANSPARENT)
        bannerViewAdapter?.start()
        // The host must be a MainActivity, or the cast throws. The trade icon follows whether the
        // user has opened an account.
        if (activity != null) {
            (activity as MainActivity).ishowTradeIcon(UserHelper.getInstance().hasOpenAccount())
        }

        var params = grid_vp.layoutParams
        // userType below 4 gets an 80 grid height, others get 160. The existing params object is
        // changed and then set back on the grid.
        if (UserHelper.getInstance().userType < 4) {
            params.height = DensityUtil.dp2px(80f)
        } else {
            params.height = DensityUtil.dp2px(160f)
        }
        grid_vp.layoutParams = params


    }

    override fun onThemeUpdate(theme: SkinTheme?) {
        super.onThemeUpdate(theme)
        // Rebinds the grid items and recomputes the search bar colors for the new theme.
        grid_vp?.adapter?.notifyDataSetChanged()
        updateSearchBarBackground()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Pairs with start in onUserVisible so the carousel stops while the fragment is hidden.
        bannerViewAdapter?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Registration is checked on every resume and removed only in onDestroy, so events still
        // arrive while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) { //判断是否注册了
            EventBus.getDefault().unregister(this)
        }

    }

    fun goH5Master(teacherId: String, companyId: String, roomId: String, teacherName: String) {
        // Opens the teacher's room page, built from the user's token and the given ids, with the
        // teacher's name as its title.
        val intent = WebViewActivityUtil.buildIntent(context, HelpUrls.getMasterRoomUrl(UserHelper.getInstance().token, companyId, teacherId, roomId), teacherName, true)
        context.startActivity(intent)
    }

    fun goMasterList() {
        activity.startActivity(Intent(activity, MasterListActivity::class.java))
    }

}
