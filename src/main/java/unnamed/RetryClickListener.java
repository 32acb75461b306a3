/*
 * Retry button handler: each click calls the fragment's reload, which shows the loading view and
 * requests page one again.
 */
package unnamed;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final ArticleListFragment fragment;

	RetryClickListener(ArticleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.reload();
	}
}
