package unnamed;

import android.telephony.PhoneStateListener;

/**
 * Listens for the cell location of a CellWifiLocator.
 */
class CellInfoListener extends PhoneStateListener {
}
