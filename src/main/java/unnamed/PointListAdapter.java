/*
 * Lists a points page in up to two sections: an optional section of voucher exchange offers under
 * its own title, then point history rows under a second title. setData fills both lists and puts a
 * single placeholder item in the history list when none is given. getCount, getItemViewType and
 * getItem map a list position onto these sections using the same layout. getView picks one of four
 * row kinds by view type and binds it. The exchange listener and the disabled flag it reads take
 * effect only when a row is next bound.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.document.PointItem;

import java.util.ArrayList;

public final class PointListAdapter extends BaseAdapter {
	private ArrayList<PointItem> pointItems;
	private ArrayList<PointExchangeItem> exchangeItems;
	private Context context;
	/**
	 * Background drawables chosen per row: bottom for the last row of a section, middle for the
	 * others, and grey or round for the exchange button.
	 */
	private int middleBgRes, bottomBgRes, greyBgRes, roundBtnBgRes;
	private View.OnClickListener clickListener;
	private boolean buttonsDisabled = false;

	public PointListAdapter(Context context) {
		super();
		this.context = context;
		pointItems = new ArrayList<PointItem>();
		exchangeItems = new ArrayList<PointExchangeItem>();
		middleBgRes = R.drawable.selector_bg_btn_round_middle;
		bottomBgRes = R.drawable.selector_bg_btn_round_bottom;
		greyBgRes = R.drawable.bg_v2_grey;
		roundBtnBgRes = R.drawable.button_round_rect_selector;
	}

	/**
	 * Both lists are cleared first, so each call replaces all rows. A null or empty point list
	 * becomes one item with isNoneTag set, which is shown as the empty-state row.
	 */
	public final void setData(ArrayList<PointItem> pointList, ArrayList<PointExchangeItem> exchangeList) {
		pointItems.clear();
		exchangeItems.clear();
		if (pointList != null && !pointList.isEmpty()) {
			pointItems.addAll(pointList);
		} else {
			PointItem item = new PointItem();
			item.isNoneTag = true;
			pointItems.add(item);
		}

		if (exchangeList != null && !exchangeList.isEmpty()) {
			exchangeItems.addAll(exchangeList);
		}
		notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		// Each non-empty section adds one title row plus its items. For example, 2 offers and 3
		// history items give (1+2)+(1+3)=7 rows: title at 0, offers at 1 and 2, title at 3,
		// history at 4 to 6.
		if (pointItems.size() != 0) {
			int sum = 0;
			if (exchangeItems != null && exchangeItems.size() > 0) {
				sum += (1 + exchangeItems.size());
			}

			sum += (1 + pointItems.size());
			return sum;
		} else {
			// Reached only before setData has run, since setData always leaves at least one point
			// item; one row is still reserved after the title.
			int sum = 0;
			if (exchangeItems != null && exchangeItems.size() > 0) {
				sum += (1 + exchangeItems.size());
			}

			sum += (1 + 1);
			return sum;
		}
	}

	@Override
	public final Object getItem(int position) {
		int index = position;
		if (exchangeItems.size() != 0) {
			if (position >= 0 && position <= exchangeItems.size()) {// 兑换物品
				index = position - 1;
			} else {
				// History rows start two positions after the last offer; with 2 offers, position 4
				// maps to index 0.
				index = position - (1 + exchangeItems.size() + 1);
			}
		} else {
			// Without offers the only title is at position 0, so position 1 maps to index 0.
			index = position - 1;
		}
		return pointItems.get(index);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		// Four kinds: 0 title, 1 history row, 2 offer row, 3 hint row.
		return 4;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType = 0; // title
		if (position != 0) {
			if (exchangeItems != null && exchangeItems.size() > 0) {// 有兑换物品，兑换
																		// title
																		// 占一个
				if (position <= exchangeItems.size()) {// 兑换物品
					viewType = 2;
				} else {
					// Position minus the offer count minus one is 0 only for the second title;
					// with 2 offers that is position 3.
					if ((position - exchangeItems.size() - 1) == 0) {// 积分详情 title
						viewType = 0;
					} else {
						if (pointItems.size() != 0) {
							viewType = 1;
						} else {
							// Type 3 appears only while the history list is empty, which happens
							// before setData is called.
							viewType = 3;
						}
					}
				}
			} else {
				if (position != 0) {
					if (pointItems.size() != 0) {
						viewType = 1;
					} else {
						viewType = 3;
					}
				}
			}
		}
		return viewType;
	}

	/**
	 * The list is not notified, so exchange buttons already bound keep their enabled state until
	 * they are rebound.
	 */
	public final void setButtonsDisabled(boolean disabled) {
		buttonsDisabled = disabled;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getItemViewType(position);
		if (type == 1) {
			PointHolder holder = null;
			if (view == null) {
				holder = new PointHolder(this);
				view = LayoutInflater.from(context).inflate(R.layout.adapter_point_item_list, null);
				holder.detailView = view.findViewById(R.id.point_detail);
				holder.timeView = view.findViewById(R.id.point_time);
				holder.iconView = view.findViewById(R.id.icon);
				holder.noneLayout = view.findViewById(R.id.layout_none);
				holder.contentLayout = view.findViewById(R.id.layout_content);
				view.setTag(holder);
			} else {
				holder = (PointHolder) view.getTag();
			}
			PointItem item = (PointItem) getItem(position);
			// The placeholder row always uses the middle background.
			if (item.isNoneTag) {
				holder.noneLayout.setVisibility(View.VISIBLE);
				holder.contentLayout.setVisibility(View.GONE);
				view.setBackgroundResource(middleBgRes);
			} else {
				holder.noneLayout.setVisibility(View.GONE);
				holder.contentLayout.setVisibility(View.VISIBLE);
				// The last history item gets the bottom background so the section closes visually.
				if (pointItems.contains(item)) {
					if (pointItems.indexOf(item) == pointItems.size() - 1) {
						view.setBackgroundResource(bottomBgRes);
					} else {
						view.setBackgroundResource(middleBgRes);
					}
				}
				
				holder.detailView.setText("");
				String time = item.getCreateTimeStr();
				if(!StringUtils.isEmpty(time)){
					// yyyy-MM-dd -> yyyy年MM月dd日
					String formatted = "";
					if (!StringUtils.isEmpty(time)) {
						// A string that does not split into exactly three dash-separated parts
						// leaves the time text empty.
						String[] parts = time.split("-");
						if (parts != null && parts.length == 3) {
							formatted = parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
						}
					}
					holder.timeView.setText(formatted);
				}else{
					holder.timeView.setText("");
				}
				if (!StringUtils.isEmpty(item.getRemark())) {
					holder.detailView.setText(item.getRemark());
				}
				String num = item.getNum();
				// Negative amounts are shown in red as given. Others get a green "+" prefix. An
				// empty num clears the text.
				if (!StringUtils.isEmpty(num) && num.startsWith("-")) {
					holder.iconView.setTextColor(0xffff3c30);
					holder.iconView.setText(num);
				} else {
					if(!StringUtils.isEmpty(num)){
						holder.iconView.setTextColor(0xff7fcd64);
						holder.iconView.setText("+"+num);
					} else {
						holder.iconView.setText("");
					}
				}
			}
		} else if (type == 2) {
			ExchangeHolder holder = null;
			if (view == null) {
				holder = new ExchangeHolder(this);
				view = LayoutInflater.from(context).inflate(R.layout.adapter_point_item_exchange, null);
				holder.nameView = view.findViewById(R.id.exchange_name);
				holder.pointValidView = view.findViewById(R.id.point_valid);
				holder.exchangeButton = view.findViewById(R.id.btn_exchange);
				holder.couponIcon = view.findViewById(R.id.quan_type_img);
				view.setTag(holder);
			} else {
				holder = (ExchangeHolder) view.getTag();
			}
			// Offers sit directly after the first title, so position 1 is offer 0.
			PointExchangeItem item = exchangeItems.get(position - 1);
			if (exchangeItems.indexOf(item) == exchangeItems.size() - 1) {
				view.setBackgroundResource(bottomBgRes);
			} else {
				view.setBackgroundResource(middleBgRes);
			}
			
			// Only the names 5 and 10 get an icon; any other name clears the background with 0, so
			// a recycled row drops its old icon.
			if("5".equals(item.getName())){
				holder.couponIcon.setBackgroundResource(R.drawable.icon_coupon_cash_5);
			}else if("10".equals(item.getName())){
				holder.couponIcon.setBackgroundResource(R.drawable.icon_coupon_cash_10);
			}else{
				holder.couponIcon.setBackgroundResource(0);
			}
			
			holder.nameView.setText(item.getName()+"元代金券");
			holder.pointValidView.setText("有效期" + item.getValidDay()+"天");
			holder.exchangeButton.setText(item.getPointNum() + "兑换");
			// The active background needs canExchange 1 and a userScope of 0 or 2. The enabled
			// state is set separately from buttonsDisabled, so a grey button can still be enabled.
			if (item.getCanExchange() == 1&&(item.getUserScope()==2||item.getUserScope()==0)) {
				holder.exchangeButton.setBackgroundResource(roundBtnBgRes);
			} else {
				holder.exchangeButton.setBackgroundResource(greyBgRes);
			}

			if (buttonsDisabled) {
				holder.exchangeButton.setEnabled(false);
			} else {
				holder.exchangeButton.setEnabled(true);
			}

			// The tag holds the offer so the listener can tell which one was pressed; with no
			// listener, the button keeps whatever a recycled row had.
			if (clickListener != null) {
				holder.exchangeButton.setOnClickListener(clickListener);
				holder.exchangeButton.setTag(item);
			}

		} else if (type == 0) {
			TextView titleView = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_point_item_title, null);
				titleView = view.findViewById(R.id.title);
				view.setTag(titleView);
			} else {
				titleView = (TextView) view.getTag();
			}

			// Position 0 is the offer title only when offers exist; every other title row is the
			// history title.
			if (exchangeItems != null && exchangeItems.size() > 0 && position == 0) {
				titleView.setText("积分兑换代金券");
			} else {
				titleView.setText("积分详情");
			}
		} else {
			// The hint row has fixed content, so a recycled view is returned unchanged.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_point_item_hint, null);
			}
		}
		return view;
	}

	public final void setOnExchangeClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}
}
