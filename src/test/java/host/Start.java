package host;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import app.widget2.WidgetEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The start command (README): the program starts on its host as Android starts it, and the rear
 * screen's view tree is printed and its picture saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RearDisplayHost.start();
        Activity launcher = RearDisplayHost.launchRearHome(app);
        // The phone's system hands the rear home its card (here a text card: no watch face).
        RearDisplayHost.sendCards(1, List.of(WidgetEntry.ofText(1, "Rear home", null)));
        View root = launcher.getWindow().getDecorView();
        StringBuilder tree = new StringBuilder();
        RearDisplayHost.dump(root, "", tree);
        System.out.print(tree);
        System.out.println("picture: " + RearDisplayHost.picture(root, "start").getAbsolutePath());
    }
}
