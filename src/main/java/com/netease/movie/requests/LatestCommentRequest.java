/*
 * Fetches one page of the newest short comments for a movie and maps the reply to a list of posts
 * plus a flag saying whether more remain. The caller passes a movie id and the comment id to begin
 * from; the page size is fixed at 20. No login id or token is attached to this GET query, unlike
 * the refund and order-confirm requests.
 */
package com.netease.movie.requests;

import com.netease.movie.document.PostVO;

import java.util.ArrayList;

import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 最新短评
 */
public class LatestCommentRequest extends HttpRequestTask {

    /**
     * Fixed at 20 with no setter, so every page requests the same number of comments.
     */
    private int page_size = 20;
    private String movieId;
    private int max_comm_id;

    public LatestCommentRequest(String movieId, int max_comm_id) {
        // The bare id is prefixed before it is stored, e.g. movieId "123" is sent as product id
        // "movie_123", so callers must not add the prefix themselves.
        this.movieId = "movie_"+movieId;
        this.max_comm_id = max_comm_id;
    }

    @Override
    protected HttpRequestData createSendData() {

        String partialUrl = NTESMovieRequestData.URL_LATESTCOMMENTS;
        String url = NTESMovieRequestData.BASE_URL + partialUrl;
        NTESMovieRequestData data = new NTESMovieRequestData(url, false);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(false);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, movieId);
        // The int is passed as given to mark where this page begins; the caller supplies the id
        // that starts the page it wants.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_BEGIN_ID, max_comm_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_SIZE, page_size);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new LatestCommentParser();
    }

    public static class LatestCommentsResponse extends NetworkResponse {

        /**
         * has_more tells the caller whether another page can be requested, and post_list holds the
         * comments of this page; either may be left unset if the reply omits it.
         */
        private boolean has_more;
        private ArrayList<PostVO> post_list;

        public ArrayList<PostVO> getPost_list() {
            return post_list;
        }

        public void setPost_list(ArrayList<PostVO> post_list) {
            this.post_list = post_list;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }
    }

    public static class LatestCommentParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String s) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(s, LatestCommentsResponse.class);
            // The fallback is a plain NetworkResponse rather than a LatestCommentsResponse, so a
            // cast without checking the retcode or type fails on bad JSON.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(0xfffffffd);
            }
            return response;
        }
    }
}
