/*
 * Home screen of a seller app: it shows the shop's daily figures, polls the statistics endpoint on
 * a timer while visible, offers an app update, and links four icon grids to other screens. One
 * NoHttpRequest carries every call, and the single callback `httpCallback` routes each response by
 * the tag the request was sent with. The home-data response both fills the views and schedules the
 * next poll on `mHandler`. That chain runs only while `isRefreshRequest` is true: onResume sets
 * it, and onPause and every navigation clear it. Confirming the update dialog stores
 * `downLoadUrl`, may detour through the permission prompt, then downloads into `mProgress` and
 * hands the file to the package installer.
 */
package com.evlezo.app.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Optional;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.evlezo.app.R;
import com.evlezo.app.function_manage.activity.MessageCenterActivity;
import com.evlezo.app.function_manage.activity.ServiceCenterActivity;
import com.evlezo.app.function_manage.activity.StoreSetActivity;
import com.evlezo.app.function_manage.vo.ShopVO;
import com.evlezo.app.home.adapter.HomeAdapter;
import com.evlezo.app.home.vo.AppVersionResultVO;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.ShopInfoVO;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpDownload;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.order_manage.activity.DeliverGoodsActivity;
import com.evlezo.app.order_manage.activity.HistoricalOrderActivity;
import com.evlezo.app.order_manage.activity.OrderTodayActivity;
import com.evlezo.app.order_manage.activity.PendingDisposalActivity;
import com.evlezo.app.order_manage.activity.ReturnGoodsActivity;
import com.evlezo.app.promotion.activity.CashReliefActivity;
import com.evlezo.app.promotion.activity.CommodityPromotionActivity;
import com.evlezo.app.promotion.activity.DiscountActivity;
import com.evlezo.app.promotion.activity.FreeChargeActivity;
import com.evlezo.app.promotion.activity.FullcortCouponsActivity;
import com.evlezo.app.promotion.activity.MemberCouponsActivity;
import com.evlezo.app.promotion.activity.PreferentialActivity;
import com.evlezo.app.promotion.activity.RegisteredCouponsActivity;
import com.evlezo.app.promotion.activity.ShoppingCouponsActivity;
import com.evlezo.app.user_center.activity.UserCenterActivity;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.NotificationHelper;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.PreUtils;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.ware_manage.activity.AddWareActivity;
import com.evlezo.app.ware_manage.activity.GoodsCategoryActivity;
import com.evlezo.app.ware_manage.activity.LowerShelfActivity;
import com.evlezo.app.ware_manage.activity.RecycleBinActivity;
import com.evlezo.app.ware_manage.activity.WareListActivity;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.evlezo.app.widget_view.dialog.CustomDialog;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.evlezo.app.widget_view.pulltorefresh.XScrollView;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app首页
 */
public class HomeActivity extends Activity {

    /**
     * Bound by ButterKnife in onCreate. It is the pull-to-refresh container, so each success and
     * failure callback calls stopRefresh on it.
     */
    @BindView(R.id.mXScrollView) XScrollView mXScrollView;
    /**
     * These views are looked up by id in initView rather than bound. They must be set before any
     * response arrives, which onCreate guarantees by calling initView before onResume sends
     * requests.
     */
    private CircleImageView mHeadIV;
    private TextView mShopNameTV, mTodayMoneyTV, mTodayOrderTV, mYesterdayOrderTV, mYesterdayMoneyTV;

    /**
     * A single request helper is shared by the home-data, store-info and version calls. It is
     * declared before `httpCallback`, whose initializer needs this instance to create the inner
     * callback.
     */
    private NoHttpRequest noHttpRequest = new NoHttpRequest();

    private ImageLoader mImageLoader;
    /**
     * Created on the main thread in onCreate. Only poll runnables are posted to it, so
     * removeCallbacksAndMessages(null) cancels exactly the pending poll and nothing else.
     */
    private Handler mHandler;//轮询定时间处理
    /**
     * Unread message count from the previous home-data response. It starts at 0, so the first
     * nonzero count after launch triggers a notification.
     */
    private int count = 0;

    /**
     * Gate for rescheduling. A response that arrives after this turns false schedules no further
     * poll.
     */
    private boolean isRefreshRequest = true;//是否继续轮询

