package testsupport;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.hnbyshop.and.R;

import java.io.File;

import module.home.activity.LeadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): mvn -B test -Dtest=AppStart [-Dlink=deeplink://goto/...]
 * Starts the app from its launcher (or hands it the link), and when it settles writes
 * target/screen.png and prints the screen's visible text. On a first run the guide shows: it is
 * saved as target/guide.png, then passed as a user does (last page, 立即体验).
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link", "").trim();
        Activity top = link.length() > 0 ? Host.openLink(link) : Host.launch();
        if (top instanceof LeadActivity) {
            print("guide", Host.screenshot(new File(Host.buildDir(), "guide.png")));
            Host.click("同意");
            ViewPager pager = (ViewPager) top.findViewById(R.id.lead_viewPager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            Host.settle();
            Host.click("立即体验");
        }
        print("screen", Host.screenshot(new File(Host.buildDir(), "screen.png")));
    }

    private static void print(String what, File png) {
        System.out.println("== " + what + ": " + Host.top().getClass().getName() + " -> " + png.getPath());
        for (String text : Host.texts()) {
            System.out.println("   " + text);
        }
    }
}
