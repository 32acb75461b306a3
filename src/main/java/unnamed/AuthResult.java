/*
 * Carries one authorization step's outcome: the inherited response code and description, which
 * step produced it, and, for the first step, the page URL.
 */
package unnamed;

/**
 * 微博授权结果
 *
 */
public final class AuthResult extends NetworkResponse
{
  /**     
* 授权阶段：0、获取授权页面地址； 1、获取AccessToken；2、直连登录方式登录      
*/
  private int authStep;
  /**
   * 获取授权地址接口，将加载有帐号登录页面的URL
   */
  private String url;

  public final int getAuthStep() {
	return authStep;
}


public final void setAuthStep(int authStep)
  {
    this.authStep = authStep;
  }

  public final String getUrl()
  {
    return url;
  }

  public final void setUrl(String url)
  {
    this.url = url;
  }
}
