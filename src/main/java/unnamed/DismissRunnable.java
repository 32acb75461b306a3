package unnamed;

/**
 * Dismisses the dialog held by the adapter.
 */
final class DismissRunnable implements Runnable{
	final ItemClickListener2 listener;
	
	DismissRunnable(ItemClickListener2 listener){
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.adapter.dialog.dismiss();
	}
	
}
