/*
 * Shows remark records as list rows, each with a sequence label, an operation time and the content
 * text. Rows are reused through a holder kept in the view tag.
 */
package com.evlezo.app.order_manage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlezo.app.R;
import com.evlezo.app.order_manage.vo.RemarkVO;

import java.util.List;

public class RemarkAdapter extends BaseAdapter{
    private List<RemarkVO> remarkVOS;
    private Activity activity;
    public RemarkAdapter(Activity activity,List<RemarkVO> remarkVOS){
        this.remarkVOS=remarkVOS;
        this.activity=activity;
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return remarkVOS!=null?remarkVOS.size():0;
    }

    @Override
    public Object getItem(int position) {
        return remarkVOS!=null?remarkVOS.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not values taken from the remarks.
        return remarkVOS==null?0:position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder viewHolder=null;
       // A new row is inflated and looked up once; a recycled row returns its holder from the tag.
       if (convertView==null){
           viewHolder=new ViewHolder();
           convertView= LayoutInflater.from(activity).inflate(R.layout.order_remark_list_view_item, null);
           viewHolder.sequenceTV=(TextView) convertView.findViewById(R.id.sequenceTV);
           viewHolder.opTimeTV=(TextView)convertView.findViewById(R.id.opTimeTV);
           viewHolder.opContentTV =(TextView)convertView.findViewById(R.id.opContentTV);
           convertView.setTag(viewHolder);
       }else{
           viewHolder=(ViewHolder)convertView.getTag();
       }
        RemarkVO remarkVO=remarkVOS.get(position);
        // The label is the zero-based position plus a dot, so the first remark reads "0." and the
        // third reads "2.".
        String sequence=String.format("%s.",String.valueOf(position));
        viewHolder.sequenceTV.setText(sequence);
        viewHolder.opTimeTV.setText(remarkVO.getOpTime());
        viewHolder.opContentTV.setText(remarkVO.getOpContent());
        return convertView;
    }
    /**
     * Holds the three text views of an inflated row.
     */
    class ViewHolder{
        public TextView sequenceTV,opTimeTV,opContentTV;
    }
}
