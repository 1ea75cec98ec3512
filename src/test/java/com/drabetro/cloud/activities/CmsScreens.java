package com.drabetro.cloud.activities;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

import org.junit.After;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.CmsServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens' tests: the real client against the CMS stand-in on a free loopback port. */
public abstract class CmsScreens {

    /**
     * Null when no server runs; tearDown stops only a running one.
     */
    protected CmsServer server;

    /** Serves the site on the port (0: a free one) and points the client at it. */
    protected void serve(int port, String site) throws IOException {
        server = new CmsServer(port, site);
        // The client is a singleton, so this base URL stays set across tests until the next serve.
        CTMediaCloudRequest.getInstance().setBaseUrl(server.baseUrl());
    }

    /** Stops the server (its address stays the client's) and returns its port. */
    protected int stopServer() {
        // The port is read before stopping, so a later serve(port, ...) can reuse the address the
        // client still holds.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        // Cleared so that tearDown does not stop the server a second time.
        server = null;
        return port;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until done holds (the answers come from other threads). */
    public static void waitFor(String what, BooleanSupplier done) {
        // 10 s of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each round runs 10 ms of the main looper, so replies posted from network threads are
            // handled. The sleep lets those threads move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs a further second of looper time, so work posted with a short delay after the reply
        // has also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The loading view's visible text (its empty or failed state), or null. */
    public static TextView stateText(LoadingView loadingView) {
        // A hidden loading view gives null. Otherwise this returns the first visible TextView
        // child.
        for (int i = 0; loadingView.getVisibility() == View.VISIBLE && i < loadingView.getChildCount(); i++) {
            View child = loadingView.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    public static String shown(LoadingView loadingView) {
        TextView text = stateText(loadingView);
        return text == null ? null : text.getText().toString();
    }

    /** The names the launcher's menu list shows (null before it shows). */
    public static List<String> menuNames(HomeBaseActivity home) {
        ListView list = home.findViewById(R.id.frameleft_listview);
        if (list == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no view to reuse, and each row is expected to be a
            // plain TextView.
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    /** A row of the live list as shown: "title|status|time". */
    public static String row(RecyclerView list, int position) {
        // A fresh holder of view type 0 is bound, so rows outside the laid-out range can be read
        // as well.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) holder.itemView.findViewById(R.id.tv_tag)).getText() + "|"
                + ((TextView) holder.itemView.findViewById(R.id.tv_time)).getText();
    }
}
