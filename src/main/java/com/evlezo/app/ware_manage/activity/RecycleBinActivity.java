/*
 * Shows goods whose is_delete flag is "1" in a paged pull-to-refresh list, and restores one or
 * many of them by posting is_delete "0" back to the server. Every list request, from resume,
 * pull-down, load-more or search, is answered by queryDataResultTag, which raises pageNo, records
 * the page count, and then either replaces or appends rows depending on isLoadMore. Each caller
 * sets isLoadMore before sending, and first-page callers reset pageNo to 1, so the shared handler
 * knows whether to clear the list first. A successful restore clears the selection, leaves
 * selection mode if it is on, and reloads page 1.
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
 * WareAdapter is given this activity as its listener in onCreate, and reports selections, row taps
 * and per-row more buttons back to it.
 */
public class RecycleBinActivity extends BaseActivity implements WareAdapter.OnSelectListener{
    private RelativeLayout recycleBinSelectLayout;
    private PullToRefreshListView recycleBinListView;
    private WareAdapter recycleBinAdapter = null;
    /**
     * Created once in onCreate and handed to the adapter; after that it is only cleared and
     * refilled in place, so the adapter keeps seeing the same instance.
     */
    private List<WareItemVO> recycleBinList;
    /**
     * Set from the adapter callback. Select-all sets it to recycleBinList itself, and unchecking
     * select-all sets it to null; the batch restore reads it.
     */
    private List<WareItemVO> selectedRecycleBinList;
    private LinearLayout noDataLayout;

