/*
 * Shows the pay methods in a RecyclerView and tracks the tapped one. Each bind copies the method's
 * keys and callbackurl into its holder, and a tap makes that holder current and passes its
 * position to the listener. The sheet reads the choice back through getCurrentViewHolder. The list
 * is kept by reference, so changes to it show after a notify.
 */
package com.game.sdk.pay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.sdk.domain.GamePayResult;
import com.game.sdk.util.Util;

import java.util.ArrayList;

/**
 * The pay methods of the sheet. It keeps the list it is given, and the holder of the chosen method;
 * in the Sw channel it marks the chosen method itself.
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

	private Context mContext;
	private ArrayList<GamePayResult.PayConfig> mDataset;
	/**
	 * The holder last tapped, or null until the first tap; its keys tell which method pays.
	 */
	private ViewHolder currentViewHolder;
	private boolean openDiscount;
	private OnItemClickLitener mOnItemClickLitener;

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public PayAdapter(Context mContext, ArrayList<GamePayResult.PayConfig> mDataset) {
		this.mContext = mContext;
		this.mDataset = mDataset;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	public ArrayList<GamePayResult.PayConfig> getmDataset() {
		return mDataset;
	}

	public ViewHolder getCurrentViewHolder() {
		return currentViewHolder;
	}

	public void setCurrentViewHolder(ViewHolder currentViewHolder) {
		this.currentViewHolder = currentViewHolder;
	}

	/**
	 * Marks each method as discounted while the discount is on.
	 */
	public void setOpenDiscount(boolean openDiscount) {
		this.openDiscount = openDiscount;
		// Rebinds every row so that each discount label follows the new flag.
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The layout and ids are looked up by name at run time, so the host app must ship pay_item
		// with these ids.
		return new ViewHolder(LayoutInflater.from(mContext)
				.inflate(mContext.getResources().getIdentifier("pay_item", "layout", mContext.getPackageName()), parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		GamePayResult.PayConfig config = mDataset.get(position);
		holder.parent_key = config.getParent_key();
		holder.key = config.getKey();
		holder.clent_flag = config.getClent_flag();
		holder.callbackurl = config.getCallbackurl();
		holder.textView.setText(config.getName());
		holder.discountTxt.setVisibility(openDiscount ? View.VISIBLE : View.GONE);
		// A rebind clears the mark; the chosen holder stays, so a click on it marks it again.
		holder.payItemCB.setVisibility(View.GONE);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the mark on the previously chosen row before moving the choice.
				if (currentViewHolder != null && currentViewHolder != holder) {
					currentViewHolder.payItemCB.setVisibility(View.GONE);
				}
				currentViewHolder = holder;
				// Only the sw channel shows a check mark; other channels change just the current
				// holder.
				if (Util.isSwChannel()) {
					holder.payItemCB.setVisibility(View.VISIBLE);
				}
				if (mOnItemClickLitener != null) {
					// The position is read from the holder at tap time, not the one captured at
					// bind.
					mOnItemClickLitener.onItemClick(v, holder.getPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDataset.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public String parent_key, key, clent_flag, callbackurl;
		public TextView textView;
		View payItemCB, discountTxt;

		ViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(id("payItemName"));
			payItemCB = itemView.findViewById(id("payItemCB"));
			discountTxt = itemView.findViewById(id("payItemDiscount"));
		}

		/**
		 * getIdentifier returns 0 for a missing name, and findViewById then gives null.
		 */
		private int id(String name) {
			return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
		}
	}
}
