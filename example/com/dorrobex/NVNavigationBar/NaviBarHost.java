/*
 * Runs a script of module calls against NVNavigationBar inside a Robolectric Activity, printing
 * each bar's state after every line and finally saving a picture of the window. Each script line
 * either calls a jsmethod_ method by reflection with JSON params, or taps an item of the bar whose
 * open params carry that id. After each line the main looper is idled, so work the module posted
 * to the main thread has run before printBars reads sizes, positions and scroll offsets.
 */
package com.dorrobex.NVNavigationBar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Does the engine's part for the module: a page window (UZWebView) in an Activity, and the calls
 * of a file run one a line, as the page's module.METHOD(params, callback) would. Run it with
 * mvn -q test -Dtest=NaviBarHost -Dcalls=FILE [-Dhost=FOLDER] [-Dpng=FILE].
 * A line is "METHOD {json params}" or "tap ID INDEX"; blank lines and lines starting with # are
 * skipped. fs:// and widget:// resolve under fs/ and widget/ of the host folder (default example/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NaviBarHost {
    private UZWebView mWebView;

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mWebView = new UZWebView(activity);
        activity.setContentView(mWebView);
        NVNavigationBar module = new NVNavigationBar(mWebView);
        File hostDir = new File(System.getProperty("host", "example"));
        // The calls file defaults to example/calls.txt and the host folder to example/, each
        // overridable by a system property.
        for (String line : Files.readAllLines(new File(System.getProperty("calls", "example/calls.txt")).toPath())) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The split is only used for the method word and, for taps, the id and index; a JSON
            // params string that contains spaces is still taken whole from the line below.
            String[] words = line.split("\\s+", 3);
            if ("tap".equals(words[0])) {
                findBar(words[1]).getChildAt(Integer.parseInt(words[2])).performClick();
            } else {
                // Params are everything after the method word, so "open {id:'h'}" gives {id:'h'};
                // a bare method name gets empty params. org.json accepts single quotes and
                // unquoted keys.
                JSONObject params = new JSONObject(words.length > 1 ? line.substring(words[0].length()).trim() : "{}");
                UZModuleContext uzContext = new UZModuleContext(params, hostDir, new UZModuleContext.Callback() {
                    @Override
                    public void onSuccess(JSONObject ret) {
                        System.out.println("  callback " + ret);
                    }
                });
                // Only public jsmethod_ methods taking one UZModuleContext are found; an unknown
                // method name throws NoSuchMethodException and stops the run.
                NVNavigationBar.class.getMethod("jsmethod_" + words[0], UZModuleContext.class).invoke(module, uzContext);
            }
            shadowOf(Looper.getMainLooper()).idle();
            printBars();
        }
        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels. The decor view has its laid-out size
        // here, which is why the picture is taken only after all calls.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The png path defaults to target/navibar.png; FileOutputStream fails if its folder does
        // not exist.
        File png = new File(System.getProperty("png", "target/navibar.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the window: " + png.getAbsolutePath());
    }

    /**
     * Each child of the web view is a bar's scroll view, whose first child is the NavigationBar;
     * the bar's tag is the context of the open call, so its "id" param names it. An id no bar has
     * throws.
     */
    private NavigationBar findBar(String id) {
        for (int i = 0; i < mWebView.getChildCount(); i++) {
            NavigationBar bar = barIn(mWebView.getChildAt(i));
            if (id.equals(((UZModuleContext) bar.getTag()).optString("id"))) {
                return bar;
            }
        }
        throw new IllegalArgumentException("no bar " + id);
    }

    private static NavigationBar barIn(View scrollView) {
        return (NavigationBar) ((ViewGroup) scrollView).getChildAt(0);
    }

    private void printBars() {
        for (int i = 0; i < mWebView.getChildCount(); i++) {
            View scrollView = mWebView.getChildAt(i);
            NavigationBar bar = barIn(scrollView);
            System.out.printf("  bar %s: %s, %dx%d at %d,%d, scroll %d,%d%n",
                    ((UZModuleContext) bar.getTag()).optString("id"),
                    scrollView.getVisibility() == View.VISIBLE ? "visible" : "gone",
                    scrollView.getWidth(), scrollView.getHeight(), scrollView.getLeft(), scrollView.getTop(),
                    scrollView.getScrollX(), scrollView.getScrollY());
            for (int j = 0; j < bar.getChildCount(); j++) {
                View item = bar.getChildAt(j);
                TextView text = item.findViewById(R.id.itemText);
                Drawable bg = item.findViewById(R.id.itemImage).getBackground();
                // Text colour prints as #AARRGGBB hex; a background that is not a ColorDrawable
                // prints as image.
                System.out.printf("    item %d: \"%s\" colour #%08x size %.0f, bg %s%n", j, text.getText(),
                        text.getCurrentTextColor(), text.getTextSize(),
                        bg instanceof ColorDrawable ? String.format("#%08x", ((ColorDrawable) bg).getColor()) : "image");
            }
        }
    }
}
