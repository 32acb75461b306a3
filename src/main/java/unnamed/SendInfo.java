/*
 * Carries one send attempt: the request and target class or, through the second constructor, an
 * error message and exception, plus payload fields such as image data and links. Errors accumulate
 * through appendError, and the message is reached through getMessageRequest.
 */
package unnamed;

import com.netease.urs.util.StringUtil;

import im.yixin.sdk.api.YXMessage;

public final class SendInfo
{
  public String          appId;
  public BaseReq         request;
  public Class           targetClass;
  public String          errorMessage = "";
  public String          nonce;
  public String          signature;
  public byte[]          thumbData;
  public byte[]          imageData;
  public String          deepLink     = "";
  public String          extInfo      = "";
  public String          sceneInfo    = "";
  public boolean         forceSend    = false;
  public Throwable       exception;

  public SendInfo(BaseReq request, Class targetClass)
  {
    this.request = request;
    this.targetClass = targetClass;
  }

  public SendInfo(Class targetClass, String errorMessage, Throwable exception)
  {
    this.targetClass = targetClass;
    this.errorMessage = errorMessage;
    this.exception = exception;
  }

  public final void appendError(String append)
  {
    if (StringUtil.isEmpty(append))
      return;
    // Joins with " | ", so errorMessage "a" plus "b" gives "a | b", while an empty message becomes
    // just "b". Empty appends are ignored.
    this.errorMessage = (StringUtil.isEmpty(this.errorMessage) ? "" : (new StringBuilder(String.valueOf(this.errorMessage))).append(" | ").toString());
    this.errorMessage += append;
  }

  public final SendMessageReq getMessageRequest()
  {
    // Yields null when the request is absent or of any other type, and getMessage then returns
    // null too.
    return (this.request != null) && ((this.request instanceof SendMessageReq)) ? (SendMessageReq)this.request : null;
  }

  public final YXMessage getMessage()
  {
    SendMessageReq mr = getMessageRequest();
    return mr != null ? mr.message : null;
  }
}
