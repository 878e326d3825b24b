/*
 * Drives the search input screen and the search results grid under Robolectric, with every request
 * going to the local server that TestApplication starts. results() builds a SearchActivity from a
 * "url" extra and idles the main looper through TestApplication.waitUntil until the first reply
 * has filled the grid. names() then reads each cell's description text, so whole result lists can
 * be compared in order. The tests cover three paths: the input screen sends a goods id or a goods
 * link to DetailActivity and other text to SearchActivity; category urls from the tabs open the
 * results grid; and scrolling to the end pages in more goods.
 */
package com.pelnenex.ebusiness.tzlmteam;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchActivity;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchInputActivity;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search input screen and the search / category results it and the tabs open. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds the results screen through its whole lifecycle, then waits up to the 20 s limit of
     * waitUntil for a non-empty grid. A url whose reply holds no goods would therefore end in a
     * timeout here, not in an empty list.
     */
    private static SearchActivity results(String url) throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        // Replies are delivered on the main looper, and waitUntil idles it between checks; reading
        // the adapter straight after setup would find it still empty.
        TestApplication.waitUntil(() -> grid.getAdapter().getCount() > 0);
        return activity;
    }

    /** The goods names the grid shows, in order. */
    private static List<String> names(SearchActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        List<String> names = new ArrayList<>();
        // getView is called with a null convertView, so each position inflates a fresh cell from
        // the adapter's data. The names do not depend on which cells the grid has laid out on
        // screen.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.descTextView)).getText().toString());
        }
        return names;
    }

    @Test
    public void inputOpensTheGoodsPageForAnIdOrLinkAndSearchesOtherText() throws Exception {
        SearchInputActivity input = Robolectric.buildActivity(SearchInputActivity.class).setup().get();
        EditText edit = input.findViewById(R.id.searchEditText);

        // With the field empty, the click must start no activity at all.
        input.findViewById(R.id.searchTextView).performClick();
        assertNull(shadowOf(input).getNextStartedActivity());

        // Plain digits are taken as a goods id: the test expects DetailActivity with goods_id
        // "1001" and the found-goods toast.
        edit.setText("1001");
        input.findViewById(R.id.searchTextView).performClick();
        Intent detail = shadowOf(input).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("goods_id"));
        assertEquals("发现商品，跳转到详情页", ShadowToast.getTextOfLatestToast());

        // A link is also opened as goods, with the id taken from its goods_id query parameter
        // (1002); the other parameters are ignored. Opening goods leaves the input screen running,
        // so isFinishing stays false.
        edit.setText("https://mobile.example/goods.html?goods_id=1002&refer=share");
        input.findViewById(R.id.searchTextView).performClick();
        assertEquals("1002", shadowOf(input).getNextStartedActivity().getStringExtra("goods_id"));
        assertFalse(input.isFinishing());

        // Any other text goes through the keyboard's search action rather than the click. After
        // starting SearchActivity, the input screen finishes itself.
        edit.setText("T恤");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(input).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(input.isFinishing());

        // The url the input screen put into its intent is fed straight to results(), so the title
        // and the two goods below come from that url.
        SearchActivity activity = results(search.getStringExtra("url"));
        assertEquals("T恤", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Arrays.asList("纯棉短袖T恤 女款", "冰丝打底T恤 三件装"), names(activity));
    }

    @Test
    public void categoryResultsFromTheCategoryTabAndAHomeTileOpenTheGoodsAndGoBack() throws Exception {
        // A category url carries opt_id and opt_name; the title shows opt_name, and the goods are
        // those of opt_id 101.
        SearchActivity category = results("pyyhh://categorydetail?opt_id=101&opt_name=连衣裙");
        assertEquals("连衣裙", ((TextView) category.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Arrays.asList("碎花雪纺连衣裙 夏季新款", "法式复古收腰连衣裙", "纯棉宽松长款连衣裙"), names(category));

        SearchActivity tile = results("pyyhh://categorydetail?opt_id=3&opt_name=食品");
        assertEquals("食品", ((TextView) tile.findViewById(R.id.top_title)).getText().toString());
        assertEquals(Arrays.asList("坚果礼盒 每日坚果30袋", "手撕面包 1kg整箱", "辣条大礼包 20包", "海南香水菠萝 5斤", "新鲜猕猴桃 12个"),
                names(tile));

        GridView grid = tile.findViewById(R.id.gridView);
        // Position 1 is the second cell, "手撕面包 1kg整箱" with id 1012. Besides the id, the intent
        // carries the whole goods as JSON in goods_json, which is parsed back with Gson to check
        // its name.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(tile).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1012", detail.getStringExtra("goods_id"));
        assertEquals("手撕面包 1kg整箱", new Gson().fromJson(detail.getStringExtra("goods_json"), GoodsModel.class).getGoods_name());

        tile.findViewById(R.id.btnBack).performClick();
        assertTrue(tile.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // A tile for all goods (opt_id -1): 40 goods, two pages.
        SearchActivity all = results("pyyhh://categorydetail?opt_id=-1&opt_name=全部");
        GridView grid = all.findViewById(R.id.gridView);
        // One page holds 20 goods; the second page is not asked for until the grid is scrolled to
        // its end.
        assertEquals(20, grid.getAdapter().getCount());

        // The grid comes to rest showing its last row.
        grid.setSelection(19);
        // Idling lets the selection's layout pass run, so the grid's visible range ends at
        // position 19 before the listener reads it.
        shadowOf(getMainLooper()).idle();
        // Robolectric does not fling, so the listener is taken from AbsListView's private
        // mOnScrollListener field and told directly that scrolling has stopped.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
        listener.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("加载更多中...", ShadowToast.getTextOfLatestToast());
        // The second page adds its 20 goods to the first 20, making 40.
        TestApplication.waitUntil(() -> grid.getAdapter().getCount() == 40);
    }
}
