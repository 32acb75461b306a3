/*
 * Base for the reply parsers. parse drains the whole stream into memory, decodes it to text and
 * hands it to the subclass's parser(String). Any failure becomes an error response, so parse never
 * returns null.
 */
package com.netease.movie.parser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * 返回结果解析的基类
 * 
 * 
 */
public abstract class ResponseParser extends Parser {

    /**
     * 解析响应的具体数据
     * 
     * @param result
     *            返回响应内容
     * @return 返回对应响应对象
     */
    abstract protected NetworkResponse parser(String result);

    @Override
    public NetworkResponse parse(BufferedInputStream bis) {
        NetworkResponse response = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = -1;
        try {
            while ((len = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, len);

            }
            byte[] send = baos.toByteArray();
            // Decodes with the platform default charset; GeoCodeParser overrides parse to force
            // UTF-8 instead.
            String result = new String(send);
            try {
                response = this.parser(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != response) {
            return response;
        } else {
            // A read error, an exception from the subclass, or a null result all end here as
            // ERR_CODE_JSON_PARSE with an empty description.
            response = new NetworkResponse();
            response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            response.setRetdesc("");
            return response;
        }
    }
}
