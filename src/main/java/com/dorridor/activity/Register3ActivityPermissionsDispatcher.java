/*
 * Calls Register3Activity.saveUserInfo only when permission to write external storage is held, and
 * requests the permission otherwise. When the permission is missing, the call's arguments are kept
 * in the static PENDING_SAVEUSERINFO. onRequestPermissionsResult grants that pending request when
 * the results show the permission granted, and clears it in either case.
 */
package com.dorridor.activity;

import android.support.v4.app.ActivityCompat;

import com.dorridor.network.result.entity.UserInfo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class Register3ActivityPermissionsDispatcher {
  /**
   * onRequestPermissionsResult acts only on this request code and ignores all others.
   */
  private static final int REQUEST_SAVEUSERINFO = 3;

  private static final String[] PERMISSION_SAVEUSERINFO = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest PENDING_SAVEUSERINFO;

  private Register3ActivityPermissionsDispatcher() {
  }

  static void saveUserInfoWithCheck(Register3Activity target, UserInfo user,
      String pwd) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVEUSERINFO)) {
      target.saveUserInfo(user, pwd);
    } else {
      PENDING_SAVEUSERINFO = new SaveUserInfoPermissionRequest(target, user, pwd);
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEUSERINFO, REQUEST_SAVEUSERINFO);
    }
  }

  static void onRequestPermissionsResult(Register3Activity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SAVEUSERINFO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_SAVEUSERINFO != null) {
            PENDING_SAVEUSERINFO.grant();
          }
        }
        // Cleared after both grant and denial, so a pending request cannot run later.
        PENDING_SAVEUSERINFO = null;
        break;
      default:
        break;
    }
  }

  private static final class SaveUserInfoPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a waiting request does not keep a destroyed activity alive; grant and proceed
     * do nothing once it has been collected.
     */
    private final WeakReference<Register3Activity> weakTarget;

    private final UserInfo user;

    private final String pwd;

    private SaveUserInfoPermissionRequest(Register3Activity target, UserInfo user, String pwd) {
      this.weakTarget = new WeakReference<>(target);
      this.user = user;
      this.pwd = pwd;
    }

    @Override
    public void proceed() {
      Register3Activity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SAVEUSERINFO, REQUEST_SAVEUSERINFO);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      Register3Activity target = weakTarget.get();
      if (target == null) return;
      target.saveUserInfo(user, pwd);
    }
  }
}
