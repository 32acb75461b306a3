/*
 * Polls for pushed notices. createSendData builds an unsecured GET to the poll URL naming the
 * device type, the product and a compare message id. PollMessageParser reads the XML reply with
 * the DOM parser into a PollMessageResponse. It first reads the root's result child, and only when
 * that equals 1 does it turn each notices element into a Message. The reply's next poll time is
 * not read; the response always carries 10.
 */
package com.netease.movie.requests;

import android.os.Build;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.parser.ResponseParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PollMessageRequest extends HttpRequestTask {

	/**
	 * Sent as the compare id parameter; it is stored as given, null included.
	 */
	private String messageId;
	
	public PollMessageRequest(String messageId) {
		super();
		this.messageId = messageId;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		// The poll URL is used as is, with no BASE_URL prefix, unlike the other requests in this
		// package.
		String url = NTESMovieRequestData.URL_POLL_MESSAGE;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_POLL_DEVICE_TYPE, "android");
		data.addGetParam(NTESMovieRequestData.URL_PARAM_POLL_PRODUCT, "movie_client");
		data.addGetParam(NTESMovieRequestData.URL_PARAM_POLL_COMPARE_ID, messageId);
		data.setGet(true);
		data.setSecurity(false);
		data.setAppUrl(true);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new PollMessageParser();
	}

	/**
	 * messages stays null unless result was 1 and at least one notices element was found.
	 */
	static public class PollMessageResponse extends NetworkResponse {
		private Message[] messages;
		private int nextPollTime;
		public Message[] getMessages() {
			return messages;
		}

		public void setMessages(Message[] messages) {
			this.messages = messages;
		}

		public int getNextPollTime() {
			return nextPollTime;
		}

		public void setNextPollTime(int nextPollTime) {
			this.nextPollTime = nextPollTime;
		}


		/**
		 * Fields start as empty strings rather than null, so a getter returns null only if its
		 * setter was given null.
		 */
		public static class Message{
			private String noticeId 	= ""; 
			private String title 		= "";
			private String message 		= "";
			private String expireTime	= "";
			private String url 			= "";
			private String extraAttr 	= "";
			
			public String getNoticeId() {
				return noticeId;
			}
			public void setNoticeId(String noticeId) {
				this.noticeId = noticeId;
			}
			public String getTitle() {
				return title;
			}
			public void setTitle(String title) {
				this.title = title;
			}
			public String getMessage() {
				return message;
			}
			public void setMessage(String message) {
				this.message = message;
			}
			public String getExpireTime() {
				return expireTime;
			}
			public void setExpireTime(String expireTime) {
				this.expireTime = expireTime;
			}
			public String getUrl() {
				return url;
			}
			public void setUrl(String url) {
				this.url = url;
			}
			public String getExtraAttr() {
				return extraAttr;
			}
			public void setExtraAttr(String extraAttr) {
				this.extraAttr = extraAttr;
			}
		}
	}
	
	static public class PollMessageParser extends ResponseParser{

		@Override
		protected Parser createParser() {
			return null;
		}
		
		@Override
		protected NetworkResponse parser(String content) {
			// On devices below API level 8, parsing is skipped entirely and a plain NetworkResponse
			// with retcode -3 is returned.
			int apiLevel = DeviceInfo.getInstance().getSDKVersionInt();
			if (apiLevel<Build.VERSION_CODES.FROYO) {
				NetworkResponse response = new NetworkResponse();
				response.setRetcode(-3);
				return response;
			}
			PollMessageResponse response = new PollMessageResponse();
			// The retcode starts at -1 and becomes 200 only when the result node reads 1. Empty
			// content, a parse failure or any other result value all leave it at -1.
			response.setRetcode(-1);
			if ( Tools.isEmpty( content ) ) {
				return response;
			}
			// The content is converted with the platform default charset; the DOM parser then
			// works out the encoding from these bytes and any XML declaration.
			byte[] uf8Content = content.getBytes();
			if (uf8Content.length<=0) {
				return response;
			}
			
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setValidating(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
			    
			    /// 防止每次解析时下载并解析dtd文件
			    db.setEntityResolver(new EntityResolver(){
			    	
					@Override
					public InputSource resolveEntity(String publicId,
			                String systemId) throws SAXException, IOException {
						// Every external entity request, whatever its public or system id, gets an
						// empty input stream instead of the referenced content.
						return new InputSource(new ByteArrayInputStream(new byte[0]));
					}
			    	
			    });
			    
			    ByteArrayInputStream is = new ByteArrayInputStream(uf8Content);
			    Document doc = db.parse(is);
			    Element element = doc.getDocumentElement();
			    
				//result,nextPollTime
			    int tmp_code = -1;
			    Node tmp_node;
			    
			    try 
			    {
					// Only direct children of the root are scanned. Text and whitespace nodes are
					// walked too, but their node names never match result.
					NodeList childNodes = element.getChildNodes();
					int count = childNodes.getLength();
					for (int i = 0; i < count; i++) 
					{
						tmp_node = childNodes.item(i);
						if(tmp_node == null)
							continue;
						
						String key = tmp_node.getNodeName();
						if("result".equals(key))
							tmp_code = Tools.strToInt(tmp_node.getTextContent());
						else if("nextPollTime".equals(key))
							;//尚不处理,直接走主逻辑get
					}
				}
			    catch (Exception ex) 
				{
				
				}
				
			    response.setNextPollTime(10);//TODO:静态值,需动态传递
				// 1 is the only success value. For example, a result of 0 keeps retcode -1 and
				// leaves messages null.
				if (tmp_code == 1) 
				{
					response.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
					PollMessageResponse.Message[] messages = null;
					// getElementsByTagName searches all descendants, not only direct children, so
					// notices elements at any depth are collected in document order.
					NodeList setNodes = element.getElementsByTagName("notices");
					int setNodeCount;
					if(setNodes == null || (setNodeCount=setNodes.getLength()) == 0)
						;
					else
					{
						// The array is sized to the match count; a slot whose item is null is
						// skipped and stays null.
						messages = new PollMessageResponse.Message[setNodeCount];
						for (int i = 0; i < setNodeCount; i++) 
						{
							Element childElement = (Element)setNodes.item(i);
							if(childElement == null)
								continue;
							PollMessageResponse.Message oneMessage = new PollMessageResponse.Message();
							// Fields are read two levels down: each child of a notices element is
							// walked and its own children are matched by name. For example, a
							// title nested inside a child of notices sets the title.
							NodeList paraNodes = childElement.getChildNodes();
							for (int j = 0; j < paraNodes.getLength(); j++) 
							{
								Node node = paraNodes.item(j);
								int nodesCount = 0;
								if(node.getChildNodes() == null)
									;
								else
									nodesCount=node.getChildNodes().getLength();
								
								for(int k = 0; k < nodesCount; k++)
								{	
									Node childNode = node.getChildNodes().item(k);
									String key = childNode.getNodeName();
									if(node == null)
										;
									else if("title".equals(key))
										oneMessage.setTitle(childNode.getTextContent());
									else if("message".equals(key))
										oneMessage.setMessage(childNode.getTextContent());
									else if("noticeId".equals(key))
										oneMessage.setNoticeId(childNode.getTextContent());
									else if("url".equals(key))
										oneMessage.setUrl(childNode.getTextContent());
									else if("expireTime".equals(key))
										oneMessage.setExpireTime(childNode.getTextContent());
									else if("extraAttr".equals(key))
										oneMessage.setExtraAttr(childNode.getTextContent());
								}
							}
							messages[i] = oneMessage;
						}
					}
					response.setMessages(messages);
				}
				
			} catch (ParserConfigurationException e) {
				// Every failure is only printed. The returned response keeps retcode -1, or 200 if
				// the failure came after the success branch began; in that case messages may be
				// unset.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
	}
}
