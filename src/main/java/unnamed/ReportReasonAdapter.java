/*
 * Lists report reasons as text rows, using the four built-in labels until setReasons replaces
 * them. getView recycles rows through a ReportReasonHolder tag. It also tags each row's TextView
 * with the report type as a string, so the view itself carries which kind of report the reason
 * belongs to.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

public final class ReportReasonAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private int reportType;
	/**
	 * Default labels; getCount and getView read whichever array is current, so setReasons also
	 * changes the row count.
	 */
	String[] reasons = {"营销诈骗", "淫秽色情", "地域攻击", "其它理由"};
	
	public ReportReasonAdapter(Context context, int reportType){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.reportType = reportType;
	}
	
	@Override
	public final int getCount() {
		return reasons.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every row; the reason text is reachable only through the row views.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ReportReasonHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_list_report, null);
			holder = new ReportReasonHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.textListReport);
			convertView.setTag(holder);
		}
		else{
			holder = (ReportReasonHolder) convertView.getTag();
		}
		holder.textView.setText(reasons[position]);
		// Rewritten on every bind so recycled rows carry the current type.
		holder.textView.setTag(String.valueOf(reportType));
		return convertView;
	}
	
	public final void setReasons(String[] reasons){
		this.reasons = reasons;
	}

}
