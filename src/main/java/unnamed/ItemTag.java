/*
 * Per-row tag for AlertListAdapter, refreshed on each bind with the row's current text and
 * position.
 */
package unnamed;

final class ItemTag{
	ItemTag(AlertListAdapter owner){
		this.owner = owner;
	}
	
	final AlertListAdapter owner;
	int position;
	CharSequence text;
}