    /**
     * True while the list is in normal mode with the edit button showing; false while the
     * checkboxes and the restore bar are shown.
     */
    private boolean isEdit = true;
    private NoHttpRequest noHttpRequest = new NoHttpRequest();
    /**
     * Next page to request, starting at 1. It is raised after each successful list response, so
     * once page 1 has arrived it is 2.
     */
    private int pageNo = 1;
    /**
     * Page count from the last response. With 3 pages, pageNo is 4 once page 3 arrives, so a
     * further load-more only shows the no-more-data toast.
     */
    private int mPageCount = 0;
    /**
     * Decides whether the success handler clears the rows before adding the new ones.
     */
    private boolean isLoadMore = false;
    /**
     * The open row popup; a second tap on a more button while it is showing dismisses it instead
     * of opening another.
     */
    private PopupWindow mPopupWindow = null;
    /** The parameters of the search that gave the list, which a load-more goes on with. */
    private HashMap<String, Object> mSearchMaps;
    NoHttpRequest.HttpResultWithTag queryDataResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            // Any success hides the empty-state layout, even when the body turns out to hold no
            // rows.
            noDataLayout.setVisibility(View.GONE);
            switch (requestTag){
                case HttpCommon.GET_DATA_LIST_FLAG_SUCCESS:
                    // The page counter advances before the body is parsed, so it moves on even if
                    // the parse below returns early.
                    pageNo++;
                    recycleBinListView.onRefreshComplete(true);
                    WareListResultVO vo = JsonUtils.getJsonObject(result,WareListResultVO.class);
                    // An early return here skips notifyDataSetChanged, so the rows on screen stay
                    // as they were.
                    if (vo == null) return;
                    WareListResultVO.WareListVO wareVO = vo.getInfo();
                    if (wareVO == null) return;
                    mPageCount = wareVO.getPage_count();
                    ArrayList<WareItemVO> wareVos = wareVO.getList();

                    if(!isLoadMore) {
                        recycleBinList.clear();
                    }

                    if (!CommonUtil.isEmpty(wareVos)){
                        for (int i = 0; i < wareVos.size(); i++) {
                            WareItemVO goodsVo = wareVos.get(i);
                            if (goodsVo != null){
                                LogUtil.d("SELLER","Goods_id===="+goodsVo.getGoods_id());
                                // List.contains compares by WareItemVO.equals, so a row the server
                                // sends twice is added only once.
                                if (!recycleBinList.contains(goodsVo))
                                    recycleBinList.add(goodsVo);
                            }
                        }
                    }
                    recycleBinAdapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // A failed list request shows the empty-state layout only over an empty list, and ends
            // the refresh or load-more state, so the list can be pulled or loaded again. A success
            // hides it again at the top of responseSuccess.
            if (recycleBinList.isEmpty()) noDataLayout.setVisibility(View.VISIBLE);
            recycleBinListView.onRefreshComplete(true);
            String msg = errorBean != null ? errorBean.getMsg() : "";
            PopupUtils.showToast(RecycleBinActivity.this,TextUtils.isEmpty(msg) ? getString(R.string.http_fail) : msg);
        }
    };
    NoHttpRequest.HttpResultWithTag restoreGoodsResultTag = noHttpRequest.new HttpResultWithTag(this) {
        @Override
        public void responseSuccess(int requestTag, String result) {
            switch (requestTag){
                case HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS:
                    clearSelectedItems();
                    // When the restore came from selection mode, this toggles back to normal mode.
                    if(!isEdit) rightCornerAction();
                    PopupUtils.showToast(RecycleBinActivity.this,"还原成功！");
                    isLoadMore = false;
                    pageNo = 1;
                    // The reload starts from page 1 and replaces the rows, so the restored goods
                    // drop out of the list.
                    getRecycleBinList(pageNo,HttpCommon.REQUEST_PAGE_MAX_SIZE);
                    break;
            }

        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Always shows the generic failure text; unlike the list handler, it does not use
            // errorBean's message.
            PopupUtils.showToast(RecycleBinActivity.this,getString(R.string.http_fail));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recycle_bin);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToobarCenterText("回收站");
        setShowToobarRightBtn(true);
        setToobarRightText(getString(R.string.edit_text));
        setShowDialogCB(false);
        setShowSearchLayout(true);

        noDataLayout = (LinearLayout) findViewById(R.id.noDataLayout);
        recycleBinSelectLayout = (RelativeLayout) findViewById(R.id.recycleBinSelectLayout);
        initPullRefreshListView();
        // The adapter is bound to this same list instance, which the response handler later clears
        // and fills.
        recycleBinList = new ArrayList<>();
        recycleBinAdapter = new WareAdapter(this,recycleBinList,this);
        recycleBinListView.setAdapter(recycleBinAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 every time the screen returns to the foreground, including after the
        // preview closes. It replaces the rows and paging starts again, even after a load-more.
        isLoadMore = false;
        pageNo = 1;
        getRecycleBinList(HttpCommon.REQUEST_PAGE,HttpCommon.REQUEST_PAGE_MAX_SIZE);
    }

    @Override
    public void rightBtnOnClick() {
        rightCornerAction();
    }

    /**
     * Toggles edit mode. Selection, select-all's too, is cleared on both entering and leaving, so
     * no stale checks carry over.
     */
    private void rightCornerAction(){
        recycleBinAdapter.clearSelectPosition();
        ((CompoundButton) findViewById(R.id.mSelectALLItemBT)).setChecked(false);
        // Entering selection mode switches the toolbar text to finish, shows the restore bar and
        // the checkboxes, and hides search. Leaving does the reverse.
        if(isEdit){
            isEdit = false;
            setToobarRightText(getString(R.string.finish_text));
            recycleBinSelectLayout.setVisibility(View.VISIBLE);
            setShowSearchLayout(false);
            recycleBinAdapter.setShowSelectBtn(true);
        }else{
            isEdit = true;
            setToobarRightText(getString(R.string.edit_text));
            recycleBinSelectLayout.setVisibility(View.GONE);
            setShowSearchLayout(true);
            recycleBinAdapter.setShowSelectBtn(false);
        }
    }

    @Override
    public void onSearchText(String searchKey) {
        isLoadMore = false;
        pageNo = 1;
        HashMap<String,Object> maps = new HashMap<>();
        // The search keeps these parameters in mSearchMaps so a later load-more goes on with the
        // same search. Its URL carries no page or page_size, unlike getRecycleBinList.
        maps.put("search",searchKey);
        maps.put("sort_by","goods_id");
        maps.put("sort_order","asc");
        maps.put("is_delete","1");
        mSearchMaps = maps;
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getRecyclebinDataListUrl(), maps, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }


    private void initPullRefreshListView(){
        recycleBinListView = (PullToRefreshListView) findViewById(R.id.recycleBinListView);
        recycleBinListView.setOnRefreshListener(new PullToRefreshListView.onRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadMore = false;
                pageNo = 1;
                getRecycleBinList(pageNo,HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }

            @Override
            public void onLoadMore() {
                // pageNo is the next page to fetch, so any value above mPageCount means every page
                // is already loaded.
                if (pageNo > mPageCount){
                    recycleBinListView.onRefreshComplete(false);
                    PopupUtils.showToast(RecycleBinActivity.this,getString(R.string.no_more_data));
                    return;
                }
                isLoadMore = true;
                getRecycleBinList(pageNo,HttpCommon.REQUEST_PAGE_MAX_SIZE);
            }
        });
        recycleBinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // This path opens the preview without goods extras; the adapter's onItemClick path
                // below passes goods_id and goods_sn.
                Intent intent = new Intent(RecycleBinActivity.this,WarePreviewActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSelectCallback(List<WareItemVO> selectedRecycleBinList) {
        // Keeps the adapter's list reference as given; it is read by the batch restore.
        this.selectedRecycleBinList = selectedRecycleBinList;
    }

    @OnCheckedChanged(R.id.mSelectALLItemBT)
    @Optional
    public void onSelectALLItemBT(CompoundButton mSelectALLItemBT, boolean isCheck) {
        recycleBinAdapter.setSelectAll(isCheck);
        if (isCheck){
            // Here the selection becomes the very same list as the rows. clearSelectedItems after
            // a restore then empties recycleBinList too, until the reload refills it.
            selectedRecycleBinList = recycleBinList;
        }else{
            selectedRecycleBinList = null;
        }
    }

    @Optional
    @OnClick(R.id.mReset)
    public void shelfOrRecycleOnClick(View v) {
        // With nothing selected, the user gets a prompt and no dialog opens.
        if (CommonUtil.isEmpty(selectedRecycleBinList)){
            PopupUtils.showToast(this,getString(R.string.select_msg_text));
            return;
        }
        switch (v.getId()){
            case R.id.mReset:
                CustomDialog.showLogoutDialog(this, getString(R.string.reset_goods_msg), true,
                        true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog's listener runs for its buttons; only the one tagged
                                // "ok" goes on to restore.
                                if("ok".equals(v.getTag())){
                                    restoreGoods(getMultSelectGoodsIds());
                                }

                            }
                        });
                break;
        }
    }

    //获取回收站商品信息(json)
    private void getRecycleBinList(int page,int pageSize) {
        HashMap<String, Object> maps = new HashMap<>();
        // This flag asks only for goods in the recycle bin.
        maps.put("is_delete", "1");
        // A load-more goes on with the search that gave the list; a first page drops it.
        if (!isLoadMore) {
            mSearchMaps = null;
        } else if (mSearchMaps != null) {
            maps = mSearchMaps;
        }
        // Paging goes in the query string. For example, page 2 appends "&page=2&page_size="
        // followed by the size.
        String url = HttpDefaultUrl.getRecyclebinDataListUrl() +"&page="+page+"&page_size="+pageSize;
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_DATA_LIST_FLAG_SUCCESS, url, maps, new LoadingDialogForHttp(this), queryDataResultTag, RequestMethod.GET);
    }

    @Override
    public void onMoreClick(View v, int position) {
        // Tapping a more button while a popup is open only closes that popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        }

        // The row is read before the popup opens, so the dialog callback restores the goods of the
        // tapped row.
        final WareItemVO wareItemVO = recycleBinList.get(position);

        View layout = LayoutInflater.from(this).inflate(R.layout.more_pop_restore_goods, null, false);

        mPopupWindow = PopupUtils.showLeftPopupWindow(this, v, layout, 4,
                new MyPopupWindowListener() {
                    @Override
                    public void onClick(int tag, int position) {
                        mPopupWindow.dismiss();
                        // Only popup position 1, the restore entry, has an action; other positions
                        // just close the popup.
                        switch (position){
                            case 1:
                                CustomDialog.showLogoutDialog(RecycleBinActivity.this, getString(R.string.reset_goods_msg), true,
                                        true, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if("ok".equals(v.getTag())){
                                                    restoreGoods(wareItemVO.getGoods_id());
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
        if (CommonUtil.isEmpty(recycleBinList)){
            LogUtil.e(getClass().getSimpleName(),"recycleBinList is null");
            return;
        }
        WareItemVO recycleVo = recycleBinList.get(position);
        startWarePreviewActivity(recycleVo);
    }

    private void startWarePreviewActivity(WareItemVO recycleVo){
        if (recycleVo == null){
            LogUtil.e(getClass().getSimpleName(),"recycleVo is null");
            return;
        }
        Intent intent = new Intent(this,WarePreviewActivity.class);
        // The preview receives the goods id and serial number, plus a pageTag of 1.
        intent.putExtra("goods_id",recycleVo.getGoods_id());
        intent.putExtra("goods_sn",recycleVo.getGoods_sn());
        intent.putExtra("pageTag",1);
        startActivity(intent);
    }

    /**
     * 还原商品
     *
     * @param goodsIds 多个商品id用","分开
     */
    private void restoreGoods(String goodsIds) {
        // 要修改的字段
        HashMap<String, Object> postMap = new HashMap<>();
        // The server receives one field, data, holding a JSON object with these three keys. For
        // example, ids "12,15" asks for goods 12 and 15 to get is_delete "0".
        postMap.put("status_name", "is_delete");
        postMap.put("status_value", "0");
        postMap.put("ids", goodsIds);
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", new Gson().toJson(postMap));
        noHttpRequest.postFileOrStringRequest(HttpCommon.OPERATE_DATA_LIST_FLAG_SUCCESS, HttpDefaultUrl.getModifyGoodsStatusUrl(), map,
                new LoadingDialogForHttp(this), restoreGoodsResultTag, RequestMethod.POST);
    }
    private String getMultSelectGoodsIds(){
        StringBuilder sb = new StringBuilder();
        // Each id gets a leading comma, and the first one is cut off afterwards. For ids 12 and 15
        // the builder holds ",12,15", and the method returns "12,15"; an empty list returns "".
        for(Iterator<WareItemVO> iterator = selectedRecycleBinList.iterator();iterator.hasNext();){
            WareItemVO item = iterator.next();
            sb.append(",").append(item.getGoods_id());
        }
        if(sb.length()>1){
            return sb.substring(1);
        }else{
            return "";
        }
    }

    /**
     * 清除选择的项
     */
    private void clearSelectedItems(){
        // This empties the list object itself, so it also clears whatever list the reference is
        // shared with, such as recycleBinList after select-all.
        if(selectedRecycleBinList!= null ) selectedRecycleBinList.clear();
    }
}
