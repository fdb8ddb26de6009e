/*
 * Lists the store's off-shelf goods (is_on_sale 0, is_delete 0) in a paged pull-to-refresh list,
 * with a search box and an edit mode for choosing several goods. Every list query, whether a first
 * page, a load-more or a search, goes through queryDataResultTag. That callback advances pageNo,
 * records the page count, and either replaces or extends lowerShelfList. Bulk or single actions
 * post a status change and then reload page 1 through getLowerShelfList. The fields pageNo,
 * isLoadMore, mPageCount and mSearchMaps carry the paging state between these calls, so each entry
 * point resets them before it sends a request.
 */
package com.evlezo.app.ware_manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.gson.Gson;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.ware_manage.activity.son_activity.ChangePriceActivity;
import com.evlezo.app.ware_manage.activity.son_activity.WarePreviewActivity;
import com.evlezo.app.ware_manage.adapter.WareAdapter;
import com.evlezo.app.ware_manage.vo.WareItemVO;
import com.evlezo.app.ware_manage.vo.WareListResultVO;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.PullToRefreshListView;
import com.evlezo.app.widget_view.pupwindow.MyPopupWindowListener;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the WareAdapter listener, receiving selection, more-button and row-tap callbacks.
 */
public class LowerShelfActivity extends BaseActivity implements WareAdapter.OnSelectListener {
    //下架列表
    private List<WareItemVO> lowerShelfList;
    //下架选择列表
    private List<WareItemVO> selectedLowerShelfList;
    //下架listView
    private PullToRefreshListView lowerShelfListView;
    //下架适配器
    private WareAdapter lowerShelfAdapter = null;
    //是否编辑的标志位
    private boolean isEdit = true;
    /**
     * Bar holding select-all and the bulk buttons, shown only while editing.
     */
    private RelativeLayout lowerShelfSelectLayout;

