/*
 * Records the result of sending a feedback text message. On success the message gets status 2, a
 * fresh create time and the server's message id. On failure it gets status 1. Either way it is
 * written to the store and the list adapter is refreshed. When a successful response asks for it,
 * a shared network diagnoser is created on first use and started.
 */
package unnamed;

import com.netease.movie.db.FeedbackMessageStore;

import android.content.Context;

import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.response.FeedbackSendResponse;

import java.util.Date;

public final class ServiceFeedbackSendCallback
    implements RequestCallback
{
    final ServiceActivity activity;
    final FeedbackMessage message;

    public ServiceFeedbackSendCallback(ServiceActivity serviceactivity, FeedbackMessage feedbackmessage)
    {
        activity = serviceactivity;
        message = feedbackmessage;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse)
    {
        if(networkresponse.isSuccess())
        {
            FeedbackSendResponse response = (FeedbackSendResponse)networkresponse;
            message.setSendStatus(2);
            message.setCreateTime(ServiceActivity.getDateFormat(activity).format(new Date()));
            // The row under the local id is deleted before the id changes. Otherwise the store
            // would keep both that row and the row that insertOrUpdate writes below under the
            // server id.
            FeedbackMessageStore.getInstance().deleteItem(message.getMsgId());
            message.setMsgId(response.getMsgId());
            // When the server asks for it, a network diagnosis runs, one at a time, guarded by
            // NetworkUtil.diagnosing.
            if(response.isNeedNetDiagno())
            {
                Context context = activity.getApplicationContext();
                if(!NetworkUtil.diagnosing)
                {
                    NetworkUtil.diagnosing = true;
                    ProductInfo.getInstance();
                    // The diagnoser is built only the first time and reused after that, so product
                    // and device details are read once per process.
                    if(NetworkUtil.diagnoser == null)
                    {
                        String productName = ProductInfo.getProductName();
                        String productId = ProductInfo.getProductName();
                        String appVersion = NetworkUtil.getAppVersion(context);
                        String accountId = ProductInfo.getAccountId();
                        DeviceStatus.getInstance();
                        String deviceId = DeviceStatus.getImei(context);
                        DeviceStatus.getInstance();
                        String carrier = DeviceStatus.getSimOperatorName(context);
                        String networkType = NetworkUtil.getNetworkTypeName(context);
                        NetworkDiagnosisCallback diagnosiscallback = new NetworkDiagnosisCallback();
                        NetworkUtil.diagnoser = new Callback(context, productName, productId, appVersion, accountId, deviceId, "tickets.example", carrier, "", "", networkType, diagnosiscallback);
                    }
                    // start() is called before startDiagnosis, which gets an empty target array.
                    NetworkUtil.diagnoser.start();
                    NetworkUtil.diagnoser.startDiagnosis(new String[0]);
                }
            }
        } else
        {
            message.setSendStatus(1);
        }
        // Runs on both branches, so a failed message is also saved, with status 1.
        FeedbackMessageStore.getInstance().insertOrUpdate(message);
        ServiceActivity.getMessageAdapter(activity).notifyDataSetChanged();
    }
}
