/*
 * Shows the code field's clear button while the field holds any text and sets it to GONE once the
 * field is empty. Because the check runs after every edit, text set from code updates the button
 * too.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.netease.movie.activities.SelectCouponsActivity;

public final class SelectCouponsCodeTextWatcher implements TextWatcher {
   final SelectCouponsActivity activity;

   public SelectCouponsCodeTextWatcher(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      if(editable.toString().length() > 0) {
         SelectCouponsActivity.getClearButton(this.activity).setVisibility(View.VISIBLE);
      } else {
         SelectCouponsActivity.getClearButton(this.activity).setVisibility(View.GONE);
      }
   }
}
