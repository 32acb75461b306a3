/*
 * Fetches one page of the logged-in user's collected articles with a secure, uncompressed GET. The
 * request carries the page number, page size, login id and token. One constructor takes the page
 * alone and uses a default page size; the other takes both values. The reply is logged and mapped
 * onto CollectionDetailResponse, which holds the article list and pagination info. The result is
 * returned with no null substitution, so callers must handle a null response.
 */
package com.netease.movie.requests;

import com.common.log.Log;
import com.netease.movie.document.Article;
import com.netease.movie.document.PaginationInfo;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class CollectionDetailRequest extends HttpRequestTask {

    /**
     * Used by the one-argument constructor. For example, new CollectionDetailRequest(2) asks for
     * page 2 with 20 records.
     */
    private static final int DEFAULT_RECORD_PER_PAGE = 20;

    private static final String TAG = "ArticleCollectionDetailRequest";

    private int mCurrentPage;

    private int mRecordPerPage;

    public CollectionDetailRequest(int currentPage) {
        mCurrentPage = currentPage;
        mRecordPerPage = DEFAULT_RECORD_PER_PAGE;
    }

    /**
     * Both values are passed through unchecked, so zero or negative numbers reach the query
     * unchanged.
     */
    public CollectionDetailRequest(int currentPage, int recodePerPage) {
        mCurrentPage = currentPage;
        mRecordPerPage = recodePerPage;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_ARTICLE_COLLECTION_DETAIL;
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        NTESMovieRequestData rd = new NTESMovieRequestData(url);
        rd.setGet(true);
        rd.setGzip(false);
        rd.setSecurity(true);
        // The int fields are handed straight to addGetParam at build time; the constructor fixes
        // them, so a new request is needed for each page.
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_CURRENT_PAGE, mCurrentPage);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_RECORD_PER_PAGE, mRecordPerPage);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        rd.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);

        Log.debug(TAG, "Request: " + rd.getUrl());
        return rd;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String jsonStr) {
                Log.debug(TAG, "Response: " + jsonStr);
                // Unlike the id-list parser, this one has no fallback: a failed mapping returns
                // null to the caller.
                CollectionDetailResponse resp = JsonHelper.getInstance().fromJson(jsonStr,
                        CollectionDetailResponse.class);
                return resp;
            }
        };
    }

    public static class CollectionDetailResponse extends NetworkResponse {

        /**
         * Stored and returned as the same list, without copying.
         */
        private List<Article> mArticleList;

        /**
         * Paging details from the reply, which callers can use to choose the next page number.
         */
        private PaginationInfo mPaginationInfo;

        public void setArticleList(List<Article> articleList) {
            mArticleList = articleList;
        }

        public List<Article> getArticleList() {
            return mArticleList;
        }

        public PaginationInfo getPaginationInfo() {
            return mPaginationInfo;
        }

        public void setPaginationInfo(PaginationInfo info) {
            mPaginationInfo = info;
        }

    }

}
