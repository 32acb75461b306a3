/*
 * Dismisses the dialog of the adapter reached through the stored click listener; posted with a
 * delay after a row tap.
 */
package unnamed;

final class DismissRunnable implements Runnable{
	final AlertListItemClickListener listener;
	
	DismissRunnable(AlertListItemClickListener listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.adapter.dialog.dismiss();
	}
	
}
