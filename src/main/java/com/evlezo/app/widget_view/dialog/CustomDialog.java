/*
 * Builds and shows the app's dialogs from static helpers: one shared loading dialog kept in
 * progressDialog, plus notice, confirm, two-button, input and permission prompts. Most prompts go
 * through createDialog, which wraps the styled Dialog from globalDialog, applies cancelability,
 * centers the dialog and stretches it to the screen width. Each helper then binds text and button
 * listeners and calls show. Button handlers dismiss their dialog and, where one is given, call the
 * caller's View.OnClickListener, in an order that differs per helper.
 */
package com.evlezo.app.widget_view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.utils.LogUtil;
import com.evlezo.app.utils.PermissionUtils;
import com.evlezo.app.utils.PopupUtils;

/**
 * 自定义dialog弹框
 *
 */
public class CustomDialog {

    private static final String TAG = CustomDialog.class.getSimpleName();

    /**
     * Holds the one loading dialog shared by all callers. showProcessDialog replaces it and
     * closeProcessDialog dismisses and clears it, so calls from any screen act on the same
     * instance.
     */
    public static Dialog progressDialog = null;

    public static Dialog dialog = null;

    public static void showProcessDialog(Context context) {
        try {

            // Any loading dialog already open is closed first, and that clears the field. The null
            // check below therefore always passes, and each call builds a new LoadingDialogForHttp
            // on the given context.
            closeProcessDialog();
            if (progressDialog == null) {
                progressDialog = new LoadingDialogForHttp(context);
            }
            // The dialog is not cancelable, so the back key cannot remove it; it stays until
            // closeProcessDialog runs.
            progressDialog.setCancelable(false);
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

        } catch (Exception e) {
            // If building or showing throws, the field is cleared so the next call starts over.
            closeProcessDialog();
        }
    }

