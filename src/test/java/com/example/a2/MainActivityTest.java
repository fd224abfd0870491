/*
 * Checks the launcher's bottom navigation: which fragment shows after launch, after each tab
 * selection, after recreation, and when the launch intent names a tab. visible() returns the first
 * visible fragment in the support fragment manager, or null, so each wait checks its class.
 */
package com.example.a2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.a2.fragment.BuyFragment;
import com.example.a2.fragment.ChoiceFragment;
import com.example.a2.fragment.IndexFragment;
import com.example.a2.fragment.MeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import androidx.fragment.app.Fragment;

public class MainActivityTest extends AppTestBase {

    private static Fragment visible(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherStartsOnHomeAndEachTabShowsItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> visible(activity) instanceof IndexFragment);
        BottomNavigationView nav = activity.findViewById(R.id.navigation1);
        // Tabs and menu ids pair up by index. The loop ends on home, so switching back to the
        // first tab is tested too.
        Class<?>[] tabs = {ChoiceFragment.class, BuyFragment.class, MeFragment.class, IndexFragment.class};
        int[] items = {R.id.m2, R.id.m3, R.id.m4, R.id.m1};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            Class<?> tab = tabs[i];
            waitFor(() -> tab.isInstance(visible(activity)));
        }
    }

    @Test
    public void recreationKeepsOneShownTabAndSwitchesOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigation1)).setSelectedItemId(R.id.m3);
        waitFor(() -> visible(controller.get()) instanceof BuyFragment);
        // Recreation must restore the cart tab without a second visible fragment, and switching
        // tabs afterwards must still leave exactly one.
        MainActivity again = controller.recreate().get();
        waitFor(() -> visible(again) instanceof BuyFragment);
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
        ((BottomNavigationView) again.findViewById(R.id.navigation1)).setSelectedItemId(R.id.m4);
        waitFor(() -> visible(again) instanceof MeFragment);
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void extraIdOpensThatTab() {
        Intent intent = new Intent(app, MainActivity.class);
        // Extra id 2 opens the cart fragment, which is the tab behind m3.
        intent.putExtra("id", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> visible(activity) instanceof BuyFragment);
    }
}
