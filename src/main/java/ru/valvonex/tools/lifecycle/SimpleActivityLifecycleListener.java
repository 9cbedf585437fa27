/*
 * Gives every ActivityLifecycleListener callback an empty body, so a subclass overrides only the
 * events it cares about and inherits no-ops for the rest.
 */
package ru.valvonex.tools.lifecycle;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Holds no fields, and each method ignores its arguments, including null ones, so an instance can
 * be used wherever a listener is required but nothing should happen.
 */
public class SimpleActivityLifecycleListener implements ActivityLifecycleListener {
  @Override
  public void onPause() {
  }

  @Override
  public boolean onKeyDown(int keyCode) {
    // Returns false, so by default no key press is reported as handled.
    return false;
  }

  @Override
  public void onCreate(Intent startIntent, Bundle savedInstanceState) {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onNewIntent(Intent intent) {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }

  @Override
  public void onUserLeaveHint() {
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onStop() {
  }

  @Override
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
  }
}
