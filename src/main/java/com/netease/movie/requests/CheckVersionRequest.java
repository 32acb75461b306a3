/*
 * Queries the version-check endpoint with an unsecured GET. Its only parameter gives the client OS
 * type, and no login data is sent. VersionParser maps the reply onto VersionCheckResponse, or onto
 * a plain NetworkResponse with the JSON parse error code when mapping yields null. Callers
 * therefore need a type check before casting. VersionCheckResponse carries the latest version, a
 * minimum version, a description and a URL, and turns the version strings into Version objects on
 * request.
 */
package com.netease.movie.requests;

import com.netease.movie.document.Version;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

/**
 * 检测版本升级
 * 
 */
public class CheckVersionRequest extends HttpRequestTask {

    public static class VersionCheckResponse extends NetworkResponse {
        public String version;

        public String minorVer;

        public String inver;

        public String serverSysTime;

        public String desc;

        public String wapUrl;

        /**
         * Validity depends on the latest version string alone: a non-empty version with an empty
         * minorVer is still valid.
         */
        public boolean isValid() {
            return !StringUtils.isEmpty(version);
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMinorVer() {
            return minorVer;
        }

        public void setMinorVer(String minorVer) {
            this.minorVer = minorVer;
        }

        public String getInver() {
            return inver;
        }

        public void setInver(String inver) {
            this.inver = inver;
        }

        public String getServerSysTime() {
            return serverSysTime;
        }

        public void setServerSysTime(String serverSysTime) {
            this.serverSysTime = serverSysTime;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the same desc field as getDesc.
         */
        public String getNewVersionDesc() {
            return desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        /**
         * Returns null when minorVer is null or empty, so callers can tell that no minimum was
         * given. Otherwise it builds a new Version on every call.
         */
        public Version createMinVersion() {
            return StringUtils.isEmpty(minorVer) ? null : new Version(minorVer);
        }

        /**
         * Uses the same emptiness test as isValid, so this returns non-null exactly when isValid
         * is true.
         */
        public Version createLastestVersion() {
            return StringUtils.isEmpty(version) ? null : new Version(version);
        }

        /**
         * Builds a response without any network call, filling only the description, minimum
         * version and latest version; inver, serverSysTime and wapUrl stay null. For example,
         * generateTestNew("1.0", "2.0") gives isValid() true, and both create methods return
         * non-null Versions.
         */
        static public VersionCheckResponse generateTestNew(String minver,
                String version) {
            VersionCheckResponse resp = new VersionCheckResponse();
            resp.setDesc("1.aaaaaaaaaaaaaaaaaaaaaaaa|bbbbbbbbbbbbbbbbbbbbbbbbb");
            resp.setMinorVer(minver);
            resp.setVersion(version);
            return resp;
        }
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_CHECK_VERSION;

        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setSecurity(false);
        rd.setAppUrl(true);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");

        return rd;
    }

    @Override
    protected Parser createParser() {
        return new VersionParser();
    }

    static public class VersionParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String jsonStr) {
            NetworkResponse resp = JsonHelper.getInstance().fromJson(
                    jsonStr, VersionCheckResponse.class);
            // A null mapping becomes a plain NetworkResponse, so VersionCheckResponse fields are
            // not reachable on this path.
            if (resp == null) {
                resp = new NetworkResponse();
                resp.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return resp;
        }

    }

}
