/*
 * Measures download speed by fetching a fixed list of four URLs on one background thread and
 * posting the formatted average on EventBus. start() checks Wi-Fi, resets all counters, refills a
 * queue and launches SpeedTestWorker. The worker polls URLs through nextUrl(), times two downloads
 * of each with measureUrl() and adds each URL's mean KB/s to totalSpeed. When the queue is empty
 * it calls finishTest(), which turns the totals into speedText, and then posts getSpeedText(). The
 * counters and the running flag are shared between the caller's thread and the worker, and the
 * single instance comes from getInstance().
 */
package com.dalvevan.cleaner.fctn.wif.network;

import android.os.Process;
import android.text.TextUtils;

import com.dalvevan.cleaner.MAPP;
import com.dalvevan.cleaner.fctn.wif.event.SpeedResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;

import app.util.log.Logger;

public class SpeedTester {
    /**
     * Replaced by each start() before the worker begins, and polled only through nextUrl() under
     * its own lock.
     */
    private Queue<String> urlQueue;
    private static SpeedTester instance = null;
    /**
     * Written by start() on the caller's thread and by finishTest() on the worker, and read by the
     * worker loop and by isRunning(), so it is volatile.
     */
    private volatile boolean running;
    private static final String[] urls =
            {
                    "https://www.google.com/doodles",
                    "http://www.baidu.com",
                    "https://mobile.twitter.com",
                    "http://www.qq.com"
    };
    /**
     * Four, the number of entries in urls; both the pass test and the averaging in finishTest()
     * depend on it.
     */
    private int urlCount = urls.length;
    /**
     * Sum in KB/s of each URL's mean speed over its successful attempts.
     */
    private float totalSpeed = 0;
    // Average speed data
    private float averageSpeed = 0;
    private String speedText = "";

    /**
     * Tested count.
     */
    private int testedCount = 0;
    /**
     * Number of URLs with at least one successful attempt; it is the divisor for the average.
     */
    private int validCount = 0;
    private boolean hasResult;
    /**
     * Nanoseconds per second, used to turn bytes per nanosecond into bytes per second.
     */
    private static final BigDecimal nanoFactor = new BigDecimal(1000000000);

    private SpeedTester() {
        this.reset();
    }

    private void reset() {
        this.running = false;
        this.totalSpeed = 0;
        this.averageSpeed = 0;
        this.speedText = "";
        this.testedCount = 0;
        // Each URL counts as valid until the worker finds both of its attempts failed and
        // decrements this.
        this.validCount = this.urlCount;
        this.hasResult = false;
    }

    /**
     * Finish test.
     */
    private void finishTest() {
        // Four polls give testedCount == urlCount; if the loop ended earlier, hasResult keeps the
        // false set by reset().
        if (testedCount >= urlCount) {
            // Display results if at least half of the speed data was received
            if (validCount >= urlCount / 2) {
                hasResult = true;
                // Get average speed
                averageSpeed = Math.round(totalSpeed * 100 / validCount) / 100f;
                // A zero average makes getSpeedText() return the fallback, although speedText is
                // still formatted below.
                if (averageSpeed <= 0) {
                    hasResult = false;
                }

                // Recomputes from totalSpeed rather than dividing the rounded value: totalSpeed
                // 3000 over 2 URLs gives 1500 KB/s, then 300000 / 2048 rounds to 146, shown as
                // 1.46 MB/s.
                if (averageSpeed > 1024f) {
                    // Calculate speed in MB
                    averageSpeed = Math.round(totalSpeed * 100 / (1024 * validCount)) / 100f;
                    speedText = String.format(Locale.getDefault(), "%.2f MB/s", averageSpeed);
                }
                else {
                    speedText = String.format(Locale.getDefault(), "%.2f KB/s", averageSpeed);
                }
            }
            else {
                hasResult = false;
                speedText = "0.00MB/s";
            }
        }
        // Cleared in every branch so that a later start() is accepted and isRunning() reports that
        // the test has ended.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public String nextUrl() {
        String url;
        // The lock serialises polls on the shared queue.
        synchronized (urlQueue) {
            url = urlQueue.poll();
        }
        return url;
    }

