/*
 * Performs blocking HTTP requests with the Apache HttpClient and returns the response body decoded
 * as UTF-8, or "NoConnect" when the request fails. makeServiceCall sends GETs with a Basic
 * Authorization header and query-string parameters, or POSTs with form-encoded parameters.
 * makeServicePostCall sends POSTs with a JSON body, or GETs without an auth header. Callers check
 * for "NoConnect" before parsing, and since the calls block on network I/O they must run off the
 * main thread, as the notification poller's AsyncTask does.
 */
package com.jaldeto.oess.ws;

import android.content.Context;
import android.util.Log;

import com.jaldeto.oess.gen.GlobalVar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {

    public GlobalVar HrsPref;
    static String HeaderStr = null;
    /**
     * Method selectors compared by both request methods.
     */
    public final static int GET = 1;
    public final static int POST = 2;

    public ServiceHandler(Context context) {
        HrsPref = new GlobalVar(context);
    }

    public String makeServiceCall(String url, int method) {
        return this.makeServiceCall(url, method, null);
    }

    /**
     * Passes no form parameters: with POST only jsonParam is sent, and with GET no query string is
     * added.
     */
    public String makeServicePostCall(String url, int method, String jsonParam) {
        return this.makeServicePostCall(url, method, null, jsonParam);
    }

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        String response = null;

        try {
            // These timeouts, 40 s to connect and 60 s to read, apply only to the POST branch; the
            // GET branch builds its own client with the same values.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 40000);
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60000);

            HttpResponse httpResponse = null;

            // The POST branch sends no auth header.
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null)
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                httpResponse = httpClient.execute(httpPost);
            } else if (method == GET) {

                if (params != null) {
                    // Params a=1 and b="x y" give "a=1&b=x+y", appended after "?", so the url must
                    // not already carry a query string.
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);

                UsernamePasswordCredentials credentials;
                credentials = new UsernamePasswordCredentials("1" , "1");
                // BasicScheme turns the credentials into an Authorization header; failure throws
                // AuthenticationException, which is reported below as "NoConnect".
                httpGet.addHeader(new BasicScheme().authenticate(credentials, httpGet));
                httpGet.addHeader("Content-Type", "Application/JSON");
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 40000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient httpClient1 = new DefaultHttpClient(httpParameters);
                httpResponse = httpClient1.execute(httpGet);
                Log.d("url", url);
            }

            // The body is returned whatever the HTTP status, so error pages reach the caller and
            // are told apart only when parsing.
            response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            Log.d("Response", response);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = "NoConnect";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            response = "NoConnect";
        } catch (IOException e) {
            e.printStackTrace();
            response = "NoConnect";
        } catch (AuthenticationException e) {
            response = "NoConnect";
        }
        return response;
    }

    /**
     * jsonParam must be non-null when method is POST, because its toString is called
     * unconditionally.
     */
    public String makeServicePostCall(String url, int method, List<NameValuePair> params, String jsonParam) {
        String response = null;
        try {

            HttpResponse httpResponse = null;
            HttpClient httpClient = new DefaultHttpClient();
            // POST here gets only a 10 s connect timeout and no read timeout, unlike the GET
            // branch.
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);

            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);

                // The JSON is encoded as UTF-8 and labelled application/json so the server parses
                // it as a JSON body.
                StringEntity se = new StringEntity(jsonParam.toString(),"utf-8");
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(se);
                httpResponse = httpClient.execute(httpPost);

            } else if (method == GET) {

                if (params != null) {
                    String paramString = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);

                // Unlike the GET in makeServiceCall, this request carries no Authorization header.
                httpGet.addHeader("Content-Type", "Application/JSON");
                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                int timeoutConnection = 40000;
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 60000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                HttpClient httpClient1 = new DefaultHttpClient(httpParameters);
                httpResponse = httpClient1.execute(httpGet);
            }

            // No AuthenticationException catch is needed here because no credentials are built on
            // this path.
            response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
            Log.d("Response", response);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            response = "NoConnect";
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            response = "NoConnect";
        } catch (IOException e) {
            e.printStackTrace();
            response = "NoConnect";
        }
        return response;
    }
}
