package com.netease.movie.requests;

import com.common.net.HttpRequestData;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Loads the songs of a film's music album.
 */
public class MovieMusicListRequest extends HttpRequestTask {

	public static final String URL_MOVIE_MUSIC = "movie_music.html";

	private String musicId;

	public MovieMusicListRequest(String musicId) {
		this.musicId = musicId;
	}

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_MOVIE_MUSIC);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ID, musicId);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new MovieMusicListParser();
	}

	public static class MovieMusicListParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, MovieMusicListResponse.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}

	public static class MovieMusicListResponse extends NetworkResponse {
		private MovieMusicItem[] object;

		public MovieMusicItem[] getObject() {
			return object;
		}
	}
}
