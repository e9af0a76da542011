/*
 * Runs a blocking HTTP GET and returns the response body parsed as JSON. The request runs on a
 * separate worker thread so the calling thread can still be interrupted. get creates an Impl, and
 * its exec starts the worker and joins it. The worker builds the URL with an encoded query, opens
 * the connection, sets the Authorization header and reads the body, saving either the parsed
 * result or the exception in fields the caller reads after the join. Statuses other than 200
 * become InvokeException subclasses. If interrupted, exec disconnects the open connection and
 * waits for the worker before rethrowing.
 */
package com.xm.trader.v3.util.tradutil;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.xm.trader.v3.util.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;

public class InvokeHelper2
{
    /**
     * Common base for HTTP-status and JSON-parse failures, so callers can catch every request
     * failure with one type.
     */
    public static class InvokeException extends Exception
    {
    }

    public static class UnauthorizedException extends InvokeException
    {
    }

    public static class ServerFailedException extends InvokeException
    {
    }

    public static class JsonException extends InvokeException
    {
    }

    /**
     * Always sends GET (post is false); params go into the query string, and a non-null auth is
     * sent as-is as the Authorization header.
     */
    public static JsonElement get(final String url, final Collection<Pair<String, String>> params, String auth)
            throws IOException, InterruptedException, InvokeException
    {
        Impl impl = new Impl(url, params, false, auth);
        return impl.exec();
    }

