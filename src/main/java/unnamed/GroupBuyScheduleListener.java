/*
 * Handles the group-buy schedule reply for a movie, closing the waiting dialog first. On success
 * it stores the service details and shows their icons, then builds one date tab per usable
 * schedule. It highlights the first tab and shows the first schedule view. On failure it shows an
 * error, sets a network hint and passes a null schedule view.
 */
package unnamed;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.GroupBuyScheduleFromMovieActivity;
import com.netease.movie.response.GroupBuyCinemaScheduleResponse;
import com.netease.movie.view.GroupBuyCinemaScheduleView;

public final class GroupBuyScheduleListener implements RequestCallback {
    final GroupBuyScheduleFromMovieActivity activity;

    public GroupBuyScheduleListener(GroupBuyScheduleFromMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        // Closed before the result is checked, so the dialog goes away on both paths.
        GroupBuyScheduleFromMovieActivity.dismissWaitingDialog();
        if (networkresponse.isSuccess() && (networkresponse instanceof GroupBuyCinemaScheduleResponse)) {
            GroupBuyCinemaScheduleResponse groupbuycinemascheduleresponse = (GroupBuyCinemaScheduleResponse)networkresponse;
            GroupBuyScheduleFromMovieActivity.setServiceInfos(activity, groupbuycinemascheduleresponse.getDetailList());
            GroupBuyScheduleFromMovieActivity.showServiceIcons(activity);
            // Only the tab list is cleared here; the new tabs are then appended to the tab host.
            GroupBuyScheduleFromMovieActivity.getTabs(activity).clear();
            if (groupbuycinemascheduleresponse.getList() != null) {
                // Stored only when the reply has a list; with a null list no tabs are built and
                // none is highlighted.
                GroupBuyScheduleFromMovieActivity.setSchedules(activity, groupbuycinemascheduleresponse.getList());
                for (int i = 0; i < groupbuycinemascheduleresponse.getList().length; i++) {
                    GroupBuyCinemaScheduleResponse.GroupBuySchedule schedule = groupbuycinemascheduleresponse.getList()[i];
                    // Schedules with an empty date or no movies get no tab.
                    if (!StringUtils.isEmpty(schedule.getShowDate()) && schedule.getMovieList() != null && schedule.getMovieList().length > 0) {
                        int j = StringUtils.dpToPx(activity, 50);
                        TextView textview = new TextView(activity);
                        // Width -2 is WRAP_CONTENT and the height is 50 dp converted to pixels;
                        // gravity 16 centres the tab vertically in its host.
                        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-2, j);
                        layoutparams.gravity = 16;
                        textview.setBackgroundResource(R.drawable.bg_date_unselect);
                        textview.setTextColor(activity.getResources().getColor(R.color.color_v2_text_grey));
                        // The tag is the index in the reply's schedule array, not in the tab list,
                        // so if schedule 0 is skipped the first tab carries tag 1.
                        textview.setTag(Integer.valueOf(i));
                        textview.setText(GroupBuyScheduleFromMovieActivity.getDateLabel(activity, schedule.getShowDate()));
                        textview.setSingleLine(true);
                        textview.setPadding(StringUtils.dpToPx(activity, 15), 0, StringUtils.dpToPx(activity, 15), 0);
                        textview.setGravity(Gravity.CENTER);
                        GroupBuyScheduleFromMovieActivity.getTabHost(activity).addView(textview, layoutparams);
                        GroupBuyScheduleFromMovieActivity.getTabs(activity).add(textview);
                        // Tab clicks go to the activity, which implements View.OnClickListener.
                        textview.setOnClickListener(activity);
                    }
                }

            }
            // The first tab gets the selected background and black text, while the rest keep the
            // unselected look.
            if (GroupBuyScheduleFromMovieActivity.getTabs(activity).size() > 0) {
                ((TextView) GroupBuyScheduleFromMovieActivity.getTabs(activity).get(0)).setBackgroundResource(R.drawable.bg_date_select);
                ((TextView) GroupBuyScheduleFromMovieActivity.getTabs(activity).get(0)).setTextColor(activity.getResources().getColor(R.color.color_v2_text_black));
            }
            GroupBuyScheduleFromMovieActivity.showScheduleView(activity, GroupBuyScheduleFromMovieActivity.createFirstScheduleView(activity));
            return;
        } else {
            activity.showErrorWithResId(networkresponse, R.string.error_fail_to_get_film_schedule);
            GroupBuyScheduleFromMovieActivity.setNoScheduleHint(activity, activity.getString(R.string.network_error_text_hint));
            GroupBuyScheduleFromMovieActivity.showScheduleView(activity, (GroupBuyCinemaScheduleView)null);
            return;
        }
    }
}
