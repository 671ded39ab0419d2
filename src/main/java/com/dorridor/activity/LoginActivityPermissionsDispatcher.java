/*
 * Gates LoginActivity.saveUserInfo behind the storage-write permission. When the permission is
 * held, the save runs at once. Otherwise the user and password are stored in a pending request
 * that holds the activity weakly, and the permission is requested under code 2. When the result
 * comes back with every entry granted, the pending request's grant performs the save. The pending
 * request is cleared either way, so it is never replayed.
 */
package com.dorridor.activity;

import android.support.v4.app.ActivityCompat;

import com.dorridor.network.result.entity.UserInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  private static final int REQUEST_SAVEUSERINFO = 2;

  private static final String[] PERMISSION_SAVEUSERINFO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Static, so there is at most one pending save at a time, and a new request replaces any older
   * one.
   */
  private static GrantableRequest PENDING_SAVEUSERINFO;

  private LoginActivityPermissionsDispatcher() {
  }

  static void saveUserInfoWithCheck(LoginActivity target, UserInfo user, String pwd) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEUSERINFO)) {
      target.saveUserInfo(user, pwd);
    } else {
      // Must be stored before requesting, since the result handler looks for it.
      PENDING_SAVEUSERINFO = new SaveUserInfoPermissionRequest(target, user, pwd);
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEUSERINFO, REQUEST_SAVEUSERINFO);
    }
  }

  static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEUSERINFO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_SAVEUSERINFO != null) {
          PENDING_SAVEUSERINFO.grant();
        }
      }
      // Cleared on denial too, so a later grant for another request cannot replay this save.
      PENDING_SAVEUSERINFO = null;
      break;
      default:
      break;
    }
  }

  private static final class SaveUserInfoPermissionRequest implements GrantableRequest {
    /**
     * The weak reference keeps this static request from holding a finished activity alive; if the
     * activity is gone, proceed and grant do nothing.
     */
    private final WeakReference<LoginActivity> weakTarget;

    private final UserInfo user;

    private final String pwd;

    private SaveUserInfoPermissionRequest(LoginActivity target, UserInfo user, String pwd) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
      this.user = user;
      this.pwd = pwd;
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      // Asks again with the same code, so its result comes back through
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEUSERINFO, REQUEST_SAVEUSERINFO);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.saveUserInfo(user, pwd);
    }
  }
}
