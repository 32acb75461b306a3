package unnamed;

import com.netease.movie.activities.MyCollectionActivity;
import com.netease.movie.document.Article;
import com.netease.movie.requests.CollectionDetailRequest.CollectionDetailResponse;

import java.util.List;

public final class CollectionDetailListener implements RequestCallback{

	public CollectionDetailListener(MyCollectionActivity activity) {
		super();
		this.activity = activity;
	}

	final MyCollectionActivity activity;
	
	@Override
	public void onRequestComplete(NetworkResponse result) {
		if (result == null || !(result instanceof CollectionDetailResponse)) {
			if (activity.isNetworkAvailable()) {
				activity.showError();
			} else {
				activity.showEmpty();
			}
		} else {
			CollectionDetailResponse detailResponse = (CollectionDetailResponse) result;
			MyCollectionActivity.setPagination(activity,detailResponse.getPaginationInfo());
			List<Article> articleList = detailResponse.getArticleList();
			if(articleList==null||articleList.isEmpty()){
				activity.showError();
			}else{
				MyCollectionActivity.setArticles(activity, articleList);
				activity.showContent();
				MyCollectionActivity.getRefreshView(activity).finishRefresh();
				MyCollectionActivity.getRefreshView(activity).setRefreshEnabled(true);
				MyCollectionActivity.getListView(activity).setLoadMoreEnabled(MyCollectionActivity.hasMore(activity));
			}
		}

	}

}
