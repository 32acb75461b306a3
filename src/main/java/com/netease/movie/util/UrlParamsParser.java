/*
 * Pulls the first shareId value out of a URL and URL-decodes it, or returns null when absent;
 * "a?shareId=x%20y&b=1" gives "x y".
 */
package com.netease.movie.util;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamsParser {
	public static String fetchSharedID(String aUrl){
		
		String regEx = "shareId=(.+?)(?:&|$)";
		Pattern p = Pattern.compile(regEx);
		Matcher matcher = p.matcher(aUrl);
		String str = null;
		if(matcher.find()){
			str = matcher.group(1);
			str = Uri.decode(str);
		}
		return str;
		
	}
}
