/*
 * Receives network and permission state codes from the map SDK listener interface and ignores
 * both.
 */
package unnamed;

import com.baidu.mapapi.MKGeneralListener;

public final class NetworkStateListener implements MKGeneralListener {

	@Override
	public final void onGetNetworkState(int error) {
		
	}

	@Override
	public final void onGetPermissionState(int iError) {
		
	}

}
