// Stand-in for the Android TV device that runs the app (the host's part only): starts the stub server,
// points the app's addresses at it, runs the app under Robolectric from its launcher activity, and
// passes it remote-control keys read from stdin (up, down, left, right, enter, back, search), and what the
// system gives (a link, boot, home, open N: see Device.input); any other line is typed into the focused
// text field. After each line it prints the visible texts of the screen ("> " marks those of the focused
// item) and the focused item.
package stubs.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class Launcher {

    public static void main(String[] args) throws Exception {
        StubServer server = Device.startServer();
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.out.println("app stopped: " + f.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Device device = new Device();
        device.launch();
        System.out.println(device.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !device.isClosed() && (line = in.readLine()) != null; ) {
            if (!line.trim().isEmpty()) {
                System.out.println("<< " + line.trim());
            }
            device.input(line);
            System.out.println(device.screen());
        }
    }
}
