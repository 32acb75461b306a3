/*
 * Runs an authorization step on a worker thread and stores the AuthResult for delivery through the
 * handler. load sets mode 0, which calls authorize(type). loadByName sets mode 2, which calls
 * loginWithToken when the account's login type is 2 and completeAuthorization otherwise.
 */
package unnamed;

import com.common.weibo.PostParameter;

public final class ContentLoader extends BaseRequestTask<AuthResult>
{
  private int mode;
  private PostParameter[] params = null;
  private int type;
  private String argument;

  public final void load(int type)
  {
    this.type = type;
    this.mode = 0;
    startTask();
  }

  public final void loadByName(int type, String name)
  {
    // A null or empty name starts no thread, so the listener never hears back.
    if (!StringUtils.isEmpty((CharSequence) name)) {
      this.argument = name;
      this.type = type;
      this.mode = 2;
      startTask();
    }
  }

  @Override
  public final void run()
  {
    int loginType;
    if (this.mode == 1) {
      WeiboAuth.getInstance();
      this.result = WeiboAuth.exchangeAccessToken(this.type, this.params);
    } else if (this.mode == 0) {
      this.result = WeiboAuth.getInstance().authorize(this.type);
    } else if (this.mode == 2) {
      AccountManager2.getInstance();
      loginType = AccountManager2.getLoginType(this.type);
      if (loginType == 2) {
        WeiboAuth.getInstance();
        this.result = WeiboAuth.loginWithToken(this.argument, this.type);
      } else {
        this.result = WeiboAuth.getInstance().completeAuthorization(this.argument, this.type);
      }
    }
    super.run();
  }
}
