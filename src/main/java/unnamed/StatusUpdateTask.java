/*
 * Publishes a status text to a numbered platform. It either sends a request at once or stores
 * platform, text and mode in fields and calls startTask, whose run picks the API call.
 * publishWithPicture sends directly only for platform 1 when AccountManager2 reports status 2, and
 * those requests report through UpdateCallback or UploadResponseHandler to the listener. Every
 * other case goes through run, which sets result and then calls super.run.
 */
package unnamed;

import com.common.weibo.Weibo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public final class StatusUpdateTask extends BaseRequestTask<PlainResult>
{
  private int platform;
  private String statusText;

  public static void prepare()
  {
  }

  private int mode;

  /**
   * The fields are set before any branch so that run sees them if startTask is reached below.
   */
  public final void publishWithPicture(int platform, String statusText,
      String picturePath)
  {
    this.statusText = statusText;
    this.platform = platform;
    mode = 0;
    if (platform == 1)
    {
      AccountManager2.getInstance();
      if (2 == AccountManager2.getStatus(platform))
      {
        UpdateCallback updateCallback = new UpdateCallback(this);
        // An empty picture path posts the text alone; an http one is sent as a URL.
        if (StringUtils.isEmpty(picturePath) || AppUtils.isHttpUrl(picturePath))
        {
          if (StringUtils.isEmpty(picturePath))
          {
            new StatusUpdateRequest(updateCallback).startUpdate(platform,
                statusText);
            return;
          }
          // 用图片在线接口上传，直接发送URL
          new UploadUrlTextRequest(updateCallback).startUploadUrl(
              platform, statusText, picturePath);
          return;
        }
        // A local file path is sent as a multipart POST with the stored access token, the file
        // under pic and the text under status.
        RequestParams requestParams = new RequestParams();
        File picFile = new File(picturePath);
        requestParams.put("access_token", AccountManager2.getInstance()
            .getToken(platform).getToken());
        try
        {
          requestParams.put("pic", picFile);
        } catch (FileNotFoundException e)
        {
          e.printStackTrace();
        }
        requestParams.put("status", statusText);

        HttpClientHolder.postRequest(
            "https://upload.api.weibo.com/2/statuses/upload.json",
            requestParams, new UploadResponseHandler(this));
     
        return;
      }
    }
    startTask();
  }

  public final void publishText(int platform, String statusText)
  {
    this.statusText = statusText;
    this.platform = platform;
    mode = 1;
    startTask();
  }

  @Override
  public final void run()
  {
    Weibo weibo = new Weibo(platform);
    // Mode 0 posts the text through QqTweetApi for platform 3 and through Weibo.updateStatus for
    // any other platform.
    if (mode == 0)
    {
      // mode==0 带图片的自己的weibo
      if (platform == 3)
      {
        result = new QqTweetApi().sendTweet(statusText);
      } else
      {
        result = weibo.updateStatus(this.statusText);
      }
    } else if (mode == 1)
    {
      // mode==1 不带图片的自己的weibo
      if (platform == 0)
        // 网易的weibo
      {
        // Platform 0 uploads first and on success appends the returned text to the status, so "hi"
        // plus "x" posts "hix". On failure the upload's retcode and retdesc are copied into a
        // fresh PlainResult.
        TextResult textResult = weibo.uploadImage();
        if (textResult.isSuccess())
        {
          result = weibo.updateStatus(statusText + textResult.getText());
        } else
        {
          result = new PlainResult();
          result.setRetcode(textResult.getRetcode());
          result.setRetdesc(textResult.getRetdesc());
        }
      } else if (platform == 1)
      {
        result = weibo.uploadStatusWithPic(statusText);
      }
    }
    // For mode 1 with a platform other than 0 or 1, result is not assigned here before super.run.
    super.run();
  }
}
