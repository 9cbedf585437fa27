/*
 * Declares one callback for each activity lifecycle event, so an object can be given these events
 * from an activity; onKeyDown is the only one that returns something.
 */
package ru.valvonex.tools.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycleListener {
  void onPause();

  /**
   * The boolean result is left for the caller to interpret.
   */
  boolean onKeyDown(int keyCode);

  void onCreate(Intent intent, Bundle savedInstanceState);

  void onResume();

  void onNewIntent(Intent intent);

  void onDestroy();

  void onConfigurationChanged(Configuration newConfig);

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onSaveInstanceState(Bundle outState);

  void onRestoreInstanceState(Bundle savedInstanceState);

  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onUserLeaveHint();

  void onStart();

  void onStop();

  void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);
}
