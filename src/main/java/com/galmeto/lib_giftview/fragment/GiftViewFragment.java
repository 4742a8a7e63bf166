/*
 * Shows the gifts of one category as swipeable grid pages with dot indicators, and reports gift
 * selections to the parent fragment. newInstance packs the category, URLs, gift list and
 * multi-click ids into the arguments; setViewData reads them back and calls setGiftData, which
 * filters the gifts, builds the pages in initPages and then clears any selection through
 * selectGift. The page listener keeps curPage current, and item clicks rely on it to turn a
 * position within a page into an index in giftList. The parent fragment is cast to
 * GiftAminViewFragment throughout, so this fragment must be hosted inside one.
 */
package com.galmeto.lib_giftview.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.logger.LogUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.lib_giftview.R;
import com.galmeto.lib_giftview.adapter.GiftViewAdapter;
import com.galmeto.lib_giftview.adapter.ViewPagerAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import web.WebActivity;

@NBSInstrumented
public class GiftViewFragment extends BaseFragment<GiftViewViewModel> implements View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<RecyclerView> pageViews;

    /**
     * Ids handed unchanged to every page adapter; refilled from the MULTI_CLICK argument on each
     * setGiftData call.
     */
    private List<String> multiClickIds = new ArrayList<>();
    private int pageCount;
    private RelativeLayout vipMaskLayout;
    private Button buyVipButton;
    UserInfo userInfo;

    /**
     * 传入的礼物列表中属于当前分类的礼物
     */
    private ArrayList<GiftModel.GrabsBean> giftList = new ArrayList<>();
    /**
     * 每个礼物页展示的礼物数
     */
    private int pageSize = 8;
    /**
     * Index of the visible page, kept by the page-change listener; stays 0 when there are fewer
     * than 2 pages, because no listener is registered then.
     */
    private int curPage = 0;

    /**
     * 礼物分类，只展示该分类的礼物；"7" 类需要会员
     */
    private String fragmentType;
    private int selectedIndex;
    private String firstChargeUrl;
    private String liverId;

    /**
     * Set when an item click is forwarded to the parent and cleared by the adapter's item-click
     * listener, so the parent hears at most one selection until that listener finishes.
     */
    private boolean itemClickPending = false;

    private void initPages() {
        userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (getActivity() == null) {
            return;
        }
        // Rounds up so a partial last page still gets its own page, e.g. 10 gifts at 8 per page
        // gives ceil(1.25) = 2 pages; 0 gifts gives 0 pages and an empty pager.
        pageCount = (int) Math.ceil(giftList.size() * 1.0 / pageSize);
        initDots();
        pageViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < pageCount; i++) {
            RecyclerView view = (RecyclerView) inflater.inflate(R.layout.gridview, viewPager, false);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
            // Full pages take pageSize items and the last page takes the remainder, e.g. with 10
            // gifts page 0 gets 8 and page 1 gets 10 - 8 = 2.
            int simpleCount = giftList.size() > (i + 1) * pageSize ? pageSize : (giftList.size() - pageSize * i);
            view.setLayoutManager(layoutManager);

            // Slice [pageSize*i, pageSize*i + simpleCount), e.g. [8, 10) for page 1 of 10 gifts.
            List<GiftModel.GrabsBean> grabsBeanSubList = giftList.subList(pageSize * i, simpleCount + pageSize * i);
            GiftViewAdapter adapter = new GiftViewAdapter(getContext(), R.layout.item_gridview, grabsBeanSubList,multiClickIds, i,pageSize,new GiftViewAdapter.OnClickItemListener() {
                    @Override
                    public void onItemClick(String id, GiftModel.GrabsBean bean) {
                        if (!itemClickPending){
                            itemClickPending = true;
                            // Integer.valueOf throws NumberFormatException if the gift id is not
                            // numeric.
                            if (getParentFragment() != null) {
                                LogUtil.d("onSelected 1 --> " + id);
                                ((GiftAminViewFragment) getParentFragment()).selectGift(Integer.valueOf(id),bean);
                            }
                        }
                    }
                });
            view.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    // The parent refreshes the pages of this category before the clicked gift is
                    // marked; an empty list skips the click entirely.
                    if (giftList != null && giftList.size() > 0) {

                        ((GiftAminViewFragment) getParentFragment()).refreshGiftPages(fragmentType);
                        LogUtil.d("position-->" + position + " curIndex-->" + curPage + " pageSize--->" + pageSize);
                        // A -1 position returns before itemClickPending is cleared, so later
                        // clicks are not forwarded to the parent.
                        if (position == -1) {
                            return;
                        }
                        // Converts the in-page position to a list index using the visible page,
                        // e.g. position 2 on page 1 with 8 per page gives 10.
                        selectedIndex = position + curPage * pageSize;
                        GiftModel.GrabsBean bean = giftList.get(selectedIndex);
                        LogUtil.d("onSelected 2");
                        selectGift(selectedIndex, true, bean.getId());

                        itemClickPending = false;
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                    return false;
                }
            });
            pageViews.add(view);

        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        viewPager.setCurrentItem(0);

        // The membership mask covers category "7" only when the VIP level is "0" and the user is
        // not a member; every other case hides it, so the mask follows each rebuild.
        if (fragmentType.equals("7") && userInfo.getVip().getLevel().equals("0") && !userInfo.isMember()) {
            vipMaskLayout.setVisibility(View.VISIBLE);
        } else {
            vipMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dots are built only while the container is empty, so a later rebuild with a different page
     * count keeps the first set of dots and the single listener added here.
     */
    private void initDots() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (dotContainer.getChildCount() <= 0) {
            if (pageCount < 2) {
                return;
            }
            for (int i = 0; i < pageCount; i++) {
                dotContainer.addView(inflater.inflate(R.layout.dot, null));
            }
            if (dotContainer.getChildAt(0) != null) {
                dotContainer.getChildAt(0).findViewById(R.id.v_dot).setSelected(true);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this);
                        // Clears the old dot using curPage before it is overwritten with the new
                        // position.
                        dotContainer.getChildAt(curPage).findViewById(R.id.v_dot).setSelected(false);
                        dotContainer.getChildAt(position).findViewById(R.id.v_dot).setSelected(true);
                        curPage = position;
                        NBSActionInstrumentation.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }

    @Override
    protected void initView(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        vipMaskLayout = view.findViewById(R.id.rl_vip_mask);
        buyVipButton = view.findViewById(R.id.btn_buy_vip);
        dotContainer = view.findViewById(R.id.lll_dot);

        buyVipButton.setOnClickListener(this);
    }

    /**
     * Opens the membership purchase web page with the host id as auid, then asks the parent to
     * close the gift view.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == buyVipButton) {
            WebTransportModel data = new WebTransportModel();
            data.setUrl(WebUrlConfig.INSTANCE.getCHARGE_MEMBER());
            data.setTitle("会员购买");
            data.setAuid(liverId);
            WebActivity.start(getActivity(), data);
            ((GiftAminViewFragment) getParentFragment()).closeGiftView();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_giftview_item;
    }

    @Override
    protected void observeLiveData() {
    }

    @Override
    protected void setViewData(Bundle bundle) {
        // The parameter is replaced by the fragment's own arguments, so only values stored by
        // newInstance are read.
        bundle = getArguments();
        if (bundle != null) {
            // Defaults to "" so the category comparisons and the mask check still have a non-null
            // string.
            fragmentType = bundle.getString("fragmentType","");
            firstChargeUrl = bundle.getString("FIRST_CHARGE_URL");
            liverId = bundle.getString("LIVER_ID");

            setGiftData(bundle.getParcelableArrayList("GIFT_DATA"), bundle.getStringArrayList("MULTI_CLICK"));
        }

    }

    /**
     * Keeps gifts whose category is non-null and equals fragmentType, excluding id "84"; data and
     * click must be non-null since both are iterated. Ends by rebuilding pages and clearing the
     * selection.
     */
    void setGiftData(ArrayList<GiftModel.GrabsBean> data,List<String> click) {
        giftList.clear();
        multiClickIds.clear();
        for (GiftModel.GrabsBean bean : data) {
            if (bean.getCategory() != null){
                if (bean.getCategory().equals(fragmentType)){
                    if (!bean.getId().equals("84")){
                        giftList.add(bean);
                    }
                }
            }
        }
        multiClickIds.addAll(click);
        initPages();
        selectGift(0,false,"");
    }

    /**
     * The bundle keys here must match the ones read in setViewData.
     */
    public static GiftViewFragment newInstance(String fragmentType, String first_charge_url, String liverId,
                                               ArrayList<GiftModel.GrabsBean> data, ArrayList<String> multi_click) {
        GiftViewFragment fragment = new GiftViewFragment();

        Bundle bundle = new Bundle();
        bundle.putString("fragmentType", fragmentType);
        bundle.putString("FIRST_CHARGE_URL", first_charge_url);
        bundle.putString("LIVER_ID", liverId);
        bundle.putParcelableArrayList("GIFT_DATA", data);
        bundle.putStringArrayList("MULTI_CLICK", multi_click);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * When b is true, the visible page marks currentIndex and every other page is updated with
     * false so it drops its highlight; when b is false, each page is reset and the parent is told
     * nothing is selected (-1, null), once per page. Does nothing before initPages has built
     * pageViews.
     */
    public void selectGift(int currentIndex, boolean b,String id){

        if (pageViews == null){
            return;
        }

        for (int j = 0; j < pageViews.size(); j++) {
            GiftViewAdapter adapter1 = (GiftViewAdapter) pageViews.get(j).getAdapter();
            if (b){
                if (j == curPage) {
                    adapter1.updateSelection(curPage,currentIndex,b,id);
                    adapter1.notifyDataSetChanged();
                }else{
                    adapter1.updateSelection(j,currentIndex,false,id);
                    adapter1.notifyDataSetChanged();
                }
            }else{
                if (getParentFragment() != null) {
                    ((GiftAminViewFragment) getParentFragment()).selectGift(-1,null);
                    adapter1.updateSelection(-1,currentIndex,b,id);
                    adapter1.resetSelection();
                    adapter1.notifyDataSetChanged();
                }
            }
        }
    }
}
