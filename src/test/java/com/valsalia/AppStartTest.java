/*
 * Robolectric tests of the opening screens. The launcher intent taken from the package manager
 * starts MainActivity, which hands over to the PIN screens. A main screen built by TestUtil must
 * show its title, bottom bar and starting fragment.
 */
package com.valsalia;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.valsalia.activity.CreatePinActivity;
import com.valsalia.activity.MainActivity;
import com.valsalia.activity.PinActivity;
import com.valsalia.fragment.actionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The start: MainActivity from the manifest's launcher intent, as the launcher starts it.
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheLockScreenAndAFirstStartCreatesThePin() {
        TestUtil.grantStorage();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valsalia");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // MainActivity finishes itself and starts PinActivity. PinActivity must then open
        // CreatePinActivity, since no PIN was created earlier in this test.
        assertTrue(main.isFinishing());
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, lock).setup().get();
        assertEquals(CreatePinActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTitleBottomBarAndCardsTab() {
        MainActivity main = TestUtil.main().get();
        assertEquals("کارت بانک همراه", ((TextView) main.findViewById(R.id.txt_page_title)).getText().toString());
        AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation);
        // Three bottom items, with index 2 selected and actionFragment in the container; the pay
        // link stays hidden on this screen.
        assertEquals(3, bar.getItemsCount());
        assertEquals(2, bar.getCurrentItem());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_containers) instanceof actionFragment);
        assertEquals(View.GONE, main.findViewById(R.id.textView_pay).getVisibility());
    }
}
