/*
 * Wraps one lazily created, shared AndroidHttpClient for plain GET and POST calls, file and image
 * downloads, an XML update query, and network checks. Every request method gets the client through
 * getHttpClient, and shutdownConnection closes it so that the next call builds a fresh one. The
 * get, download and getHttpEntity methods fold a parameter map into the query string with UTF-8
 * form encoding. getDocument builds its query through getUpdateUrl and appendAttrValue, then
 * percent-encodes characters beyond Latin-1 with utf8URLencode. get and post return strings
 * through sResponseHandler, while the entity-returning methods leave reading and releasing the
 * body to the caller.
 */
package com.nd.old.mms.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;

import com.nd.old.mms.MmsConfig;
import com.nd.old.util.Log;
import com.nd.old.util.TelephoneUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Suppresses the lint warning for locale-dependent case conversion, as used by toUpperCase in
 * utf8URLencode.
 */
@SuppressLint("DefaultLocale")
public class HttpUtils {

    /**
     * Private constructor keeps the class from being instantiated; every member is static.
     */
    private HttpUtils() { /* do nothing */ }

    /**
     * Created on first use by getHttpClient and reset to null by shutdownConnection; all request
     * methods here share its connection pool and its parameters.
     */
    private static AndroidHttpClient sHttpClient;

    /**
     * Used for form and query encoding, as the client's default content charset, and as the
     * fallback when a response names no charset.
     */
    private static final String CHARSET_DEFAULT = "UTF-8";

    private static final String TAG = "HttpUtils";

