/*
 * Receives the asynchronous upload response for a StatusUpdateTask and turns it into a PlainResult
 * for the task's listener. Success gives retcode 200 with the body text as retdesc, and failure
 * gives 400 with the error message. Nothing is delivered when no listener is set; onFinish only
 * logs and onProgress does nothing.
 */
package unnamed;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

// 图片上传请求的响应处理
final class UploadResponseHandler extends AsyncHttpResponseHandler
{
  final StatusUpdateTask owner;
  boolean finished;

  UploadResponseHandler(StatusUpdateTask statusUpdateTask)
  {
	  super();
	  finished = false;
	  owner = statusUpdateTask;
  }

  @Override
  public final void onFinish()
  {
	  
	  Log.i("uploadtask","onFinish");
	  
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers,
		 byte[] responseBody, Throwable error)
  {
	  Log.e("uploadtask", " onFailure"+error.toString());	  
	  NetworkResponse res = new NetworkResponse();
	  res.setRetdesc(error.getMessage());
	  // The code is fixed at 400 whatever statusCode the server sent.
	  res.setRetcode(400);	  
	  PlainResult taskResult = new PlainResult();
      taskResult.setRetcode(res.getRetcode());
      taskResult.setRetdesc(res.getRetdesc());
	    if (owner.listener != null)
	      owner.listener.onResult(taskResult);
  }

@Override
public final void onProgress(long totalSize, long downloadedSize) {}

@Override
public final void onSuccess(int statusCode, Header[] headers,
		byte[] responseBody ) {
	Log.i("uploadtask","onSuccess ");
	Log.i("content","dsdds");
	NetworkResponse res = new NetworkResponse();
	// The description is the response body returned by the server.
	res.setRetdesc(responseBody == null ? null : new String(responseBody));
	// 200 is set regardless of the actual statusCode.
	res.setRetcode(200);	  
	PlainResult taskResult = new PlainResult();
	
	taskResult.setRetcode(res.getRetcode());
      taskResult.setRetdesc(res.getRetdesc());
      if (owner.listener != null)
      owner.listener.onResult(taskResult);

	
}


}