    /**
     * Each request passes one of the HttpCommon tags as its request tag, and the same constant
     * selects the case below. A new request type needs a matching case here, or its result is
     * ignored.
     */
    NoHttpRequest.HttpResultWithTag httpCallback = noHttpRequest.new HttpResultWithTag(this) {

        @Override
        public void responseSuccess(int requestTag, String result) {
            // Stopped before the switch, so the refresh indicator ends whichever of the three
            // responses comes back first.
            mXScrollView.stopRefresh();

            switch (requestTag) {
                case HttpCommon.GET_HOME_DATA_SUCCESS://商家首页统计
                    // A body that fails to parse yields null, and then nothing on screen changes
                    // for this response.
                    ShopInfoVO vo = JsonUtils.getJsonObject(result, ShopInfoVO.class);
                    if (vo != null) {
                        ShopInfoVO.ShopVO info = vo.getInfo();
                        if (info != null) {
                            String ossUrl = info.getOss_url();
                            // An empty base address is replaced by a fixed default before it is
                            // saved, so the stored preference is never empty after a successful
                            // response.
                            if (TextUtils.isEmpty(ossUrl)) {
                                ossUrl = "http://www.seller-shop.example/";//默认地址
                            }
                            PreUtils.putValue("OSS_URL_KEY", ossUrl);
                            // Kept in a field because the service-center shortcut, the
                            // notification and the polling condition below all read the latest
                            // value.
                            imUrl = info.getIm_url();

                            int msgCount = info.getIm_message();
                            // Alerts only on a change to a nonzero count. With `count` at 3, a
                            // response of 5 alerts and a second 5 stays silent. A response of 0
                            // stays silent but resets `count`, so a later 2 alerts again.
                            if (msgCount != count && msgCount != 0) {
                                int isMusic = info.getIm_music();
                                // The sound needs both the server flag above zero and the user's
                                // local order-sound preference.
                                if (isMusic > 0 && PreUtils.isOrderMusic()) {
                                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), uri);
                                    rt.play();
                                }

                                NotificationHelper.showNotification(getApplicationContext(), msgCount, imUrl);
                            }
                            // Updated even when no alert fired, so the next comparison is against
                            // this response.
                            count = msgCount;
                            // The server gives the poll interval in seconds, and it is multiplied
                            // by 1000 below for postDelayed. For example, 30 becomes a 30000 ms
                            // delay.
                            int imRefreshTime = info.getIm_check();

                            if (mFunctionManageAdapter != null) {
                                // The adapter is null until initFunctionManageData has run in
                                // onCreate, hence the check.
                                mFunctionManageAdapter.refreshAdapter(9, msgCount);
                            }

                            // Polling needs all four conditions: the screen is active, a chat
                            // address exists, the interval is positive, and the handler exists.
                            // Each poll calls getHomeData(false), whose response lands here again
                            // and schedules the next one.
                            if (isRefreshRequest && !TextUtils.isEmpty(imUrl) && imRefreshTime > 0 && mHandler != null) {
                                // A new answer replaces the poll still pending, so one chain runs.
                                mHandler.removeCallbacksAndMessages(null);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getHomeData(false);
                                    }
                                }, imRefreshTime * 1000);
                            } else {
                                // When no further poll is scheduled, the content scrolls back to
                                // the top.
                                mXScrollView.smoothScrollTo(0, 0);
                            }

                            String shop_title = info.getShop_title();
                            // Missing values show placeholders instead of empty text: "--" for the
                            // name, "0" for order counts.
                            mShopNameTV.setText(TextUtils.isEmpty(shop_title) ? "--" : shop_title);

                            String today_order = info.getToday_order();
                            mTodayOrderTV.setText(TextUtils.isEmpty(today_order) ? "0" : today_order);

                            String yesterday_order = info.getYesterday_order();
                            mYesterdayOrderTV.setText(TextUtils.isEmpty(yesterday_order) ? "0" : yesterday_order);

                            String today_money = info.getToday_money();
                            // An empty or exact "0" amount shows "￥0.00". Any other string is
                            // shown after the sign as received, so "12.5" displays as "￥12.5"
                            // without reformatting.
                            if (TextUtils.isEmpty(today_money) || "0".equals(today_money)) {
                                mTodayMoneyTV.setText("￥0.00");
                            } else {
                                mTodayMoneyTV.setText("￥" + today_money);
                            }

