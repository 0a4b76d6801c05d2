package com.dalvevan.cleaner.fctn.wif;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevan.cleaner.fctn.wif.network.SpeedTester;
import com.dalvevan.cleaner.fctn.wif.network.WifiConnectionHelper;
import com.dalvevan.cleaner.ui.moretools.MTAA;
import com.polaris.supercleaner.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Wi-Fi security scan from the more-tools grid: scanning screen, its checks and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScanTest {

    private static ServerSocket proxy;
    private static ProxySelector systemProxies;
    /** The hosts whose pages the stand-in internet serves. */
    private static volatile List<String> answeredHosts = Collections.emptyList();

    /**
     * Stands in for the internet: the speed test's downloads go through a proxy on the loopback
     * address, which answers plain-HTTP requests for answeredHosts with 64 KB and refuses the
     * rest, so no request leaves this machine.
     */
    @BeforeClass
    public static void startProxy() throws IOException {
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (!proxy.isClosed()) {
                try (Socket client = proxy.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    String request = in.readLine();
                    for (String header = request; header != null && !header.isEmpty(); ) {
                        header = in.readLine();
                    }
                    OutputStream out = client.getOutputStream();
                    if (request != null && request.startsWith("GET ") && answeredHosts.contains(URI.create(request.split(" ")[1]).getHost())) {
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 65536\r\nConnection: close\r\n\r\n".getBytes());
                        out.write(new byte[65536]);
                    } else {
                        out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    }
                    out.flush();
                } catch (IOException | RuntimeException e) {
                    // the next request
                }
            }
        });
        server.setDaemon(true);
        server.start();
        Proxy local = new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress());
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(local);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @AfterClass
    public static void stopProxy() throws IOException {
        ProxySelector.setDefault(systemProxies);
        proxy.close();
    }

    /** WifiConnectionHelper keeps the first test's managers; each test here uses its own. */
    @Before
    public void useThisApplicationsManagers() {
        ReflectionHelpers.setStaticField(WifiConnectionHelper.class, "instance", null);
    }

    private static void useWifi(String ssid, boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private static WifiScanActivity openScan() {
        MTAA tools = Robolectric.buildActivity(MTAA.class).setup().get();
        tools.findViewById(R.id.fl_wifi).performClick();
        return Robolectric.buildActivity(WifiScanActivity.class, shadowOf(tools).getNextStartedActivity()).setup().get();
    }

    /** Runs the scan's animations (and lets the speed test's thread run) until the result screen is started. */
    private static Intent runUntilResult() throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(5);
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void connectedNetworkIsNamedCheckedAndReportedSafe() throws Exception {
        useWifi("HomeNet", true);
        // Two of the four test sites answer: enough for a speed.
        answeredHosts = Arrays.asList("www.baidu.com", "www.qq.com");
        WifiScanActivity scan = openScan();
        assertEquals("HomeNet", text(scan.getWindow().getDecorView(), R.id.tv_wifi_name));

        Intent resultIntent = runUntilResult();
        assertNotNull(resultIntent);
        assertEquals(0, resultIntent.getIntExtra("extra_wifi_status", -1));
        float itemHeight = scan.getResources().getDimension(R.dimen.wifi_scan_item_height);
        // All seven checks slid in: the outer column stops two items up, the inner one two down.
        View items = scan.findViewById(R.id.ll_container);
        assertEquals(-2 * itemHeight, ((View) items.getParent()).getTranslationY(), 0.1f);
        assertEquals(2 * itemHeight, items.getTranslationY(), 0.1f);
        String speed = text(scan.getWindow().getDecorView(), R.id.tv_wifi_speed);
        assertTrue(speed, speed.matches("Speed: [0-9.,]+ [KM]B/s"));

        WifiScanResultActivity result = Robolectric.buildActivity(WifiScanResultActivity.class, resultIntent).setup().get();
        View view = result.findViewById(R.id.wifi_scan_result_view);
        assertEquals(result.getString(R.string.wifi_scan_safe), text(view, R.id.tv_wifi_state));
        assertEquals("HomeNet", text(view, R.id.tv_wifi_name));
        assertEquals(speed, text(view, R.id.tv_wifi_speed));
        // The result screen closes the scanning one.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void disconnectedWifiFailsTheFirstCheckAndShowsTheDisconnectedResult() throws Exception {
        useWifi("HomeNet", false);
        WifiScanActivity scan = openScan();
        assertEquals("", text(scan.getWindow().getDecorView(), R.id.tv_wifi_name));

        Intent resultIntent = runUntilResult();
        assertEquals(1, resultIntent.getIntExtra("extra_wifi_status", -1));
        ImageView firstIcon = scan.findViewById(R.id.item_internet_connection).findViewById(R.id.iv_icon);
        assertEquals(R.drawable.ic_cancel_circle_white, shadowOf(firstIcon.getDrawable()).getCreatedFromResId());

        WifiScanResultActivity result = Robolectric.buildActivity(WifiScanResultActivity.class, resultIntent).setup().get();
        View view = result.findViewById(R.id.wifi_scan_result_view);
        assertEquals(result.getString(R.string.wifi_scan_unconnected), text(view, R.id.tv_wifi_state));
        assertEquals(View.GONE, view.findViewById(R.id.tv_wifi_name).getVisibility());
        assertEquals(result.getString(R.string.wifi_scan_check_connection), text(view, R.id.tv_wifi_speed));
        // The recommended cards follow the ad card: junk, battery, then the CPU cooler.
        View cpuCard = ((ViewGroup) view.findViewById(R.id.result_recommend_view)).getChildAt(3);
        assertEquals(result.getString(R.string.result_cpu_cooler_title), text(cpuCard, R.id.tv_name));
        assertEquals(result.getString(R.string.result_cpu_cooler_desc), text(cpuCard, R.id.tv_desc));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void speedNeedsAnswersFromHalfTheSites() throws Exception {
        useWifi("HomeNet", true);
        answeredHosts = Collections.singletonList("www.qq.com");
        SpeedTester tester = SpeedTester.getInstance();
        tester.start();
        for (int i = 0; i < 500 && tester.isRunning(); i++) {
            Thread.sleep(20);
        }
        assertEquals("0.00MB/s", tester.getSpeedText());
    }
}
