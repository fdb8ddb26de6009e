/*
 * Lists addresses, one row per AddressVO, showing the consignee, the mobile number and the address
 * text. The address id is also written into a text view of the row. The context is used only to
 * inflate rows. Rows are reused through a holder in the view tag, so inflation and view lookup
 * happen once per new row.
 */
package com.evlezo.app.order_manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.vo.AddressVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点适配类
 */
public class WareAddressAdapter extends BaseAdapter{

    private Context context;
	private int i = 1;
	private boolean isShowRB = false;
	
	private List<AddressVO> mWareListVOs;
	private List<AddressVO> mSelectWareList = new ArrayList<AddressVO>();

	private OnSelectListener mListener;
	
	public WareAddressAdapter(Context context, List<AddressVO> mWareListVOs,OnSelectListener mListener) {
		this.context=context;
		this.mWareListVOs = mWareListVOs;
		this.mListener = mListener;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return mWareListVOs != null ? mWareListVOs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mWareListVOs != null ? mWareListVOs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions and change when entries before them move.
		return mWareListVOs == null ? 0 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder=null;

		// The holder is created and filled only for a new row; a recycled row gives it back
		// through getTag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.ware_address_list_item, null);
			holder.addressUserName = (TextView)convertView.findViewById(R.id.addressUserName);
			holder.mPhoneNumberTV = (TextView)convertView.findViewById(R.id.mPhoneNumberTV);
			holder.mWareAddressTV = (TextView)convertView.findViewById(R.id.mWareAddressTV);
			// The select icon is stored in the holder, but binding below leaves it as the layout
			// sets it.
			holder.mSelectWarItemBT = (ImageView)convertView.findViewById(R.id.mSelectWarItemBT);
			holder.addressId = (TextView)convertView.findViewById(R.id.addressId);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		AddressVO addVo=mWareListVOs.get(position);
		holder.addressUserName.setText(addVo.getConsignee());
		holder.mPhoneNumberTV.setText(addVo.getMobile());
		holder.mWareAddressTV.setText(addVo.getAddress());
		// toString is called on the id, so each AddressVO must carry a non-null id when it is
		// bound.
		holder.addressId.setText(addVo.getAddress_id().toString());

		return convertView;
	}
	
	/**
	 * Receives a list of selected addresses.
	 */
	public interface OnSelectListener{
		void onSelectCallback(List<AddressVO> mWareList);
	}
	
	/**
	 * Caches the four text views and the select icon of an inflated row.
	 */
	class ViewHolder{
		TextView addressUserName,mPhoneNumberTV,mWareAddressTV,addressId;
		ImageView mSelectWarItemBT;
	}
	
}
