package unnamed;

/**
 * listener interface for page indicator
 * */
public interface PageSelectionListener {
	void onSwitchStart(int position);

	/**
	 * Receives the newly selected page position from the pager.
	 */
	void onPageSelected(int position);
}