    /**
     * Yields null unless the status is exactly 200 and an entity is present, so callers see null
     * rather than an exception for error statuses. The body is decoded with the charset from its
     * Content-Type, e.g. "text/html; charset=GBK" decodes as GBK, and with no charset parameter it
     * falls back to UTF-8. Executing with a handler lets the client release the connection once
     * the handler returns.
     */
    private static ResponseHandler<String> sResponseHandler = new ResponseHandler<String>() {

        public String handleResponse(final HttpResponse response)
                throws ClientProtocolException, IOException {

            final HttpEntity entity = response.getEntity();
            String result = null;

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
                    &&
                entity != null) {

                String charset = EntityUtils.getContentCharSet(entity);
                if (charset == null) {
                    charset = CHARSET_DEFAULT;
                }
                result = new String(EntityUtils.toByteArray(entity), charset);
            }

            return result;
        }
    };

    /**
     * Builds the client with the user agent from MmsConfig and a UTF-8 default content charset;
     * synchronized so that concurrent first calls through this method create one client.
     */
    public static synchronized HttpClient getHttpClient() {
        if (sHttpClient == null) {
            final String userAgent = MmsConfig.getUserAgent();

            sHttpClient = AndroidHttpClient.newInstance(userAgent);

            HttpProtocolParams.setContentCharset(
                    sHttpClient.getParams(), CHARSET_DEFAULT);
        }
        return sHttpClient;
    }

    /**
     * GET with no extra query parameters; null and error behaviour are those of get(String, Map).
     */
    public static String get(String url)
            throws ClientProtocolException, IOException {

        return get(url, null);
    }

    /**
     * Returns the decoded body of a 200 response, or null for an empty URL, a non-200 status or a
     * missing entity. Any exception from execute is caught and printed here, so callers get null
     * rather than an exception for network failures.
     */
    public static String get(String url, Map<String, String> params)
            throws ClientProtocolException, IOException {

        String result = null;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        // getParamsList never returns null; an empty list leaves the URL unchanged.
        List<NameValuePair> qparams = getParamsList(params);
        if (qparams != null &&
            qparams.size() > 0) {

            // Pairs are form-encoded, e.g. {q: "a b"} becomes "q=a+b". Without a '?' the query is
            // appended; if the URL already has one, everything after it is replaced, so "/p?x=1"
            // with {y: "2"} becomes "/p?y=2".
            String formatParams = URLEncodedUtils.format(qparams, CHARSET_DEFAULT);
            if (url.indexOf("?") < 0) {
                url += ("?" + formatParams);
            } else {
                url = url.substring(0, url.indexOf("?") + 1) + formatParams;
            }
        }

        final HttpClient   httpclient = getHttpClient();
        final HttpGet httpget = new HttpGet(url);

        try {
            result = httpclient.execute(httpget, sResponseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends the map as a UTF-8 form-encoded body; a null or empty map posts an empty body. Unlike
     * get, exceptions from the request reach the caller; the result is still null for non-200 or
     * entity-less responses.
     */
    public static String post(String url, Map<String, String> params)
            throws ClientProtocolException, IOException {

        String result = null;

        if (TextUtils.isEmpty(url)) {
            return result;
        }

        HttpClient   httpclient = getHttpClient();
        UrlEncodedFormEntity params_entity =
                new UrlEncodedFormEntity(getParamsList(params), CHARSET_DEFAULT);
        HttpPost   httpost = new HttpPost(url);
        httpost.setEntity(params_entity);

        result = httpclient.execute(httpost, sResponseHandler);

        return result;
    }

    /**
     * Download with no query parameters.
     */
    public static boolean download(String url, String dest) {
        return download(url, dest, null);
    }

    /**
     * Streams a 200 response body into the file at dest and returns true once the whole body has
     * been copied. Returns false for an empty url or dest, a non-200 status, no entity, or any
     * exception, which is logged. Parameters join the query exactly as in get.
     */
    public static boolean download(String url, String dest, Map<String, String> params) {

        if (TextUtils.isEmpty(url) ||
            TextUtils.isEmpty(dest)) {

            return false;
        }

        List<NameValuePair> qparams;
        qparams = getParamsList(params);
        if (qparams != null &&
            qparams.size() > 0) {

            String formatParams = URLEncodedUtils.format(qparams, CHARSET_DEFAULT);
            if (url.indexOf("?") < 0) {
                url += ("?" + formatParams);
            } else {
                url = url.substring(0, url.indexOf("?") + 1) + formatParams;
            }
        }

        try {
            final HttpClient   httpclient = getHttpClient();
            final HttpGet httpget = new HttpGet(url);
            final HttpResponse response   = httpclient.execute(httpget);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final HttpEntity entity = response.getEntity();

                if (entity != null) {
                    FileOutputStream outputStream = null;
                    try {
                        // FileOutputStream creates or truncates the file; a missing parent
                        // directory makes it throw, which ends in the outer catch and a false
                        // result.
                        File file = new File(dest);
                        outputStream = new FileOutputStream(file);
                        InputStream inputStream = entity.getContent();

                        int len;
                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        byte[] buffer = new byte[1024];
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    } finally {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                        // Runs even when copying fails: the file is closed, and consuming the
                        // entity releases the pooled connection.
                        entity.consumeContent();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "http download error", e);
        }
        return false;
    }

    /**
     * Closes the shared client and its connections; the next request builds a new client through
     * getHttpClient.
     */
    public static void shutdownConnection() {
        if (sHttpClient != null) {
            sHttpClient.close();
            sHttpClient = null; // a closed client is not handed out again
        }
    }

    /**
     * Converts the map into name/value pairs in the map's iteration order; a null or empty map
     * gives an empty list, never null.
     */
    private static List<NameValuePair> getParamsList(Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.size() == 0) {
            return new ArrayList<NameValuePair>();
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> map = it.next();
            params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
        }

        return params;
    }

    /**
     * Default base of the update query, used when the update.url system property is unset.
     */
    private final static String COMMON_URL_ENTRY = "http://update.example/index.ashx";
    /**
     * Connect and socket-read timeouts in milliseconds (20 seconds each), written into the shared
     * client's parameters by getResponseAsEntityGet and getHttpEntity.
     */
    private final static int CONNECTION_TIMEOUT = 20000;
    private final static int SO_TIMEOUT         = 20000;

    /**
     * Parses the update query's response body into a DOM Document with a default
     * DocumentBuilderFactory. Returns null when getResponseAsEntityGet yields null (non-200 or any
     * request failure) or the entity has no content stream. XML errors surface as SAXException,
     * and the stream is closed either way.
     */
    public static Document getDocument(String versionCode, String app_id, boolean isManual)
                                        throws IOException, ParserConfigurationException, FactoryConfigurationError, SAXException {

        Document doc = null;
        HttpEntity entity = getResponseAsEntityGet(versionCode, app_id, isManual);
        if (null != entity) {
            InputStream is = entity.getContent();
            if (null != is) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                InputSource inputSource = new InputSource(is);
                try {
                    doc = db.parse(inputSource);
                } finally {
                    is.close();
                }
            }
        }

        return doc;
    }
    /**
     * Builds the update URL, escapes characters above Latin-1, and issues a GET. Redirect
     * following and both timeouts are written into the shared client's parameters, so they stay in
     * effect for later requests through that client. Returns the entity of a 200 response for the
     * caller to read and release. Any other status aborts the request and returns null, and any
     * exception is printed and also gives null.
     */
    public static HttpEntity getResponseAsEntityGet(String versionCode,String app_id, boolean isManualRequest) {
        HttpGet request = null;
        HttpClient client = null;
        try {
            String getUrl = getUpdateUrl(versionCode,app_id,isManualRequest);
            getUrl = utf8URLencode(getUrl);
            HttpClient httpclient = getHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpClientParams.setRedirecting(httpParameters, true);
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
            HttpGet httpget = new HttpGet(getUrl);
            HttpResponse response = httpclient.execute(httpget);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                return response.getEntity();
            }
            abortConnection(httpget, client);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Aborts the request and shuts down the client's connection manager, each only when its
     * argument is non-null.
     */
    public static void abortConnection(HttpRequestBase request, HttpClient httpclient) {
        if (request != null) {
            request.abort();
        }
        if (httpclient != null) {
            httpclient.getConnectionManager().shutdown();
        }
    }
    /**
     * Starts from the update.url system property or the default base, then adds fixed parameters,
     * the caller's version and id, the manual flag as 1 or 0, and the device firmware, model and
     * maker. Only the device strings pass through encodeUrlParams; versionCode and app_id are
     * appended as given. appendAttrValue puts '?' before the first pair and '&' before the rest,
     * and skips keys the base already carries, e.g. a base ending in "?mt=9" keeps mt=9.
     */
    public static String getUpdateUrl(String versionCode,String app_id, boolean isManual){
        StringBuffer sb = new StringBuffer(System.getProperty("update.url", COMMON_URL_ENTRY)); // update.url: a stand-in update server
        appendAttrValue(sb, "mt", "4");
        appendAttrValue(sb, "qt", "1502");
        appendAttrValue(sb, "fwversion", "ALL");
        appendAttrValue(sb, "version", versionCode);
        appendAttrValue(sb, "softid", app_id);
        appendAttrValue(sb, "branch", "91OldLauncher");
        appendAttrValue(sb, "Ismanual", String.valueOf( isManual ? 1 : 0 ));
        appendAttrValue(sb, "Supfirm", encodeUrlParams(TelephoneUtil.getFirmWareVersion()));
        appendAttrValue(sb, "SupPhone", encodeUrlParams(TelephoneUtil.getMachineName()));
        appendAttrValue(sb, "Company", encodeUrlParams(TelephoneUtil.getManufacturer()));
        return sb.toString();
    }
    /**
     * URLEncoder applies form encoding, where a space becomes '+'; swapping '+' for "%20" gives
     * path-style escapes, e.g. "A B" becomes "A%20B". A literal '+' in the input was already
     * escaped as "%2B", so the swap leaves it alone. Returns an empty string if UTF-8 is reported
     * unsupported.
     */
    public static String encodeUrlParams(String value) {
        String returnValue = "";
        try {
            returnValue = URLEncoder.encode(value, CHARSET_DEFAULT).replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Leaves every char from 0 to 255 unchanged, including spaces and Latin-1 letters, and
     * replaces each other char with its UTF-8 bytes as uppercase %XX escapes, e.g. U+4E2D becomes
     * "%E4%B8%AD".
     */
    @SuppressLint("DefaultLocale")
    public static String utf8URLencode(String url) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c >= 0 && c <= 255) {
                result.append(c);
            } else {
                byte[] b = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) { /* do nothing */ }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so adding 256 maps e.g. -28 back to 228, printed as
                    // "E4". Multi-byte UTF-8 sequences use only bytes of 0x80 and above, so
                    // toHexString gives two digits there and no padding is needed.
                    int k = b[j];
                    if (k < 0)
                        k += 256;
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }
    /**
     * Appends key=value once per element of vs, unless the buffer already holds the key right
     * after '?' or '&'. Several values repeat the key, e.g. key "a" with "x" and "y" on "/p" gives
     * "/p?a=x&a=y", and no values append nothing. Values are not encoded here.
     */
    public static void appendAttrValue(StringBuffer sb, String key, String ...vs) {
        if ((sb.indexOf("?" + key + "=") != -1) || (sb.indexOf("&" + key + "=") != -1)) {
            return;
        }
        for (String v : vs) {
            if (sb.indexOf("?") == -1) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(v);
        }
    }
    /**
     * GETs the URL with parameters merged into the query as in get, after setting redirects and
     * both timeouts on the shared client's parameters. Unlike get, it does not check the status
     * code: the entity of any response is returned, and the caller must consume it to release the
     * connection. Returns null for an empty URL, a response with no entity, or any exception,
     * which is logged.
     */
    public static HttpEntity getHttpEntity(String url, Map<String, String> params){
        HttpEntity httpEntity = null;

        if (TextUtils.isEmpty(url)) {
            return null;
        }

        List<NameValuePair> qparams = getParamsList(params);
        if (qparams != null &&
            qparams.size() > 0) {

            String formatParams = URLEncodedUtils.format(qparams, CHARSET_DEFAULT);
            if (url.indexOf("?") < 0) {
                url += ("?" + formatParams);
            } else {
                url = url.substring(0, url.indexOf("?") + 1) + formatParams;
            }
        }

        try {
            HttpClient httpclient = getHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpClientParams.setRedirecting(httpParameters, true);
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
            final HttpGet httpget = new HttpGet(url);
            final HttpResponse response   = httpclient.execute(httpget);

            httpEntity = response.getEntity();
            if (httpEntity != null) {
                return httpEntity;
            }
        } catch (Exception e) {
            Log.e(TAG, "http download error", e);
        }
        return null;
    }

    /**
     * Fetches an image through getHttpEntity, reads up to the declared length into memory, and
     * decodes it into a BitmapDrawable. Returns null when there is no entity or content stream,
     * when the length is unknown, or when any exception occurs. Whatever entity and stream were
     * obtained are consumed and closed in the finally block, early returns included.
     */
    public static Drawable getDrawableFromUrl(String url, Map<String, String> params) {
        Drawable drawable = null;

        HttpEntity httpEntity = null;
        FileOutputStream fos = null;
        InputStream is = null;


        try {
            httpEntity = getHttpEntity(url, params);
            if (httpEntity == null) {
                return drawable;
            }
            // 获取网上图片输入流
            is = httpEntity.getContent();
            if (is == null) {
                return drawable;
            }

            // getContentLength is negative when the length is unknown, e.g. for a chunked
            // response, and such images are not read at all.
            long length = httpEntity.getContentLength();// 获取文件大小
            if (length < 0) {
                return drawable;
            }

            ByteArrayOutputStream imgStream = new ByteArrayOutputStream(); // 按实际读取的数据存放，最多读取文件大小

            byte[] temp = new byte[512]; // 每次读取512个字节
            int readLen = 0; // 每次读取的长度
            long destPos = 0; // 已读取的总长度

            // Each read asks for at most 512 bytes and never more than what remains, so a
            // 1300-byte body is read as 512, 512 and 276 bytes. The loop also stops if the stream
            // ends before the declared length and keeps what arrived.
            while (destPos < length
                    && (readLen = is.read(temp, 0, (int) Math.min(temp.length, length - destPos))) > 0) {
                imgStream.write(temp, 0, readLen);
                destPos += readLen;
            }

            byte[] imgData = imgStream.toByteArray();

            // 使用BitmapFactory的decodeByteArray()方法来生成bitmap位图
            // imgData是一个byte数组，0代表从第一个位置开始，length代表读取多长
            Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0,
                    imgData.length);

            drawable = new BitmapDrawable(bitmap);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (httpEntity != null) {
                    httpEntity.consumeContent();
                }

                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    /**
     * @param context
     * <p>Title: hasConnectNet</p>
     * <p>Description: returns false means of net cannot be use</p>
     * @return
     */
    public static boolean hasConnectNet(Context context) {
        // True only when an active network exists and isAvailable reports it usable.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * @param context
     * <p>Description: returns false means of mobile net cannot be use</p>
     * @return
     */
    public static boolean isMobileActive(Context context) {
        return isNetActive(context, "MOBILE");
    }

    /**
     * @param context
     * <p>Description: returns false means of wifi cannot be use</p>
     * @return
     */
    public static boolean isWifiActive(Context context) {
        return isNetActive(context, "WIFI");
    }

    /**
     * @param context
     * @param typeName
     * <p>Title: isNetActive</p>
     * <p>Description: query network active</p>
     * @return
     */
    public static boolean isNetActive(Context context, String typeName) {
        // Scans every network the ConnectivityManager knows and returns true when one whose type
        // name equals typeName, compared case-sensitively as with "MOBILE" or "WIFI", is
        // connected. Returns false when the service or the list is missing.
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals(typeName) && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
