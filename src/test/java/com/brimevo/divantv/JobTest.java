package com.brimevo.divantv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.Device;
import stubs.server.StubServer;

/** A job test: the app on the TV's screen, against the stub server that runs in-process for the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class JobTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stub server's own handler for a path, to wrap it or to put it back. */
    protected static StubServer.Handler serverRoute(String path) {
        Map<String, StubServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        return routes.get(path);
    }

    /** Whether a loading spinner shows in the view. */
    protected static boolean spinnerShown(View view) {
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (spinnerShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
