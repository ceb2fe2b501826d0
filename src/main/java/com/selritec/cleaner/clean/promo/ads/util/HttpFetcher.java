/*
 * Runs an HTTP GET for the URL given to the constructor and returns the response body as a string,
 * or null. createClient builds a new DefaultHttpClient with HTTP/1.1, 45-second timeouts, a pool
 * of at most two connections and a single scheme on port 80. fetch creates one such client per
 * call and shuts down its connection manager afterwards, on both the success and the failure path.
 */
package com.selritec.cleaner.clean.promo.ads.util;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.selritec.cleaner.clean.StringDecoder;

/**
 * http访问
 * 
 * 
 */
public class HttpFetcher {
	private String url;

	private byte[] body;

	private Context context;

	public HttpFetcher(Context context, String url, byte[] body) {
		this.context = context;
		this.url = url;
		this.body = body;
	}

	/**
	 * Static and synchronized, so concurrent calls lock on the class. The three 45000 values are
	 * milliseconds: waiting for a pooled connection, connecting, and waiting for data.
	 */
	public synchronized static HttpClient createClient(Context context) {
		HttpParams httpparams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpparams, "");
		// With expect-continue off, requests are sent without waiting for a 100 Continue reply.
		HttpProtocolParams.setUseExpectContinue(httpparams, false);
		ConnManagerParams.setTimeout(httpparams, 45000L);
		ConnManagerParams.setMaxTotalConnections(httpparams, 2);
		HttpConnectionParams.setConnectionTimeout(httpparams, 45000);
		HttpConnectionParams.setSoTimeout(httpparams, 45000);
		SchemeRegistry schemeregistry = new SchemeRegistry();
		// Only this one scheme, using plain sockets with default port 80, is registered for the
		// client.
		schemeregistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory
				.getSocketFactory(), 80));
		ClientConnectionManager clientconnectionmanager = new ThreadSafeClientConnManager(httpparams,
				schemeregistry);
		return new DefaultHttpClient(clientconnectionmanager, httpparams);
	}

	public String fetch() {
		HttpGet httpget = new HttpGet(url);
		String result = null;
		HttpClient httpclient = null;
		try {
			httpclient = createClient(context);
			StatusLine statusline;
			HttpResponse httpresponse = httpclient.execute(httpget);
			statusline = httpresponse.getStatusLine();
			// Any status other than 200 gives null, including other 2xx codes.
			if (statusline.getStatusCode() != HttpStatus.SC_OK)
				result = null;
			else {
				HttpEntity httpentity = httpresponse.getEntity();
				if (httpentity != null)
					result = EntityUtils.toString(new BufferedHttpEntity(httpentity),
							StringDecoder.decode(""));
				else
					result = null;
			}
			// Shutting down the connection manager releases this call's connections, since the
			// client is not reused.
			httpclient.getConnectionManager().shutdown();
		} catch (Exception exception) {
			exception.printStackTrace();
			// On failure the request is aborted and, if the client was created, its connections
			// are released as well.
			httpget.abort();
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
		}
		// Null means a non-200 status, a response with no entity, or an exception.
		return result;
	}

}
