package unnamed;

import android.text.Html;

import com.netease.movie.activities.MyScoreActivity;

final class PointExchangeResponseListener implements RequestCallback {

	PointExchangeResponseListener(PointExchangeClickListener exchange) {
		super();
		this.exchange = exchange;
	}

	final PointExchangeClickListener exchange;
	
	@Override
	public void onRequestComplete(NetworkResponse result) {
		MyScoreActivity.dismissWaitingDialog();
		MyScoreActivity.getAdapter(exchange.activity).setButtonsDisabled(false);
		// 兑换成功
		if (result != null && result.isSuccess()) {
			MyScoreActivity.getPageData(exchange.activity).summary =
			        "" + (exchange.currentScore - exchange.exchangeCost);
			MyScoreActivity.showExchangeSuccessToast(exchange.activity);
			MyScoreActivity.reloadPoints(exchange.activity, "");
			String html = "<font color=\"#FFD703\">" + MyScoreActivity.getPageData(exchange.activity).summary + "</font>"
			        + "   \u79ef\u5206";
			MyScoreActivity.getPointsInfoView(exchange.activity).setText(Html.fromHtml(html));
		} else {
			exchange.activity.showError(result, "");
		}
	}
}
