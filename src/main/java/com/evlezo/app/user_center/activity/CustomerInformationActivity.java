/*
 * Shows another customer's profile, identified by the user_id intent extra, using two chained
 * requests. onCreate asks for the rank list first. resultTagRank stores that list in rankVOList
 * and, on success or failure, calls getCustomerInfo, whose answer arrives in resultTag. There the
 * customer's rank id is looked up in rankVOList to get a level name, and balance, points, name,
 * phone and avatar are filled in. Both requests use tag 12 but go to different callbacks, so the
 * tags do not collide.
 */
package com.evlezo.app.user_center.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.evlezo.app.R;
import com.evlezo.app.home.activity.BaseActivity;
import com.evlezo.app.home.activity.SellerApplication;
import com.evlezo.app.home.vo.BaseBean;
import com.evlezo.app.home.vo.UserInfoVO;
import com.evlezo.app.net.HttpCommon;
import com.evlezo.app.net.HttpDefaultUrl;
import com.evlezo.app.net.NoHttpRequest;
import com.evlezo.app.promotion.vo.RankResultVO;
import com.evlezo.app.promotion.vo.RankVO;
import com.evlezo.app.user_center.vo.CustomerInfoVO;
import com.evlezo.app.utils.JsonUtils;
import com.evlezo.app.utils.PopupUtils;
import com.evlezo.app.utils.image.BitmapCache;
import com.evlezo.app.widget_view.customview.CircleImageView;
import com.evlezo.app.widget_view.dialog.LoadingDialogForHttp;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 客户资料信息
public class CustomerInformationActivity extends BaseActivity
{
	private TextView mUserBalanceTV;
	private TextView mRedPacketTV;
	private TextView mIntegrationTV;
	private TextView mUserNameTV;
	private TextView mUserLevelTV;
	private TextView mUserPhoneTV;
	private TextView mUserNameTextTV;
	private CircleImageView mUserHeadIV;
	/**
	 * Created in onCreate over the app-wide Volley queue with a BitmapCache; the avatar view uses
	 * it for each image load.
	 */
	private ImageLoader mImageLoader;
	private String user_id;
	private NoHttpRequest noHttpRequest = new NoHttpRequest();
	/**
	 * Null until the rank response arrives, and it stays null if that request fails, in which case
	 * the level shows blank.
	 */
	private List<RankResultVO> rankVOList;
	private int mPageNo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_user_layout);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		setShowToobarRightBtn(false);
		setToobarCenterText("客户资料");
		mUserBalanceTV = (TextView)findViewById(R.id.mUserBalanceTV);
		mRedPacketTV = (TextView)findViewById(R.id.mRedPacketTV);
		mIntegrationTV = (TextView)findViewById(R.id.mIntegrationTV);
		mUserNameTV = (TextView)findViewById(R.id.mUserNameTV);
		mUserLevelTV = (TextView)findViewById(R.id.mUserLevelTV);
		mUserPhoneTV = (TextView)findViewById(R.id.mUserPhoneTV);
		mUserNameTextTV = (TextView)findViewById(R.id.mUserNameTextTV);
		mUserHeadIV = (CircleImageView)findViewById(R.id.mUserHeadIV);
		// The avatar loads through the app's shared Volley queue.
		RequestQueue mQueue = SellerApplication.getInstence().getRequestQueue();
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
		// Read before the rank request is answered, so getCustomerInfo, called from that request's
		// callback, has the id.
		user_id = getIntent().getStringExtra("user_id");
		// 获取会员等级
		getRankList(HttpCommon.REQUEST_PAGE, HttpCommon.REQUEST_PAGE_MAX_SIZE);
		// 客户资料信息在会员等级返回后获取 (resultTagRank), 以便显示会员等级

	}

	@Override
	public void rightBtnOnClick()
	{

	}

	// 客户资料信息
	private void getCustomerInfo(String user_id)
	{
		HashMap<String, Object> maps = new HashMap<>();
		// The id is part of the URL, so the parameter map is empty; the response comes back to
		// resultTag with tag 12.
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getCustomeInfoUrl(user_id), maps, new LoadingDialogForHttp(CustomerInformationActivity.this), resultTag, RequestMethod.GET);
	}

	// 获取会员等级
	private void getRankList(int page, int pageSize)
	{
		HashMap<String, Object> maps = new HashMap<>();
		// The paging values are the HttpCommon constants passed in by onCreate.
		maps.put("page", page);
		maps.put("page_size", pageSize);
		// Tag 12 here is handled by resultTagRank, not resultTag.
		noHttpRequest.postFileOrStringRequest(12, HttpDefaultUrl.getRankList(), maps, new LoadingDialogForHttp(CustomerInformationActivity.this), resultTagRank, RequestMethod.GET);
	}

	@Override
	public void onSearchText(String searchText)
	{

	}

	NoHttpRequest.HttpResultWithTag resultTag = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				case 6:
					// 获取用户信息
					UserInfoVO infoVO = JsonUtils.getJsonObject(result, UserInfoVO.class);
					if (infoVO != null)
					{
						UserInfoVO.UserVo userVo = infoVO.getInfo();
						if (userVo != null)
						{
							String userImgUrl = userVo.getUser_img();
							mUserHeadIV.setErrorImageResId(R.drawable.seller_user_login);
							if (!TextUtils.isEmpty(userImgUrl))
							{
								mUserHeadIV.setImageUrl("http://www.shop.example/" + userImgUrl, mImageLoader);
							} else
							{
								// 无头像地址时显示默认图
								mUserHeadIV.setDefaultImageResId(R.drawable.seller_user_login);
							}
						}
					}
					break;
				case 12:
					// 客户资料信息
					CustomerInfoVO vo = JsonUtils.getJsonObject(result, CustomerInfoVO.class);
					if (vo != null)
					{
						CustomerInfoVO.CustomerResultVo customerVo = vo.getInfo();
						// 余额
						mUserBalanceTV.setText(customerVo.getUser_money());
						// Stays empty when no rank matches or the rank list is missing, so the
						// level view shows blank.
						String user_rank_name = "";
						// The customer request is sent once the rank list has arrived, so rankVOList
						// is set here unless the rank request failed.
						if (rankVOList != null)
						{
							// Linear search for the first rank whose id equals the customer's
							// user_rank. With ranks 1, 2 and 3 and user_rank 2, the name of rank 2
							// is shown.
							for (RankResultVO rank : rankVOList)
							{
								if (rank.getRank_id() == customerVo.getUser_rank())
								{
									user_rank_name = rank.getRank_name();
									break;
								}
							}
						}
						// 积分
						mIntegrationTV.setText(customerVo.getRank_points().toString());
						// 会员等级
						mUserLevelTV.setText(user_rank_name);
						// 用户姓名
						mUserNameTV.setText(customerVo.getUser_name());
						mUserPhoneTV.setText(customerVo.getMobile_phone());
						mUserNameTextTV.setText(customerVo.getUser_name());
						// 红包
						mRedPacketTV.setText(customerVo.getRank_points().toString());
						String userImgUrl = customerVo.getUser_picture();
						// Set before loading so that a failed download falls back to the default
						// avatar; the relative path is appended to a fixed host prefix.
						mUserHeadIV.setErrorImageResId(R.drawable.seller_user_login);
						if (!TextUtils.isEmpty(userImgUrl))
						{
							mUserHeadIV.setImageUrl("http://www.shop.example/" + userImgUrl, mImageLoader);
						} else
						{
							// 无头像地址时显示默认图
							mUserHeadIV.setDefaultImageResId(R.drawable.seller_user_login);
						}
					}
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			PopupUtils.showToast(CustomerInformationActivity.this, getString(R.string.http_fail));
		}
	};
	NoHttpRequest.HttpResultWithTag resultTagRank = noHttpRequest.new HttpResultWithTag(this)
	{

		@Override
		public void responseSuccess(int requestTag, String result)
		{
			switch (requestTag)
			{
				case 12:
					mPageNo++;
					// 获取会员等级列表
					RankVO vo = JsonUtils.getJsonObject(result, RankVO.class);
					if (vo != null)
					{
						RankVO.RankResultListVo list = vo.getInfo();
						rankVOList = list.getList();
					} else
					{
						// A response that does not parse leaves an empty list, so the lookup finds
						// no level but the customer request still goes out.
						rankVOList = new ArrayList<>();
					}
					// The customer request is sent only from here or from responseFail, so it
					// always follows the rank reply.
					getCustomerInfo(user_id);
					break;
			}
		}

		@Override
		public void responseFail(int requestTag, BaseBean errorBean)
		{
			PopupUtils.showToast(CustomerInformationActivity.this, getString(R.string.http_fail));
			// The profile is still fetched without ranks; rankVOList stays null and the level is
			// left blank.
			getCustomerInfo(user_id);
		}
	};
}
