// Stand-in for the Android TV device (the host's part only), shared by the start command and the tests:
// starts the stub server and points the app's addresses at it, starts the app from its launcher,
// passes it remote-control keys, starts and closes activities as the system would, and reads the screen.
// It also plays any media source, and gives what the system gives: links, the boot broadcast, the home
// screen's recommendation row.
package stubs.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

public class Device {

    static final String START = "com.brimevo.divantv.activity.StartActivity";

    private static final Map<String, Integer> KEYS = Map.of(
            "up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT,
            "enter", KeyEvent.KEYCODE_DPAD_CENTER, "back", KeyEvent.KEYCODE_BACK,
            "search", KeyEvent.KEYCODE_SEARCH);

    /** A started activity, and who started it for which result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent intent;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private int toasts;

    /** Starts the stub server on a free port and points the app's addresses at it. */
    public static StubServer startServer() throws Exception {
        // the TV's time zone: one where it is five in the morning, so that the day's archive is the same at any hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(5 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        StubServer server = new StubServer(0).start();
        String host = "http://127.0.0.1:" + server.getPort();
        System.setProperty("com.brimevo.divantv.serverAddress", server.getBaseAddress());
        System.setProperty("com.brimevo.divantv.partnerAddress", host);
        System.setProperty("ru.valvonex.urlReplacement", host);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric)");
        System.setProperty("java.vm.name", "Dalvik"); // the device's VM: Retrofit answers on the main thread
        return server;
    }

    /** Starts the app from its launcher activity, as the TV's home screen does. */
    public void launch() throws InterruptedException {
        // the device's media player plays any source it is given (each lasts ten minutes)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), START);
        start(new IntentForResult(intent, -1));
        settle(5000);
    }

    /**
     * One line of input: a remote-control key, a link (given to the app as the system's VIEW intent), "boot" (the
     * boot broadcast), "home" (prints the home screen's recommendation row), "open N" (opens its Nth card), text
     * typed into the focused field, or (blank) a pause.
     */
    public void input(String line) throws InterruptedException {
        String in = line.trim();
        Integer key = KEYS.get(in);
        if (key != null) {
            press(key);
        } else if (in.matches("[a-z][a-z0-9+.-]*://\\S+")) {
            start(new IntentForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(in))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1));
        } else if (in.equals("boot")) {
            // On a device only the system may send this protected broadcast; here the app's own
            // context sends it in the system's place.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        } else if (in.equals("home")) {
            List<Notification> row = homeRow();
            for (int i = 0; i < row.size(); i++) {
                Bundle card = row.get(i).extras;
                CharSequence text = card.getCharSequence(Notification.EXTRA_TEXT);
                System.out.println("home " + (i + 1) + ": " + card.getCharSequence(Notification.EXTRA_TITLE)
                        + (text == null ? "" : " | " + text));
            }
        } else if (in.matches("open \\d+")) {
            int n = Integer.parseInt(in.substring(5));
            if (n >= 1 && n <= homeRow().size()) {
                // Each intent that the card's PendingIntent saved is started as an activity, with
                // no fill-in, whatever kind the PendingIntent is; on a device, sending a broadcast
                // or service PendingIntent starts no activity.
                for (Intent intent : shadowOf(homeRow().get(n - 1).contentIntent).getSavedIntents()) {
                    start(new IntentForResult(intent, -1));
                }
            } else {
                System.out.println("(no card " + n + " on the home screen)");
            }
        } else if (!in.isEmpty()) {
            type(line);
        }
        settle(in.isEmpty() ? 5000 : 2000); // a look at the screen comes before the player's controls hide (3 s)
    }

    /** Gives the app each line in turn, as input does; reads nothing of the screen (a new toast stays for screen()). */
    public void keys(String... lines) throws InterruptedException {
        for (String line : lines) {
            input(line);
        }
    }

    /** The home screen's recommendation row: the notifications the app has posted. */
    private static List<Notification> homeRow() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(notifications).getAllNotifications();
    }

    public boolean isClosed() {
        return stack.isEmpty();
    }

    /** The resumed activity, or null once the app closed. */
    public Activity activity() {
        return stack.isEmpty() ? null : top().activity();
    }

    /**
     * Runs the app until it is quiet: no background thread (HTTP) at work, nothing on the main looper due soon, or
     * the given time passed on its clock. The clock runs about three times as fast as real time, no more: the video
     * SDK's ticker sleeps in real time and takes a position that moved 3 s between its ticks (500 ms) as wrong.
     */
    private void settle(long millis) throws InterruptedException {
        ThreadMXBean mx = ManagementFactory.getThreadMXBean();
        long cpu = work(mx);
        long end = SystemClock.uptimeMillis() + millis;
        for (int quiet = 0, round = 0; round < 600; round++) {
            // The device clock moves only here, by 30 or 100 ms a round; between inputs it stands
            // still, where a real device's clock keeps running.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(quiet > 0 ? 100 : 30)); // the clock keeps pace while threads work
            frame();
            follow();
            Thread.sleep(30);
            long now = work(mx);
            quiet = now >= 0 && cpu >= 0 && now - cpu < 3_000_000 ? quiet + 1 : 0;
            cpu = now;
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (quiet >= 3 && (next == 0 || next > SystemClock.uptimeMillis() + 2000 || SystemClock.uptimeMillis() > end)) {
                return;
            }
        }
    }

    /** The display's frame: each window's pre-draw pass (Robolectric draws nothing, so an invalidate alone brings none). */
    private static void frame() {
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            window.getViewTreeObserver().dispatchOnPreDraw();
        }
    }

    /** CPU time used by the other threads, or -1 while one of them waits on a socket (for an HTTP answer). */
    private static long work(ThreadMXBean mx) {
        long sum = 0;
        for (ThreadInfo t : mx.dumpAllThreads(false, false)) {
            if (t.getThreadId() != Thread.currentThread().getId()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith("java.net.Socket")) {
                        return -1;
                    }
                }
                sum += Math.max(0, mx.getThreadCpuTime(t.getThreadId()));
            }
        }
        return sum;
    }

    /** The system's part of startActivity and finish: starts what was asked for, closes what finished. */
    private void follow() {
        // Only starts made through the top activity are carried out. One made through the
        // application context never is, and one made through a lower activity waits until that
        // activity is on top; a device starts both at once.
        for (IntentForResult next; !stack.isEmpty() && (next = shadowOf(top().activity()).getNextStartedActivityForResult()) != null; ) {
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.activity().isFinishing()) {
                stack.remove(i);
                if (s.requestCode >= 0 && stack.contains(s.caller)) {
                    shadowOf(s.caller.activity()).receiveResult(s.intent,
                            shadowOf(s.activity()).getResultCode(), shadowOf(s.activity()).getResultIntent());
                }
                hide(s);
                s.controller.destroy();
            }
        }
        if (!stack.isEmpty() && !top().resumed) {
            top().controller.restart().resume().topActivityResumed(true);
            top().resumed = true;
        }
    }

    private void start(IntentForResult request) {
        Intent intent = request.intent;
        // Google's sign-in screen never appears: the top activity gets RESULT_OK at once and is
        // neither paused nor stopped, as it would be behind that screen on a device.
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(GoogleAccount.SIGN_IN)) {
            shadowOf(top().activity()).receiveResult(intent, Activity.RESULT_OK, GoogleAccount.signIn());
            return;
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName name = intent.resolveActivity(pm);
        if (name == null) {
            System.out.println("(no activity handles " + intent + ")");
            return;
        }
        Class<? extends Activity> type;
        boolean singleTask;
        try {
            type = Class.forName(name.getClassName()).asSubclass(Activity.class);
            // Only singleTask is read from the manifest: a singleTop or singleInstance activity
            // starts like a standard one unless the intent's flags say otherwise, unlike on a
            // device.
            singleTask = pm.getActivityInfo(name, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // All activities share one stack: FLAG_ACTIVITY_NEW_TASK and task affinities change
        // nothing here, where a device may put the activity in another task.
        Screen from = stack.isEmpty() ? null : top();
        int flags = intent.getFlags();
        Screen same = null;
        for (Screen s : stack) {
            same = s.activity().getClass() == type && !s.activity().isFinishing() ? s : same;
        }
        // Android honours FLAG_ACTIVITY_CLEAR_TASK only together with FLAG_ACTIVITY_NEW_TASK; here
        // it finishes every activity in the stack on its own.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            stack.forEach(s -> s.activity().finish());
        } else if (same != null && (singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
            stack.subList(stack.indexOf(same) + 1, stack.size()).forEach(s -> s.activity().finish());
            if (singleTask || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                same.controller.newIntent(intent);
                return;
            }
            same.activity().finish();
        }
        if (from != null) {
            // The activity being left is stopped before the new one is created; on a device its
            // onStop comes only after the new activity has resumed.
            hide(from);
        }
        stack.add(new Screen(Robolectric.buildActivity(type, intent).setup(), from, intent, request.requestCode));
    }

    private static void hide(Screen s) {
        if (s.resumed) {
            s.controller.pause().stop();
            s.resumed = false;
        }
    }

    private Screen top() {
        return stack.get(stack.size() - 1);
    }

    /** The window keys go to: the activity's, or the last dialog or popup opened over it. */
    private View window() {
        // Any visible window added after the activity's own is taken, whether it is focusable or
        // not, where on a device the window manager gives keys only to a focusable window.
        View decor = top().activity().getWindow().getDecorView();
        List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
        int base = views.indexOf(decor);
        for (int i = views.size() - 1; base >= 0 && i > base; i--) {
            if (views.get(i).getVisibility() == View.VISIBLE) {
                return views.get(i);
            }
        }
        return decor;
    }

    private void press(int code) {
        View root = window();
        if (code == KeyEvent.KEYCODE_DPAD_CENTER && root.findFocus() instanceof EditText) {
            code = KeyEvent.KEYCODE_ENTER; // the on-screen keyboard's enter key
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        if (!root.dispatchKeyEvent(down)) {
            navigate(root, code);
        }
        root.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
    }

    /** What the window does with an arrow that no view took: moves the focus. */
    private static void navigate(View root, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
                : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = root.findFocus();
        if (direction == 0) {
            return;
        } else if (focused == null) {
            root.restoreDefaultFocus();
            return;
        }
        View next = focused.focusSearch(direction);
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
    }

    private void type(String text) {
        // The text is added at the end of the field wherever its cursor is, where a device's
        // keyboard inserts it at the cursor.
        View focused = window().findFocus();
        if (focused instanceof EditText) {
            ((EditText) focused).append(text);
        } else {
            System.out.println("(no text field has focus)");
        }
    }

    /** The activity name, its visible texts ("> " marks the focused item's), a new toast and the focus. */
    public String screen() {
        StringBuilder screen = new StringBuilder();
        if (stack.isEmpty()) {
            return "(the app closed)";
        }
        View root = window();
        screen.append("[").append(top().activity().getClass().getSimpleName())
                .append(root == top().activity().getWindow().getDecorView() ? "" : " + window").append("]\n");
        List<String> texts = new ArrayList<>();
        collect(root, root.findFocus(), "  ", texts);
        texts.forEach(t -> screen.append(t).append('\n'));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return screen.append(focusLine()).toString();
    }

    /** The screen's last line, {@code focus: <id> "<texts>"}; a new toast stays for screen(). */
    public String focusLine() {
        if (stack.isEmpty()) {
            return "(the app closed)";
        }
        View focused = window().findFocus();
        List<String> texts = new ArrayList<>();
        if (focused != null) {
            collect(focused, null, "", texts);
        }
        String name = focused == null ? "none" : focused.getClass().getSimpleName();
        if (focused != null && focused.getId() != View.NO_ID) {
            try {
                name = focused.getResources().getResourceEntryName(focused.getId());
            } catch (RuntimeException e) {
                // an id made at run time has no name
            }
        }
        return "focus: " + name + (texts.isEmpty() ? "" : " \"" + String.join(" | ", texts) + "\"");
    }

    /** Presses right until the focused item shows the text; fails with the screen if it never does. */
    public void focus(String text) throws InterruptedException {
        for (int i = 0; i < 12 && !focusLine().contains(text); i++) {
            input("right");
        }
        assertTrue(screen(), focusLine().contains(text));
    }

    private static void collect(View v, View focused, String mark, List<String> out) {
        if (!v.isShown() || v.getAlpha() == 0 || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        mark = v == focused ? "> " : mark;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence text = t.getLayout() != null ? t.getLayout().getText() : t.getText();
            text = text.length() == 0 && t.getHint() != null ? "[" + t.getHint() + "]" : text;
            if (text.length() > 0) {
                out.add(mark + text.toString().replace('\n', ' '));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), focused, mark, out);
        }
    }
}
