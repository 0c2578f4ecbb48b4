/*
 * Tests NVNavigationBar end to end through its jsmethod_ entry points, checking what the page
 * would see: the views added to the web view, each item's shown title and look, scroll offsets,
 * and the JSON answered to callbacks. Every call and tap idles the main looper before its results
 * are checked. The open callback is answered once with show and again for each tap, so open events
 * collect in one list across a test while every other call gets its own list.
 */
package com.dorrobex.NVNavigationBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Drives the module as the engine does: jsmethod_ calls with their params, taps by performClick.
 */
@RunWith(RobolectricTestRunner.class)
public class NVNavigationBarTest {
    /**
     * Three items: A with normal and selected background colours, B with its own selected title
     * B!, and C with a title only.
     */
    private static final String ITEMS = "[{title:'A',bg:'#111',bgSelected:'#222'},{title:'B',titleSelected:'B!'},{title:'C'}]";
    private static final File HOST = new File("/host");
    private UZWebView mWebView;
    private NVNavigationBar mModule;
    private List<String> mOpenEvents = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mWebView = new UZWebView(activity);
        activity.setContentView(mWebView);
        mModule = new NVNavigationBar(mWebView);
    }

    /**
     * For example setSelected returns [{"status":true}], while open's answers go to mOpenEvents so
     * later click events join the show event.
     */
    private List<String> call(String method, String params) throws Exception {
        final List<String> results = method.equals("open") ? mOpenEvents : new ArrayList<String>();
        UZModuleContext uzContext = new UZModuleContext(new JSONObject(params), HOST, new UZModuleContext.Callback() {
            @Override
            public void onSuccess(JSONObject ret) {
                results.add(ret.toString());
            }
        });
        NVNavigationBar.class.getMethod("jsmethod_" + method, UZModuleContext.class).invoke(mModule, uzContext);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    private void open(String id, String orientation) throws Exception {
        // At 150x150 with 100x100 items and item 1 selected. Under xhdpi (density 2) dipToPix
        // doubles every size: x 10 becomes 20 px, w 150 becomes 300 px and an item 100 becomes 200
        // px.
        call("open", "{id:'" + id + "',rect:{x:10,y:0,w:150,h:150},styles:{orientation:'" + orientation
                + "',bg:'#000',font:{size:12,sizeSelected:16,color:'#888',colorSelected:'#fff'},itemSize:{w:100,h:100}},"
                + "items:" + ITEMS + ",selectedIndex:1}");
    }

    private NavigationBar bar(int child) {
        // Child index follows open order; each child is a scroll view holding the bar.
        return (NavigationBar) ((ViewGroup) mWebView.getChildAt(child)).getChildAt(0);
    }

    /** Each item's shown title, with * where it is in the selected look. */
    private String looks(NavigationBar bar) {
        StringBuilder looks = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = bar.getChildAt(i).findViewById(R.id.itemText);
            // The selected look is recognised by colorSelected #fff from open; the normal colour
            // is #888.
            looks.append(text.getText()).append(text.getCurrentTextColor() == Color.WHITE ? "* " : " ");
        }
        return looks.toString().trim();
    }

    private void tap(NavigationBar bar, int index) {
        bar.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void openShowsBothOrientationsWithTheSelectedLook() throws Exception {
        open("h", "horizontal");
        open("v", "vertical");
        assertTrue(mWebView.getChildAt(0) instanceof HorizontalScrollView);
        assertTrue(mWebView.getChildAt(1) instanceof ScrollView);
        assertEquals("A B!* C", looks(bar(0)));
        assertEquals("A B!* C", looks(bar(1)));
        assertEquals(200, bar(0).getChildAt(1).getWidth());
        assertEquals(300, mWebView.getChildAt(0).getWidth());
        assertEquals(20, mWebView.getChildAt(0).getLeft());
        assertEquals(1f, bar(0).getChildAt(0).findViewById(R.id.itemImage).getAlpha(), 0);
        // Item 1 starts at 1*200 = 200; 200+200 exceeds 0+300, so the scroll view moves to
        // 200+200-300 = 100. The vertical bar does the same with heights.
        assertEquals(100, mWebView.getChildAt(0).getScrollX());
        assertEquals(100, mWebView.getChildAt(1).getScrollY());
        assertEquals("[{\"id\":\"h\",\"eventType\":\"show\"}, {\"id\":\"v\",\"eventType\":\"show\"}]", mOpenEvents.toString());
    }

    @Test
    public void tapSelectsTheItemAndReportsAClick() throws Exception {
        open("h", "horizontal");
        tap(bar(0), 2);
        assertEquals("A B C*", looks(bar(0)));
        assertEquals("{\"id\":\"h\",\"eventType\":\"click\",\"index\":2}", mOpenEvents.get(1));
        // At the default density an item is 100 px and the bar 150 px. Selecting item 1 at open
        // scrolled to 100+100-150 = 50; item 2 at 200 ends past 50+150, so the view scrolls to
        // 300-150 = 150.
        assertEquals(150, mWebView.getChildAt(0).getScrollX());
        NavigationBar closed = bar(0);
        call("close", "{id:'h'}");
        // A tap on a closed bar adds no event, so the list holds only show and the one click.
        tap(closed, 0);
        assertEquals(2, mOpenEvents.size());
    }

    @Test
    public void setSelectedSelectsWithoutAClick() throws Exception {
        open("h", "horizontal");
        assertEquals("[{\"status\":true}]", call("setSelected", "{id:'h',index:0}").toString());
        assertEquals("A* B C", looks(bar(0)));
        // Item 0 starts at 0, left of scrollX 50, so the view scrolls back to 0.
        assertEquals(0, mWebView.getChildAt(0).getScrollX());
        call("setSelected", "{id:'h',index:0,selected:false}");
        assertEquals("A B C", looks(bar(0)));
        // setSelected sends no click event; only open's show is recorded.
        assertEquals(1, mOpenEvents.size());
    }

    @Test
    public void closeHideAndShow() throws Exception {
        open("h", "horizontal");
        View scrollView = mWebView.getChildAt(0);
        call("hide", "{id:'h'}");
        assertEquals(View.GONE, scrollView.getVisibility());
        call("show", "{id:'h'}");
        assertEquals(View.VISIBLE, scrollView.getVisibility());
        call("close", "{id:'h'}");
        assertEquals(0, mWebView.getChildCount());
    }

    @Test
    public void insertAndDeleteRenumberTheTaps() throws Exception {
        open("h", "horizontal");
        assertEquals("[{\"status\":true}]", call("insertItem", "{id:'h',index:0,item:{title:'N',bg:'#333'}}").toString());
        // Inserting before the selected item shifts its index from 1 to 2, so B! stays selected;
        // N's selected title falls back to N.
        assertEquals("N A B!* C", looks(bar(0)));
        tap(bar(0), 0);
        assertEquals("N* A B C", looks(bar(0)));
        tap(bar(0), 3);
        // Renumbering after the insert makes C, now fourth, report index 3.
        assertEquals("{\"id\":\"h\",\"eventType\":\"click\",\"index\":3}", mOpenEvents.get(2));
        assertEquals("[{\"status\":true}]", call("deleteItem", "{id:'h',index:1}").toString());
        // Deleting A at index 1 moves the selected index from 3 to 2, so C stays selected and B
        // shows its normal title.
        assertEquals("N B C*", looks(bar(0)));
        tap(bar(0), 2);
        assertEquals("{\"id\":\"h\",\"eventType\":\"click\",\"index\":2}", mOpenEvents.get(3));
    }

    @Test
    public void updateItemAndUpdateRedrawAtOnce() throws Exception {
        open("h", "horizontal");
        assertEquals("[{\"status\":true}]", call("updateItem", "{id:'h',index:1,item:{titleSelected:'Bee'}}").toString());
        // Only titleSelected is merged; item 1 is selected, so it redraws at once showing Bee.
        assertEquals("A Bee* C", looks(bar(0)));
        assertEquals("[{\"status\":true}]", call("update", "{id:'h',items:[{title:'a'},{},{title:'c'},{title:'d'}]}").toString());
        // The empty entry leaves B as it was, and a fourth entry adds no item.
        assertEquals("a Bee* c", looks(bar(0)));
    }

    @Test
    public void missingIdsOpenNothingAndAnswerFalse() throws Exception {
        call("open", "{rect:{w:100,h:100},items:" + ITEMS + "}");
        assertEquals(0, mWebView.getChildCount());
        assertEquals(0, mOpenEvents.size());
        open("h", "horizontal");
        for (String method : new String[] {"setSelected", "insertItem", "deleteItem", "updateItem", "update"}) {
            // Each of these methods answers status false both for a missing id and for an id no
            // bar has.
            assertEquals(method, "[{\"status\":false}]", call(method, "{index:0,item:{},items:[]}").toString());
            assertEquals(method, "[{\"status\":false}]", call(method, "{id:'x',index:0,item:{},items:[]}").toString());
        }
        assertEquals("[{\"status\":false}]", call("update", "{id:'h'}").toString());
        // None of the failed calls changed the open bar.
        assertEquals("A B!* C", looks(bar(0)));
    }

    @Test
    public void configReadsPathsAndFallsBackToTheTitle() throws Exception {
        Config config = new Config(mWebView.getContext(), new UZModuleContext(new JSONObject(
                "{id:'h',rect:{w:100},styles:{bg:'fs://bar.png'},items:[{title:'A',bgSelected:'fs://a.png'}]}"), HOST, null));
        assertEquals(new File("/host/fs/bar.png").getAbsolutePath(), config.itemStyle.bg);
        assertEquals(new File("/host/fs/a.png").getAbsolutePath(), config.itemDatas.get(0).bgSelected);
        // An item without titleSelected shows its title when selected.
        assertEquals("A", config.itemDatas.get(0).titleSelected);
        assertEquals(100, config.itemStyle.barWidth);
    }

    @Test
    public void jsonItemDataKeepsUnsetFields() throws Exception {
        ItemData data = new ItemData();
        data.title = "A";
        data.bg = "#111";
        data.bgAlpha = 0.5;
        UZModuleContext uzContext = new UZModuleContext(new JSONObject(), HOST, null);
        // jsonToItemData carries only the fields in the JSON, and update merges just those, so
        // title, bg and bgAlpha keep their earlier values.
        data.update(Common.jsonToItemData(uzContext, new JSONObject("{titleSelected:'A!',bgSelected:'widget://s.png'}")));
        assertEquals("A", data.title);
        assertEquals("A!", data.titleSelected);
        assertEquals("#111", data.bg);
        assertEquals("file://" + new File("/host/widget/s.png").getAbsolutePath(), data.bgSelected);
        assertEquals(0.5, data.bgAlpha, 0);
    }
}
