/*
 * Caches the single TextView of a report reason row so that recycled rows skip findViewById.
 */
package unnamed;

import android.widget.TextView;

final class ReportReasonHolder {
	ReportReasonHolder(ReportReasonAdapter owner){
		this.owner = owner;
	}
	
	final ReportReasonAdapter owner;
	TextView textView;
}