                            String yesterday_money = info.getYesterday_money();
                            if (TextUtils.isEmpty(yesterday_money) || "0".equals(yesterday_money)) {
                                mYesterdayMoneyTV.setText("￥0.00");
                            } else {
                                mYesterdayMoneyTV.setText("￥" + yesterday_money);
                            }
                        }
                    }
                    break;

                case HttpCommon.CHECK_APP_VERSION_SUCCESS:
                    // Handles the version check sent once from onCreate.
                    AppVersionResultVO versionResultVO = JsonUtils.getJsonObject(result, AppVersionResultVO.class);
                    if (versionResultVO != null) {
                        final AppVersionResultVO.AppVersionVO versionVO = versionResultVO.getInfo();
                        // A response without an info object ends the handler here. No update-time
                        // preference is written.
                        if (versionVO == null){
                            return;
                        }
                        //记录版本号更新时间
                        PreUtils.putValue("APP_UPDATE_TIME_KEY",versionVO.getUpdate_time());
                        // Compared against the installed build's numeric version code, not its
                        // display name.
                        int version = CommonUtil.getApplicationVersionCode(SellerApplication.getInstence());
                        String versionCode = versionVO.getVersion_code();
                        if (!TextUtils.isEmpty(versionCode)) {
                            // The server's version_code must be a decimal integer string for this
                            // parse.
                            int code = Integer.parseInt(versionCode);
                            // Only a strictly higher code prompts. With installed code 12, "13"
                            // shows the dialog and "12" does not. is_must "0" gives a dialog with
                            // a cancel button, "1" one without, and any other value shows no
                            // dialog.
                            if (code > version) {
                                //不强制更新
                                if ("0".equals(versionVO.getIs_must())) {
                                    appUpdateDialog(versionVO,true);
                                    //强制更新
                                } else if ("1".equals(versionVO.getIs_must())) {
                                    appUpdateDialog(versionVO,false);
                                }
                            }
                        }
                    }
                    break;

                case HttpCommon.GET_STORE_INFO_SUCCESS:
                    // Store-info response, used here only for the shop logo.
                    ShopVO shopVo = JsonUtils.getJsonObject(result, ShopVO.class);
                    if (shopVo != null && shopVo.getInfo() != null) {
                        ShopVO.ShopResultVo info = shopVo.getInfo();

                        String shopLogo = info.getShop_logo();
                        // The error image is set before the URL, so a failed load falls back to
                        // the head drawable.
                        mHeadIV.setErrorImageResId(R.drawable.head);
                        if (!TextUtils.isEmpty(shopLogo)) {
                            // The logo field is a relative path appended to a fixed host. It is
                            // fetched through the Volley ImageLoader built in onCreate.
                            mHeadIV.setImageUrl("http://www.seller-shop.example/" + shopLogo, mImageLoader);
                        } else {
                            mHeadIV.setDefaultImageResId(R.drawable.head);
                        }
                    }
                    break;
            }
        }

        @Override
        public void responseFail(int requestTag, BaseBean errorBean) {
            // Failures also end the refresh indicator. A server message is preferred, a generic
            // string is used otherwise, and a null error object shows no toast at all.
            mXScrollView.stopRefresh();
            if (errorBean != null) {
                String msg = errorBean.getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    PopupUtils.showToast(HomeActivity.this, msg);
                } else {
                    PopupUtils.showToast(HomeActivity.this, getString(R.string.http_fail));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initPulltorefresh and the grid setup, which use the bound
        // scroll view and GridViews.
        ButterKnife.bind(this);

        CommonUtil.setWindowStatusBarColor(this, R.color.red_background);
        // Created here so that both onResume's polling and onPause's cancellation find a handler.
        mHandler = new Handler();

        // Plain views are found first, then the bound refresh view is wired, then the four grids
        // are filled.
        initView();
        initPulltorefresh();

        initWareManageData();
        initOrderManageData();
        initSalesPromotionData();
        initFunctionManageData();

        // The image loader uses the application-wide Volley queue. It is ready before onResume
        // requests store info, whose response is the only user of it.
        RequestQueue queue = SellerApplication.getInstence().getRequestQueue();
        mImageLoader = new ImageLoader(queue, new BitmapCache());

        // 检查版本更新
        checkAppVersionInfo();
    }

    private void initView() {
        mHeadIV = (CircleImageView) findViewById(R.id.mHeadIV);
        mShopNameTV = (TextView) findViewById(R.id.mShopNameTV);
        mTodayMoneyTV = (TextView) findViewById(R.id.mTodayMoneyTV);
        mTodayOrderTV = (TextView) findViewById(R.id.mOrderTodayTV);
        mYesterdayOrderTV = (TextView) findViewById(R.id.mOrderYesterdayTV);
        mYesterdayMoneyTV = (TextView) findViewById(R.id.mYesterdayMoneyTV);
    }

    /**
     * Pulling down requests home data again with a loading dialog. That response may also restart
     * the polling chain.
     */
    private void initPulltorefresh() {
        mXScrollView.setXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                getHomeData(true);
            }

            @Override
            public void onLoadMore() {
                // Loading more is disabled below, so this only closes the footer if it is ever
                // triggered.
                mXScrollView.stopLoadMore();
            }
        });
        mXScrollView.setPullLoadEnable(false);
    }

    /**
     * Runs on first show and on every return from another screen. It re-enables polling and
     * refreshes both the figures and the logo, and the figures' response restarts the poll chain.
     */
    protected void onResume() {
        super.onResume();
        isRefreshRequest = true;
        getHomeData(true);
        getShopInfo();

    }

    /**
     * Polling stops while the screen is away; onResume starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Both steps are needed. Clearing the flag stops a response still in flight from
        // scheduling a new poll, and removing callbacks cancels the poll already queued.
        isRefreshRequest = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 卖家统计
     */
    private void getHomeData(boolean isShowProgress) {
        // Pull-to-refresh and resume pass true and get a blocking loading dialog. Timed polls pass
        // false and refresh silently in the background.
        if (isShowProgress) {
            noHttpRequest.postFileOrStringRequest(HttpCommon.GET_HOME_DATA_SUCCESS, HttpDefaultUrl.getSellerInfoUrl(), null, new LoadingDialogForHttp(HomeActivity.this), httpCallback, RequestMethod.GET);
        } else {
            noHttpRequest.postFileOrStringRequest(HttpCommon.GET_HOME_DATA_SUCCESS, HttpDefaultUrl.getSellerInfoUrl(), null, null, httpCallback, RequestMethod.GET);
        }
    }

    /**
     * 获取店铺logo
     */
    private void getShopInfo() {
        // The map is created as a HashMap, so the cast in the call always succeeds. It is sent
        // empty.
        Map<String, Object> maps = new HashMap<>();
        noHttpRequest.postFileOrStringRequest(HttpCommon.GET_STORE_INFO_SUCCESS, HttpDefaultUrl.getShopList(), (HashMap<String, Object>) maps, new LoadingDialogForHttp(HomeActivity.this), httpCallback, RequestMethod.GET);
    }

    /**
     * 获取app最新版本
     */
    private void checkAppVersionInfo() {
        noHttpRequest.postFileOrStringRequest(HttpCommon.CHECK_APP_VERSION_SUCCESS, HttpDefaultUrl.getAppUpdateVersionUrl(), null, new LoadingDialogForHttp(HomeActivity.this), httpCallback, RequestMethod.GET);
    }


    /**
     * Set when the user confirms the update. It stays set so onRequestPermissionsResult can resume
     * the download after the permission prompt.
     */
    private String downLoadUrl;

    /**
     * 版本更新信息对话框
     *
     * @param versionVO vo
     * @param isCancle  是否可取消
     */
    private void appUpdateDialog(final AppVersionResultVO.AppVersionVO versionVO, boolean isCancle) {
        // Title and message come straight from the server's version name and intro text.
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("版本号信息:" + versionVO.getVersion_name());
        builder.setMessage("版本更新信息:" + versionVO.getIntro());
        // Back and outside taps cannot close the dialog. Without a cancel button the user can only
        // confirm.
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stored before the permission check, because if the check leaves early the
                // download is started later from onRequestPermissionsResult.
                downLoadUrl = versionVO.getUrl();
                //动态申请存储权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    // The download waits for the answer (onRequestPermissionsResult).
                    if (ActivityCompat.checkSelfPermission(HomeActivity.this,
                            "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // Both storage permissions are requested together, even when only one is
                        // missing, under the same request code.
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                PERMISSIONS_STORAGE,
                                REQUEST_PERMISSION_CODE);
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(HomeActivity.this,
                            "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                PERMISSIONS_STORAGE,
                                REQUEST_PERMISSION_CODE);
                        return;
                    }
                }

                // The progress dialog must exist before downLoadApk, because every download
                // callback uses mProgress.
                initProgressDialog(HomeActivity.this);
                // A timestamp in the file name gives each download its own file name.
                downLoadApk(downLoadUrl, "SellerAndroid_" + CommonUtil.getCurrentTimeStamp() + ".apk");
                dialog.dismiss();
            }
        });
        // Only non-forced updates get a cancel button, which just closes the dialog.
        if (isCancle) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Requested as one group and paired with REQUEST_PERMISSION_CODE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Marks the storage request so its answer resumes the update download.
     */
    private static final int REQUEST_PERMISSION_CODE = 1;


    /**
     * 6.0以上 需要权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE:
                // An empty URL means no update was confirmed, so a permission answer alone starts
                // nothing.
                if (TextUtils.isEmpty(downLoadUrl)) {
                    return;
                }

                // Same two steps as the dialog's confirm path: create the progress dialog first,
                // then download.
                initProgressDialog(HomeActivity.this);
                downLoadApk(downLoadUrl, "SellerAndroid_" + CommonUtil.getCurrentTimeStamp() + ".apk");
                break;
        }
    }

    /**
     * Saves into the external storage root via NoHttpDownload. The listener callbacks update
     * mProgress, which both callers create just beforehand.
     */
    private void downLoadApk(String url, String name) {
        NoHttpDownload noHttpDownload = new NoHttpDownload();
        noHttpDownload.downloadFile(url, name, Environment.getExternalStorageDirectory().getAbsolutePath(), new NoHttpDownload.DownloadFileListener() {

            @Override
            public void onDownloadError(int what, Exception exception) {
                LogUtil.i("下载错误:" + exception.getMessage());
                // The progress dialog is not cancelable, so an error is the only path here that
                // removes it before the installer starts.
                mProgress.dismiss();
                PopupUtils.showToast(HomeActivity.this, getString(R.string.http_fail));
            }

            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                LogUtil.i("下载开始");
            }

            @Override
            public void onProgress(int what, int progress, long fileCount) {
                LogUtil.i("下载中" + what + ":" + progress + ":" + fileCount);
                // The value given to the listener is set directly. ProgressDialog's maximum
                // defaults to 100 and is not changed here.
                mProgress.setProgress(progress);
            }


            @Override
            public void onFinish(int what, String filePath) {
                LogUtil.i("下载结束");
                // Forced to full on completion whatever the last reported value was.
                mProgress.setProgress(100);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri;
                    //安卓7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(HomeActivity.this, "com.evlezo.app.fileprovider", new File(filePath));
                        intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        // Older versions accept a plain file URI.
                        uri = Uri.fromFile(new File(filePath));
                    }
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    // The home screen finishes once the installer is launched. If building or
                    // starting the intent throws, the error is only logged and the screen stays
                    // open.
                    finish();
                } catch (Exception e) {
                    LogUtil.e("---> install apk fail :" + e.getMessage());
                }
            }

            @Override
            public void onCancel(int what) {
                LogUtil.i("下载取消");
            }
        });
    }

    /**
     * One progress dialog shared by the update download callbacks. It is replaced on each
     * initProgressDialog call.
     */
    private ProgressDialog mProgress;

    /**
     * 更新进度条
     */
    private void initProgressDialog(Context mContext) {
        // A dialog still showing from an earlier attempt is dismissed first, so only one is on
        // screen.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
        mProgress = new ProgressDialog(mContext);
        mProgress.setIcon(R.drawable.seller_user_login);
        mProgress.setTitle("正在下载更新，请稍候...");
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable: the user cannot dismiss it while the download runs.
        mProgress.setCancelable(false);
        mProgress.show();
    }

    /**
     * 下载apk
     */
    class DownLoadApk extends AsyncTask<String, Integer, String> {
        /**
         * These codes travel as the first value of publishProgress and tell onProgressUpdate what
         * the second value means.
         */
        private static final int PROGRESS_MAX = 1;
        private static final int UPDATE = 2;
        /**
         * Length from the response header. HttpURLConnection reports -1 when the server sends
         * none.
         */
        int contentLen = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so mProgress must already exist.
            mProgress.setProgress(0);
        }

        @Override
        protected String doInBackground(String... params) {
            File downLoadFile = null;
            String localUrl = "";
            File fileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Download");
            try {
                // A failed mkdirs is only logged. Opening the output file later then throws and
                // the method returns an empty path.
                if (!fileDir.exists()) {
                    boolean mkdirs = fileDir.mkdirs();            //创建文件夹
                    if (!mkdirs) {
                        Log.d("SELLER", "in setPicToView->文件夹创建失败");
                    } else {
                        Log.d("SELLER", "in setPicToView->文件夹创建成功");
                    }
                }
                downLoadFile = new File(fileDir, "sellerAndroid.apk");
                // Any earlier download with the same fixed name is deleted, so the file always
                // holds only this download.
                if (downLoadFile.exists()) {
                    downLoadFile.delete();
                }
                URL url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                contentLen = connection.getContentLength();
                // Sent before reading so the bar's maximum is the byte length, e.g. a 2048000-byte
                // file sets max 2048000.
                publishProgress(PROGRESS_MAX, contentLen);
                BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(downLoadFile));
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = bis.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                    bos.flush();
                    // Each chunk reports its own byte count, at most 1024 per read, not a running
                    // total.
                    publishProgress(UPDATE, len);
                }
                bos.close();
                bis.close();
                // The path is set only after the whole stream is copied. Any exception leaves it
                // "", which onPostExecute treats as failure.
                localUrl = downLoadFile.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return localUrl;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // values[0] picks the action and values[1] carries the length or the chunk size.
            switch (values[0]) {
                case PROGRESS_MAX:
                    mProgress.setMax(values[1]);
                    break;
                case UPDATE:
                    mProgress.incrementProgressBy(values[1]);
                    int progress = mProgress.getProgress() * 100 / contentLen;
                    mProgress.setProgress(progress);
                    break;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            mProgress.setProgress(100);
            // An empty path means the download failed. Only a log line is written, and the dialog
            // keeps showing 100.
            if (TextUtils.isEmpty(path)) {
                Log.d("SELLER", "onPostExecute->path==" + path);
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri;
                //安卓7.0以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Same content-URI handling as the NoHttpDownload path, required from Android
                    // 7.0.
                    uri = FileProvider.getUriForFile(HomeActivity.this, "com.evlezo.app.fileprovider", new File(path));
                    intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(path));
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(intent);
                // Leaves the home screen once the installer has been launched.
                HomeActivity.this.finish();
            } catch (Exception e) {
                LogUtil.e("---> install apk fail :" + e.getMessage());
            }
        }

    }


    /**
     * 去用户中心
     */
    @OnClick(R.id.mCircleIV)
    @Optional
    public void startUserCenter() {
        // Turned off here as well as in onPause, so a response arriving during the transition
        // schedules no new poll.
        isRefreshRequest = false;
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, UserCenterActivity.class);
        startActivity(intent);
    }

    /*************************************
     * 商品管理
     ******************************************/
    @BindView(R.id.mWareManagementGV) GridView mWareManagementGV;
    //商品管理数据(图标&名字)
    private int[] mWareManageIcons = {R.drawable.home_down_add_goods, R.drawable.home_down_goods_list, R.drawable.home_down_off_sale, R.drawable.home_down_recycle, R.drawable.home_down_goods_category};
    /**
     * Parallel to the icon array: index i pairs an icon with a label, and that index is the grid
     * position used in the click handler.
     */
    private int[] mWareManageTexts = {R.string.home_add_ware, R.string.home_ware_list, R.string.home_lower_shelf, R.string.home_recycle_bin, R.string.home_ware_classification};

    /**
     * 商品管理初始化
     */
    private void initWareManageData() {
        // Each grid item is a map with keys "image" and "text", the form HomeAdapter is given.
        List<Map<String, Integer>> mWareManageList = new ArrayList<>();
        for (int i = 0; i < mWareManageIcons.length; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("image", mWareManageIcons[i]);
            map.put("text", mWareManageTexts[i]);
            mWareManageList.add(map);
        }
        // The adapter is kept only by the grid, since nothing in this class updates these items
        // later.
        HomeAdapter mWareManageAdapter = new HomeAdapter(HomeActivity.this, mWareManageList);
        mWareManagementGV.setAdapter(mWareManageAdapter);
    }

    /**
     * 商品管理点击事件
     */
    @OnItemClick(R.id.mWareManagementGV)
    @Optional
    public void onWareManagementItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any item opens another screen, so polling is switched off first.
        isRefreshRequest = false;
        Intent intent = new Intent();
        // Positions follow the array order above. With five items, positions 0–4 are the ones that
        // occur.
        switch (position) {
            case 0://添加商品
                intent.setClass(HomeActivity.this, AddWareActivity.class);
                startActivity(intent);
                break;
            case 1://商品列表
                intent.setClass(HomeActivity.this, WareListActivity.class);
                startActivity(intent);
                break;
            case 2://下架商品
                intent.setClass(HomeActivity.this, LowerShelfActivity.class);
                startActivity(intent);
                break;
            case 3://回收站
                intent.setClass(HomeActivity.this, RecycleBinActivity.class);
                startActivity(intent);
                break;
            case 4://商品分类
                intent.setClass(HomeActivity.this, GoodsCategoryActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /*************************************
     * 订单管理
     ******************************************/

    @BindView(R.id.mOrderManagementGV) GridView mOrderManagementGV;
    //订单管理数据(图标&名字)
    private int[] mOrderManageIcons = {R.drawable.home_down_wait_order, R.drawable.home_down_send_order, R.drawable.home_down_return_order, R.drawable.home_down_history_order, R.drawable.home_down_today_order};
    /**
     * Same parallel layout as the ware-management arrays; index order drives the click positions.
     */
    private int[] mOrderManageTexts = {R.string.home_pending_disposal, R.string.home_deliver_goods, R.string.home_return_goods, R.string.historical_order, R.string.home_order_today};

    /**
     * 订单管理数据初始化
     */
    private void initOrderManageData() {
        // Built the same way as the ware-management grid, with one map per item.
        List<Map<String, Integer>> mOrderManageList = new ArrayList<>();
        for (int i = 0; i < mOrderManageIcons.length; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("image", mOrderManageIcons[i]);
            map.put("text", mOrderManageTexts[i]);
            mOrderManageList.add(map);
        }
        HomeAdapter mOrderManageAdapter = new HomeAdapter(HomeActivity.this, mOrderManageList);
        mOrderManagementGV.setAdapter(mOrderManageAdapter);
    }

    /**
     * 订单管理点击事件
     */
    @OnItemClick(R.id.mOrderManagementGV)
    @Optional
    public void onOrderManagementItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Opening any order screen stops the poll chain until onResume.
        isRefreshRequest = false;
        Intent intent = new Intent();
        // Positions 0–4 match the order of the icon and label arrays.
        switch (position) {
            case 0://待处理
                intent.setClass(HomeActivity.this, PendingDisposalActivity.class);
                startActivity(intent);
                break;
            case 1://待发货
                intent.setClass(HomeActivity.this, DeliverGoodsActivity.class);
                startActivity(intent);
                break;
            case 2://退款/退货
                intent.setClass(HomeActivity.this, ReturnGoodsActivity.class);
                startActivity(intent);
                break;
            case 3://历史订单
                intent.setClass(HomeActivity.this, HistoricalOrderActivity.class);
                startActivity(intent);
                break;
            case 4://今日行情
                intent.setClass(HomeActivity.this, OrderTodayActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /*************************************
     * 促销管理
     ******************************************/
    @BindView(R.id.mSalesPromotionGV) GridView mSalesPromotionGV;
    /**
     * Three promotion entries; each index lines up with mSalesPromotionTexts and a click position.
     */
    private int[] mSalesPromotionIcons = {
            R.drawable.home_down_promotion,
            R.drawable.home_magic_cash,
            R.drawable.home_magic_discount_time,
    };

    /**
     * Must stay the same length as the icon array, since the build loop indexes both by the icon
     * array's length.
     */
    private int[] mSalesPromotionTexts = {
            R.string.home_commodity_promotion,
            R.string.home_cash_relief,
            R.string.home_discount,
    };

    /**
     * 促销管理数据初始化
     */
    private void initSalesPromotionData() {
        // One map per promotion entry with the "image" and "text" keys.
        List<Map<String, Integer>> mSalesPromotionList = new ArrayList<>();
        for (int i = 0; i < mSalesPromotionIcons.length; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("image", mSalesPromotionIcons[i]);
            map.put("text", mSalesPromotionTexts[i]);
            mSalesPromotionList.add(map);
        }
        HomeAdapter mSalesPromotionAdapter = new HomeAdapter(HomeActivity.this, mSalesPromotionList);
        mSalesPromotionGV.setAdapter(mSalesPromotionAdapter);
    }

    /**
     * 促销管理点击事件
     */
    @OnItemClick(R.id.mSalesPromotionGV)
    @Optional
    public void onSalesPromotionItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same polling cut-off as the other grids before leaving the screen.
        isRefreshRequest = false;
        Intent intent = new Intent();
        // The position is the index in the promotion arrays above.
        switch (position) {
            case 0://商品促销
                intent.setClass(HomeActivity.this, CommodityPromotionActivity.class);
                startActivity(intent);
                break;
            case 1://现金优惠
                intent.setClass(HomeActivity.this, CashReliefActivity.class);
                startActivity(intent);
                break;
            case 2://限时折扣
                intent.setClass(HomeActivity.this, DiscountActivity.class);
                startActivity(intent);
                break;
            case 3: //满返优惠
                intent.setClass(HomeActivity.this, PreferentialActivity.class);
                startActivity(intent);
                break;
            case 4://满减优惠
                intent.setClass(HomeActivity.this, FullcortCouponsActivity.class);
                startActivity(intent);
                break;
            case 5://免运费
                intent.setClass(HomeActivity.this, FreeChargeActivity.class);
                startActivity(intent);
                break;
            case 6://购物现金券
                intent.setClass(HomeActivity.this, ShoppingCouponsActivity.class);
                startActivity(intent);
                break;
            case 7://会员优惠券
                intent.setClass(HomeActivity.this, MemberCouponsActivity.class);
                startActivity(intent);
                break;
            case 8://新用户注册优惠
                intent.setClass(HomeActivity.this, RegisteredCouponsActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }


    /*************************************
     * 功能管理
     ******************************************/
    @BindView(R.id.mFunctionManagementGV) GridView mFunctionManagementGV;
    /**
     * Kept as a field, unlike the other grids' adapters, because each home-data response pushes
     * the unread count into it.
     */
    private HomeAdapter mFunctionManageAdapter = null;
    private int[] mFunctionManageIcons = {R.drawable.home_down_msg_center, R.drawable.home_down_shop_center, R.drawable.home_down_service_center};
    /**
     * Three function entries, parallel to the icons; positions 0–2 map to messages, store settings
     * and customer service.
     */
    private int[] mFunctionManageTexts = {R.string.message_center, R.string.store_set, R.string.service_center};

    /**
     * 功能管理数据初始化
     */
    private void initFunctionManageData() {
        // Built like the other grids, but the adapter is stored for later updates.
        List<Map<String, Integer>> mFunctionManageList = new ArrayList<>();
        for (int i = 0; i < mFunctionManageIcons.length; i++) {
            Map<String, Integer> map = new HashMap<>();
            map.put("image", mFunctionManageIcons[i]);
            map.put("text", mFunctionManageTexts[i]);
            mFunctionManageList.add(map);
        }
        mFunctionManageAdapter = new HomeAdapter(HomeActivity.this, mFunctionManageList);
        mFunctionManagementGV.setAdapter(mFunctionManageAdapter);
    }

    /**
     * Latest chat address from the home-data response. It stays null until that response arrives
     * and is empty when the server sends none.
     */
    private String imUrl;

    /**
     * 功能管理点击事件
     */
    @OnItemClick(R.id.mFunctionManagementGV)
    @Optional
    public void onFunctionManageItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The polling flag is cleared per case, so the early return below leaves polling running.
        Intent intent = new Intent();
        switch (position) {
            case 0://消息中心
                isRefreshRequest = false;

                intent.setClass(HomeActivity.this, MessageCenterActivity.class);
                startActivity(intent);
                break;
            case 1://我的店铺
                isRefreshRequest = false;
                intent.setClass(HomeActivity.this, StoreSetActivity.class);
                startActivity(intent);
                break;
            case 2://在线客服
                // Without a chat address from the server, a toast is shown instead of opening the
                // service screen.
                if (TextUtils.isEmpty(imUrl)) {
                    PopupUtils.showToast(HomeActivity.this, SellerApplication.getInstence().getString(R.string.no_vip_service));
                    return;
                }
                isRefreshRequest = false;
                intent.setClass(HomeActivity.this, ServiceCenterActivity.class);
                // The service screen receives the address under the extra key "imUrl".
                intent.putExtra("imUrl", imUrl);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted on this screen and asks for confirmation instead of closing it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            CustomDialog.showLogoutDialog(HomeActivity.this, getString(R.string.exit_msg), true, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("ok".equals(v.getTag())) {
                        // Only a click whose view tag is "ok" acts. moveTaskToBack(false) sends
                        // the task to the background, and with false it does so only when this
                        // activity is the task's root.
                        moveTaskToBack(false);
                    }
                }
            });
            // Returning true consumes the key, so the default back handling never finishes the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
