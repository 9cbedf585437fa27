// Stand-in for the device's media session service (the host's part): as the system does, it delivers what a
// session's controller asks (play, pause, skip to next or previous, seek...) to that session's callback
// (Robolectric's own service drops every such call). Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.content.Context;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaSessionManager.class)
public class ShadowDeviceMediaSessionManager extends ShadowMediaSessionManager {

    @RealObject
    private MediaSessionManager manager;

    @Implementation
    @Override
    protected void __constructor__(Context context) {
        super.__constructor__(context);
        ISessionManager service = ReflectionHelpers.getField(manager, "mService");
        ReflectionHelpers.setField(manager, "mService", proxy(ISessionManager.class, (m, a) -> {
            Object answer = m.invoke(service, a);
            return m.getName().equals("createSession") ? session((ISession) answer, (ISessionCallback) a[1]) : answer;
        }));
    }

    private static ISession session(ISession session, ISessionCallback callback) throws Exception {
        ISessionController controller = controller(session.getController(), callback);
        return proxy(ISession.class, (m, a) -> m.getName().equals("getController") ? controller : m.invoke(session, a));
    }

    /** A controller's command reaches the session's callback: next(package) as onNext(package, pid, uid). */
    private static ISessionController controller(ISessionController controller, ISessionCallback callback) {
        return proxy(ISessionController.class, (m, a) -> {
            String name = "on" + Character.toUpperCase(m.getName().charAt(0)) + m.getName().substring(1);
            for (Method on : ISessionCallback.class.getMethods()) {
                if (a != null && on.getName().equals(name) && on.getParameterCount() == a.length + 2) {
                    Object[] args = new Object[a.length + 2];
                    args[0] = a[0];
                    // The callback always gets this process's pid and uid, where the system passes
                    // those of the process that sent the command through the controller.
                    args[1] = Process.myPid();
                    args[2] = Process.myUid();
                    System.arraycopy(a, 1, args, 3, a.length - 1);
                    return on.invoke(callback, args);
                }
            }
            return m.invoke(controller, a);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> handler.invoke(m, a));
    }

    private interface Handler {
        Object invoke(Method m, Object[] a) throws Exception;
    }
}
