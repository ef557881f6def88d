package tpscratch;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import zennotec.launcher.orbitui.ui.homefrags.HomeAppsPickersTest;
import zennotec.launcher.orbitui.ui.MainActivity;
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class TpScratchTest {
    @Test public void t() throws Exception {
        new zennotec.launcher.orbitui.ui.customs.RecentAppsStore(RuntimeEnvironment.getApplication()).saveList("home_apps_list", new java.util.ArrayList<>(java.util.List.of("TAG_FOLDER//Games//x.pkg")));
        MainActivity m = HomeAppsPickersTest.launcher();
        ViewGroup g = (ViewGroup) HomeAppsPickersTest.homeApps(m).getView();
        System.out.println("STORED " + new zennotec.launcher.orbitui.ui.customs.RecentAppsStore(m).getList("home_apps_list") + " same=" + (g == app.launcher.quickui.HomeAppsFragment.getHomeContainer()));
        for (int i = 0; i < g.getChildCount(); i++) System.out.println("CHILD " + ((TextView) ((ViewGroup) g.getChildAt(i)).getChildAt(1)).getText() + " " + g.getChildAt(i).hasOnLongClickListeners());
    }
}
