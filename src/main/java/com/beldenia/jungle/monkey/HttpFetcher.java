/*
 * Fetches a URL over HTTP and returns the body as text decoded with the given charset.
 */
package com.beldenia.jungle.monkey;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p/>
 * <p/>
 * 对网上资源下载处理的工具类
 */
public final class HttpFetcher {
    public static String downloadString(String theUrl, String encoding) {
        String localString = "";
        try {
            URL url = new URL(theUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Any reply code other than 200 gives "" without reading the body.
            if (conn.getResponseCode() != 200) {
                return "";
            }
            BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            byte[] buf = new byte[102400];
            int len = 0;
            // Reads in chunks of up to 102400 bytes until read returns -1, decoding each chunk and
            // appending it.
            while (len != -1) {
                len = in.read(buf);
                if (len > 0) {
                    localString += new String(buf, 0, len, encoding);
                }
            }
        } catch (Exception e) {
        }
        // If an exception is thrown, this returns whatever text was appended before it, which may
        // be "".
        return localString;
    }
}
