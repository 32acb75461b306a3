package unnamed;

import com.netease.movie.requests.CityBaseInfoRequest;

/**
 * Stores a successful city response under the user's current city and always notifies the
 * listener, even on failure.
 */
final class CityInfoRequestCallback implements RequestCallback {
    final MovieDataManager manager;
    final CityInfo listener;
    final String cityId;

    CityInfoRequestCallback(MovieDataManager manager, CityInfo listener) {
        this.manager = manager;
        this.listener = listener;
        this.cityId = MovieDataManager.getInstance().getUserInfo().getCityCode();
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        // Captured when the callback was created, so a city change during the request still files
        // the response under the city it was requested for.
        String currentCityId = this.cityId;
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
