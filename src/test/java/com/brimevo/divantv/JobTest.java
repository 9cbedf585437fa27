/*
 * Base class for the Robolectric tests: every subclass runs on a landscape television
 * configuration of 960 by 540 dp at xhdpi.
 */
package com.brimevo.divantv;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Device;
import stubs.server.StubServer;

/** A job test: the app on the TV's screen, against the stub server that runs in-process for the class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public abstract class JobTest {

    /**
     * It is static, so all tests of one class share a single server and whatever state they leave
     * on it; subclasses use it to add routes or read values.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Device.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
