/*
 * Gates LocationGetActivity's two steps behind runtime permissions. Each WithCheck method runs its
 * step at once when every listed permission is already held, or otherwise asks for them under its
 * own request code. onRequestPermissionsResult maps the code back to its step and reruns it only
 * when all results are granted. Request codes 0 and 1 must stay distinct so a result reaches the
 * right step.
 */
package com.dorridor.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LocationGetActivityPermissionsDispatcher {
  private static final int REQUEST_GETUSERINFO = 0;

  private static final String[] PERMISSION_GETUSERINFO = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private static final int REQUEST_GETLOCATION = 1;

  private static final String[] PERMISSION_GETLOCATION = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  private LocationGetActivityPermissionsDispatcher() {
  }

  static void getUserInfoWithCheck(LocationGetActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETUSERINFO)) {
      target.getUserInfo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETUSERINFO, REQUEST_GETUSERINFO);
    }
  }

  static void getLocationWithCheck(LocationGetActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETLOCATION)) {
      target.getLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETLOCATION, REQUEST_GETLOCATION);
    }
  }

  static void onRequestPermissionsResult(LocationGetActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETUSERINFO:
      // verifyPermissions requires every entry to be granted; a single denial skips the step and
      // leaves the activity uninformed.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getUserInfo();
      }
      break;
      case REQUEST_GETLOCATION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.getLocation();
      }
      break;
      default:
      break;
    }
  }
}
