/*
 * Builds a FeedbackSendResponse from the plain pipe-delimited text that the feedback call returns,
 * without any JSON, using the text that ResponseParser.parse decodes and passes in.
 */
package com.netease.movie.parser;

import com.netease.movie.response.FeedbackSendResponse;

import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * 返回响应解析类.
 * 
 */
public class FeedbackSendParser extends ResponseParser {
    
    @Override
    protected Parser createParser() {
        return null;
    }
    
    @Override
    protected NetworkResponse parser(String result) {
        FeedbackSendResponse fsr = new FeedbackSendResponse();        
        //解析例子： “1|订单反馈已提交|1”或 “0|订单反馈提交失败”"
        if (result.startsWith("1|") && result.length() > 2) {
            // For "1|订单反馈已提交|1" the split gives three parts: the message goes into msgId, and the
            // third part sets the diagnose flag only when it is exactly "1". A bare "1|" fails the
            // length check and takes the failure branch.
            String[] ret = result.split("\\|");
            if (2 <= ret.length) {
                fsr.setCode("1");
                // 1表示成功
                fsr.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
                // msg
                fsr.setMsgId(ret[1]);                              
            }
            
            if (3 <= ret.length) {                
                // isNetdiagnose
                if ("1".equals(ret[2])) {
                    fsr.setNeedNetDiagno(true);                                 
                } else {
                    fsr.setNeedNetDiagno(false);
                }
            } 
        } else {
            // Any reply that does not start with "1|", such as "0|订单反馈提交失败", gets retcode -3 and
            // keeps the whole raw text in code.
            fsr.setRetcode(-3);
            fsr.setCode(result);
        }       
        return fsr;
    }

}
