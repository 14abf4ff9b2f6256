package mega.CricketWorldCup2016;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command's launcher, left out of the test run: starts the feed stand-in, launches Home
 * under Robolectric on a tall screen and prints what the screen shows; with -Dopen=<drawer label> it then taps that
 * drawer item and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StartApp {
    @Test
    public void start() {
        Screens.feed();
        Activity screen = Screens.open(MainActivity.class);
        System.out.println("=== " + screen.getClass().getSimpleName() + "\n" + Screens.texts(screen));
        String open = System.getProperty("open");
        if (open != null) {
            ListView drawer = (ListView) screen.findViewById(R.id.nav_list);
            for (int i = 0; i < drawer.getCount(); i++) {
                if (open.equals(drawer.getItemAtPosition(i))) {
                    drawer.performItemClick(drawer.getChildAt(i), i, i);
                }
            }
            screen = Screens.next(screen);
            System.out.println("=== " + screen.getClass().getSimpleName() + "\n" + Screens.texts(screen));
        }
    }
}
