// Stand-in for the device's Google Play services as Google's client library sees them (the host's part): the host
// stands in for them (GoogleAccount answers the sign-in intent), so they count as installed and up to date (under
// Robolectric the library finds none and the login screen says the app won't run without them).
// Named in src/test/resources/robolectric.properties.
package stubs.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailabilityLight.class)
public class ShadowDevicePlayServices {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // Any minApkVersion passes here; the library compares it with the installed Play services'
        // version.
        return ConnectionResult.SUCCESS;
    }
}
