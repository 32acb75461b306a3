package unnamed;

import com.netease.movie.requests.CityBaseInfoRequest;

/**
 * Stores a successful city response under the user's current city and always notifies the
 * listener, even on failure.
 */
final class CityInfoRequestCallback implements RequestCallback {
    final MovieDataManager manager;
    final CityInfo listener;

    CityInfoRequestCallback(MovieDataManager manager, CityInfo listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // Read at completion time, so a city change during the request files the response under
        // the new city.
        String currentCityId = MovieDataManager.getInstance().getUserInfo().getCityCode();
        if (response != null && response.isSuccess()
                && response instanceof CityBaseInfoRequest.CityBaseResponse) {
            CityBaseInfoRequest.CityBaseResponse r = (CityBaseInfoRequest.CityBaseResponse) response;
            r.setCityId(currentCityId);
            this.manager.putCityResponse(currentCityId, r);
        }
        if (this.listener != null)
            this.listener.onLoaded();
    }

}
