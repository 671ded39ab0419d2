/*
 * Checks that the storage permission gates saving the session after registration. The dispatcher
 * call asks for WRITE_EXTERNAL_STORAGE, a denial leaves no token stored, and a second, granted
 * call stores the token and starts LocationGetActivity.
 */
package com.dorridor.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.dorridor.comm.Util;
import com.dorridor.network.result.entity.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.Phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The generated dispatchers: a refused permission stops the step, a granted one runs it. */
public class PermissionsTest extends AppTestBase {

    @Test
    public void savingTheSessionWaitsForTheStoragePermission() throws Exception {
        UserInfo user = register(newPhone(), "阿壬");
        Register3Activity screen = Robolectric.buildActivity(Register3Activity.class).setup().get();
        // Each WithCheck call makes a new request, so the grant below answers the second request,
        // not the refused one.
        Register3ActivityPermissionsDispatcher.saveUserInfoWithCheck(screen, user, PASSWORD);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        Phone.answerPermissions(screen, shadowOf(screen).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        // An empty token means nothing was saved.
        assertEquals("", Util.getUserData(app, "token"));

        Register3ActivityPermissionsDispatcher.saveUserInfoWithCheck(screen, user, PASSWORD);
        Phone.answerPermissions(screen, shadowOf(screen).getLastRequestedPermission(), PackageManager.PERMISSION_GRANTED);
        assertEquals(user.token, Util.getUserData(app, "token"));
        assertEquals(LocationGetActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
