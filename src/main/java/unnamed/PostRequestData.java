/*
 * Builds a request whose body and URL query string come from two key/value tables, both rendered
 * by params2String as URL-encoded "key=value" pairs joined by '&'. getData turns the post table
 * into body bytes in the inherited encoding, while getUrl appends the query table to the URL.
 */
package unnamed;

import com.netease.movie.requests.NTESMovieRequestData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PostRequestData extends NTESMovieRequestData {
    /**
     * Feeds the request body through getData, while queryParams is appended to the URL in getUrl.
     */
    private Hashtable<String, String> postParams = new Hashtable();  //保存数据的Hashtable
    private Hashtable<String, String> queryParams = new Hashtable();  //保存数据的Hashtable

    public PostRequestData() {

    }

    public PostRequestData(final String url) {
        setUrl(url);
    }

    @Override
    public final void addPostParam(final String key, final String value) {
        // Null keys or values are dropped silently, because Hashtable would throw on them.
        if (key != null && value != null) {
            postParams.put(key, value);
        }
    }

    @Override
    public final String getUrl() {
        // Query parameters are added only when some exist and isAppUrl is true; for example, url
        // "a?x=1" with {b=2} becomes "a?x=1&b=2", while url "a" becomes "a?b=2".
        return queryParams.size() > 0 && isAppUrl() ?
                (url.indexOf('?') > 0 ?
                        url + "&" + params2String(queryParams) :
                        url + "?" + params2String(queryParams)) : url;
    }

    @Override
    public final byte[] getData() {
        byte data[] = null;
        try {
            // If the encoding is unsupported the exception is printed and null is returned.
            data = params2String(postParams).getBytes(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public final String toString(boolean isPost) {
        return isPost ? params2String(postParams) : params2String(queryParams);
    }

    @Override
    public final String params2String(final Hashtable<String, String> params) {
        String str = "";
        if (params != null) {
            StringBuffer sb = new StringBuffer();
            // Hashtable enumeration order is unspecified, so pair order in the output can differ
            // from insertion order.
            Enumeration<String> enumeration = params.keys();
            while (enumeration.hasMoreElements()) {
                String key = enumeration.nextElement();
                if (key != null) {
                    String value = params.get(key);
                    sb.append(key).append('=');
                    try {
                        sb.append(URLEncoder.encode(value, encode));
                    } catch (UnsupportedEncodingException e) {
                    }
                    sb.append('&');
                }
            }
            // Removes the trailing '&' left after the last pair.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            str = sb.toString();
        }
        return str;
    }

    @Override
    public final Hashtable<String, String> getPostParamHash() {
        return postParams;
    }
}
