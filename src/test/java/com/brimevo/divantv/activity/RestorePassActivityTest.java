/*
 * Covers password restore: restore() reaches the restore screen and submits an e-mail, then the
 * tests enter a reset code and a new password twice, once with the code the stub server issued and
 * once with a wrong one.
 */
package com.brimevo.divantv.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.brimevo.divantv.JobTest;

import stubs.host.Device;

public class RestorePassActivityTest extends JobTest {

    /**
     * JUnit makes a new instance for every test, so each test gets a fresh Device.
     */
    private final Device d = new Device();

    /** From the launcher to "Restore password", then the e-mail and Next; returns the screen. */
    private String restore(String email) throws Exception {
        d.launch();
        // This skips onboarding and chooses Sign in, then four downs reach the restore entry.
        d.keys("down", "enter", "enter", "down", "down", "down", "down", "enter");
        d.keys("enter", email, "enter");
        return d.screen();
    }

    // e-mail (an unknown one is refused with the server's words), the code the server sent, a new password;
    // then the app logs in with it
    @Test
    public void restoreWithEmailedCodeLogsInWithNewPassword() throws Exception {
        // This e-mail is one letter short of the known account, so the server refuses it.
        String unknown = restore("demo@example.co");
        assertTrue(unknown, unknown.contains("toast: No account with this email."));
        d.keys("up", "enter", "m", "enter"); // the e-mail's last letter
        assertTrue(d.screen(), d.screen().contains("A code has been sent to your e-mail"));
        // The code is read from the stub server, so the test never needs to know how it is made;
        // the new password is typed twice.
        d.keys("enter", "enter", server.getResetCode("demo@example.com"), "enter", "newpass99", "enter", "newpass99", "enter");
        assertTrue(d.screen(), d.screen().startsWith("[MainActivity]"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        restore("demo@example.com");
        d.keys("enter", "enter", "wrong", "enter", "newpass99", "enter", "newpass99", "enter");
        String wrong = d.screen();
        assertTrue(wrong, wrong.startsWith("[RestorePassActivity]") && wrong.contains("toast: The code is not valid."));
    }
}
