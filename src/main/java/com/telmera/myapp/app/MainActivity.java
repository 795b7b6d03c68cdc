/*
 * On a first start, puts the voice list in the content view. Its one menu item, titled like the
 * plan picker, asks the shown screen to openFragment a PriceFragment, so back returns to that
 * screen.
 */
package com.telmera.myapp.app;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.login.PriceFragment;

import com.telmera.myapp.user.resource.TencentVoiceFragment;
import com.telmera.myapp.widget.BaseFragment;

/**
 * Hosts one BaseFragment at a time in its content view, starting with the voice list.
 */
public class MainActivity extends AppCompatActivity {
    public static final int CONTAINER = android.R.id.content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Runs only on a fresh start: after recreation the fragment manager restores the shown
            // screen itself, and adding again would stack a second one.
            getSupportFragmentManager().beginTransaction().add(CONTAINER, new TencentVoiceFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A throwaway PriceFragment is built only to read its title.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, new PriceFragment().getTitle())
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            BaseFragment shown = (BaseFragment) getSupportFragmentManager().findFragmentById(CONTAINER);
            shown.openFragment(new PriceFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
