/*
 * Loads a movie's hot comments with an unsecured GET and deserializes the reply into
 * HotCommentsResponse, which holds a list of PostVO items and a total count. The constructor
 * prefixes the movie id, createSendData sends it, and createParser supplies the parser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.comment.Post;
import com.netease.movie.document.PostVO;
import com.netease.movie.parser.ResponseParser;

import java.util.ArrayList;

public class HotCommentRequest extends HttpRequestTask {
    private String movieId;
    /** The movie detail's form: pages of comments after this post id (0: the first page). */
    private int lastPostId = -1;

    public HotCommentRequest(String movieId) {
        // The prefix is added here, so "123" becomes "movie_123" and a null id becomes
        // "movie_null". Pass the bare id, not one that is already prefixed.
        this.movieId = "movie_" + movieId;
    }

    public HotCommentRequest(String movieId, int lastPostId) {
        this(movieId);
        this.lastPostId = lastPostId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_HOTCOMMENTS;
        NTESMovieRequestData data = new NTESMovieRequestData(url, false);
        data.setAppUrl(true);
        data.setGet(true);
        data.setSecurity(false);
        // The prefixed id is sent under the product-id key, not a movie-specific key.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, movieId);
        if (lastPostId >= 0) {
            data.addGetParam("lastPostId", String.valueOf(lastPostId));
        }
        return data;
    }

    @Override
    protected Parser createParser() {
        return new HotCommentParser();
    }

    public static class HotCommentParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String content) {
            NetworkResponse res = JsonSerializer.getInstance().deserialize(content, HotCommentsResponse.class);
            // A null deserialization result becomes a plain NetworkResponse with retcode -3, which
            // has no post_list.
            if (res == null) {
                res = new NetworkResponse();
                res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return res;
        }
    }


    public static class HotCommentsResponse extends NetworkResponse {
        private ArrayList<PostVO> post_list;
        /**
         * totalcnt comes from the reply separately from post_list and is 0 when absent, so it need
         * not equal the list size.
         */
        private int totalcnt;
        /** The movie detail's form: result 100, the top posts and a page of the latest posts. */
        private int result;
        private ArrayList<Post> topPosts;
        private ArrayList<Post> posts;

        public int getResult() {
            return result;
        }

        public ArrayList<Post> getTopPosts() {
            return topPosts;
        }

        public ArrayList<Post> getPosts() {
            return posts;
        }

        public ArrayList<PostVO> getPost_list() {
            return post_list;
        }

        public void setPost_list(ArrayList<PostVO> post_list) {
            this.post_list = post_list;
        }

        public int getTotalcnt() {
            return totalcnt;
        }

        public void setTotalcnt(int totalcnt) {
            this.totalcnt = totalcnt;
        }


    }
}
