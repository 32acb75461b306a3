/*
 * Builds a POST request that reports a device's token, regId and product to the push server, with
 * pushType fixed at "4" and security off. The caller fills the fields through registerXiaomiId or
 * unRegisterXiaomiId and then starts the request. createSendData reads those fields when the
 * request is built. The response body is ignored.
 */
package com.netease.pushcenter.xiaomi;

import com.common.push.async_http.AbstractParser;
import com.common.push.async_http.AbstractRequester;
import com.common.push.async_http.BaseResponse;
import com.common.push.async_http.ResponseParser;
import com.common.push.net.HttpRequestData;
import com.netease.pushcenter.moviehost.request.NTESRequestData;

public class ReportRegId extends AbstractRequester{

    String product;
    String token;
    String regId;
    int status;  //0 register 1 unregister

    @Override
    protected HttpRequestData createSendData() {
        NTESRequestData requestData = new NTESRequestData("http://push.example/service/regDeviceExtra.do");
        requestData.setGet(false);
        requestData.setSecurity(false);
        requestData.addPostParam("product",this.product);
        requestData.addPostParam("tokenId",this.token);
        requestData.addPostParam("regId",this.regId);
        requestData.addPostParam("pushType","4");
        return requestData;
    }

    /**
     * These fields are read by createSendData, so they must be set before the request is started,
     * as XiaomiMessageReceiver does.
     */
    public void registerXiaomiId(String token,String regId, String product) {
        this.token = token;
        this.regId = regId;
        this.product = product;
        status = 0;
    }

    public void unRegisterXiaomiId(String token,String regId, String product) {
        this.token = token;
        this.regId = regId;
        this.product = product;
        status = 1;
    }

    @Override
    protected AbstractParser createParser() {
        return new SimpleParser();
    }

    public static class SimpleParser extends ResponseParser {

        @Override
        protected AbstractParser createParser() {
            return null;
        }

        @Override
        protected BaseResponse parser(String strResult) {
            // strResult is not read. Every reply, whatever its content, yields a fresh empty
            // BaseResponse.
            BaseResponse response = new BaseResponse();
            return response;
        }
    }
}
