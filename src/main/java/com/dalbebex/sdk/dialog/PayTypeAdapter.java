/*
 * Supplies one cell per pay channel to the payment grid, reusing cell views through a holder kept
 * in each view's tag. The count comes from the list given to setItems, while each cell's icon and
 * label come from the channel type in owner.serviceInfo. The two must hold the same list, and
 * PayDialogHandler sets them together.
 */
package com.dalbebex.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbebex.sdk.resource.ResourceUtil;
import com.dalbebex.sdk.util.PayChannel;

import java.util.ArrayList;

/**
 * 支付列表的适配器
 */
public class PayTypeAdapter extends BaseAdapter {

	/**
	 * Stays null until setItems runs; until then the count is 0 and the grid asks for no cells.
	 */
	private ArrayList items;
	private Context context;
	final PayDialog owner;
	
	public PayTypeAdapter(PayDialog owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// 以数据源大小为显示item个数
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayItemHolder holder = null;
		// A fresh view is inflated without a parent and given a holder. A recycled view brings its
		// holder back from the tag, so findViewById runs once per cell view.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceUtil.getIdentifier(context, "layout", "pay_item"), null);
			holder = new PayItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(ResourceUtil
					.getIdentifier(owner.context, "id", "pay_icon"));
			holder.text = (TextView) convertView.findViewById(ResourceUtil.getIdentifier(
					owner.context, "id", "pay_text"));
			convertView.setTag(holder);
		} else {
			holder = (PayItemHolder) convertView.getTag();
		}
		//相应的支付方式显示相应的文字和显示图片
		if (((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType().equals("heepay_card")) {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_phone_pay", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("电话卡");
		} else if (((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType().equals("heepay_weixin")) {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_wei", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("微信");
		} else if (((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType().equals("tenpay_web")) {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_cai", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("财付通");
		} else if (((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType().equals("heepay_creditcard")) {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_bank_x", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("信用卡");
		} else if (((PayChannel) owner.serviceInfo.getPayChannels().get(position))
				.getType().equals("heepay_bank")) {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_bank_c", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("储蓄卡");
		} else {
			holder.icon.setImageResource(owner.context.getResources()
					.getIdentifier("dalbebex_zhi", "drawable",
							owner.context.getPackageName()));
			holder.text.setText("支付宝");
		}
		return convertView;
	}
}
