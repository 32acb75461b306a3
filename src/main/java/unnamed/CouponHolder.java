/*
 * Holds the views of one coupon row in SelectableCouponAdapter, looked up once when the row is
 * inflated and stored as its tag. FoldRunnable later reads the two description views and the arrow
 * from it to decide folding after layout.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class CouponHolder {
	
	CouponHolder(SelectableCouponAdapter owner) {
		this.owner = owner;
	}
	
	public final SelectableCouponAdapter owner;
	
	/**
	 * Shows the coupon name followed by its count.
	 */
	public TextView nameText;
	//优惠券过期 即将过期提示
	public TextView statusText;
	//折叠状态优惠券信息
	public TextView descFoldText;
	//展开状态的优惠券信息
	public TextView descExpandText;

	/**
	 * Visible only when the description runs past two lines; points down when folded, up when
	 * expanded.
	 */
	public ImageView expandArrow;
	//优惠券类型图片
	public ImageView typeImage;
	//有时候限制出现在这里
	public TextView usageText;
	//买电影票时是否选中此优惠券
	public CheckBox checkBox;
	
	/**
	 * Shown only on the first unusable coupon row.
	 */
	public TextView hintText;

	//使用说明等信息
	public ViewGroup useDescLayout;
	//立即使用
	public Button useButton;
	//分隔线
	public ImageView divider;
	
}
