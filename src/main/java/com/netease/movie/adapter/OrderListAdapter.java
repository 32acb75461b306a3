/*
 * Binds a list of movie orders to rows of an Android list and keeps each unpaid order's payment
 * countdown current. Callers load orders with setData or addData, which turn each order's
 * pay-success time into an int before storing them. They load the allowed operations with
 * setOperationData, then call refreshTime() once per second and ask the list to redraw. getView
 * resets every recycled row and fills it by product type: 4002 coupons, 4001 tickets, 4005 group
 * deals, or a plain fallback. The private refreshTime then picks the countdown text and the action
 * button from the remaining seconds, the order's canPay result and the operation list.
 */
package com.netease.movie.adapter;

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

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.Order;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Holds the orders and the operation rules that decide which rows show a pay or rebuy button, plus
 * shared edit-mode and click-listener settings read on every bind.
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Always non-null and replaced in place by setData and addData, so null checks on it elsewhere
     * never fire.
     */
    private ArrayList<Order> mOrderList = new ArrayList<Order>();

    /**
     * Pairs of operation code and order status. An operation is allowed only for an order whose
     * status equals the pair's status, so the pay button stays hidden until this list is filled.
     */
    private ArrayList<Order.Operation> mOperationList = new ArrayList<Order.Operation>();

    /**
     * When true, getView shows each row's selection checkbox. The flag is read only when rows are
     * bound.
     */
    private boolean isEdit;

    //支付相关状态
    public static final String STATUS_INIT = "0";      //初始状态，未支付
    /**
     * Order status codes are strings compared with order.getOrderStatus(). getView also tests the
     * literals "2" and "9", which equal STATUS_PAY_SUCCESS_TICKET and STATUS_SEAT_LOCK.
     */
    public static final String STATUS_PAY_SUCCESS_NO_TICKET = "1"; //已支付，未出票
    public static final String STATUS_PAY_SUCCESS_TICKETING = "6";  //已支付，正在出票
    public static final String STATUS_PAY_SUCCESS_TICKET = "2";//已支付，已出票
    public static final String STATUS_PAY_SUCCESS_TICKET_FALSE = "40";//已支付，出票失败
    public static final String STATUS_TICKET_RETURNING = "4";//退款中
    public static final String STATUS_TICKET_RETURNED = "41";
    public static final String STATUS_TICKET_UNAVAILABLE = "5";//失效订单
    public static final String STATUS_SEAT_LOCK = "9";//锁座状态

    //操作code
    public static final String OPERATION_CODE_PAY_NOW = "mToPay";
    /**
     * Matched against Order.Operation.getCode() by canCancelInCode. Only OPERATION_CODE_PAY_NOW is
     * checked in this class.
     */
    public static final String OPERATION_CODE_CLOSE_ORDER = "mCloseOrder";
    public static final String OPERATION_CODE_REBUY = "mReBuy";
    public static final String OPERATION_CODE_RESEND = "mReSendMsg";

    //按钮文字
    public static final String BUTTON_TEXT_BUYNOW = "立即支付";
    /**
     * getView and the private refreshTime write the same wording as literals, so changing a
     * constant here does not change the buttons.
     */
    public static final String BUTTON_TEXT_FREECHARGE = "立即兑票";
    public static final String BUTTON_TEXT_CANCEL_ORDER = "放弃支付";
    public static final String BUTTON_TEXT_REBUY = "重新购票";
    public static final String BUTTON_TEXT_RESEND = "重发送短信";
    public static final String BUTTON_TEXT_TO_REFUND = "申请退款";
    public static final String BUTTON_TEXT_TO_USE = "立即使用";
    public static final String BUTTON_TEXT_GROUPON = "查看团购详情";

    public static final String TYPE_WEB = "10";
    public static final String TYPE_DEV = "20";

    /**
     * Static map from status code to a display label, filled once in the static block below.
     */
    private static Hashtable<String, String> mStatusTable = new Hashtable<String, String>();


    /**
     * Called from refreshTime() on the tick where an order's countdown reaches zero, before the
     * adapter marks that order as expired.
     */
    public interface OnTimeoutListener {
        public void OnTimeout(Order order);
    }

    private OnTimeoutListener timeoutListener;


    public OrderListAdapter(Context context) {
        mContext = context;
    }

    static {
        mStatusTable.put(STATUS_INIT, "初始状态");
        mStatusTable.put(STATUS_SEAT_LOCK,"锁座状态");
        mStatusTable.put(STATUS_PAY_SUCCESS_NO_TICKET, "支付成功（未出票）");
        mStatusTable.put(STATUS_PAY_SUCCESS_TICKET, "已出票");
        mStatusTable.put(STATUS_PAY_SUCCESS_TICKETING,"正在出票");
        mStatusTable.put(STATUS_PAY_SUCCESS_TICKET_FALSE, "出票失败");
        mStatusTable.put(STATUS_TICKET_RETURNING, "退款中");
        mStatusTable.put(STATUS_TICKET_RETURNED, "退款成功");
        mStatusTable.put(STATUS_TICKET_UNAVAILABLE, "已失效");
    }

    /**
     * Removes by index with no bounds check and sends no change notification, so the caller must
     * refresh the list.
     */
    public void remove(int idx) {
        if (mOrderList != null) {
            mOrderList.remove(idx);
        }
    }

    /**
     * Replaces the whole list rather than appending. Each order's total time comes from its
     * pay-success time, and an unparsable value is stored as -1. A null or empty argument empties
     * the adapter. notifyDataSetInvalidated makes the list drop its current views.
     */
    public void setData(ArrayList<Order> orderList) {

        if (orderList != null && orderList.size() > 0) {
            mOrderList.clear();
            int count = orderList.size();
            for (int i = 0; i < count; i++) {
                Order order = orderList.get(i);
                order.setTotalTime(caculateTime2Integer(order.getPaySuccessTime()));
            }

            mOrderList.addAll(orderList);
        } else {
            mOrderList.clear();
        }
        notifyDataSetInvalidated();
    }
    
    /**
     * Same replacement as setData, including clearing on null or empty input and computing the
     * total time. The only difference is that it sends notifyDataSetChanged, so the list rebinds
     * its existing rows instead of invalidating them.
     */
    public void addData(ArrayList<Order> orderList) {
    	 if (orderList != null && orderList.size() > 0) {
             mOrderList.clear();
             int count = orderList.size();
             for (int i = 0; i < count; i++) {
                 Order order = orderList.get(i);
                 order.setTotalTime(caculateTime2Integer(order.getPaySuccessTime()));
             }

             mOrderList.addAll(orderList);
             notifyDataSetChanged();
         } else {
             mOrderList.clear();
             notifyDataSetChanged();
         }
    }

    /**
     * Passes one reference time to every order so each can recompute its own countdown. Null items
     * are skipped.
     */
    public void resetTime(long currentTime) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            Order order = (Order) getItem(i);
            if (order != null) order.resetTime(currentTime);
        }
    }

    /**
     * Copies the array in order and invalidates the list. A null or empty array clears the rules
     * without notifying, so rows already on screen keep their buttons until they are next bound.
     */
    public void setOperationData(Order.Operation[] incomingCinemas) {
        if (incomingCinemas != null && incomingCinemas.length > 0) {
            mOperationList.clear();
            for (Order.Operation cinema : incomingCinemas) {
                mOperationList.add(cinema);
            }
            notifyDataSetInvalidated();
        } else {
            mOperationList.clear();
        }
    }

    /**
     * 倒计时走一秒，超时的订单置为失效
     * @return 列表不为空时返回 true
     */
    public boolean refreshTime() {
        // The return value reports only whether the list is non-empty. It says nothing about
        // whether any order timed out.
        boolean result = false;
        if (mOrderList != null && mOrderList.size() > 0) {
            result = true;
            int count = mOrderList.size();
            for (int i = 0; i < count; i++) {
                Order order = mOrderList.get(i);
                // Each call advances that order's countdown by one step.
                int remain = order.tick();

                // The status is changed only when a timeout listener is registered. Without one,
                // an order that reaches zero keeps its old status, and only the countdown text
                // changes to "超时未支付".
                if (remain == 0 && timeoutListener != null) {

                    // The listener gets the order before its status is overwritten, so it can
                    // still read the old status.
                    timeoutListener.OnTimeout(order);
                    order.setOrderStatus(STATUS_TICKET_UNAVAILABLE);
                    order.setOrderStatusName("已失效");
                    // Only type 4001 orders become rebuyable on timeout. That makes the private
                    // refreshTime show "重新购票" for them once the order can no longer be paid.
                    if (order.getProductType() == Order.TYPE_SEAT) {
						order.setCanRebuy("1");
					}
                }
            }
        }
        return result;
    }

    /**
     * Returns -1 when Tools.strToInt throws, for example on text that is not a number. The
     * exception is swallowed, so no failure reaches the caller.
     */
    public int caculateTime2Integer(String time) {
        int i = -1;
        try {
            i = Tools.strToInt(time);
        } catch (Exception e) {
        }
        return i;
    }

    public int getCount() {
        return mOrderList.size();
    }

    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    /**
     * Every row reports id 0, so the list cannot tell items apart by id.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns -1 for a null order. Otherwise it uses ArrayList.indexOf, which matches by
     * Order.equals.
     */
    public int indexOf(Order order){
    	int index = -1;
    	if(mOrderList!=null&&order!=null){
    		index=mOrderList.indexOf(order);
    	}
    	return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard view-holder reuse. The plain tag stores the ViewHolder, so the order is
        // attached later under a keyed tag to avoid overwriting it.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_my_order, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.orderImg = (ImageView) convertView.findViewById(R.id.order_img);
            holder.img_flag = (ImageView) convertView.findViewById(R.id.img_flag);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.movieInfo = (TextView) convertView.findViewById(R.id.movie_info);
            holder.availableTime = (TextView) convertView.findViewById(R.id.remainTime2);
            holder.movieTime = (TextView) convertView.findViewById(R.id.movie_time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.source = (TextView) convertView.findViewById(R.id.source);
            holder.action = (TextView) convertView.findViewById(R.id.action);
            holder.checkbox = (ImageView) convertView.findViewById(R.id.check);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.layout_order = (RelativeLayout) convertView.findViewById(R.id.layout_order);
            holder.divider = (ImageView) convertView.findViewById(R.id.divider);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        //初始化
        Order order = mOrderList.get(position);
        int type = order.getProductType();
        // Rows are recycled, so every view touched below must be set on each bind or it keeps the
        // previous order's state.
        holder.checkbox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        
        // Hides the divider only under the last row.
        if(position == getCount()-1) {
        	holder.divider.setVisibility(View.GONE);
        } else {
        	holder.divider.setVisibility(View.VISIBLE);
        }
        
        if (order.isCheck()) {
			holder.checkbox.setImageResource(R.drawable.toogle_select_round);
		} else {
			
			holder.checkbox.setImageResource(R.drawable.toogle_unselect);
		}
        holder.img_flag.setVisibility(View.GONE);

        //设置订单状态信息
        holder.orderStatus.setText(order.getOrderStatusName());
        // The fixed colors cover status "2" (ticket issued) and "9" (seat locked). All other
        // statuses use the grey theme color.
        if("2".equals(order.getOrderStatus())){
        	holder.orderStatus.setTextColor(0xFF6FC750);
        }else if ("9".equals(order.getOrderStatus())) {
        	holder.orderStatus.setTextColor(0xFFFF4D41);
		}else {
			holder.orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));
		}

        // A status name containing "已过期" overrides the color chosen above with grey.
        if (order.getOrderStatusName()!=null&&order.getOrderStatusName().contains("已过期")) 
        	holder.orderStatus.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_grey));

        //小标签 已过期 已放映 已使用
        boolean already = false;
        // already is set to true for names containing "已过期" or "已使用", or equal to "已放映". The
        // ticket branch uses it to hide the pickup hint and the group-deal branch uses it to
        // choose the price text. For "已放映" the status text is blanked so that only the badge
        // shows.
        if(order.getOrderStatusName()!=null && order.getOrderStatusName().contains("已过期")){
            holder.img_flag.setVisibility(View.VISIBLE);
            already = true;
            holder.img_flag.setImageResource(R.drawable.icon_img_expired);
        }else if(order.getOrderStatusName()!=null && ("已放映").equals(order.getOrderStatusName())){
            holder.img_flag.setVisibility(View.VISIBLE);
            holder.img_flag.setImageResource(R.drawable.icon_already_shown);
            holder.orderStatus.setText("");
            already = true;
        }else if(order.getOrderStatusName()!=null && order.getOrderStatusName().contains("已使用")){
            holder.img_flag.setVisibility(View.VISIBLE);
            already = true;
            holder.img_flag.setImageResource(R.drawable.icon_used);
        }else {
            holder.img_flag.setVisibility(View.GONE);
        }
        
        // Default price line. The three product-type branches below replace it.
        holder.price.setText(Html.fromHtml("订单金额：<font color='#FFD703'><small>&#165;</small><big>"+Tools.shortenRMB(order.getPayAmount())+ "</big></font>"));
        
        //默认隐藏按钮
        holder.action.setVisibility(View.GONE);
        holder.availableTime.setVisibility(View.INVISIBLE);
        
        // Resets the state that the type branches change selectively, so a recycled row does not
        // keep a hidden price, a shown source, or a disabled action.
        holder.orderStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        holder.action.setBackgroundResource(R.drawable.bg_btn_selector);
        holder.action.setEnabled(true);
        holder.source.setVisibility(View.GONE);
        holder.bottomLayout.setVisibility(View.VISIBLE);
        holder.price.setVisibility(View.VISIBLE);        
        
        if (Order.TYPE_COUPON == type) { //优惠券

                holder.movieInfo.setVisibility(View.VISIBLE);
                holder.movieTime.setVisibility(View.VISIBLE);
                holder.movieInfo.setText(order.getProductName());
                // split drops trailing empty strings. "A至B" gives two parts and shows "有效日期：B".
                // "A至" gives one part and shows "有效日期：至A至". A null string shows "有效日期：null".
                if (order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {
                    String[] data = order.getValidTimeStr().split("至");
                    if (data != null && data.length == 2) {
                        holder.movieTime.setText("有效日期：" + data[1]);
                    } else {
                        holder.movieTime.setText("有效日期：至" + order.getValidTimeStr());
                    }
                } else {
                    holder.movieTime.setText("有效日期：" + order.getValidTimeStr());
                }

                if(isPaySuccessful(order)){//已支付
                    holder.bottomLayout.setVisibility(View.GONE);

                    // A paid coupon shows the merchant line unless the status is "101".
                    if (!Tools.isEmpty(order.getMerchantName()) && !"101".equals(order.getOrderStatus())) {
                        holder.source.setVisibility(View.VISIBLE);
                        holder.source.setText(Html.fromHtml("本影票由<font color='#FF554A'>"+order.getMerchantName()+"</font>提供"));
                    } else {
                        holder.source.setVisibility(View.GONE);
                    }
                }else{
                	holder.action.setVisibility(View.VISIBLE);
                }
                String text ="支付总额: <font color='#f26500'><small>&#165; </small><big>"+ Tools.shortenRMB(order.getPayAmount())+ "</big></font>";
                if (!Tools.isEmpty(order.getBuyCount())) {
                	text += "  ("+order.getBuyCount() +"张)";
				}
				holder.price.setText(Html.fromHtml(text));
                // Runs for paid and unpaid coupons alike. The countdown method still hides or
                // shows the action button, depending on canPay and the remaining time.
                refreshTime(order, holder);

        } else if (Order.TYPE_SEAT == type) {

                holder.movieInfo.setVisibility(View.VISIBLE);
                holder.movieInfo.setText(order.getMovieName());
                holder.movieTime.setText(order.getDisplayTime());

               //转换日期时间格式
                SimpleDateFormat sdfOfView = new SimpleDateFormat("yy.MM.dd HH:mm", Locale.CHINA);
                // Reformats the show time from a two-digit year with dots into a four-digit year
                // with Chinese date units. On a ParseException the raw display time set just above
                // stays.
                SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm" , Locale.CHINA);
                try {
                    Date date = sdfOfView.parse(order.getDisplayTime());
                    String title = titleFormat.format(date);

                    holder.movieTime.setText(title);
                    String[] enddate = null;
                    if (order.getDisplayEndTime() != null) {
                        // Only the part after the first space of the end time is appended. An end
                        // time "X Y" yields "title - Y". Any other number of parts shows the start
                        // only.
                        enddate = order.getDisplayEndTime().split(" ");
                    }
                    if (enddate != null && enddate.length == 2) {
                        holder.movieTime.setText(title + " - " + enddate[1]);
                    } else {
                        holder.movieTime.setText(title);
                    }
                } catch (ParseException e) {
                	
                    e.printStackTrace();
                }

                if (isPaySuccessful(order)) { //已支付
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.action.setVisibility(View.GONE);
                    holder.availableTime.setVisibility(View.INVISIBLE);
                    holder.source.setVisibility(View.GONE);
                    
                    // Accepts "true", "TRUE" or "1". Any other value, including null, means there
                    // is one ticket code.
                    boolean hasMoreTick = "true".equals(order.getHasMoreTicketPwd()) || "TRUE".equals(order.getHasMoreTicketPwd()) || "1".equals(order.getHasMoreTicketPwd());
                    
                    String tv_price ="支付总额: <font color='#f26500'><small>&#165;</small><big>"+ Tools.shortenRMB(order.getPayAmount())+ "</big></font>";
                    if (!Tools.isEmpty(order.getBuyCount())) {
    					tv_price += "  ("+order.getBuyCount() +"张)";
                    }
                    holder.price.setText(Html.fromHtml(tv_price));
                    
  

                    // The pickup hint appears only when a pickup method is given, no expired,
                    // shown or used badge is set, and there is a single ticket code.
                    if (!Tools.isEmpty(order.getFetchTicketWay()) && !already && !hasMoreTick) {
                        holder.source.setVisibility(View.VISIBLE);
                        holder.source.setText(Html.fromHtml("请到影院<font color='#FF554A'>" + order.getFetchTicketWay() + "</font>取票"));
                    } else {
                    	holder.source.setVisibility(View.GONE);
                    }
                } else {
                        holder.source.setVisibility(View.GONE);
                        String tv_price ="支付总额: <font color='#f26500'><small>&#165;</small><big>"+ Tools.shortenRMB(order.getPayAmount())+ "</big></font>";
                        if (!Tools.isEmpty(order.getBuyCount())) {
        					tv_price += "  ("+order.getBuyCount() +"张)";
                        }
                    	holder.price.setText(Html.fromHtml(tv_price));
                        // The button made visible here is a default. refreshTime may hide it or
                        // relabel it as "立即支付", "立即兑票" or "重新购票".
                        holder.action.setVisibility(View.VISIBLE);
                        holder.availableTime.setVisibility(View.VISIBLE);
                        refreshTime(order, holder);
                }

        } else if (Order.TYPE_GROUPBUY == type) {//特惠团

                holder.movieInfo.setText(order.getProductName());
                holder.movieTime.setVisibility(View.VISIBLE);//显示实际时间
                // The raw validity string shows by default. The reformatted one replaces it only
                // when it splits into exactly two parts and the second part parses.
                holder.movieTime.setText("" + order.getValidTimeStr());
                if (order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {

                    String[] date = order.getValidTimeStr().split("至");

                    if (date != null && date.length == 2) {
                        // Both formats use the same pattern. DateFormat.parse ignores text after
                        // the leading date, so "yyyy-MM-dd HH:mm" after "至" shows as just the
                        // date.
                        SimpleDateFormat sdfOfView = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        try {
                            Date d = sdfOfView.parse(date[1]);
                            String title = titleFormat.format(d);
                            holder.movieTime.setText("有效日期："+"至" + title);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }

                }
                
                if(isPaySuccessful(order)){//已支付
                    holder.bottomLayout.setVisibility(View.GONE);
                    
                    if(!already){
                    	String tv_price ="";
                        holder.price.setText(Html.fromHtml(tv_price));
                    }else{
                    	String tv_price ="支付总额: <font color='#f26500'><small>&#165;</small><big>"+ Tools.shortenRMB(order.getPayAmount())+ "</big></font>";
                        if (!Tools.isEmpty(order.getBuyCount())) {
        					tv_price += "  ("+order.getBuyCount() +"张)";
                        }
                    	holder.price.setText(Html.fromHtml(tv_price));
                    
                    }
                    
                    // Paid group deals show the merchant line unless the status is "102". That
                    // status also runs the countdown below.
                    if(!Tools.isEmpty(order.getMerchantName()) && !"102".equals(order.getOrderStatus())){
                        holder.source.setVisibility(View.VISIBLE);
                        holder.source.setText(Html.fromHtml("本影票由<font color='#FF554A'>" + order.getMerchantName() + "</font>提供"));
                    }else{
                    	holder.source.setVisibility(View.GONE);
                    }
                    
                    if("102".equals(order.getOrderStatus())){
                        refreshTime(order, holder);
                    }else{
                        holder.availableTime.setVisibility(View.INVISIBLE);
                    }
                }else{
                	 holder.action.setVisibility(View.VISIBLE);
                     refreshTime(order, holder);
                }
                // Runs only on the unpaid path, so this "应付金额" text does not replace
                // the price set in the paid branch above.
                if (!isPaySuccessful(order)) {
                    String tv_price ="应付金额: <font color='#f26500'><small>&#165;</small><big>"+ Tools.shortenRMB(order.getPayAmount())+ "</big></font>";
                    if (!Tools.isEmpty(order.getBuyCount())) {
                        tv_price += "  ("+order.getBuyCount() +"张)";
                    }
                    holder.price.setText(Html.fromHtml(tv_price));
                }
        } else {
            // Types other than 4001, 4002 and 4005 keep the movie-time text, image and visibility
            // from whatever row the view last showed.
            holder.movieInfo.setText(order.getCinemaName() + " " + order.getDisplayTime());
        }
        int d ;
        // Group deals use their own placeholder while Picasso loads the remote image. All other
        // loaded images use the generic one.
        if (type == Order.TYPE_GROUPBUY) {
        	d = R.drawable.groupby_order_default;
		}else {
			d = R.drawable.place_holder;
		}
        
        
        //更新图像        
        if (Order.TYPE_GROUPBUY == type) {
        	holder.orderImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(order.getProductUrl()).placeholder(d).into(holder.orderImg);
		}else if (Order.TYPE_COUPON == type) {
			holder.orderImg.setVisibility(View.VISIBLE);
			Picasso.with(mContext).cancelRequest(holder.orderImg);
			// Coupon types are matched ignoring case. A coupon type other than the four listed
			// leaves the previous image in the recycled view.
			if (order.getCouponType().equalsIgnoreCase("2D")) {
				holder.orderImg.setImageResource(R.drawable.icon_2d);
			}else if (order.getCouponType().equalsIgnoreCase("3D")) {
				holder.orderImg.setImageResource(R.drawable.icon_3d);
			}else if (order.getCouponType().equalsIgnoreCase("IMAX")) {
				holder.orderImg.setImageResource(R.drawable.icon_imax);	
			}else if (order.getCouponType().equalsIgnoreCase("2D/3D")) {
				holder.orderImg.setImageResource(R.drawable.icon_universe);
			}
		} else if (Order.TYPE_SEAT == type) {
			holder.orderImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(order.getProductUrl()).placeholder(d).into(holder.orderImg);
		}        
        
        //Item点击事件
        if (listener != null) {
        	convertView.setOnClickListener(listener);
        	convertView.setTag(R.id.check, order);
			holder.action.setTag(order);
			holder.action.setOnClickListener(listener);
			holder.layout_order.setOnClickListener(listener);
			holder.layout_order.setTag(order);
		}
        
        return convertView;
    }
    
    /**
     * 刷新剩余付款时间
     */
    private void refreshTime(Order order, ViewHolder holder) {

        // Seconds left to pay. Worked examples: 90061 gives day 1 and shows "1天"; 5000 gives hour
        // 1 and shows "1小时"; 125 gives min 2 and sec 5 and shows "02:05". Only the largest
        // non-zero unit is shown, except that minutes and seconds show together.
        int remainTime = order.getRemainTime();

        // A negative remaining time or an order that cannot be paid goes to the rebuy branch, not
        // the countdown.
        if (remainTime >= 0 && canPay(order)) {
            if (remainTime == 0) {
                holder.action.setVisibility(View.GONE);
                holder.availableTime.setVisibility(View.VISIBLE);
                holder.availableTime.setText("超时未支付");
                holder.bottomLayout.setVisibility(View.GONE);
            } else {
            	holder.availableTime.setVisibility(View.VISIBLE);
                int day = remainTime / 86400;
                int hour = (remainTime % 86400) / 3600;
                int min = (remainTime % 3600 / 60);
                int sec = (remainTime % 60);
                if (day > 0) {//大于一天
                	holder.availableTime.setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + day + "天</font>"));
                } else if (hour > 0) {
                	holder.availableTime.setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + hour + "小时</font>"));
                } else {
                    String minStr = min + "";
                    String secStr = sec + "";
                    if (min < 10) minStr = "0" + min;
                    if (sec < 10) secStr = "0" + sec;
                    holder.availableTime.setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + minStr + ":" + secStr + "</font>"));
                }

                // The pay button needs an operation rule for the order's current status. The label
                // depends on the parsed amount: more than 0 shows "立即支付", and 0 or less shows
                // "立即兑票".
                if (canCancelInCode(order, OPERATION_CODE_PAY_NOW)) {
                	float price = Tools.strToFloat(order.getPayAmount());
                	holder.action.setVisibility(View.VISIBLE);
                	if (price > 0.0F) {
                		holder.action.setText("立即支付");
					}else{
						holder.action.setText("立即兑票");						
					}
                } else {
                    holder.action.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                }
            }
        } else {
            holder.action.setVisibility(View.GONE);
            holder.availableTime.setVisibility(View.INVISIBLE);
            // Only canRebuy "1" shows a button here. refreshTime() sets that value for 4001 orders
            // that time out.
            if("1".equals(order.getCanRebuy())){
            	holder.action.setVisibility(View.VISIBLE);
 				holder.action.setText("重新购票");
 				holder.bottomLayout.setVisibility(View.VISIBLE);
            }else{
            	holder.action.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否已支付成功
     */
    private boolean isPaySuccessful(Order order) {
        return order.isPaySucessful();
    }

    /**
     * 能否支付
     * @return false 不能支付 true 能
     */
    public boolean canPay(Order order) {
        return order.canPay();
    }
    
    /**
     * 是否过期
     * @return false 未过期 true 过期
     */
    public static boolean isExpaired(Order order) {
    	int remainTime = order.getRemainTime();
    	return remainTime<=0;
    }

    /**
     * 根据订单的订单状态和操作信息Code判断该操作能否进行
     *
     * @return true 可以
     */
    private boolean canCancelInCode(Order order, String OperationCode) {
        boolean result = false;
        if (mOperationList != null && mOperationList.size() > 0&&order!=null) {
            for (int i = 0; i < mOperationList.size(); i++) {
                Order.Operation operation = mOperationList.get(i);
                if (operation.getCode() != null && operation.getCode().equals(OperationCode)) {
                    if (order.getOrderStatus() != null && order.getOrderStatus().equals(operation.getOrderStatus())){
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Caches the row's child views once per inflated row so rebinding skips findViewById.
     */
    private class ViewHolder {
        public ImageView orderImg;
        public TextView orderStatus;
        public TextView movieInfo;
        public TextView availableTime;
        public TextView movieTime;
        public TextView price;
        public TextView source;
        public TextView action;
        private LinearLayout bottomLayout;
        public RelativeLayout layout_order;
        public ImageView checkbox;
        public ImageView divider;
        public ImageView img_flag;
    }


	/**
	 * Only rows bound after this call get the listener, because getView attaches it during
	 * binding.
	 */
	public void setOnclickListener(View.OnClickListener onClickListener) {
		listener = onClickListener;
	}	
	
	public View.OnClickListener listener;

	public void setTimeoutListener(OnTimeoutListener timeoutListener) {
		this.timeoutListener = timeoutListener;
	}

	
	
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Sends no notification. Checkboxes change only when rows are next bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	
	
	Calendar calendar = new GregorianCalendar();
}
