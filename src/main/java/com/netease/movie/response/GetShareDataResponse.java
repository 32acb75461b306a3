/*
 * Wraps one ShareData object; the field uses an m prefix, while the accessors are named
 * getShareData and setShareData.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.share.ShareData;

public class GetShareDataResponse extends NetworkResponse {
    private ShareData mShareData;

    public ShareData getShareData() {
        return mShareData;
    }

    public void setShareData(ShareData data) {
        this.mShareData = data;
    }
}
