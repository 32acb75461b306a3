/*
 * Toggles a refund code row: the row's check box, kept as a view tag, is flipped, its new state is
 * recorded by list position in the adapter's static checked-state map, and the refund sum is
 * recalculated.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.netease.movie.R;
import com.netease.movie.activities.LDMRefundActivity;

public final class RefundItemClickListener implements AdapterView.OnItemClickListener {

    final LDMRefundActivity activity;

    public RefundItemClickListener(LDMRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.getTag(R.id.tag_type);
        checkBox.toggle();
        RefundCodeAdapter.getCheckedStates().put(position, checkBox.isChecked());
        LDMRefundActivity.refreshRefundSum(activity);
    }
}