    public String getSpeedText() {
        // Returns the fallback until a finished test has set hasResult, including while a test is
        // still running.
        if (hasResult) {
            return speedText;
        }
        else {
            return "0.00MB/s";
        }
    }

    /**
     * Start speed test.
     */
    public void start() {
        // Does nothing without connected Wi-Fi, so no event is posted in that case.
        if (!WifiConnectionHelper.getInstance(MAPP.getAppContext()).isConnected()) {
            return;
        }

        // A second call during a test is ignored, which prevents two workers sharing one set of
        // counters.
        if (running) {
            return;
        }

        // reset() clears running, so running is set after it and before the worker thread reads
        // it.
        this.reset();
        running = true;
        urlQueue = new LinkedList<String>();
        for (String url : urls) {
            urlQueue.offer(url);
        }

        new Thread(new SpeedTestWorker()).start();
    }

    /**
     * Get an instance for SpeedTester
     */
    public static SpeedTester getInstance() {
        // Created lazily once, with a second null check under the class lock so that racing
        // callers do not build two instances.
        if (instance == null) {
            synchronized (SpeedTester.class) {
                if (instance == null) {
                    instance = new SpeedTester();
                }
            }
        }
        return instance;
    }

    /**
     * Measure URL, returns long array, containing 2 values.
     * first value is the number of bytes,
     * second is the time used to download (in nanoseconds);
     * @param url URL string
     * @return measure data, returns long array containing 2 values, or null on failure.
     */
    private long[] measureUrl(String url) {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            byte[] buf = new byte[1024];
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            // The limits are 1 s to connect and 2 s between reads; a timeout throws, is logged,
            // and the method returns null.
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(2000);
            conn.connect();
            int code = conn.getResponseCode();
            // Redirect responses are also timed, using whatever body the redirect returns.
            if (code == HttpURLConnection.HTTP_OK
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP) {

                is = conn.getInputStream();
                // The timer starts after the response headers have arrived, so the time covers
                // reading the body only.
                long startTime = System.nanoTime();
                int readLen = 0;
                // Reads in 1 KB chunks until read() returns -1 at end of stream, or 0.
                while (is != null) {
                    int len = is.read(buf);
                    if (len <= 0) {
                        break;
                    }
                    readLen += len;
                }
                // Element 0 is the byte count and element 1 is the elapsed nanoseconds.
                return new long[]{readLen, System.nanoTime() - startTime};
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for any other response code or after an exception; callers treat null as a
        // failed attempt.
        return null;
    }

    /**
     * Runs one test pass: each URL gets two attempts, failures lower that URL's divisor, and a URL
     * whose two attempts both fail lowers validCount.
     */
    private class SpeedTestWorker implements Runnable {

        @Override
        public void run() {
            // Runs the network loop at background priority so that it competes less with the UI
            // thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            while (running) {
                String url = nextUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Appends the current time so the request URL differs on each test; both
                    // attempts for this URL share the same string.
                    url += "?t=" + System.currentTimeMillis();
                    long[] result;
                    float speed = 0;
                    int count = 2;   // divisor for the accumulated speed: one per attempt

                    for (int i = 0; i < 2; i++) {
                        result = measureUrl(url);
                        // A zero-byte body counts as a failure. For a success, speed is
                        // bytes·1e9/(1024·ns): 51200 bytes in 500,000,000 ns gives 51200e9 / 512e9
                        // = 100 KB/s.
                        if (result != null && result[0] > 0) {
                            speed += new BigDecimal(result[0]).multiply(nanoFactor)
                                    .divide(new BigDecimal(1024 * result[1]), 5)
                                    .floatValue();
                        }
                        else {
                            count--;
                        }
                    }
                    // Averages only the successful attempts: a result of 100 with one failure
                    // gives 100 / 1, not 100 / 2.
                    if (count > 0) {
                        totalSpeed += speed / count;
                    }
                    else {
                        // Both attempts failed, so this URL leaves the average's divisor.
                        validCount--;
                    }
                    testedCount++;
                }
                else {
                    break;
                }
            }
            // Display result after processing
            finishTest();
            // Posted from the worker thread after finishTest() has fixed the result.
            EventBus.getDefault().post(new SpeedResultEvent(getSpeedText()));
        }
    }
}
