/*
 * Exercises MainActivity's mall tab, MallSortActivity, MallListActivity and SearchActivity under
 * Robolectric against Host's backend. Tests seed or edit the backend's tables to create paging,
 * failure and filter cases. Lists are read through their adapters: names and texts build each
 * row's view and join one TextView's text with commas, so expected strings list goods in display
 * order. pull scrolls a screen's list to its end or top and drags the refresh layout to trigger
 * load-more or refresh. pick taps a value in the attribute drawer or spec popup, and
 * GoodsDetailsJobsTest reuses it.
 */
package com.dornerel.yunzhongjiu.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornerel.yunzhongjiu.Host;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.main.MainActivity;
import com.dornerel.yunzhongjiu.mall.adapter.DrawerFirstGridViewAdapter;
import com.dornerel.yunzhongjiu.network.response.SortResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab's jobs: home, categories, goods lists, search and its history. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        Host.idle();
    }

    @Test
    public void mallHomeShowsAdsAndGoodsPagesAndOpensDetailsSortSearchAndShare() throws Exception {
        // Tab 1 of MainActivity is the mall.
        final Activity mall = Host.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1);
        final GridView grid = mall.findViewById(R.id.grid_view);
        final ViewGroup row = (ViewGroup) ((ViewGroup) mall.findViewById(R.id.horizontalListView)).getChildAt(0);
        // Ready means the goods grid has an adapter, the horizontal row holds three goods, and the
        // ad indicator has two dots.
        Host.waitFor(() -> grid.getAdapter() != null && row.getChildCount() == 3
                && ((ViewGroup) mall.findViewById(R.id.layout_viewpager_indicator)).getChildCount() == 2);
        assertEquals("窖藏浓香 42度,小瓶浓香 42度,赤霞珠干红", names(grid.getAdapter()));
        // With only three goods there is no second page, so loading more only toasts that there is
        // no more data.
        pull(mall, -300);
        Host.waitFor(() -> "没有更多数据了...".equals(ShadowToast.getTextOfLatestToast()));
        pull(mall, 300);
        // The refresh layout's second child is the refresh tip, which hides once the refresh ends.
        // Counts of 3 afterwards show that a refresh replaces the goods rather than appending
        // them.
        final View tip = ((ViewGroup) mall.findViewById(R.id.refresh_layout)).getChildAt(1);
        Host.waitFor(() -> tip.getVisibility() == View.GONE && grid.getAdapter().getCount() == 3 && row.getChildCount() == 3);
        // Grid position 1 is goods 3, and its url is the detail address built from that id.
        grid.performItemClick(null, 1, 1);
        Intent details = shadowOf(mall).getNextStartedActivity();
        assertEquals(3, details.getIntExtra("goods_id", 0));
        assertEquals("https://api.shop.example/v1.goods/h5_detail/goods_id/3", details.getStringExtra("url"));
        Host.click(row.getChildAt(0));
        assertEquals(1, shadowOf(mall).getNextStartedActivity().getIntExtra("goods_id", 0));
        Host.click(mall.findViewById(R.id.btn_sort));
        assertEquals(MallSortActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        Host.click(mall.findViewById(R.id.search_lay));
        assertEquals(SearchActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        // The share popup's grid lists share targets; tapping target 0 ends in the share-success
        // toast.
        Host.click(mall.findViewById(R.id.btn_share));
        GridView share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
        share.performItemClick(null, 0, 0);
        Host.waitFor(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryPickerShowsParentsAndChildrenAndOpensTheCategoryList() throws Exception {
        final MallSortActivity sort = Robolectric.buildActivity(MallSortActivity.class, new Intent()).setup().get();
        final ListView left = sort.findViewById(R.id.left_list_view);
        Host.waitFor(() -> left.getAdapter() != null);
        GridView right = sort.findViewById(R.id.right_grid_view);
        // The left list shows parent categories. The right grid starts with the children of parent
        // 0 and switches when parent 1 is tapped.
        assertEquals("白酒,葡萄酒", texts(left.getAdapter(), R.id.text));
        assertEquals("浓香型,酱香型", texts(right.getAdapter(), R.id.text));
        left.performItemClick(null, 1, 1);
        assertEquals("红葡萄酒,白葡萄酒", texts(right.getAdapter(), R.id.text));
        right.performItemClick(null, 0, 0);
        Intent list = shadowOf(sort).getNextStartedActivity();
        // The category list is started as type 2, with the child's name as keywords and its id 21
        // as class_id.
        assertEquals(2, list.getIntExtra("type", 0));
        assertEquals("红葡萄酒", list.getStringExtra("keywords"));
        assertEquals(21, list.getIntExtra("class_id", 0));
    }

    @Test
    public void categoryListSortsByPriceAcrossPagesAndFiltersByChosenAttributes() throws Exception {
        // Ten copies of goods 3, named 浓香0 to 浓香9 and priced 1000 to 1009, join goods 3's
        // category. That gives 13 goods, so the first page holds 10 and the second holds 3.
        for (int i = 0; i < 10; i++) {
            JsonObject g = Host.backend.find("goods", "goods_id", "3").deepCopy();
            g.addProperty("goods_id", 100 + i);
            g.addProperty("goods_name", "浓香" + i);
            g.addProperty("shop_price", "" + (1000 + i));
            Host.backend.table("goods").add(g);
        }
        final MallListActivity list = start(new Intent().putExtra("type", 2).putExtra("keywords", "浓香型").putExtra("class_id", 11));
        final GridView grid = list.findViewById(R.id.grid_view);
        Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
        assertEquals("浓香型", ((TextView) list.findViewById(R.id.title)).getText().toString());
        Host.click(list.findViewById(R.id.price_goods));
        // 浓香9, the dearest copy at 1009, leads after the first price tap, so that tap sorts from
        // high to low.
        Host.waitFor(() -> names(grid.getAdapter()).startsWith("浓香9,"));
        pull(list, -300);
        Host.waitFor(() -> grid.getAdapter().getCount() == 13);
        // 浓香0 at 1000 is the cheapest copy and comes last among them. The three original goods
        // appear after it, which shows that page 2 keeps the price order.
        assertEquals("浓香老窖 52度,窖藏浓香 42度,小瓶浓香 42度", names(grid.getAdapter()).split(",浓香0,")[1]);
        // The drawer: price group 0-200 and, in the third group, 500ml; the second group stays unpicked
        Host.click(list.findViewById(R.id.select_goods));
        ListView groups = list.findViewById(R.id.list_view);
        // Group 0 value 0 is the 0-200 price range, and group 2 value 1 is 500ml. Only one goods
        // matches both, so the grid shrinks to one row.
        pick(groups, 0, 0);
        pick(groups, 2, 1);
        Host.click(list.findViewById(R.id.select_confirm));
        Host.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("窖藏浓香 42度", names(grid.getAdapter()));
        // a category without attributes shows its goods, and confirm only closes the drawer
        Host.backend.table("attrs").forEach(a -> a.getAsJsonObject().addProperty("cate_id", 0));
        MallListActivity none = start(new Intent().putExtra("type", 2).putExtra("keywords", "白葡萄酒").putExtra("class_id", 22));
        final GridView noneGrid = none.findViewById(R.id.grid_view);
        Host.waitFor(() -> noneGrid.getAdapter() != null && noneGrid.getAdapter().getCount() == 1);
        Host.click(none.findViewById(R.id.select_goods));
        Host.click(none.findViewById(R.id.select_confirm));
        // With nothing to filter, confirm must close the drawer without finishing the screen.
        assertFalse(none.isFinishing());
        // The drawer's group adapter is built directly from a parsed SortResponse, and it must
        // show the group names in order.
        SortResponse sort = new Gson().fromJson("{data:[{name:'价格'},{name:'度数'}]}", SortResponse.class);
        assertEquals("价格,度数", texts(new DrawerFirstGridViewAdapter(list, sort.getData()), R.id.text));
    }

    @Test
    public void aFailedPageOfGoodsIsAskedForAgain() throws Exception {
        // moreGoods makes 13 recommended goods, so both the mall tab and the recommended list
        // (type 3) fill a first page of 10.
        moreGoods();
        Activity[] screens = {Host.tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 1),
                start(new Intent().putExtra("type", 3).putExtra("is_recommend", 1).putExtra("keywords", "列表"))};
        for (Activity a : screens) {
            final GridView grid = a.findViewById(R.id.grid_view);
            Host.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
            Host.backend.stop();
            pull(a, -300);
            Host.waitFor(() -> "出错啦...".equals(ShadowToast.getTextOfLatestToast()));
            // Host.start brings the backend back, and the ten goods are added again before the
            // next pull.
            Host.start();
            moreGoods();
            pull(a, -300);
            // A count of 13 means the failed page 2 was asked for again rather than skipped.
            Host.waitFor(() -> grid.getAdapter().getCount() == 13);
        }
    }

    @Test
    public void fixedListsShowTheirGoodsAndOpenDetailsWithTheirExtras() throws Exception {
        String[] expected = {"浓香老窖 52度,窖藏浓香 42度,赤霞珠干红", "浓香老窖 52度,小瓶浓香 42度,酱香礼盒",
                "酱香原浆 53度,长相思干白", "梅洛干红,酱香礼盒"};
        for (int type = 3; type <= 6; type++) {
            Intent intent = new Intent().putExtra("type", type).putExtra("keywords", "列表");
            // Type 3 is the recommended list, which also needs is_recommend; types 4 to 6 need
            // only their type.
            final MallListActivity list = start(type == 3 ? intent.putExtra("is_recommend", 1) : intent);
            final GridView grid = list.findViewById(R.id.grid_view);
            Host.waitFor(() -> grid.getAdapter() != null);
            assertEquals(expected[type - 3], names(grid.getAdapter()));
            // Row 1 is tapped through its own view's click listener, not through the grid's item
            // click. The started details carry type only for 5 and 6, and a score of 5000 only for
            // 6.
            grid.getAdapter().getView(1, null, grid).performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals(type >= 5 ? type : 0, details.getIntExtra("type", 0));
            assertEquals(type == 6 ? 5000 : 0, details.getIntExtra("score", 0));
        }
    }

    @Test
    public void searchShowsHotWordsFindsGoodsByKeywordAndKeepsItInTheHistory() throws Exception {
        Host.login();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        final ViewGroup hot = search.findViewById(R.id.hot_lay);
        Host.waitFor(() -> hot.getChildCount() == 10);
        // The history section stays hidden while user 1 has no saved searches.
        assertEquals(View.GONE, search.findViewById(R.id.history).getVisibility());
        Host.click(search.findViewById(R.id.btn_hot_page));
        // The next-page button for hot words raises the hot layout from 10 children to 12.
        Host.waitFor(() -> hot.getChildCount() == 12);
        Host.click(search.findViewById(R.id.btn_search));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.edit_search)).setText("浓香");
        Host.click(search.findViewById(R.id.btn_search));
        // The list is built from the intent the search screen started, so it receives the keywords
        // the search sent.
        final MallListActivity list = start(shadowOf(search).getNextStartedActivity());
        final GridView grid = list.findViewById(R.id.grid_view);
        Host.waitFor(() -> grid.getAdapter() != null);
        assertEquals("浓香老窖 52度,窖藏浓香 42度,小瓶浓香 42度", names(grid.getAdapter()));
        assertFalse("no sort tabs on search results", list.findViewById(R.id.price_goods).isShown());
        final SearchActivity again = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        final ViewGroup history = again.findViewById(R.id.history_lay);
        // The earlier search is kept as user 1's only history entry, and tapping it puts the word
        // back in the search box.
        Host.waitFor(() -> history.getChildCount() == 1);
        Host.click(history.getChildAt(0));
        assertEquals("浓香", ((EditText) again.findViewById(R.id.edit_search)).getText().toString());
    }

    @Test
    public void searchThatFailsToLoadLetsTheScreenGoAndAsksForTheFailedPageAgain() throws Exception {
        Host.backend.stop();
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        // The loading dialog must close even though the request failed.
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("加载失败"));
        Host.click(search.findViewById(R.id.btn_hot_page));
        // A condition that is always true just lets the failed hot-page request finish while the
        // backend is still stopped.
        Host.waitFor(() -> true);
        Host.start();
        Host.click(search.findViewById(R.id.btn_hot_page));
        final ViewGroup hot = search.findViewById(R.id.hot_lay);
        // After the restart, a tap on the hot-page button fills the hot layout with two words.
        Host.waitFor(() -> hot.getChildCount() == 2);
    }

    @Test
    public void clearingTheHistoryAsksFirstThenEmptiesIt() throws Exception {
        Host.login();
        JsonObject row = new JsonObject();
        row.addProperty("user_id", 1);
        row.addProperty("keywords", "干红");
        Host.backend.table("search_history").add(row);
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        Host.waitFor(() -> search.findViewById(R.id.history).getVisibility() == View.VISIBLE);
        Host.click(search.findViewById(R.id.delete_history));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("确认删除历史搜索", dialog.getMessage().toString());
        // Only the dialog's positive button deletes: it clears user 1's rows from the backend and
        // hides the history section.
        Host.click(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.history).getVisibility());
        assertEquals(0, Host.backend.table("search_history").size());
    }

    /** Ten more goods, new and recommended. */
    static void moreGoods() {
        // The copies get ids 100 to 109 and is_recommend 1, so they appear in the recommended
        // lists as well as in goods 3's category.
        for (int i = 0; i < 10; i++) {
            JsonObject g = Host.backend.find("goods", "goods_id", "3").deepCopy();
            g.addProperty("goods_id", 100 + i);
            g.addProperty("is_recommend", 1);
            Host.backend.table("goods").add(g);
        }
    }

    static MallListActivity start(Intent intent) {
        // setClass points the intent at MallListActivity even when it came from another screen's
        // startActivity.
        return Robolectric.buildActivity(MallListActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MallListActivity.class)).setup().get();
    }

    /** Drags the screen's refresh layout down (dy > 0, refresh) or up at the end of its list (load more). */
    static void pull(Activity activity, float dy) {
        // The refresh layout's first child is the scrolling content.
        ViewGroup layout = activity.findViewById(R.id.refresh_layout);
        View list = layout.getChildAt(0);
        // A list view is scrolled to its last row; any other view is scrolled far down for an
        // upward drag, or to 0 for a downward one. Either way a drag up can load more and a drag
        // down can refresh.
        if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(((AbsListView) list).getCount() - 1);
        } else {
            list.scrollTo(0, dy < 0 ? 100000 : 0);
        }
        // Idling first lets the new scroll position take effect before the drag starts.
        Host.idle();
        Host.drag(layout, 100, 400, 0, dy);
    }

    /** Taps value i in the drawer's group g. */
    static void pick(ListView groups, int g, int i) {
        // The group's row comes from getView with no convertView, so the tap lands on a freshly
        // built row rather than the one on screen, through the listeners the adapter sets on it.
        AdapterView<?> values = groups.getAdapter().getView(g, null, groups).findViewById(R.id.grid_view);
        values.performItemClick(null, i, i);
    }

    static String names(ListAdapter adapter) {
        return texts(adapter, R.id.name);
    }

    /** The texts a view shows in each row of an adapter, joined with commas. */
    static String texts(ListAdapter adapter, int id) {
        // An empty adapter gives an empty string, and rows are built with no parent view.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) adapter.getView(i, null, null).findViewById(id)).getText());
        }
        return s.toString();
    }
}
