/*
 * Feeds a list view with order rows, drawing each row according to the order's product type.
 * setOrders and refreshOrders replace the held orders, setOperations supplies the actions allowed
 * per order status, and getView binds one row at a time. The payment rows share bindPayState,
 * which formats the remaining time from getRemainTime and chooses the action button by checking
 * hasOperation against the operation list. Each call to expireOrders ticks every held order and,
 * while an expire listener is set, rewrites the orders that reach zero as expired. The check mark
 * and click listener are read inside getView, so changes to them show from the next redraw.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.Order;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

public final class MyOrderAdapter extends BaseAdapter {
	/**
	 * When true, every row shows its check image; it is only read in getView, so a change appears
	 * after the next redraw.
	 */
	private boolean checkable;
	private Context  context;
	/**
	 * The adapter's own list: setOrders and refreshOrders copy the caller's elements into it, so
	 * the caller's list can change without changing the rows, but the Order objects are shared and
	 * are mutated here.
	 */
	private ArrayList<Order> orders = new ArrayList<Order>();
	/**
	 * Each entry pairs an action code with an order status; hasOperation searches it for both at
	 * once.
	 */
	private ArrayList<Order.Operation> operations = new ArrayList<Order.Operation>();
	
	Calendar calendar = new GregorianCalendar();

	/**
	 * Maps status codes to display names; code 5 carries the same name that expireOrders writes.
	 */
	private static Hashtable<String, String> statusNames = new Hashtable<String, String>();

	static {
		statusNames.put("0", "初始状态");
		statusNames.put("9", "锁座状态");
		statusNames.put("1", "支付成功（未出票）");
		statusNames.put("2", "已出票");
		statusNames.put("6", "正在出票");
		statusNames.put("40", "出票失败");
		statusNames.put("4", "退款中");
		statusNames.put("41", "退款成功");
		statusNames.put("5", "已失效");
	}

	public MyOrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null or empty argument just clears the rows. Otherwise each incoming order gets its total
	 * time from its pay-success time, parsed as an int or -1 when parsing throws, before the
	 * orders are copied in. Ends with notifyDataSetInvalidated, where refreshOrders uses
	 * notifyDataSetChanged.
	 */
	public void setOrders(ArrayList<Order> orders) {
		if (orders != null && orders.size() > 0) {
			this.orders.clear();
			
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				Order order = orders.get(i);
				order.setTotalTime(parseIntSafe(order.getPaySuccessTime()));
			}
			
			this.orders.addAll(orders);
		} else {
			this.orders.clear();
		}
		
		this.notifyDataSetInvalidated();
	}
	
	/**
	 * Replaces the rows with the same preparation as setOrders, but both branches call
	 * notifyDataSetChanged, so the attached view refreshes its rows instead of being told the data
	 * set is invalid.
	 */
	public void refreshOrders(ArrayList<Order> orders) {
		if (orders != null && orders.size() > 0) {
			this.orders.clear();
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				Order order = orders.get(i);
				order.setTotalTime(parseIntSafe(order.getPaySuccessTime()));
			}
			this.orders.addAll(orders);
			
			this.notifyDataSetChanged();
		} else {
			this.orders.clear();
			
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * With null or empty input the list is cleared without any notify call, so rows keep their
	 * current buttons until something else causes a redraw.
	 */
	public void setOperations(Order.Operation[] items) {
		if (items != null && items.length > 0) {
			operations.clear();
			for (Order.Operation item: items) 
				operations.add(item);
			
			this.notifyDataSetInvalidated();
		} else {
			operations.clear();
		}
	}
	
	/**
	 * Consulted by expireOrders; with no listener set, no order is changed there.
	 */
	private OrderExpireListener expireListener;

	/**
	 * Calls tick() on every order, so it must be called once per time step for the countdowns to
	 * advance. Returns true whenever the list is non-empty, whether or not any order expired, so a
	 * caller that redraws on true redraws on every call while orders are held.
	 */
	public boolean expireOrders() {
		boolean invalidated = false;

		if (orders != null && orders.size() > 0) {
			int size = orders.size();
			for(int i=0; i<size; i++) {
				Order order = orders.get(i);
				
				// orders are only marked expired while a listener is attached
				if (order.tick() == 0 && expireListener != null) {
					// The listener sees the order before its status and name are overwritten.
					expireListener.onOrderExpired(order);
					
					// Writes code 5 together with its display name, the same pair statusNames
					// holds.
					order.setOrderStatus("5");
					order.setOrderStatusName("已失效");
					
					// Only product type 4001 becomes rebuyable here; bindPayState then shows the
					// rebuy button for it because canRebuy is "1".
					if (order.getProductType()==4001) {
						order.setCanRebuy("1");
					}
				}
			}
			
			invalidated = true;
		}
		
		return invalidated;
	}
	
	/**
	 * Returns -1 whenever StringUtils.parseInt throws, so callers never need to handle a parse
	 * exception.
	 */
	private static int parseIntSafe(String intString) {
		int ret = -1;
		try {
			ret = StringUtils.parseInt(intString);
		}
		catch (Exception ex) {
		}

		return ret;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		// A null convertView means no recycled row: inflate, look up the child views once and keep
		// them in a holder stored as the view's tag. A recycled row takes its holder back from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_order, parent, false);
			holder = new OrderViewHolder();
			convertView.setTag(holder);
			
			holder.orderImage = (ImageView) convertView.findViewById(R.id.order_img);
			holder.flagImage =  (ImageView) convertView.findViewById(R.id.img_flag);
			holder.statusText = (TextView) convertView.findViewById(R.id.order_status);
			holder.infoText = (TextView) convertView.findViewById(R.id.movie_info);
			holder.remainTimeText = (TextView) convertView.findViewById(R.id.remainTime2);			
			holder.timeText = (TextView) convertView.findViewById(R.id.movie_time);
			holder.priceText = (TextView) convertView.findViewById(R.id.price);
			holder.sourceText = (TextView) convertView.findViewById(R.id.source);
			holder.actionButton = (TextView) convertView.findViewById(R.id.action);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.check);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.layout2);
			holder.orderLayout = (RelativeLayout) convertView.findViewById(R.id.layout_order);
			holder.divider = (ImageView) convertView.findViewById(R.id.divider);

		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		Order order = orders.get(position);
		int productType = order.getProductType();

		
		holder.checkImage.setVisibility(checkable ? View.VISIBLE : View.GONE);
		
		// Only the last row hides its divider.
		if (position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		if (order.isCheck()) {
			holder.checkImage.setImageResource(R.drawable.toogle_select_round);
		} else {
			holder.checkImage.setImageResource(R.drawable.toogle_unselect);
		}
		
		holder.flagImage.setVisibility(View.GONE);
		
		holder.statusText.setText(order.getOrderStatusName());
		
		// Codes 2 and 9 get fixed ARGB colours and every other code gets the grey resource. The
		// check below then forces grey for any name containing 已过期, whatever the code.
		if ("2".equals(order.getOrderStatus())) {
			holder.statusText.setTextColor(0xFF6FC750);
		} else if ("9".equals(order.getOrderStatus())) {
			holder.statusText.setTextColor(0xFFFF4D41);
		} else {
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
		}
		
	

		if(order.getOrderStatusName() != null && order.getOrderStatusName().contains("已过期")) {
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_v2_text_grey));
		}
		
		// Records whether a flag icon is shown; the 4001 pick-up hint and the 4005 paid total
		// depend on it. A name equal to 已放映 shows only the icon, so its status text is cleared.
		boolean hasIcon = false;
		if(order.getOrderStatusName() != null && order.getOrderStatusName().contains("已过期")) {
			holder.flagImage.setVisibility(View.VISIBLE);
			hasIcon = true;
			holder.flagImage.setImageResource(R.drawable.icon_img_expired);
		}else if(order.getOrderStatusName() != null && "已放映".equals(order.getOrderStatusName())) {
			holder.flagImage.setVisibility(View.VISIBLE);
			holder.flagImage.setImageResource(R.drawable.icon_already_shown);
			holder.statusText.setText("");
			hasIcon = true;
		}else if(order.getOrderStatusName() != null && order.getOrderStatusName().contains("已使用")) {
			holder.flagImage.setVisibility(View.VISIBLE);
			hasIcon = true;
			holder.flagImage.setImageResource(R.drawable.icon_used);
		}else {
			holder.flagImage.setVisibility(View.GONE);
		}
		
		// Default price line; the 4002, 4001 and 4005 branches below overwrite it.
		holder.priceText.setText(Html.fromHtml("订单金额："+"<font color='#FFD703'><small>&#165;</small><big>"+StringUtils.formatPrice(order.getPayAmount())
				+ "</big></font>"));
		
		
		// Recycled rows carry the previous order's visibility, text and button state, so these are
		// reset before any branch sets them for this order.
		holder.actionButton.setVisibility(View.GONE);
		holder.remainTimeText.setVisibility(View.INVISIBLE);
		holder.statusText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		holder.actionButton.setBackgroundResource(R.drawable.bg_btn_selector);
		holder.actionButton.setEnabled(true);
		
		holder.sourceText.setVisibility(View.GONE);
		holder.bottomLayout.setVisibility(View.VISIBLE);
		holder.priceText.setVisibility(View.VISIBLE);
		
		if (4002 == productType) {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.timeText.setVisibility(View.VISIBLE);
			
			holder.infoText.setText(order.getProductName());
			// For "A至B" the split gives two parts and the row shows "有效日期：B". If the text contains
			// 至 but splits into another count, such as text ending in 至, which splits into one
			// part, the whole string is shown with 至 in front.
			if(order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {
				String[] timeParts = order.getValidTimeStr().split("至");
				if(timeParts != null && timeParts.length==2) {
					holder.timeText.setText("有效日期：" + timeParts[1]);
				}else {
					holder.timeText.setText("有效日期：" + "至"+order.getValidTimeStr());
				}
			}else {
				holder.timeText.setText("有效日期：" +order.getValidTimeStr()); 
			}
		
			// A paid row hides its bottom bar and shows the merchant line unless the merchant name
			// is empty or the status is 101.
			if (order.isPaySucessful()) {
				holder.bottomLayout.setVisibility(View.GONE);
				if (StringUtils.isEmpty(order.getMerchantName()) || "101".equals(order.getOrderStatus())) {
					holder.sourceText.setVisibility(View.GONE);
				} else {
					holder.sourceText.setVisibility(View.VISIBLE);
					holder.sourceText.setText(Html.fromHtml("本影票由<font color='#FF554A'>" + order.getMerchantName() + "</font>提供"));
				}
			}else {
				holder.actionButton.setVisibility(View.VISIBLE);
			}
			
			String priceHtml = "支付总额: <font color='#f26500'><small>&#165; </small><big>"
					+StringUtils.formatPrice(order.getPayAmount()) + "</big></font>";
			
			if (!StringUtils.isEmpty(order.getBuyCount())) {
				priceHtml += "  ("+order.getBuyCount() + "张)";
			}
			
			holder.priceText.setText(Html.fromHtml(priceHtml));
			// Runs for paid rows as well, so a row with canRebuy "1" can show its bottom bar again
			// with the rebuy button.
			bindPayState(order, holder);
		}
		else if (4001 == productType) {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.infoText.setText(order.getMovieName());
			holder.timeText.setText(order.getDisplayTime());
			
			// Rewrites a "yy.MM.dd HH:mm" display time in the long format. If the end time splits
			// on a space into exactly two parts, the second part is appended after " - ". On a
			// ParseException the raw display time set just above stays.
			SimpleDateFormat inputDateFormat = new SimpleDateFormat("yy.MM.dd HH:mm",Locale.CHINA);
			SimpleDateFormat displayDateFormat=new SimpleDateFormat("yyyy年MM月dd日  HH:mm",Locale.CHINA);  
			try {
				String displayTime = displayDateFormat.format(inputDateFormat.parse(order.getDisplayTime()));
				holder.timeText.setText(displayTime); 
				String [] timeParts = null;
				if(order.getDisplayEndTime() != null) {
					timeParts = order.getDisplayEndTime().split(" ");
				}
				
				if(timeParts != null && timeParts.length==2) {
					holder.timeText.setText(displayTime+" - "+timeParts[1]); 
				}else {
					holder.timeText.setText(displayTime);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if (order.isPaySucessful()) {
				holder.bottomLayout.setVisibility(View.GONE);
				holder.actionButton.setVisibility(View.GONE);
				holder.remainTimeText.setVisibility(View.INVISIBLE);
				holder.sourceText.setVisibility(View.GONE);
				
				boolean hasMoreTicketPwd = false;
				// The flag counts as set for "true", "TRUE" or "1"; any other value, including
				// null, leaves it false.
				if ("true".equals(order.getHasMoreTicketPwd()) || "TRUE".equals(order.getHasMoreTicketPwd()) || "1".equals(order.getHasMoreTicketPwd())) {
					hasMoreTicketPwd = true;
				}
				String priceHtml = "支付总额: <font color='#f26500'><small>&#165;</small><big>"
						+StringUtils.formatPrice(order.getPayAmount()) + "</big></font>";
				
				if (!StringUtils.isEmpty(order.getBuyCount())) {
					priceHtml += "  ("+order.getBuyCount() + "张)";
				}
				
				holder.priceText.setText(Html.fromHtml(priceHtml));
				
				//如果已过期或者已经取票则不显示取票提示
				if (!StringUtils.isEmpty(order.getFetchTicketWay()) && !hasIcon && !hasMoreTicketPwd) {
					holder.sourceText.setVisibility(View.VISIBLE);
					holder.sourceText.setText(Html.fromHtml("请到影院<font color='#FF554A'>" + order.getFetchTicketWay() + "</font>取票"));
				} else {
					holder.sourceText.setVisibility(View.GONE);
				}
			}else {
				
				// Unpaid rows start with the button and countdown visible; bindPayState then hides
				// or relabels them from the remaining time and the allowed operations.
				holder.sourceText.setVisibility(View.GONE);
				String priceHtml = "支付总额: <font color='#f26500'><small>&#165;</small><big>"
						+StringUtils.formatPrice(order.getPayAmount()) + "</big></font>";
								
				if (!StringUtils.isEmpty(order.getBuyCount())) {
					priceHtml += "  ("+order.getBuyCount() + "张)";
				}
				holder.priceText.setText(Html.fromHtml(priceHtml));
				
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.remainTimeText.setVisibility(View.VISIBLE);
				bindPayState(order, holder);
			}
		}
		else if (4005 == productType) {
			holder.infoText.setText(order.getProductName());
			holder.timeText.setVisibility(View.VISIBLE);
			holder.timeText.setText("" + order.getValidTimeStr());
			
			// The end part after 至 is parsed and formatted with the same yyyy-MM-dd pattern,
			// giving "有效日期：至" plus the end date. On a parse failure, or when the split does not
			// give two parts, the raw text set above stays.
			if(order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {
				String[] timeParts = order.getValidTimeStr().split("至");
				if(timeParts != null && timeParts.length==2) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
					SimpleDateFormat endDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
					try {
						String endtime = endDateFormat.format(sdf.parse(timeParts[1]));
						holder.timeText.setText("有效日期：" + "至"+endtime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
			}
			if (order.isPaySucessful()) {
				holder.bottomLayout.setVisibility(View.GONE);

				String priceHtml = "";
				// A paid row shows its total only when a flag icon shows.
				if (hasIcon) {
					priceHtml = "支付总额: <font color='#f26500'><small>&#165;</small><big>"
							+StringUtils.formatPrice(order.getPayAmount()) + "</big></font>";
					
					if (!StringUtils.isEmpty(order.getBuyCount())) {
						priceHtml += "  ("+order.getBuyCount() + "张)";
					}
				}

				holder.priceText.setText(Html.fromHtml(priceHtml));

				// Status 102 hides the merchant line and is the only paid 4005 status that goes
				// through bindPayState; other paid statuses just hide the countdown.
				if (StringUtils.isEmpty(order.getMerchantName()) || "102".equals(order.getOrderStatus())) {
					holder.sourceText.setVisibility(View.GONE);
				} else {
					holder.sourceText.setVisibility(View.VISIBLE);
					holder.sourceText.setText(Html.fromHtml("本影票由<font color='#FF554A'>" + order.getMerchantName() + "</font>提供"));
				}
				
				if ("102".equals(order.getOrderStatus())) {
					bindPayState(order, holder);
				} else {
					holder.remainTimeText.setVisibility(View.INVISIBLE);
				}
			}
			else  {
				holder.actionButton.setVisibility(View.VISIBLE);
				bindPayState(order, holder);
			}
			
			// Applies to unpaid 4005 rows only, so a paid row keeps its own label.
			String priceHtml = "应付金额: <font color='#f26500'><small>&#165;</small><big>"
					+StringUtils.formatPrice(order.getPayAmount()) + "</big></font>";
			
			if (!StringUtils.isEmpty(order.getBuyCount())) {
				priceHtml += "  ("+order.getBuyCount() + "张)";
			}
			
			if (!order.isPaySucessful())
				holder.priceText.setText(Html.fromHtml(priceHtml));
		}
		else {
			// Product types not handled above show only cinema name and display time; no image is
			// loaded for them below.
			holder.infoText.setText(order.getCinemaName() + " " + order.getDisplayTime());
		}

		// 4005 rows use their own placeholder; every other type that loads an image uses the
		// general one.
		int placeHolder = productType == 4005 ? 
				R.drawable.groupby_order_default
				: R.drawable.place_holder;
		
		if (4005 == productType) {
			holder.orderImage.setVisibility(View.VISIBLE);
			Picasso.with(context).load(order.getProductUrl()).placeholder(placeHolder).into(holder.orderImage);
		} 
		else if (4002 == productType) {
			holder.orderImage.setVisibility(View.VISIBLE);
			// Cancelling first keeps a pending Picasso load, started for the order this recycled
			// row showed before, from replacing the coupon icon. The coupon type is compared
			// case-insensitively against four fixed values.
			Picasso.with(context).cancelRequest(holder.orderImage);
			if(order.getCouponType().equalsIgnoreCase("2D")) {
				holder.orderImage.setImageResource(R.drawable.icon_2d);
			}else if(order.getCouponType().equalsIgnoreCase("3D")) {
				holder.orderImage.setImageResource(R.drawable.icon_3d);
			}else if(order.getCouponType().equalsIgnoreCase("IMAX")) {
				holder.orderImage.setImageResource(R.drawable.icon_imax);
			}else if(order.getCouponType().equalsIgnoreCase("2D/3D")) {
				holder.orderImage.setImageResource(R.drawable.icon_universe);
			}
		}
		else if (4001 == productType) {
			holder.orderImage.setVisibility(View.VISIBLE);
			Picasso.with(context).load(order.getProductUrl()).placeholder(placeHolder).into(holder.orderImage);
		}
		
		// Without a listener nothing is wired. The row's plain tag already holds the view holder,
		// so the order goes under the R.id.check key there, while the button and order layout
		// carry it as their plain tag for the shared listener.
		if(onItemClickListener != null) {
			convertView.setOnClickListener(onItemClickListener);
			convertView.setTag(R.id.check, order);
			holder.actionButton.setTag(order);
			holder.actionButton.setOnClickListener(onItemClickListener);
			holder.orderLayout.setOnClickListener(onItemClickListener);
			holder.orderLayout.setTag(order);
		}

		return convertView;
	}

	public void setExpireListener(OrderExpireListener expireListener) {
		this.expireListener = expireListener;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}
	/**
	 * True when any operation has this code and the same status as the order. A null or empty
	 * operation list, or a null order, gives false.
	 */
	private boolean hasOperation(Order order, String type) {
		boolean valid = false;

		if (operations != null && operations.size() > 0 && order != null) {
			for (int i=0; i<operations.size(); i++) {
				Order.Operation item = operations.get(i);
				if (item.getCode() != null && item.getCode().equals(type)
						&& order.getOrderStatus() != null && order.getOrderStatus().equals(item.getOrderStatus())) {
					valid = true;
				}
			}
		}

		return valid;
	}
	/**
	 * Sets the countdown text, the action button and the bottom bar from getRemainTime, canPay,
	 * canRebuy and the allowed operations; each branch sets the visibility it needs, whatever the
	 * caller set earlier.
	 */
	private void bindPayState(Order order, OrderViewHolder holder) {

		int remainTime = order.getRemainTime();

		// A negative remaining time or an order that cannot be paid shows no countdown; the only
		// button left is rebuy, when canRebuy is "1".
		if (remainTime < 0 || !order.canPay()) {
			holder.actionButton.setVisibility(View.GONE);
			holder.remainTimeText.setVisibility(View.INVISIBLE);
			
			if ("1".equals(order.getCanRebuy())) {
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setText("重新购票");
				holder.bottomLayout.setVisibility(View.VISIBLE);
			} else {
				holder.actionButton.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
			}
		} else {
			// Zero seconds left shows the unpaid-timeout text and hides the button and the bottom
			// bar.
			if (remainTime == 0) {
				holder.actionButton.setVisibility(View.GONE);
				holder.remainTimeText.setVisibility(View.VISIBLE);
				holder.remainTimeText.setText("超时未支付");
				holder.bottomLayout.setVisibility(View.GONE);
			} else {
				holder.remainTimeText.setVisibility(View.VISIBLE);

				// The remaining time is treated as seconds. For 90000 the day count is 1; for 3725
				// it is 0 days and 1 hour; for 125 it is 0 hours, 2 minutes and 5 seconds.
				int day = remainTime / ( 60 * 60 * 24);
				int h = remainTime % (60 * 60 * 24) / (60 * 60);
				int m = remainTime % (60 * 60) / 60;
				int s = remainTime % 60;
				String remainStringHtml = null;
				// Only the largest non-zero unit is shown, as whole days, then whole hours; below
				// one hour the time is shown as minutes and seconds.
				if (day > 0) {
					remainStringHtml = "剩余付款时间：<font color='#ff3c30'>"+day+"天</font>";
					holder.remainTimeText.setText(Html.fromHtml(remainStringHtml));
				}else {
					if (h > 0) {
						remainStringHtml = "剩余付款时间：<font color='#ff3c30'>"+h+"小时</font>";
						holder.remainTimeText.setText(Html.fromHtml(remainStringHtml));
					}else{
						String  sm,ss = null;
						
						// Both fields are zero-padded to two digits, so 125 seconds reads "02:05".
						if (m >= 10) {
							sm = "" + m;
						}else {
							sm = "0" + m;
						}
						if (s >= 10) {
							ss = "" + s;
						}else {
							ss = "0" + s;
						}
						remainStringHtml = "剩余付款时间：<font color='#ff3c30'>"+sm+":"+ss+"</font>";
						holder.remainTimeText.setText(Html.fromHtml(remainStringHtml));
					}
				}
				
				
				// The pay button appears only when an mToPay operation matches the order's status;
				// a parsed amount above zero labels it as payment, otherwise as ticket redemption.
				if (hasOperation(order, "mToPay")) {
					float payAmount = StringUtils.parseFloat(order.getPayAmount());
					holder.actionButton.setVisibility(View.VISIBLE);
					if (payAmount > 0) {
						holder.actionButton.setText("立即支付");
					} else {
						holder.actionButton.setText("立即兑票");
					}
				} else {
					holder.actionButton.setVisibility(View.GONE);
					holder.bottomLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * One listener is shared by every row, so it must read the clicked order from the view tags
	 * set in getView.
	 */
	public View.OnClickListener onItemClickListener;
	
	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
