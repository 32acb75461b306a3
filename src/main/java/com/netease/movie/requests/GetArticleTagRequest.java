/*
 * Fetches the article tag list from an endpoint that takes no parameters, logging the request URL
 * and the raw response under TAG. An anonymous ResponseParser maps the JSON onto
 * GetArticleTagResponse.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.ArticleTagVO;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetArticleTagRequest extends HttpRequestTask {

    private static final String TAG = "GetArticleTagRequest";

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RECOMMEND_ARTICLE_TAG;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        Log.debug(TAG, "Request: " + data.getUrl());
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected NetworkResponse parser(String jsonContent) {
                Log.debug(TAG, "Response: " + jsonContent);
                // The mapped object is returned as is, so a null from fromJson reaches the caller
                // unchanged.
                GetArticleTagResponse response = JsonHelper.getInstance().fromJson(jsonContent,
                        GetArticleTagResponse.class);
                return response;
            }

            @Override
            protected Parser createParser() {
                return null;
            }
        };
    }

    /**
     * Holds only the tag list, which stays null when nothing is set.
     */
    public static class GetArticleTagResponse extends NetworkResponse {

        private List<ArticleTagVO> tags;

        public List<ArticleTagVO> getTags() {
            return tags;
        }

        public void setTags(List<ArticleTagVO> tags) {
            this.tags = tags;
        }
    }

}
