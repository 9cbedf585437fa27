// Stand-in for the device's Back on an activity (the host's part): as Android's Activity.onBackPressed, it pops
// the activity's fragment back stack and closes the activity only when that is empty (Robolectric's own
// onBackPressed only closes the activity). Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowDeviceActivity extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // Unlike Android's onBackPressed, this does not collapse an expanded action view first.
        FragmentManager fragments = activity.getFragmentManager();
        if (!fragments.isStateSaved() && fragments.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
