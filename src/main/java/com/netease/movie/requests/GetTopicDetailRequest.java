/*
 * Loads the items of a recommendation topic by type ID and returns them as a TopicDetailResponse,
 * an array of id, name and logo entries. The GET carries only the type ID, with security off and
 * no login data. TopicDetailParser deserializes the body and replaces a null result with a bare
 * NetworkResponse with retcode -3, so callers should check the retcode before casting.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

/**
 * 查询专题内容
 * 
 */
public class GetTopicDetailRequest extends HttpRequestTask
{
	private String typeId;
	
	public GetTopicDetailRequest(String typeId)
	{
		this.typeId = typeId;
	}
	
	@Override
	protected HttpRequestData createSendData()
	{
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_RECOMMEND;
		NTESMovieRequestData req = new NTESMovieRequestData(url);
		req.setAppUrl(true);
		req.setGet(true);	
		req.setSecurity(false);
		req.addGetParam(NTESMovieRequestData.URL_PARAM_RECOMMEND_TYPE_ID, typeId);
		return req;
	}

	/**
	 * One topic entry, holding only an id, a name and a logo, with a getter and setter for each.
	 */
	public static class TopicContentDetailItem 
	{
		private String id;
		
		private String name;
		
		private String logo;

		public String getId()
		{
			return id;
		}

		public void setId(String id)
		{
			this.id = id;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public String getLogo()
		{
			return logo;
		}

		public void setLogo(String logo)
		{
			this.logo = logo;
		}
	}
	
	public static class TopicDetailResponse extends NetworkResponse
	{
		/**
		 * getList returns this array itself and setList stores the caller's array, so changes on
		 * either side are shared.
		 */
		private TopicContentDetailItem[] list;
		public TopicContentDetailItem[] getList()
		{
			return list;
		}
		public void setList(TopicContentDetailItem[] list)
		{
			this.list = list;
		}
	}
	
	public static class TopicDetailParser extends ResponseParser
	{
		
		@Override
		protected Parser createParser()
		{
			return null;
		}
		@Override
		protected NetworkResponse parser(String content)
		{
			// A successful result is a TopicDetailResponse; on failure only a plain NetworkResponse
			// comes back.
			NetworkResponse response = JsonSerializer.getInstance().deserialize(content, TopicDetailResponse.class);
			if(response == null)
			{
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
		
	}
	
	@Override
	protected Parser createParser()
	{
		return new TopicDetailParser();
	}
	
	
}
