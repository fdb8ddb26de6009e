/*
 * Sends the app's HTTP requests through one NoHttp request queue per instance and turns each
 * answer into a success or failure call on a caller-supplied HttpResultWithTag.
 * postFileOrStringRequest builds a string request from a map of text and file parameters. It shows
 * and hides an optional waiting dialog around the request and reads the JSON error field of the
 * body to choose between responseSuccess and responseFail. uploadImageFile posts one image file to
 * one of two upload URLs and shows a horizontal progress dialog while it sends. cancelRequest
 * stops everything in the queue and closes the last dialog given to postFileOrStringRequest, the
 * only state the methods share besides the queue.
 */
package com.evlezo.app.net;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PreUtils;
import com.yolanda.nohttp.BasicBinary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NoHttpRequest {
    /**
     * Holds only the most recent dialog passed to postFileOrStringRequest; each call overwrites
     * it, so cancelRequest can close only the latest one.
     */
    private Dialog currentDialog;
    /**
     * Created once per instance and used by both request methods, so a cancelAll on it reaches
     * ordinary requests and image uploads alike.
     */
    private RequestQueue queueRequest;

    public NoHttpRequest() {
        queueRequest =  NoHttp.newRequestQueue();
    }

    /**
     * 回调
     */
    public abstract class HttpResultWithTag {
        private Activity activity;

        /**
         * Being a non-static inner class, an instance needs an enclosing NoHttpRequest, as in
         * requester.new HttpResultWithTag(activity) { ... }.
         */
        public HttpResultWithTag(Activity activity) {
            super();
            this.activity = activity;
        }

        /**
         * requestTag is the requetTag the caller passed in, so one callback object can serve
         * several requests and tell their answers apart.
         */
        public abstract void responseSuccess(int requestTag, String responseResult);

        public abstract void responseFail(int requestTag, BaseBean baseBean);

        /**
         * Empty defaults that subclasses may override; no method in this class calls them.
         */
        public void otherLoginToLogin() {
        }

        public void loginTimeOutToLogin() {

        }
    }

    /**
     * Cancels every request still in this instance's queue, uploads included, then closes
     * currentDialog if it is showing; upload progress dialogs are not stored here, so this method
     * does not close them directly.
     */
    public void cancelRequest() {
        if (queueRequest != null) {
            queueRequest.cancelAll();
        }
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog.onWindowFocusChanged(true);
        }
    }

    /**
     * get请求 post请求 从服务器获取数据，并解析
     *
     * @param responseUrl
     *            接口-请求的路径
     * @param parameMap
     *            接口- 请求的参数
     * @param dialog
     *            弹出的对话框，请求过程中所弹出用于等待的对话款框,如果为空，则请求过程中不对其进行操作
     */
    public void postFileOrStringRequest(final int requetTag, final String responseUrl, HashMap<String, Object> parameMap, final Dialog dialog,
                                        final HttpResultWithTag httpResult, RequestMethod requestMethod) {

        if (!HttpUtils.isNetworkAvailable(SellerApplication.getInstence())) {
            // Nothing is sent, so the caller's failure path runs as for a failed request, with
            // net_error as its message; like a request's answer, it comes after the caller returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    httpResult.responseFail(requetTag, new BaseBean("1","",SellerApplication.getInstence().getString(R.string.net_error)));
                }
            });
            return;
        }
        Log.i("SELLER", "SELLER_URL==http://seller.example");
        if (dialog != null) {
            // With cancel disabled, the back key cannot close the dialog; only the response
            // listener or cancelRequest dismisses it.
            dialog.setCancelable(false);

        }
        currentDialog = dialog;
        // addUrlCommonParams returns its argument unchanged, so lastUrl is exactly responseUrl.
        String lastUrl = addUrlCommonParams(responseUrl);
        Request<String> request = NoHttp.createStringRequest(lastUrl, requestMethod);
        // Both timeouts are 20 seconds, in milliseconds.
        request.setConnectTimeout(20 * 1000);
        request.setReadTimeout(20 * 1000);
        LogUtil.i("SELLER", "接口路径:"+lastUrl);

        // Only String and File values are sent; values of any other type, such as an Integer or
        // null, are skipped. For {"name":"a", "pic":File, "num":3}, name goes as a text field, pic
        // as a file part and num is dropped. A null or empty map sends no parameters.
        if (parameMap != null && parameMap.size() > 0) {
            LogUtil.i("SELLER", "接口参数:"+parameMap.toString());
            Iterator<Map.Entry<String, Object>> entries = parameMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value instanceof String) {
                    request.add(key, (String) value);
                }
                if(value instanceof File){
                    BasicBinary binary = new FileBinary((File) value);
                    request.add(key, binary);
                }
            }
        }
        // Every call queues with what = 0, so answers are told apart by the requetTag captured in
        // this listener, not by what.
        queueRequest.add(0, request, new OnResponseListener<String>() {

            /**
             * 开始请求这个请求。
             *
             * @param what
             *            当多个请求用同一个OnResponseListener时用来区分请求。
             */
            @Override
            public void onStart(int what) {
                // The isShowing check keeps a dialog shared by several requests from being shown
                // twice.
                if (dialog !=null && !dialog.isShowing()){
                    dialog.show();
                    dialog.onWindowFocusChanged(true);
                }
            }

            /**
             * 成功的时候走这个方法。
             *
             * @param what
             *            当多个请求用同一个OnResponseListener时用来区分请求。
             * @param response
             *            响应结果。
             */
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (dialog !=null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                // responseSuccess runs inside this try, so an exception thrown by the caller's own
                // success code also ends in responseFail with request_error for the same tag.
                try {
                    String responseResult = response.get();
                    LogUtil.i("SELLER", "接口返回:"+responseResult);
                    // A null or empty body is reported as a failure with the service_no_data
                    // message rather than parsed.
                    if (!TextUtils.isEmpty(responseResult)) {
                        BaseBean baseBean = JsonUtils.getJsonObject(responseResult, BaseBean.class);
                        // Only an error value of "0" counts as success, and then the raw body
                        // string, not the parsed bean, goes to the caller to parse. Any other
                        // value, such as "1", passes the parsed bean to responseFail, so the
                        // server's own message reaches the caller.
                        if ("0".equals(baseBean.getError())) {
                            httpResult.responseSuccess(requetTag, responseResult);
                        } else {
                            httpResult.responseFail(requetTag, baseBean);
                        }
                    } else {
                        httpResult.responseFail(requetTag, new BaseBean("1","",SellerApplication.getInstence().getString(R.string.service_no_data)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpResult.responseFail(requetTag, new BaseBean("1","",SellerApplication.getInstence().getString(R.string.request_error)));
                }
            }

            /**
             * 失败的时候走这个方法。
             *
             * @param what
             *            当多个请求用同一个OnResponseListener时用来区分请求。
             * @param url
             *            请求失败的url。
             * @param tag
             *            传递的数据。
             * @param e
             *            异常，请求失败的异常：断网了、链接超时、url不存在、等等。
             */
            @Override
            public void onFailed(int what, String url, Object tag, Exception e, int responseCode, long networkMillis) {
                // Connection errors, timeouts and similar failures all map to the http_fail
                // message; the exception text is only logged.
                if (dialog !=null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
                LogUtil.e("SELLER", "接口返回:"+e.getMessage());
                httpResult.responseFail(requetTag, new BaseBean("1","",SellerApplication.getInstence().getString(R.string.http_fail)));
            }

            /**
             * 结束的时候走这个方法，无论成功和失败。
             *
             * @param what
             *            当多个请求用同一个OnResponseListener时用来区分请求。
             */
            @Override
            public void onFinish(int what) {
                // onFinish follows either outcome; the isShowing check skips the dismiss when
                // onSucceed or onFailed has already closed the dialog.
                if (dialog !=null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog.onWindowFocusChanged(true);
                }
            }
        });
    }

    /**
     * 直接返回原路径，不添加参数
     */
    private String addUrlCommonParams(String suffix) {
        // No common parameters are added; the URL is returned as given.
        return suffix;
    }

    /**
     * 上传图片文件
     */
    public void uploadImageFile(final Activity activity, String filePath, String goods_id, final HttpResultWithTag callback, final int requetTag, boolean isMain){
        String uploadurl = "";
        // isMain chooses the main image URL, otherwise the album URL; both get the same suffix.
        // With goods_id "15" the result is base + "&id=15&app_key=...&seller_id=..."; a null or
        // empty goods_id leaves out the id part. Each part starts with '&', so it is added after
        // the base URL as given.
        if(isMain){
             uploadurl =
                    HttpDefaultUrl.uploadImageUrl() +
                            (!TextUtils.isEmpty(goods_id) ? ("&id="+goods_id) : "") +
                            "&app_key="+PreUtils.getAppKey()+
                            "&seller_id="+ CommonUtil.getSellerId();
        }else{
             uploadurl = HttpDefaultUrl.uploadAlbumImageUrl() +
                     (!TextUtils.isEmpty(goods_id) ? ("&id="+goods_id) : "") +
                     "&app_key="+ PreUtils.getAppKey()+
                     "&seller_id="+ CommonUtil.getSellerId();
        }
        // The path is not checked here; the file's name becomes the upload part's file name below.
        File uploadFile = new File(filePath);
        LogUtil.d("SELLER","上传图片文件: uploadurl="+ uploadurl +
                "==fileName=="+uploadFile.getName());
        Request<String> request = NoHttp.createStringRequest(uploadurl, RequestMethod.POST);
        // Uploads allow 120 seconds for connect and read, six times the ordinary limit.
        request.setConnectTimeout(120 * 1000);
        request.setReadTimeout(120 * 1000);

        FileBinary binary = new FileBinary(uploadFile, uploadFile.getName());
        // Each upload has its own progress dialog, so uploads running at once close their own.
        final ProgressDialog progressDialog = new  ProgressDialog(activity);
        // what = 88 marks this binary's upload events. setMax(100) in onStart makes the bar read
        // progress as a percentage.
        binary.setUploadListener(88, new OnUploadListener() {
            @Override
            public void onStart(int what) {
                System.out.println("onStart");
                progressDialog.setTitle("上传中...");
                progressDialog.setCancelable(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.show();
            }

            @Override
            public void onCancel(int what) {
                System.out.println("onCancel");
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(int what, int progress) {
                System.out.println("onProgress"+progress);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFinish(int what) {
                System.out.println("onFinish");
                progressDialog.dismiss();
            }

            @Override
            public void onError(int what, Exception exception) {
                System.out.println("onError");
                progressDialog.dismiss();
            }
        });
        // The server receives the image under the form field name "file".
        request.add("file", binary);


        // Uses what = 99; this listener never touches progressDialog, which the upload listener
        // closes on its finish, error or cancel.
        queueRequest.add(99, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Same rule as in postFileOrStringRequest: error "0" passes the raw body to
                // responseSuccess, any other value passes the parsed bean to responseFail. An
                // empty body or any exception gives a fixed upload-failure message. No network
                // check is made before an upload.
                try {
                    String result = response.get();
                    LogUtil.i("SELLER", "接口返回:"+result);
                    if (!TextUtils.isEmpty(result)) {
                        BaseBean baseBean = JsonUtils.getJsonObject(result, BaseBean.class);
                        if ("0".equals(baseBean.getError())) {
                            callback.responseSuccess(requetTag, result);
                        } else {
                            callback.responseFail(requetTag, baseBean);
                        }
                    } else {
                        callback.responseFail(requetTag, new BaseBean("1","","图片上传失败"));
                    }
                } catch (Exception e) {
                    callback.responseFail(requetTag, new BaseBean("1","","图片上传失败"));
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                LogUtil.e("SELLER", "接口返回:"+exception.getMessage());
                // The caller gets the fixed upload-failure message; the exception text goes only
                // to the log.
                callback.responseFail(requetTag, new BaseBean("1","","图片上传失败"));
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

}
