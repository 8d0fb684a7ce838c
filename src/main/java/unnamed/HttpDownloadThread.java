/*
 * Runs one HTTP transfer on its own background thread and reports the outcome through an
 * HttpTransListener. A caller picks a request kind with startRangeDownload or startPost, which
 * store the URL, buffer size and body or resume offset in fields, then start the thread. run
 * builds a client and a request from those fields, follows redirects itself, passes response
 * headers to onResponse and body chunks to onData, and retries failures while shouldRetry allows.
 * cancel only sets a volatile flag that run checks between steps. The finally block of run
 * releases resources and then calls one of onCancelled, onComplete or onError.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpDownloadThread extends Thread {
    private int bufferSize;
    /**
     * cancel writes this from the caller's thread and run reads it, so it is volatile to make the
     * change visible without locking.
     */
    private volatile boolean cancelled;
    private File file;
    private Context context;
    /**
     * Sent as If-Match only when resuming, so a server whose copy has changed answers with an
     * error status instead of appending bytes from a different version.
     */
    private String etag;
    private HttpClient client;
    private HttpHost proxy;
    private Credentials credentials;

    /**
     * Counts redirects followed in this transfer; each start method resets it to zero, and run
     * caps it at 20.
     */
    private int redirectCount;
    private int retryCount;
    /**
     * With the default of 0, shouldRetry raises retryCount to 1, and 1 < 0 is false, so no failure
     * is retried.
     */
    private int maxRetries = 0;
    /**
     * Delay in milliseconds that shouldRetry sleeps before each retry.
     */
    private int retryDelay = 1000; // 1s

    private HttpTransListener listener;
    
    /**
     * Current request; createRequest rebuilds it for every redirect, and every failure path aborts
     * it so its connection is released.
     */
    private HttpRequestBase request;
    private byte[] postData;
    private String url;
    private long rangeStart;
    private int requestType; // 1->Get; 2->Post bytes; otherwise->Post file;

    /**
     * The listener is required because run calls it from its finally block on every exit; a null
     * context is allowed and only skips the wake lock.
     */
    public HttpDownloadThread(Context context, HttpTransListener listener) {
        this.context = context;
        this.listener = listener;

        if (this.listener == null)
            throw new NullPointerException("the OnHttpTransListener object can not be null");
    }
    
    /**
     * Lower-cases the value with the English locale and drops everything from the first semicolon,
     * e.g. " Text/HTML; charset=UTF-8" becomes "text/html"; a null value throws
     * NullPointerException, which is caught and returned as null.
     */
    private String extractMimeType(String contentType) {
        try {
            contentType = contentType.trim().toLowerCase(Locale.ENGLISH);
            int semicolonIndex = contentType.indexOf(';');
            if (semicolonIndex != -1) {
                contentType = contentType.substring(0, semicolonIndex);
            }
            return contentType;
        } catch (NullPointerException ex) {
            return null;
        }
    }
    
    /**
     * Starts the thread only when it is not already running.
     */
    private void ensureStarted() {
        if (!isAlive())
            this.start();
    }

    /**
     * Returns 0 in every case shown; run still checks the result the same way it checks
     * createRequest's.
     */
    private int createHttpClient() {
        HttpParams params = new BasicHttpParams();
        // Stale checking is off, and both connect and read time out after 20 seconds, so a silent
        // server ends execute or read with an IOException that run treats as a retryable failure.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Automatic redirects are off so that 301, 302, 303 and 307 reach run, which counts them
        // and rebuilds the request itself.
        HttpClientParams.setRedirecting(params, false);
        HttpProtocolParams.setUserAgent(params,  "Android/SpeechService");
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                SSLSocketFactory.getSocketFactory(), 443));
       
        HttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(
                params, schemeRegistry), params);
        // Proxy and credentials apply only when set; AuthScope.ANY makes the credentials answer
        // for any host, port and realm.
        if (proxy != null)
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        if (credentials != null)
            ((DefaultHttpClient)client).getCredentialsProvider().setCredentials(AuthScope.ANY, credentials);
        
        this.client = client;
        return 0;
    }
    
    /**
     * Builds the request from requestType and url and returns 0, or 801812 when the file to post
     * cannot be opened, in which case the request field keeps its previous value.
     */
    private int createRequest() {
        int ret = 0;
        
        if (requestType == 1) {//GET
            HttpGet request = new HttpGet(url);
            // The Range header is added only for a positive offset, e.g. rangeStart 1000 sends
            // "bytes=1000-", which asks for everything from byte 1000 to the end.
            if (rangeStart > 0) {
                if (etag != null)
                    request.addHeader("If-Match", etag);
                request.addHeader("Range", "bytes=" + rangeStart + "-");
                DebugFlags.log("HttpClients", "HttpClient RANGE" + "bytes=" + rangeStart);
            }
            this.request = request;
        } else {//POST
            HttpPost request = new HttpPost(url);
            
            try {
                if (requestType == 2)//byte[]
                    request.setEntity(new ByteArrayEntity(postData));
                else {
                    // Each call opens a new stream on the file, so a redirected file post resends
                    // the whole file from its start; the length is file.length() and chunking is
                    // off, so the body has a fixed declared length.
                    FileInputStream fis = new FileInputStream(file);
                    InputStreamEntity entity = new InputStreamEntity(fis, file.length());
                    entity.setChunked(false);
                    request.setEntity(entity);
                }
            } catch (FileNotFoundException e) {
                ret = 801812;
                return ret;
            }
            
            this.request = request;
        }
        return ret;
    }
    
    /**
     * Counts the failure and, while the count stays below maxRetries, sleeps retryDelay and
     * returns true; e.g. with maxRetries 3 the first and second failures are retried and the third
     * ends the loop. An interrupted sleep is only printed, and the retry still goes ahead.
     */
    private boolean shouldRetry() {
        retryCount++;
        
        if (retryCount < maxRetries) {
            try {
                sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
            return true;
        }
        return false;
    }
    
    /**
     * Only raises the flag; run notices it at its next check, aborts the request and reports
     * onCancelled rather than onComplete or onError.
     */
    public void cancel() {
        cancelled = true;
    }
    
    /**
     * Selects a GET (type 1). rangeStart 0 asks for the whole body and a positive value resumes at
     * that byte; both counters are reset before the thread starts.
     */
    public void startRangeDownload(String url, long rangeStart, String etag, int bufferSize) {
        this.requestType = 1;
        this.url = url;
        this.bufferSize = bufferSize;
        this.rangeStart = rangeStart;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.etag = etag;
        this.ensureStarted();
    }
    
    /**
     * Selects a POST that sends postData as the body (type 2) and resets both counters before the
     * thread starts.
     */
    public void startPost(String url, byte[] postData, int bufferSize) {
        this.requestType = 2;
        this.url = url;
        this.bufferSize = bufferSize;
        this.postData = postData;
        this.retryCount = 0;
        this.redirectCount = 0;
        this.ensureStarted();
    }
    
    public void run() {
        PowerManager.WakeLock wakeLock = null;
       
        // Background priority keeps the transfer from competing with foreground work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        
        int code = -1;
        String message = null;
        InputStream is = null;
        
        try {
            // The same buffer is reused for every read, so onData must consume or copy the bytes
            // before it returns.
            byte[] buffer = new byte[bufferSize];
            // Starts at the resume offset so that the final count can be compared with the full
            // resource size rather than with this response's body alone.
            long totalReceived = rangeStart;
            
            // Wake lock
            if (context != null) {
                // A partial wake lock keeps the CPU running while the screen may be off; the
                // finally block releases it on every exit.
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, 
                        "Android/SpeechService_HTTP");
                wakeLock.acquire();
            }
            
            int rs;
            rs = createHttpClient();
            if (rs != 0) {
                code = rs;
                message = "create http client instance error";
                return;
            }
            
            rs = createRequest();
            if (rs != 0) {
                code = rs;
                message = "create http request instance error";
                return;
            }
            
            // Each pass executes the current request once. A pass ends with break on success or a
            // final error, or with continue after a redirect or an allowed retry.
            while (!cancelled) {
                HttpResponse response;
                message = null;
                
                try {
                    // An IllegalArgumentException sets 801701 and an IOException sets 801702; both
                    // abort the request and retry only if shouldRetry allows.
                    response = client.execute(request);
                } catch (IllegalArgumentException ex) {
                    code = 801701;
                    message = ex.getMessage();
                    request.abort();
                    if (shouldRetry() == false)
                        break;
                    
                    continue;
                } catch (IOException ex) {
                    code = 801702;
                    message = ex.getMessage();
                    request.abort();
                    
                    if (shouldRetry() == false)
                        break;
                    
                    continue;
                }
                    
                // execute can block until the timeouts expire, so the flag is checked again before
                // the response is used.
                if (cancelled) {
                    request.abort();
                    break;
                }
                
                boolean ranged = rangeStart > 0; //已经下载了一部分数据
                int statusCode = response.getStatusLine().getStatusCode();
                
                // The four redirect codes share one path; any other 3xx status falls to the
                // status-error branch.
                if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY ||
                statusCode == HttpStatus.SC_MOVED_TEMPORARILY ||
                statusCode == HttpStatus.SC_SEE_OTHER ||
                statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
                    redirectCount++;
                    // The check comes after the increment, so 20 redirects are followed and the
                    // 21st fails with 801705.
                    if (redirectCount > 20) {
                        message = "redirection exceeds max of 20";
                        code = 801705;
                        request.abort();
                        break;
                    } else {
                        Header header = response.getFirstHeader("Location");
                        if (header != null) {
                            String newLocation = header.getValue();
                            try {
                                newLocation = new URI(url).resolve(
                                        new URI(newLocation)).toString();
                            } catch (URISyntaxException ex) {
                                message = ex.getMessage();
                                code = 801703;
                                request.abort();
                                break;
                            }
                            url = newLocation;
                            
                            // The old request is aborted before rebuilding so its connection
                            // returns to the manager; the new request keeps the same type, body
                            // and Range header.
                            request.abort();
                            rs = createRequest();
                            if (rs != 0) {
                                code = rs;
                                message = "create http request instance error";
                                break;
                            }
                            continue;
                        } else {
                            code = 801703;
                            message = "redirection location is null";
                            request.abort();
                            break;
                        }
                    }
                } else if ((ranged == false && statusCode == HttpStatus.SC_OK) ||
                (ranged == true && statusCode == HttpStatus.SC_PARTIAL_CONTENT)) {
                    // Success needs 200 for a full download or 206 for a resumed one; a 200 in
                    // reply to a ranged request carries the body from byte 0, so it is handled as
                    // an error status.
                    String contentDisposition = null;
                    String contentLocation = null;
                    String contentType = null;
                    String contentLength = null;
                    String eTag = null;
                    Header header;
                    
                    if ((header = response.getFirstHeader("Content-Disposition")) != null)
                        contentDisposition = header.getValue();
                    if ((header = response.getFirstHeader("Content-Location")) != null)
                        contentLocation = header.getValue();
                    if ((header = response.getFirstHeader("Content-Type")) != null) {
                        contentType = extractMimeType(header.getValue());
                        DebugFlags.log("HttpClients", "Http Response Content-Type:" + contentType);
                    }
                    if ((header = response.getFirstHeader("Content-Length")) != null)
                        contentLength = header.getValue();
                    if ((header = response.getFirstHeader("ETag")) != null)
                        eTag = header.getValue();
                    
                    // The expected total is Content-Length plus the resume offset, e.g. rangeStart
                    // 1000 and Content-Length 500 give 1500; a fresh download with no
                    // Content-Length leaves 0, which fails below with 801703.
                    long contentLen = 0;
                    if (contentLength != null)
                        contentLen = Long.parseLong(contentLength);
                    if (totalReceived > 0)
                        contentLen += totalReceived;
                    if (contentLen <= 0) {
                        code = 801703;
                        message = "http content length is not positive";
                        request.abort();
                        break;
                    } else {
                        if (cancelled) {
                            request.abort();
                            break;
                        }
                        
                        // onResponse receives the full expected size, the MIME type without
                        // parameters and the URL after redirects; a non-zero return aborts the
                        // transfer with that code and the listener's error message.
                        int rc = listener.onResponse(contentLen, contentType, 
                                url, eTag, contentDisposition, contentLocation);
                        if (cancelled) {
                            request.abort();
                            break;
                        }
                        if (rc != 0) {
                            code = rc;
                            message = listener.getErrorMessage();
                            request.abort();
                            break;
                        }
                        try {
                            is = response.getEntity().getContent();
                            
                            if (cancelled) {
                                request.abort();
                                break;
                            }
                            
                            int len;
                            // Cancellation is checked before and after each onData call; a
                            // non-zero return from onData stops reading and that chunk is not
                            // counted.
                            while ((len = is.read(buffer)) != -1) {
                                if (cancelled)
                                    break;
                                
                                rc = listener.onData(buffer, len);
                                if (rc != 0)
                                    break;
                                totalReceived += len;
                                
                                if (cancelled)
                                    break;
                            }
                            
                            if (cancelled) {
                                request.abort();
                                break;
                            }
                            
                            if (rc != 0) {
                                code = rc;
                                message = listener.getErrorMessage();
                                request.abort();
                                break;
                            }
                            
                            // verify content-length and total received 
                            if (totalReceived != contentLen) {
                                // Reaching the end of the stream with a different byte count, e.g.
                                // 1400 of 1500, fails the transfer and is not retried.
                                code = 801703;
                                message = "http content length and downloaded length is not valid";
                                request.abort();
                                break;
                            }
                            
                            code = 0;
                            break; // Download completed.
                        } catch (IOException ex) {
                            // A read failure partway through the body is reported as 801702 and
                            // retried on the same terms as an execute failure.
                            code = 801702;
                            message = ex.getMessage();
                            
                            request.abort();
                            if (shouldRetry() == false)
                                break;
                            
                            continue; // retry download
                        }
                        finally {
                            // The body stream is closed after every attempt, whether the attempt
                            // finished, failed or was cancelled.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                } else {
                    // Any other status becomes the error code itself, e.g. 404, or 412 from a
                    // failed If-Match, and is retried like a network failure.
                    message = "http status error, please look in relevent RFCs";
                    code = statusCode;
                    request.abort();
                    if (shouldRetry() == false) 
                        break;
                    
                    continue; // retry
                }
            }
        } finally {
            DebugFlags.log("HttpClients", "finally | mCancel = " + cancelled + " code=" + code);
            if (wakeLock != null)
                wakeLock.release();
            // Shutting down the connection manager closes the connections this client opened; the
            // field is cleared so the client is not used again.
            if (client != null) {
                client.getConnectionManager().shutdown();
                client = null;
            }
            
            // Cancellation takes precedence over the code, so a cancelled transfer reports
            // onCancelled even after an error; exceptions thrown by the listener are printed and
            // do not leave run.
            try {
                if (cancelled)
                    listener.onCancelled();
                else {
                    if (code == 0)
                        listener.onComplete();
                    else
                        listener.onError(code, message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
