/*
 * Click handler for the channel info dialog's button; it keeps its owning listener, and its click
 * method does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class ChannelInfoDialogListener implements DialogInterface.OnClickListener {
    
	final ChannelInfoListener owner;

	ChannelInfoDialogListener(ChannelInfoListener owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