    /**
     * A showing dialog is dismissed; the stored one is cleared either way, so the next
     * showProcessDialog builds a new one for its caller's context.
     */
    public static void closeProcessDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }


    /**
     * 错误提示弹框
     * @param activity
     * @param msg 弹框提示的内容
     * @param isCanel 设置是否点消失
     */
    public static void errorInfoDialog(Activity activity, String msg, boolean isCanel){
            // The confirm button only dismisses; isCanel decides whether the back key can close
            // the dialog.
            final Dialog dialog  = createDialog(R.layout.notice_dialog,activity,isCanel);
            TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
            dialogText.setText(msg);
            Button confirmBtn = (Button) dialog.findViewById(R.id.bt_normal_dialog_ok);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();

    }

    /**
     * 普通弹框
     * @param activity
     * @param msg 弹框提示的内容
     * @param isCanel 设置是否点消失
     * @param onClickListener 确认按钮监听事件
     */
    public static Dialog showInfoDialog(Activity activity, String msg, boolean isCanel, final View.OnClickListener onClickListener) {
        // Returns null and shows nothing when the activity is null or finishing, so callers must
        // check the result before using it.
        if (activity == null) {
            return null;
        }
        if (activity != null && activity.isFinishing()) {
            LogUtil.d(TAG, "Activity is Finished");
            return null;
        }

        final Dialog dialog  = createDialog(R.layout.notice_dialog,activity,isCanel);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(msg);
        Button confirmBtn = (Button) dialog.findViewById(R.id.bt_normal_dialog_ok);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and the dialog is then dismissed, including
                // when no listener was given.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showStopElectricizeDialog(Activity activity, String msg, final View.OnClickListener onClickListener) {
        if (activity == null) {
            return null;
        }
        if (activity != null && activity.isFinishing()) {
            LogUtil.d(TAG, "Activity is Finished");
            return null;
        }

        // This dialog is always cancelable. The stop button calls the listener and then dismisses,
        // while the cancel button and the back key only dismiss, so the listener never hears a
        // cancel.
        final Dialog dialog  = createDialog(R.layout.two_button_dialog,activity,true);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(msg);
        Button stopBtn = (Button) dialog.findViewById(R.id.stop_btn);
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        return dialog;
    }


    /**
     * 错误弹框
     * @param activity
     * @param msg 错误信息
     */
    public static void showErrorDialog(final Activity activity, String msg) {
        // Not cancelable, so the confirm button is the only way out; it both dismisses the dialog
        // and opens the permission settings screen.
        final Dialog dialog  = createDialog(R.layout.notice_dialog,activity,false);
        TextView dialogText = (TextView) dialog.findViewById(R.id.dialog_text);
        dialogText.setText(msg);
        View confirmateBtn = dialog.findViewById(R.id.bt_normal_dialog_ok);
        confirmateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 点击弹框之后跳转至系统权限设置界面。
                PermissionUtils.startPermissionSetting();
            }
        });

        dialog.show();
    }


    /**
     * dialog框的样式
     * @param viewId
     * @param activity
     * @param isCanel 设置是否可取消
     * @return
     */
    public static Dialog createDialog(int viewId, Activity activity, boolean isCanel) {
        // globalDialog makes the dialog cancelable; the isCanel value set next overrides that.
        Dialog pop = globalDialog(activity, viewId);
        //设置是否可取消
        pop.setCancelable(isCanel);
        //弹框的样式设置
        Window dialogWindow = pop.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size through the activity's window manager, so activity must not be
        // null here.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Width is the full display width in pixels and height wraps the content; on a display
        // 1080 pixels wide, the window is 1080 pixels wide.
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        return pop;
    }

    /**
     * 全局获取Dialog弹框
     * @param context
     * @param viewId
     * @return
     */
    public static Dialog globalDialog(Context context, int viewId) {
        // Uses the dialogOptions style, cancels on back or an outside touch by default, and takes
        // its content from the layout id, so callers find views on the returned dialog.
        Dialog dialog = new Dialog(context, R.style.dialogOptions);
        //当点击空白处，dialog是否消失
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(viewId);
        return dialog;
    }

    /**
     * 退出登录提示弹框
     * @param activity
     * @param msgText 提示信息
     * @param isShowLeftBtn 是否显示确定按钮 true为显示
     * @param isShowRightBtn 是否现实取消按钮 true为显示
     */
    public static void showLogoutDialog(final Activity activity, String msgText, boolean isShowLeftBtn, boolean isShowRightBtn, final View.OnClickListener listener) {
        final Dialog dialog = createDialog(R.layout.dialog_logout, activity, false);
        TextView tvOk = (TextView) dialog.findViewById(R.id.mCheckBtn);
        // A button is made visible and tagged only when its flag is true; otherwise it keeps the
        // layout's visibility and a null tag.
        if (isShowLeftBtn) {
            tvOk.setVisibility(View.VISIBLE);
            tvOk.setTag("ok");
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.mCancelBtn);
        if (isShowRightBtn){
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setTag("cancel");
        }

        TextView tvMsgText = (TextView) dialog.findViewById(R.id.msgText);
        tvMsgText.setText(msgText);

        // Both buttons dismiss first and then pass the clicked view to the same listener, which
        // tells them apart by getTag, "ok" or "cancel".
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener!=null) {
                    listener.onClick(view);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener!=null){
                    listener.onClick(view);
                }
            }
        });
        dialog.show();
    }

    public static void addCategoryDialog(final Activity activity, String msgText, String content, boolean isShowLeftBtn, boolean isShowRightBtn, final View.OnClickListener listener){
        final Dialog dialog = createDialog(R.layout.add_category_dialog_logout, activity, false);
        TextView tvOk = (TextView) dialog.findViewById(R.id.mCheckBtn);
        if (isShowLeftBtn) {
            tvOk.setVisibility(View.VISIBLE);
            tvOk.setTag("ok");
        }
        TextView tvCancel = (TextView) dialog.findViewById(R.id.mCancelBtn);
        if (isShowRightBtn){
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setTag("cancel");
        }
        TextView tvMsgText = (TextView) dialog.findViewById(R.id.titleText);
        tvMsgText.setText(msgText);

        final EditText categoryInfoET = (EditText) dialog.findViewById(R.id.categoryInfoET);
        // Prefills the field only for non-empty content, so a null or empty value leaves the
        // layout's default text.
        if (!TextUtils.isEmpty(content)){
            categoryInfoET.setText(content);
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty or whitespace-only input shows a toast and returns with the dialog still
                // open.
                String category = categoryInfoET.getText().toString().trim();
                if (TextUtils.isEmpty(category)){
                    PopupUtils.showToast(activity, SellerApplication.getInstence().getString(R.string.input_category_info));
                    return;
                }
                dialog.dismiss();
                if (listener!=null) {
                    // The tag set at setup is replaced by the trimmed input, so the listener reads
                    // the category from getTag; typing "  Shoes " delivers "Shoes". The tag is
                    // replaced only when a listener is given.
                    view.setTag(category);
                    listener.onClick(view);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without calling the listener.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取电话权限，跳转确认提醒框。
     * @param activity
     */
    public static void showTipGoSetting(final Activity activity){
        // Uses a platform AlertDialog instead of createDialog. It cannot be cancelled by back, so
        // only its two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("电话权限不可用")
                .setMessage("请在-应用设置-权限-中，允许APP使用电话权限")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent();
                        // Opens this app's details page in system settings; request code 123 comes
                        // back to the activity's onActivityResult when the user returns.
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivityForResult(intent,123);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                //设置对话框不可取消
                .setCancelable(false).show();
    }

}
