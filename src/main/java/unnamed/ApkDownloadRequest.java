/*
 * Describes the HTTP request that fetches an update package: a plain GET to the response's wap URL
 * with no gzip and no app-URL handling. The body goes to an ApkDownloadParser, which reports
 * progress back through this task and uses the dialog held in host for feedback.
 */
package unnamed;

import com.common.net.HttpRequestData;

import com.netease.movie.requests.CheckVersionRequest;

final class ApkDownloadRequest extends HttpRequestTask {
    final VersionUpdateDialog host;
    private CheckVersionRequest.VersionCheckResponse response;

    public ApkDownloadRequest(VersionUpdateDialog dialog, CheckVersionRequest.VersionCheckResponse versionCheckResponse) {
        this.host = dialog;
        this.response = versionCheckResponse;
    }

    @Override
    protected final HttpRequestData createSendData() {
        HttpRequestData requestData = new HttpRequestData();
        requestData.setUrl(this.response.getWapUrl());
        requestData.setGet(true);
        requestData.setAppUrl(false);
        requestData.setGzip(false);
        return requestData;
    }

    @Override
    protected final Parser createParser() {
        return new ApkDownloadParser(this, this.response);
    }
}
