package com.dorridor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dorridor.R;

/**
 * Hosts MainFragment and the side menu. Being singleTask, later starts (a new login, a
 * notification, the marker screen) arrive through onNewIntent and go on to the fragment.
 */
public class MainActivity extends BaseActivity {

    // The menu of the live main screen, so that other screens can close it.
    private static SideMenu current;

    public SideMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menu = new SideMenu(findViewById(R.id.dlMain));
        current = menu;

        findViewById(R.id.txtMenuLogo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UpdateUserLogoActivity.class));
            }
        });
        findViewById(R.id.txtMenuShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ShareActivity.class));
            }
        });
        findViewById(R.id.txtMenuSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SettingActivity.class));
            }
        });

        // The first start (from LocationGetActivity) is not handed to onNew: the fragment starts
        // in follow mode by itself, and onNew needs state that exists only once it has run.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flMain, new MainFragment())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MainFragment fragment = MainFragment.getInstance();
        if (fragment != null) {
            fragment.onNew(intent);
        }
    }

    public static void hideMenu() {
        if (current != null) {
            current.hideMenu();
        }
    }

    @Override
    public void onBackPressed() {
        if (menu.isShowing()) {
            menu.hideMenu();
        } else {
            // MainFragment's reload and observers run as long as it lives: back sends the app to
            // the background instead of finishing the screen under it.
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (current == menu) {
            current = null;
        }
        super.onDestroy();
    }

    /**
     * The start-side drawer of the main screen; opens and closes without animation.
     */
    public static class SideMenu {
        private final DrawerLayout drawer;

        SideMenu(DrawerLayout drawer) {
            this.drawer = drawer;
        }

        public void showMenu() {
            drawer.openDrawer(GravityCompat.START, false);
        }

        public void hideMenu() {
            drawer.closeDrawer(GravityCompat.START, false);
        }

        public boolean isShowing() {
            return drawer.isDrawerOpen(GravityCompat.START);
        }
    }
}
