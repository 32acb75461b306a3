/*
 * Ends the third-party login screen once user info is fetched. Success returns RESULT_OK with the
 * "access_token" and "uid" extras, failure returns RESULT_CANCELED with no data, and both finish
 * the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

final class ThirdLoginAuthCallback implements AccountLoginListener {
  final ThirdLoginWebViewClient outer;

  ThirdLoginAuthCallback(ThirdLoginWebViewClient outer) {
    super();
    this.outer = outer;
  }

  @Override
  public void onLoginSuccess(String token, String uid) {
    Intent intent = new Intent();
    intent.putExtra("access_token", token);
    intent.putExtra("uid", uid);
    outer.activity.setResult(Activity.RESULT_OK, intent);
    outer.activity.finish();
  }

  @Override
  public void onLoginFailure(int retCode, String message) {
    outer.activity.setResult(Activity.RESULT_CANCELED);
    outer.activity.finish();
  }
}
