/*
 * Fetches one page of articles for a tag. createSendData turns the page number, page size and tag
 * id held by the instance into GET parameters, and createParser returns an anonymous
 * ResponseParser that maps the raw JSON straight onto GetArticleResponse. The fields are private,
 * have no setters and are set only in the constructors, so an instance always asks for the same
 * page. The outgoing URL and the raw response body are both written to the debug log under TAG.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.Article;
import com.netease.movie.document.PaginationInfo;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetArticleRequest extends HttpRequestTask {

    private static final String TAG = "GetArticleRequest";
    private int mCurrentPage;
    private int mRecordPerPage;
    private String mTagId;
    
    /**
     * Page size used by the two-argument constructor; the three-argument one lets a caller choose
     * another, for example 20 to get twenty records per page.
     */
    private static final int DEFAULT_RECORD_PER_PAGE = 10;

    public GetArticleRequest(int mCurrentPage, String mTagId) {
        super();
        this.mCurrentPage = mCurrentPage;
        mRecordPerPage = DEFAULT_RECORD_PER_PAGE;
        this.mTagId = mTagId;
    }

    /**
     * Takes the page size from the caller instead of DEFAULT_RECORD_PER_PAGE; no range check is
     * made here, so zero or negative values are sent as given.
     */
    public GetArticleRequest(int mCurrentPage, String mTagId, int recordPerPage) {
        super();
        this.mCurrentPage = mCurrentPage;
        mRecordPerPage = recordPerPage;
        this.mTagId = mTagId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_RECOMMEND_ARTICLE;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        
        // Page number, page size and tag id are added in this order; mTagId is passed through even
        // when null, since nothing here checks it.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CURRENT_PAGE, mCurrentPage);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_RECORD_PER_PAGE, mRecordPerPage);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_ARTICLE_TAG_ID, mTagId);
        Log.debug(TAG, "Request: " + data.getUrl());
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected NetworkResponse parser(String jsonContent) {
                Log.debug(TAG, "Response: " + jsonContent);
                // Whatever fromJson returns, including null, is handed back unchanged to the
                // caller.
                GetArticleResponse response = JsonHelper.getInstance().fromJson(jsonContent,
                        GetArticleResponse.class);
                return response;
            }

            @Override
            protected Parser createParser() {
                // This anonymous parser has no nested parser to offer, so the hook returns null.
                return null;
            }
        };
    }

    /**
     * Bean that the JSON mapping fills: the article list for the requested page plus the
     * pagination info that goes with it.
     */
    public static class GetArticleResponse extends NetworkResponse {

        private List<Article> mArticleList;
        private PaginationInfo mPaginationInfo;

        /**
         * @param mArticleList the mArticleList to set
         */
        public void setArticleList(List<Article> mArticleList) {
            this.mArticleList = mArticleList;
        }

        /**
         * @return the mArticleList
         */
        public List<Article> getArticleList() {
            return mArticleList;
        }

        /**
         * @return the mPaginationInfo
         */
        public PaginationInfo getPaginationInfo() {
            return mPaginationInfo;
        }

        /**
         * @param mPaginationInfo the mPaginationInfo to set
         */
        public void setPaginationInfo(PaginationInfo mPaginationInfo) {
            this.mPaginationInfo = mPaginationInfo;
        }

    }

}
