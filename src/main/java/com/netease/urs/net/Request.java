package com.netease.urs.net;

import android.os.Handler;
import android.os.Looper;

import com.netease.urs.http.HttpExecutor;
import com.netease.urs.http.HttpRequest;
import com.netease.urs.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通行证请求：参数以表单方式POST到 ApiConfig.HTTP_BASE + 路径，应答在主线程交给监听器
 */
public abstract class Request extends HttpRequest {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	protected abstract String getPath();

	protected final void addParam(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	private String encodeParams() {
		StringBuilder builder = new StringBuilder();
		for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> e = it.next();
			if (builder.length() > 0) {
				builder.append('&');
			}
			try {
				builder.append(URLEncoder.encode(e.getKey(), charset)).append('=')
						.append(URLEncoder.encode(e.getValue(), charset));
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
		}
		return builder.toString();
	}

	public void send(final ResponseListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Response response = execute();
				if (listener != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							listener.onResponse(response);
						}
					});
				}
			}
		}, "urs-request").start();
	}

	Response execute() {
		if (StringUtil.isEmpty(ApiConfig.HTTP_BASE)) {
			return new Response(-1, null);
		}
		setUrl(ApiConfig.HTTP_BASE + getPath());
		try {
			body = encodeParams().getBytes(charset);
			HttpExecutor executor = HttpExecutor.create();
			InputStream in = executor.execute(this);
			if (in == null) {
				return new Response(-1, null);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			String text = new String(out.toByteArray(), charset);
			return new Response(codeOf(text), text);
		} catch (Exception e) {
			e.printStackTrace();
			return new Response(-1, null);
		}
	}

	private static int codeOf(String text) {
		String first = text.split("\n", 2)[0].trim();
		try {
			return Integer.parseInt(first);
		} catch (NumberFormatException e) {
			return 200;
		}
	}
}
