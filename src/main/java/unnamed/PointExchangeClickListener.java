package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.MyScoreActivity;
import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.requests.ExchangePointRequest;

public final class PointExchangeClickListener implements DialogInterface.OnClickListener {

	public PointExchangeClickListener(MyScoreActivity activity, PointExchangeItem pointExchangeItem, int currentScore, int exchangeCost) {
		super();
		this.activity = activity;
		this.pointExchangeItem = pointExchangeItem;
		this.currentScore = currentScore;
		this.exchangeCost = exchangeCost;
	}

	final MyScoreActivity activity;
	final PointExchangeItem pointExchangeItem;
	final int currentScore;
	final int exchangeCost;
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyScoreActivity.getAdapter(activity).setButtonsDisabled(true);
		ExchangePointRequest exchangePointRequest = new ExchangePointRequest(pointExchangeItem.getId());
		activity.showWaitingDialog(exchangePointRequest);
		exchangePointRequest.StartRequest(new PointExchangeResponseListener(this));
	}
}
