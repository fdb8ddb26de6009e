/*
 * A full-width popup that offers up to eight order shortcuts and a cancel button. The constructor
 * stores the status code and the eight caller listeners, then calls Init. Init inflates the
 * layout, hides or relabels rows according to orderStatus, and binds each listener to its matching
 * functionN row. It then configures the window itself. Cancel, or a tap lifted above the ll_pop
 * panel, dismisses the popup.
 */
package com.evlezo.app.widget_view.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlezo.app.R;

public class OrderDetailShortcutPopupWindow extends PopupWindow {

    /**
     * The Activity given to the constructor; Init uses it for the inflater and for drawables.
     */
    private Context context;
    /**
     * Status code that picks which rows are shown; it must not be null, because Init calls equals
     * on it.
     */
    private String orderStatus;
    /**
     * Each listener is bound to the functionN row with the same ordinal, whether or not that row
     * ends up visible.
     */
    private View.OnClickListener functionListenerOne,functionListenerTwo,functionListenerThree,functionListenerFour,
            functionListenerFive,functionListenerSix,functionListenerSeven,functionListenerEight;
    private static final String TAG = OrderDetailShortcutPopupWindow.class.getSimpleName();
    /**
     * 母层View
     */
    private View motherView;

    public OrderDetailShortcutPopupWindow(Activity context,String orderStatus,View.OnClickListener functionListenerOne,View.OnClickListener functionListenerTwo,View.OnClickListener functionListenerThree,View.OnClickListener functionListenerFour,
                                          View.OnClickListener functionListenerFive,View.OnClickListener functionListenerSix,View.OnClickListener functionListenerSeven,View.OnClickListener functionListenerEight) {
        super(context);
        this.context = context;
        this.orderStatus = orderStatus;
        this.functionListenerOne = functionListenerOne;
        this.functionListenerTwo = functionListenerTwo;
        this.functionListenerThree = functionListenerThree;
        this.functionListenerFour = functionListenerFour;
        this.functionListenerFive = functionListenerFive;
        this.functionListenerSix = functionListenerSix;
        this.functionListenerSeven = functionListenerSeven;
        this.functionListenerEight = functionListenerEight;
        // Must run after every field is assigned, since Init reads orderStatus and all eight
        // listeners.
        Init();
    }

    private void Init() {
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        // Inflated with no parent, so the root's layout params are not applied; the window size is
        // set further down instead.
        motherView = inflater.inflate(R.layout.order_detail_pop_item, null);

        LinearLayout oneItemLayout = motherView.findViewById(R.id.oneItemLayout);
        LinearLayout twoItemLayout = motherView.findViewById(R.id.twoItemLayout);

        LinearLayout functionOne = motherView.findViewById(R.id.functionOne);
        LinearLayout functionTwo = motherView.findViewById(R.id.functionTwo);
        LinearLayout functionThree = motherView.findViewById(R.id.functionThree);
        LinearLayout functionFour = motherView.findViewById(R.id.functionFour);
        LinearLayout functionFive = motherView.findViewById(R.id.functionFive);
        LinearLayout functionSix = motherView.findViewById(R.id.functionSix);
        LinearLayout functionSeven = motherView.findViewById(R.id.functionSeven);
        LinearLayout functionEight = motherView.findViewById(R.id.functionEight);
        //取消按钮
        Button btn_cancel = motherView.findViewById(R.id.icon_btn_cancel);
        // Mapping: "0" hides row five; "1" and "2" hide two and five and turn row one into the
        // shipping action; "3" and "5" hide five, the split line and the whole first group; "4"
        // and "6" do the same but keep the split line. Any other string leaves all eight rows
        // visible.
        if(orderStatus.equals("0")){
            functionFive.setVisibility(View.GONE);
        }else if(orderStatus.equals("1")||orderStatus.equals("2")){
            functionTwo.setVisibility(View.GONE);
            functionFive.setVisibility(View.GONE);
            ImageView functionOneImage = motherView.findViewById(R.id.functionOneImage);
            TextView functionOneTV = motherView.findViewById(R.id.functionOneTV);
            // Only the icon and text change; row one still fires functionListenerOne.
            functionOneImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dialog_toship));
            functionOneTV.setText("去发货");

        }else if(orderStatus.equals("3")||orderStatus.equals("5")){
            functionFive.setVisibility(View.GONE);
            View spiltLine = motherView.findViewById(R.id.spiltLine);
            spiltLine.setVisibility(View.GONE);
            oneItemLayout.setVisibility(View.GONE);
            // With the first group gone, the second group takes the cancel_btn background in place
            // of its own.
            twoItemLayout.setBackground(context.getResources().getDrawable(R.drawable.cancel_btn));
        }else if(orderStatus.equals("4")||orderStatus.equals("6")){
            oneItemLayout.setVisibility(View.GONE);
            twoItemLayout.setBackground(context.getResources().getDrawable(R.drawable.cancel_btn));
            functionFive.setVisibility(View.GONE);
        }

        // Rows hidden above still receive listeners, but a GONE view cannot be tapped.
        functionOne.setOnClickListener(functionListenerOne);
        functionTwo.setOnClickListener(functionListenerTwo);
        functionThree.setOnClickListener(functionListenerThree);
        functionFour.setOnClickListener(functionListenerFour);
        functionFive.setOnClickListener(functionListenerFive);
        functionSix.setOnClickListener(functionListenerSix);
        functionSeven.setOnClickListener(functionListenerSeven);
        functionEight.setOnClickListener(functionListenerEight);
        //取消按钮监听事件
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });

        //设置弹窗口的布局界面
        this.setContentView(motherView);
        //设置窗口弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        //设置弹窗的宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Spans the screen width and is only as tall as the inflated content.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);

        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的透明背景
        this.setBackgroundDrawable(dw);
        //motherView添加OnTouchListener监听判断获取触屏位置，如果在选择框外面则销毁弹出框
        motherView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top edge within motherView. Touches above it land on the transparent
                // margin. Example: top 400, finger lifted at y 250 gives 250 < 400 and dismisses;
                // at y 500 the popup stays.
                int height = motherView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                // Checked only on ACTION_UP, so one gesture dismisses at most once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event so that ACTION_DOWN is consumed; otherwise the
                // later ACTION_UP would not reach this listener.
                return true;
            }
        });

    }
}
