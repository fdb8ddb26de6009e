/*
 * Base activity that finds shared toolbar and search-bar views, shows or hides them on request,
 * and hands search and right-button actions to subclasses. onCreate looks up every view by id, so
 * the layout must already be set when it runs. The search box, search icon and close icon must
 * exist, because listeners are attached to them directly. Typing toggles the close icon, and both
 * the keyboard search or go action and the search icon pass the box's current text to
 * onSearchText. Toolbar back, right-text and close clicks are wired through annotations handled by
 * the generated binding class.
 */
package com.evlezo.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;
import butterknife.Optional;

import com.evlezo.app.R;
import com.evlezo.app.utils.CommonUtil;
import com.evlezo.app.utils.UtilMethod;

/**
 * 带工具栏和搜索栏的Activity基类
 */
public abstract class BaseActivity extends Activity
{
    protected ImageView mToobarBack;
    protected TextView mToobarCenterText;
    protected CheckBox mShowDialogCB;
    protected LinearLayout mMoreLayout;
    protected TextView mToobarRightText;
    protected EditText mSearchEditText;
    protected LinearLayout mSearchLayout;
    protected ImageView mSearchIV;
    protected ImageView mCloseIV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonUtil.setWindowStatusBarColor(this, R.color.theme_background_color);
        // Each lookup returns null if the current layout lacks the id; only the search box, search
        // icon and close icon are used unconditionally below.
        mToobarBack = (ImageView) findViewById(R.id.mToobarBack);
        mToobarCenterText = (TextView) findViewById(R.id.mToobarCenterText);
        mShowDialogCB = (CheckBox) findViewById(R.id.mShowDialogCB);
        mToobarRightText = (TextView) findViewById(R.id.mToobarRightText);
        mSearchEditText = (EditText) findViewById(R.id.mSearchEditText);
        mCloseIV = (ImageView) findViewById(R.id.mCloseIV);
        mSearchLayout = (LinearLayout) findViewById(R.id.mSearchLayout);
        mSearchIV = (ImageView) findViewById(R.id.mSearchIV);
        mMoreLayout = (LinearLayout) findViewById(R.id.moreLayout);
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String searchContent = s.toString();
                // Any non-empty text shows the close icon; clearing the box, for example through
                // closeSearch, hides it again.
                if (!TextUtils.isEmpty(searchContent)) {
                    mCloseIV.setVisibility(View.VISIBLE);
                } else {
                    mCloseIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent)
            {
                // Only the go and search actions run a search and return true to consume the
                // event; other actions return false so the system handles them.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) view.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the input method reports itself active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    onSearchText(mSearchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mSearchIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Hides the keyboard for the clicked view before searching, matching the
                // keyboard-action path.
                UtilMethod.hideKeyBoard(BaseActivity.this, v);
                String searchKey = mSearchEditText.getText().toString();
                onSearchText(searchKey);
            }
        });
    }

    /**
     * Optional, so the binding skips this click when the layout has no back view.
     */
    @Optional
    @OnClick(R.id.mToobarBack)
    public void mToobarBack()
    {
        finish();
    }

    public void setToobarCenterText(String centerText)
    {
        mToobarCenterText.setText(centerText);
    }

    public void setToobarRightText(String toobarRightText)
    {
        mToobarRightText.setText(toobarRightText);
    }

    public void setShowSearchLayout(boolean isShowSearch)
    {
        if (isShowSearch) {
            mSearchLayout.setVisibility(View.VISIBLE);
        } else {
            mSearchLayout.setVisibility(View.GONE);
        }
    }

    public void setShowToobarRightBtn(boolean isShowBtn)
    {
        if (isShowBtn) {
            mToobarRightText.setVisibility(View.VISIBLE);
        } else {
            mToobarRightText.setVisibility(View.GONE);
        }
    }

    @Optional
    @OnClick(R.id.mToobarRightText)
    public void mToobarRightText()
    {
        rightBtnOnClick();
    }

    @Optional
    @OnClick(R.id.mCloseIV)
    public void closeSearch()
    {
        // Clearing the text fires onTextChanged, which hides the close icon; no search is run.
        mSearchEditText.setText("");
    }

    public void setShowDialogCB(boolean isShow)
    {
        if (isShow) {
            mShowDialogCB.setVisibility(View.VISIBLE);
        } else {
            mShowDialogCB.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the search box text when the keyboard search or go action fires or the search icon
     * is clicked; the text may be empty.
     */
    public abstract void onSearchText(String text);

    /**
     * Runs when the toolbar right text is clicked, via mToobarRightText.
     */
    public abstract void rightBtnOnClick();
}
