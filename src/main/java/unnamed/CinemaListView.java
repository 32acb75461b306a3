package unnamed;

/**
 * Callbacks that the cinema list uses to report errors and to show or hide loading indicators.
 */
public interface CinemaListView
{
	public abstract void showError(NetworkResponse paramNetworkResponse, String paramString);

	public abstract void showTitleLoading();

	public abstract void hideLoading();
}
