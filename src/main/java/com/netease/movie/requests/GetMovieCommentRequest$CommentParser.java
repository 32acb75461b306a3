/*
 * Turns the JSON text of the movie comment reply into a comments response. When the JSON helper
 * returns null, a plain response carrying the JSON parse error code is returned instead, so this
 * method never returns null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class GetMovieCommentRequest$CommentParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String str) {
        NetworkResponse result = JsonHelper.getInstance().fromJson(str,
                GetMovieCommentRequest$CommentsResponse.class);
        if(result == null){
            result = new NetworkResponse();
            result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }
        return result;
    }

}
