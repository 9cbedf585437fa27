package com.brimevo.divantv.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class RestorePassActivityTest extends JobTest {

    // J7: e-mail, the code the server sent, a new password; then the app logs in with it
    @Test
    public void restoreWithEmailedCodeLogsInWithNewPassword() throws Exception {
        Device d = new Device();
        d.launch();
        d.keys("down", "enter", "enter", "down", "down", "down", "down", "enter");
        d.keys("enter", "demo@example.com", "enter");
        assertTrue(d.screen(), d.screen().contains("A code has been sent to your e-mail"));
        d.keys("enter", "enter", server.getResetCode("demo@example.com"), "enter", "newpass99", "enter", "newpass99", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }
}