    /**
     * Example: (a, "1 2") and (b, null) give "a=1+2&b="; a null value keeps the key with an empty
     * value, and null params give "" so no "?" is added.
     */
    private static String buildQuery(Collection<Pair<String, String>> params) throws UnsupportedEncodingException {
        StringBuilder querySb = new StringBuilder();

        if (params != null)
        {
            boolean first = true;
            for (Pair<String, String> e : params)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    querySb.append("&");
                }

                querySb.append(URLEncoder.encode(e.first, "utf-8"));
                querySb.append("=");
                if (e.second != null)
                {
                    querySb.append(URLEncoder.encode(e.second, "utf-8"));
                }
            }
        }
        return querySb.toString();
    }
    /**
     * If the first getResponseCode call throws IOException, it is called once more; a second
     * failure propagates.
     */
    private static int getResponseCode(HttpURLConnection conn) throws IOException {
        int rc;
        try
        {
            rc = conn.getResponseCode();
        }
        catch (IOException e)
        {
            rc = conn.getResponseCode();
        }
        return rc;
    }
    private static class Impl
    {
        private String mUrl;
        private Collection<Pair<String, String>> mParams;
        private boolean mPost;
        private String mAuth;

        /**
         * volatile so the worker sees the flag that abort sets on the caller's thread.
         */
        private volatile boolean mAborted;
        /**
         * Guarded by this object's monitor and set only while a request is running, so abort can
         * disconnect it from the other thread.
         */
        private HttpURLConnection mConn;

        /**
         * Written by the worker and read by the caller only after join, which makes the worker's
         * writes visible.
         */
        private Exception mException;
        private JsonElement mResult;

        Impl(String url, Collection<Pair<String, String>> params, boolean post, String auth)
        {
            mUrl = url;
            mParams = params;
            mPost = post;
            mAuth = auth;
        }

        JsonElement exec() throws InterruptedException, IOException, InvokeException
        {
            Thread t = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        execInWorkerThread();
                    }
                    catch (Exception e)
                    {
                        // Only Exceptions are captured; if an Error escapes, both fields stay null
                        // and exec returns null.
                        mException = e;
                    }
                }
            });

            t.start();

            try
            {
                t.join();

                // InvokeException and IOException are rethrown unchanged, and any other exception
                // is wrapped in RuntimeException.
                if (mException != null)
                {
                    if (mException instanceof InvokeException)
                    {
                        throw (InvokeException) mException;
                    }
                    else if (mException instanceof IOException)
                    {
                        throw (IOException) mException;
                    }
                    else
                    {
                        throw new RuntimeException(mException);
                    }
                }

                return mResult;
            }
            catch (InterruptedException e)
            {
                // The first interrupt cleared the interrupt flag, so the second join waits for the
                // disconnected worker to end; any exception it saved is dropped and the
                // InterruptedException is rethrown.
                abort();
                t.join();
                throw e;
            }

        }

        void abort()
        {
            // The flag is set before locking, so a worker that publishes its connection afterwards
            // skips the request. A connection already published under the lock gets disconnected.
            mAborted = true;
            synchronized (this)
            {
                if (mConn != null)
                {
                    mConn.disconnect();
                }
            }
        }

        void execInWorkerThread() throws IOException, InvokeException
        {
            String query = buildQuery(mParams);

            URL url;
            // For POST the query is sent as the request body instead of in the URL.
            if (!mPost)
            {
                if (!TextUtils.isEmpty(query))
                {
                    url = new URL(String.format("%s?%s", mUrl, query));
                }
                else
                {
                    url = new URL(mUrl);
                }
            }
            else
            {
                url = new URL(mUrl);
            }

            // Skips opening a connection if abort has already run.
            if (!mAborted)
            {
                HttpURLConnection conn = MiscUtils.openHttpConnection(url);
                synchronized (this)
                {
                    mConn = conn;
                }

                try
                {
                    // This check catches an abort that ran between the first check and publishing
                    // mConn, when abort could not see the connection; the finally block still
                    // disconnects it.
                    if (mAborted)
                    {
                        return;
                    }

                    if (mAuth != null)
                    {
                        conn.setRequestProperty("Authorization", mAuth);
                    }

                    if (mPost)
                    {
                        doPost(conn, query.getBytes("utf-8"));
                    }
                    else
                    {
                        doGet(conn);
                    }
                }
                finally
                {
                    // mConn is cleared under the lock before disconnecting, so abort cannot act on
                    // a finished connection; disconnect runs on every path, including exceptions.
                    synchronized (this)
                    {
                        mConn = null;
                    }

                    conn.disconnect();
                }
            }
        }

        void doPost(HttpURLConnection conn, byte[] data) throws IOException, InvokeException
        {
            conn.setRequestMethod("POST");
            conn.setDoInput(true);

            // An empty body opens no output stream and sends no Content-Type.
            if (data != null && data.length > 0)
            {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Content-Length", String.valueOf(data.length));

                OutputStream os = conn.getOutputStream();

                os.write(data);
                os.flush();
                os.close();
            }
            else
            {
                conn.setDoOutput(false);
            }

            doCommon(conn);
        }

        void doGet(HttpURLConnection conn) throws IOException, InvokeException
        {
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);

            doCommon(conn);
        }

        void doCommon(HttpURLConnection conn) throws IOException, InvokeException
        {
            conn.connect();

            int rc = getResponseCode(conn);
            // 401 gives UnauthorizedException, 500–599 (for example 503 / 100 = 5) give
            // ServerFailedException, and any other status other than 200, including 204 and 3xx,
            // gives InvokeException.
            if (rc == 401)
            {
                throw new UnauthorizedException();
            }
            else if (rc / 100 == 5)
            {
                throw new ServerFailedException();
            }
            else if (rc != 200)
            {
                throw new InvokeException();
            }

            ByteArrayOutputStream os = new ByteArrayOutputStream();
            byte[] data = new byte[8192];
            int count;

            InputStream is = conn.getInputStream();

            // read returns -1 at end of stream, which ends the loop; the whole body is buffered in
            // memory before parsing.
            while ((count = is.read(data, 0, data.length)) > 0)
            {
                os.write(data, 0, count);
            }

            JsonParser parser = new JsonParser();
            try
            {
                // The body is always decoded as UTF-8, whatever charset the response declares; a
                // parse failure becomes a JsonException without the parser's message.
                mResult = parser.parse(os.toString("utf-8"));
            }
            catch (JsonParseException e)
            {
                throw new JsonException();
            }
        }
    }
}
