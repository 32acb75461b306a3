/*
 * Keeps the phone field formatted. After each edit it takes the digits the activity extracts from
 * the field, formats them, writes them back and puts the cursor at the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.movie.activities.SeatOrderEditActivity;

public final class SeatOrderTextWatcher implements TextWatcher {
   final SeatOrderEditActivity activity;

   public SeatOrderTextWatcher(SeatOrderEditActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Detach this watcher while the formatted text is written back, so setText does not re-trigger it
      SeatOrderEditActivity.getPhoneEdit(this.activity).removeTextChangedListener(SeatOrderEditActivity.getTextWatcher(this.activity));
      // The digits are read through the activity rather than from the editable, so the formatted
      // text is built again from digits alone on every edit.
      String digits = SeatOrderEditActivity.getPhoneDigits(this.activity);
      String formatted = SeatOrderEditActivity.formatPhone(digits);
      SeatOrderEditActivity.getPhoneEdit(this.activity).setText(formatted);
      // The watcher is reattached before setSelection, which moves the cursor without changing the
      // text and so does not fire the watcher.
      SeatOrderEditActivity.getPhoneEdit(this.activity).addTextChangedListener(SeatOrderEditActivity.getTextWatcher(this.activity));
      // Both selection bounds equal the formatted length, which puts a collapsed cursor after the
      // last character.
      SeatOrderEditActivity.getPhoneEdit(this.activity).setSelection(formatted.length(), formatted.length());
   }
}
