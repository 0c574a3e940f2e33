/*
 * The pay sheet's channel grid: one cell per channel of the list MEPayfragment hands in, showing
 * the channel's name under a placeholder icon. Positions index straight into that list.
 */
package cn.qualemex.sdk.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.qualemex.common.utils.MEResourceUtil;
import cn.qualemex.sdk.market.MEPayChannel;

import java.util.ArrayList;

public class MEPayListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MEPayChannel> mList;

    public MEPayListAdapter(Context context, ArrayList<MEPayChannel> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(MEResourceUtil.getLayout(mContext, "me_pay_list_item_layout"), parent, false);
        }
        TextView name = (TextView) convertView.findViewById(MEResourceUtil.getId(mContext, "me_pay_item_name"));
        name.setText(mList.get(position).getName());
        return convertView;
    }
}