    //无数据布局
    private LinearLayout noDataLayout;
    /**
     * Declared before the three result-tag fields, because instance initialisers run in textual
     * order and those fields are built with noHttpRequest.new.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Next page to request; each successful list response adds one to it.
     */
    private int pageNo = 1;
    /**
     * True only while a load-more is in flight, so that the response appends rows instead of
     * replacing them.
     */
    private boolean isLoadMore = false;
    /**
     * Server's page_count from the last list response; it stays 0 until a response arrives, so an
     * early load-more is refused.
     */
    private int mPageCount = 0;
    private PopupWindow mPopupWindow = null;
    /** The parameters of the search that gave the list, which a load-more goes on with. */
    private HashMap<String, Object> mSearchMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lower_shelf);
        // The layout is set before BaseActivity.onCreate runs, and the toolbar setters below come
        // after it.
        super.onCreate(savedInstanceState);
        // Attaches the select-all and bulk-button listeners through
        // LowerShelfActivity_ViewBinding.
        ButterKnife.bind(this);
        setToobarCenterText("商品下架");
        setShowToobarRightBtn(true);
        setToobarRightText(getString(R.string.edit_text));
        setShowDialogCB(false);
        setShowSearchLayout(true);
        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        lowerShelfSelectLayout = (RelativeLayout) findViewById(R.id.lowerShelfSelectLayout);
        initPullRefreshListView();
        lowerShelfList = new ArrayList<WareItemVO>();
        // The adapter holds this same list instance, so clearing or adding to lowerShelfList
        // followed by notifyDataSetChanged updates the rows.
        lowerShelfAdapter = new WareAdapter(this, lowerShelfList, this);
        lowerShelfListView.setAdapter(lowerShelfAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground requests page 1 with 15 items, e.g. after previewing or
        // changing a price. It replaces the rows and paging starts again, even after a load-more.
        isLoadMore = false;
        pageNo = 1;
        getLowerShelfList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
    }

    @Override
    public void rightBtnOnClick() {
        rightCornerAction();
    }

    //轻触编辑/完成
    private void rightCornerAction() {
        // Selection is dropped on every toggle, so a mode change never carries chosen goods over.
        lowerShelfAdapter.clearSelectPosition();
        ((CompoundButton) findViewById(R.id.mSelectALLItemBT)).setChecked(false);
        // isEdit true means the toolbar offers "edit" and the select bar is hidden. Each call
        // flips the mode, and any selection in the adapter or by select-all is dropped first.
        if (isEdit) {
            isEdit = false;
            setToobarRightText(getString(R.string.finish_text));
            lowerShelfSelectLayout.setVisibility(View.VISIBLE);
            setShowSearchLayout(false);
            lowerShelfAdapter.setShowSelectBtn(true);
        } else {
            isEdit = true;
            setToobarRightText(getString(R.string.edit_text));
            lowerShelfSelectLayout.setVisibility(View.GONE);
            setShowSearchLayout(true);
            lowerShelfAdapter.setShowSelectBtn(false);
        }
    }

    @Override
    public void onSearchText(String searchKey) {
        // A search begins paging again and stores its map so that a load-more can reuse the same
        // filters.
        isLoadMore = false;
        pageNo = 1;
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("search", searchKey);
        maps.put("sort_by", "goods_id");
        maps.put("sort_order", "DESC");
        maps.put("is_on_sale", "0");
        maps.put("is_delete", "0");
        mSearchMaps = maps;
        // Unlike getLowerShelfList, this URL carries no page or page_size parameters; the response
        // still goes to queryDataResultTag and moves pageNo to 2.
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getLowerShelfListUrl(), maps, new LoadingDialogForHttp(this),
                queryDataResultTag, RequestMethod.GET);
    }

    private void initPullRefreshListView() {
        lowerShelfListView = (PullToRefreshListView) findViewById(R.id.lowerShelfListView);
        lowerShelfListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                /**リスト引き下げて更新*/
                isLoadMore = false;
                pageNo = 1;
                getLowerShelfList(pageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }

            @Override
            public void onLoadMore() {
                //当前加载页数大于实际页数
                if(pageNo > mPageCount){
                    lowerShelfListView.onRefreshComplete(false);
                    PopupUtils.showToast(LowerShelfActivity.this, getString(R.string.no_more_data));
                    return;
                }
                isLoadMore = true;
                getLowerShelfList(pageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }
        });
        //点击跳转
        lowerShelfListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Opens the preview without goods extras; the adapter's onItemClick path passes
                // them.
                Intent intent = new Intent(LowerShelfActivity.this, WarePreviewActivity.class);
                startActivity(intent);
            }
        });
    }

    // 选择下架的数据
    @Override
    public void onSelectCallback(List<WareItemVO> selectedLowerShelfList) {
        // Stores the reference the adapter passes, and clearSelectedItems later empties that same
        // object.
        this.selectedLowerShelfList = selectedLowerShelfList;
    }

    //全选按钮被点击
    @OnCheckedChanged(R.id.mSelectALLItemBT)
    @Optional
    public void onSelectALLItemBT(CompoundButton compoundButton, boolean isCheck) {
        lowerShelfAdapter.setSelectAll(isCheck);
        if (isCheck) {
            // Takes a copy, so clearing the selection after an action leaves the displayed list
            // intact.
            selectedLowerShelfList = new ArrayList<WareItemVO>(lowerShelfList);
        } else {
            selectedLowerShelfList = null;
        }
    }

    //上架和移入回收站监听事件
    @OnClick({R.id.mUpperShelf, R.id.mRecycleBin})
    @Optional
    public void shelfOrRecycleOnClick(View v) {
        // Covers both null, set by unchecking select-all or never selecting, and an empty list.
        if (CommonUtil.isEmpty(selectedLowerShelfList)) {
            PopupUtils.showToast(this, getString(R.string.select_msg_text));
            return;
        }

        switch (v.getId()) {
            case R.id.mUpperShelf://商品上架
                CustomDialog.showLogoutDialog(this, getString(R.string.upper_shelf_msg), true, true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog reports its choice through the tag of the clicked
                                // view, and only "ok" proceeds.
                                if ("ok".equals(view.getTag())) {
                                    // The ids are read when the user confirms, not when the dialog
                                    // opens.
                                    upperShelf(getMultSelectGoodsIds());
                                }
                            }
                        });
                break;
            case R.id.mRecycleBin://商品移入回收站
                CustomDialog.showLogoutDialog(this, getString(R.string.move_in_recycle_msg), true, true,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ("ok".equals(view.getTag())) {
                                    moveIntoRecyclebin(getMultSelectGoodsIds());
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    //获取已下架列表
    // @params is_on_sale:0已下架/is_on_sale:1未下架,page:页码,page_size:页显示个数
    private void getLowerShelfList(int page, int pageSize) {
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("is_on_sale", "0");
        maps.put("is_delete", "0");
        // A load-more goes on with the search that gave the list; a first page drops it.
        if (!isLoadMore) {
            // Clearing it here means a load-more after a plain refresh uses the default filters,
            // not a stale search.
            mSearchMaps = null;
        } else if (mSearchMaps != null) {
            // Reuses the stored search map object itself, so the load-more keeps search and sort
            // settings while the URL adds page and page_size.
            maps = mSearchMaps;
        }
        String url = HttpDefaultUrl.getLowerShelfListUrl() + "&page=" + page + "&page_size=" + pageSize;
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_DATA_LIST_FLAG_SUCCESS, url, maps, new LoadingDialogForHttp(this),
                queryDataResultTag, RequestMethod.GET);
    }

    /**
     * 下架数据查询
     */
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            noDataLayout.setVisibility(View.GONE);
            switch (requestTag) {
                case HttpCommon.GET_DATA_LIST_FLAG_SUCCESS://下架数据查询
                    // Runs before parsing, so pageNo advances even when the body is empty or
                    // cannot be parsed.
                    pageNo += 1;
                    lowerShelfListView.onRefreshComplete(true);
                    WareListResultVO vo = JsonUtils.getJsonObject(result, WareListResultVO.class);
                    if (vo != null) {
                        WareListResultVO.WareListVO wareVO = vo.getInfo();
                        if (wareVO != null) {
                            mPageCount = wareVO.getPage_count();
                            ArrayList<WareItemVO> wareVos = wareVO.getList();
                            // A first page or a search replaces the rows; a load-more appends.
                            if (!isLoadMore) {
                                lowerShelfList.clear();
                            }
                            if (!CommonUtil.isEmpty(wareVos)) {
                                for (int i = 0; i < wareVos.size(); i++) {
                                    WareItemVO goodsVo = wareVos.get(i);
                                    if (goodsVo != null) {
                                        LogUtil.d("SELLER", "Goods_id====" + goodsVo.getGoods_id());
                                        // Skips goods already listed, as judged by
                                        // WareItemVO.equals, so a page that overlaps earlier rows
                                        // adds no duplicates.
                                        if(!lowerShelfList.contains(goodsVo)){
                                            lowerShelfList.add(goodsVo);
                                        }
                                    }
                                }
                            }
                            lowerShelfAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A failed query shows the no-data layout only over an empty list, and ends the refresh
            // or load-more state, so the list can be pulled or loaded again. The server's message
            // is shown if present, else the generic failure text.
            if (lowerShelfList.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            lowerShelfListView.onRefreshComplete(true);
            String msg = "";
            if (errorBean != null) {
                msg = errorBean.getMsg();
            }
            PopupUtils.showToast(LowerShelfActivity.this, TextUtils.isEmpty(msg) ?
                    getString(R.string.http_fail) : msg);
        }
    };

    /**
     * 商品上架点击调用的web service方法
     *
     * @param goodsIds 商品id,多个以逗号分隔
     */
    private void upperShelf(String goodsIds) {
        // The JSON object sets is_on_sale to 1 for every id in the comma-separated list.
        HashMap<String, Object> postMap = new HashMap<>();
        postMap.put("status_name", "is_on_sale");
        postMap.put("status_value", "1");
        postMap.put("ids", goodsIds);
        HashMap<String, Object> map = new HashMap<>();
        // The server receives one form field, data, holding that JSON text.
        map.put("data", new Gson().toJson(postMap));
        noHttpRequest.postFileOrStringRequest(HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getModifyGoodsStatusUrl(), map, new LoadingDialogForHttp(this),
                upperShelfResultTag, RequestMethod.POST);
    }

    /**
     * 上架请求结果
     */
    NoHttpRequest.HttpResultWithTag upperShelfResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS:
                    //清空选中结果
                    clearSelectedItems();
                    // Leaves edit mode only when in it, because rightCornerAction toggles; a
                    // single upper-shelf from the more popup can come while not editing.
                    if (!isEdit) {
                        rightCornerAction();
                    }
                    PopupUtils.showToast(LowerShelfActivity.this, "上架成功！");
                    // Reloads page 1 so the goods just put on sale drop out of this list.
                    isLoadMore = false;
                    pageNo = 1;
                    //重新获取下架列表
                    getLowerShelfList(pageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(LowerShelfActivity.this, getString(R.string.http_fail));
        }
    };

    /**
     * 商品移至回收站调用的web service方法
     *
     * @param goodsIds 商品id,多个以逗号分隔
     */
    private void moveIntoRecyclebin(String goodsIds) {
        HashMap<String, Object> postMap = new HashMap<>();
        // Same request as upperShelf but sets is_delete to 1.
        postMap.put("status_name", "is_delete");
        postMap.put("status_value", "1");
        postMap.put("ids", goodsIds);
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", new Gson().toJson(postMap));
        noHttpRequest.postFileOrStringRequest(HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getModifyGoodsStatusUrl(), map, new LoadingDialogForHttp(this),
                moveIntoRecyclebinResultTag, RequestMethod.POST);
    }

    /**
     * 商品移至回收站的响应结果
     */
    NoHttpRequest.HttpResultWithTag moveIntoRecyclebinResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag) {
                case HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS:
                    //清空选中结果
                    clearSelectedItems();
                    // Toggles the mode unconditionally and drops any adapter or select-all
                    // selection.
                    rightCornerAction();
                    PopupUtils.showToast(LowerShelfActivity.this, getString(R.string.recycle_success));
                    isLoadMore = false;
                    pageNo = 1;
                    //重新获取下架列表
                    getLowerShelfList(pageNo, HttpCommon.REQUEST_PAGE_MAX_SIZE);
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            PopupUtils.showToast(LowerShelfActivity.this, getString(R.string.http_fail));
        }
    };


    //更多点击事件
    @Override
    public void onMoreClick(View v, int position) {
        // A second tap while the popup is showing only closes it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }
        // Captured for the popup callback, which reads it after this method returns.
        WareItemVO wareItemVO = lowerShelfList.get(position);

        View layout = LayoutInflater.from(LowerShelfActivity.this).inflate(R.layout.more_pop_lower_shelf, null, false);
        mPopupWindow = PopupUtils.showLeftPopupWindow(this, v, layout, 1, new MyPopupWindowListener() {
            @Override
            public void onClick(int tag, int position) {
                mPopupWindow.dismiss();
                Intent intent = new Intent();
                switch (position) {
                    case 1://预览
                        startWarePreviewActivity(wareItemVO);
                        break;
                    case 2: //改价
                        intent.setClass(LowerShelfActivity.this, ChangePriceActivity.class);
                        intent.putExtra("goods_id", wareItemVO.getGoods_id());
                        intent.putExtra("goods_name", wareItemVO.getGoods_name());
                        intent.putExtra("market_price", wareItemVO.getMarket_price());
                        intent.putExtra("shop_price", wareItemVO.getShop_price());
                        intent.putExtra("promote_price", wareItemVO.getPromote_price());
                        // A negative request code makes startActivityForResult act like
                        // startActivity, so no result returns; onResume reloads the list instead.
                        startActivityForResult(intent, -1);
                        break;
                    case 3://上架
                        CustomDialog.showLogoutDialog(LowerShelfActivity.this, getString(R.string.upper_shelf_msg), true, true,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if ("ok".equals(view.getTag())) {
                                            // Sends a single goods id, the one-element form of the
                                            // comma-separated ids.
                                            upperShelf(wareItemVO.getGoods_id());
                                        }
                                    }
                                });
                        break;
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Guards against a tap arriving while the list is empty.
        if (CommonUtil.isEmpty(lowerShelfList)) {
            LogUtil.e(getClass().getSimpleName(), "mWareLists is null");
            return;
        }
        WareItemVO lowerShelfVo = lowerShelfList.get(position);
        startWarePreviewActivity(lowerShelfVo);
    }

    //启动商品预览页
    private void startWarePreviewActivity(WareItemVO lowerShelfVo) {
        if (lowerShelfVo == null) {
            LogUtil.e(getClass().getSimpleName(), "lowerShelfVo is null");
            return;
        }
        Intent intent = new Intent(this, WarePreviewActivity.class);
        intent.putExtra("goods_id", lowerShelfVo.getGoods_id());
        intent.putExtra("goods_sn", lowerShelfVo.getGoods_sn());
        // Value 1 tells WarePreviewActivity which screen opened it.
        intent.putExtra("pageTag", 1);//标识商品预览页被哪个页面启动
        startActivity(intent);
    }

    /**
     * 获取多选商品的id,以逗号分隔
     */
    private String getMultSelectGoodsIds() {
        String goodsIds = "";
        StringBuilder sb = new StringBuilder();
        Iterator<WareItemVO> iterator = selectedLowerShelfList.iterator();
        while (iterator.hasNext()) {
            WareItemVO lowerShelfVo = iterator.next();
            // Each id gets a leading comma; for example, ids 12 and 34 build ",12,34".
            sb.append(",").append(lowerShelfVo.getGoods_id());
        }
        if (sb.length() > 1) {
            // Dropping the first character gives "12,34"; an empty selection returns "".
            return sb.substring(1);
        }
        return goodsIds;
    }

    /**
     * 请求操作结果后清空已选中项
     */
    private void clearSelectedItems() {
        // Empties the list in place rather than dropping the reference.
        if (selectedLowerShelfList != null) {
            selectedLowerShelfList.clear();
        }
    }
}
