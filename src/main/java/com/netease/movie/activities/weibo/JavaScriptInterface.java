/*
 * Takes page HTML passed in from web view JavaScript, pulls a numeric pin out of it and hands a
 * non-empty pin to the listener. getPin picks two patterns by type. Type 0 looks for 7–8 digits
 * and type 1 for 6 digits. The first pattern finds the digits with a non-word character on each
 * side, and the second trims that match to the bare digits.
 */
package com.netease.movie.activities.weibo;

import android.webkit.JavascriptInterface;

import com.common.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaScriptInterface {
	String currentAuthPin;
	HTMLParserListener listener;
	int currentWeiboType;
	public JavaScriptInterface(int weiboType, HTMLParserListener l) {
		currentWeiboType = weiboType;
		listener = l;
		currentAuthPin = "";
	}

	@JavascriptInterface
	public void getHTML(String html) {
		// extract the pin from the page and hand it to the listener
		currentAuthPin = getPin(html,currentWeiboType);
		// The field is overwritten on each call, so an empty result clears an earlier pin. The
		// listener hears only non-empty pins.
		if(!Tools.isEmpty(currentAuthPin)){
			if (listener != null)
				listener.onGetString(currentAuthPin);
		}
	}
	
	@JavascriptInterface
	public String getPin(String html,int type){
		String ret = "";
		
		String regEx[] = new String[2];
		// Any type other than 0 or 1 yields "".
		if (type != 0 && type != 1) {
			return ret;
		}
		if (type == 0) {
			regEx[0] = "\\W[0-9]{7,8}\\W";
			regEx[1] = "[0-9]{7,8}"; 
		} else if (type == 1) {
			regEx[0] = "\\W[0-9]{6}\\W";
			regEx[1] = "[0-9]{6}"; 
		}
		
		// The second pass searches only the first pass's match, so "(1234567)" becomes "1234567".
		for (int i = 0; i < 2; i++) {
			Pattern p = Pattern.compile(regEx[i]);		
			Matcher m = p.matcher(html) ; 		
			boolean result = m.find(); 
			while(result) { 
				ret = m.group(0);
				if (Tools.isEmpty(ret)) {
					result = m.find(); 
					continue;
				} else {
					//if the first char is '=' or '#', we should ignore it.
					char firstChar = ret.charAt(0);
					// For "x=1234567&" the first match "=1234567&" starts with '=' and is dropped,
					// and the search moves to the next match.
					if (firstChar == '=' || firstChar == '#') {
						ret = "";
						result = m.find(); 
					} else {
						break;
					}
					
				}
			}
			// If no usable match is left, the method returns "" without running the next pass.
			if (Tools.isEmpty(ret)) {
				return "";
			}
			html = ret;
		}
		
		return ret;
	}
	
	public interface HTMLParserListener{
		public void onGetString(String s);
	}
}
