package com.jalvadex.shipper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ejlchina.okhttps.OkHttps;
import com.ejlchina.okhttps.internal.HttpClient;
import com.jalvadex.shipper.util.PerUtil;
import com.jalvadex.shipper.util.SPManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

import server.ShipperServer;

/** Starts the backend replacement and points the app's server setting at it, and waits for its answers. */
public final class TestApp {
    private static int port;

    /**
     * Starts the backend replacement with a fresh store on the port that the server setting names
     * (surefire sets it before Https is first loaded); a sandbox that finds that port held by another
     * one takes its own. Also forgets the preferences and flags of the test before.
     */
    public static void startServer() throws IOException {
        // SPManager keeps the preferences of the first application it saw; each test has a new one.
        for (String name : new String[]{"manager", "mSharedPreferences", "editor"}) {
            try {
                Field field = SPManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        PerUtil.isPer = false;
        MyApplication.setSendSuccess(false);
        if (port == 0) {
            try {
                port = ShipperServer.start(URI.create(System.getProperty("shipper.server")).getPort());
            } catch (BindException e) {
                port = ShipperServer.start(0);
                System.setProperty("shipper.server", "http://127.0.0.1:" + port);
            }
        } else {
            ShipperServer.start(port);
        }
    }

    /** Signs in as LoginActivity's test account does. */
    public static void signIn() {
        SPManager.instance(RuntimeEnvironment.getApplication()).setPhone("13000000000");
        SPManager.instance(RuntimeEnvironment.getApplication()).setConsignorNum("Pa0000381");
    }

    /** Runs the main looper until no request is in flight and nothing more is posted back. */
    public static void idle() {
        HttpClient http = (HttpClient) OkHttps.getHttp();
        Dispatcher dispatcher = http.okClient().dispatcher();
        // okhttps hands a reply to its io threads before it posts the callback to the main looper
        ThreadPoolExecutor io = (ThreadPoolExecutor) http.executor().getIoExecutor();
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() + io.getActiveCount()
                    + io.getQueue().size() > 0 ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
