// Stand-in for the device's SurfaceView (the host's part): as on a device, its holder always has a
// Surface, valid from the start (Robolectric's own holder answers getSurface() with null), and its
// callbacks hear that the surface is created once the view is in a window (Robolectric never says so).
// Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Only surfaceCreated is sent, and at once; on a device surfaceChanged always follows it
        // and surfaceDestroyed comes on detach, neither of which this stub ever sends.
        new ArrayList<>(holder.getCallbacks()).forEach(c -> c.surfaceCreated(holder));
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    private static class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface(new SurfaceTexture(0));

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
