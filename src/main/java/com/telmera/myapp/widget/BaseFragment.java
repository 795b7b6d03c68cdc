/*
 * Base for the screens swapped into MainActivity.CONTAINER: openFragment and close move through
 * the back stack, and onResume sets the activity title each time a screen returns.
 */
package com.telmera.myapp.widget;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telmera.myapp.app.MainActivity;

/**
 * A screen of MainActivity: the action bar shows its title while it is shown, with its options menu.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        // Needed so each screen's own menu items join the activity's options menu.
        setHasOptionsMenu(true);
    }

    public abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        // Set here rather than at creation, so the title comes back when back pops to this screen.
        requireActivity().setTitle(getTitle());
    }

    /**
     * Shows fragment in place of this one; back brings this one again.
     */
    public void openFragment(Fragment fragment) {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(MainActivity.CONTAINER, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Leaves this screen for the one that opened it.
     */
    public void close() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    public void showKeyboard(EditText editText) {
        // Focus comes first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
