package com.netease.movie.requests;

import com.netease.movie.document.Board;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the boards of the circle for the signed-in user; the circle answers retcode 100 on
 * success.
 */
public class GetCircleBoardsListRequest extends HttpRequestTask {

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CIRCLE_BOARDS;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                NetworkResponse result = JsonHelper.getInstance().fromJson(response, BoardsListResponse1.class);
                if (result == null) {
                    result = new NetworkResponse();
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class BoardsListResponse1 extends NetworkResponse {
        private List<Board> boards;

        public List<Board> getBoards() {
            return boards;
        }

        public void setBoards(List<Board> boards) {
            this.boards = boards;
        }
    }
}
