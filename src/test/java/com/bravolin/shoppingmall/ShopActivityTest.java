/*
 * Tests a mall's shop list. openShops opens the mall at a row and follows its shop button to
 * ShopActivity. shops reads the name field of each list row through App.texts. cards walks into
 * the floating menu's content view to reach its cards. The tests check, in turn: the list order
 * and duplicates; the no-data state; the search filter; filtering by floor card; back handling
 * while the menu is open; and the long press that turns banners off on later screens.
 */
package com.bravolin.shoppingmall;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.shoppingmall.activity.MallActivity;
import com.bravolin.shoppingmall.activity.ShopActivity;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    private static ShopActivity openShops(int row) {
        MallActivity mall = App.openMall(row);
        mall.findViewById(R.id.shop).performClick();
        return App.follow(mall, ShopActivity.class);
    }

    private static List<String> shops(ShopActivity shops) {
        return App.texts((RecyclerView) shops.findViewById(R.id.list_shop), R.id.name);
    }

    /** The cards of the floating button's menu. */
    private static ViewGroup cards(ShopActivity shops) {
        View content = ((RapidFloatingActionLayout) shops.findViewById(R.id.activity_main_rfal)).getContentView();
        // Goes two fixed levels down from the content view. If the menu's view nesting changes,
        // every floor-card lookup breaks.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void listsEachShopOnceByFloor() {
        ShopActivity shops = openShops(0);
        // Comparing whole lists checks the order and that no shop appears twice.
        assertEquals(Arrays.asList("COFFEE HOUSE", "BAZAAR", "BOOK CORNER", "TOY LAND", "KIOSK"), shops(shops));
        assertEquals(View.GONE, shops.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aMallWithNoShopTableOrNoShopsShowsNoData() {
        // Between them, rows 2 and 3 cover a mall with no shop table and a mall with no shops.
        // Both must hide the list and show no_data.
        for (int row : new int[]{2, 3}) {
            ShopActivity shops = openShops(row);
            assertEquals(View.VISIBLE, shops.findViewById(R.id.no_data).getVisibility());
            assertEquals(View.GONE, shops.findViewById(R.id.list_shop).getVisibility());
        }
    }

    @Test
    public void searchMatchesPartOfANameInAnyCaseAndBlankBringsAllBack() {
        ShopActivity shops = openShops(0);
        SearchView search = (SearchView) ((Toolbar) shops.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // "aZaA" matches only BAZAAR, so the search ignores case and matches inside a name. A lone
        // space counts as blank and brings back all five shops.
        search.setQuery("aZaA", false);
        assertEquals(Arrays.asList("BAZAAR"), shops(shops));
        search.setQuery(" ", false);
        assertEquals(5, shops(shops).size());
    }

    @Test
    public void floorMenuListsRealFloorsAndFiltersAndBackClosesItFirst() {
        ShopActivity shops = openShops(0);
        ViewGroup cards = cards(shops);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(((TextView) cards.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        // ALL comes first, then the floors in the menu's order.
        assertEquals(Arrays.asList("ALL", "1F", "2F", "GF"), names);

        // Card 2 is 2F, which leaves its two shops. Card 0, ALL, brings back all five.
        cards.getChildAt(2).performClick();
        assertEquals(Arrays.asList("BAZAAR", "COFFEE HOUSE"), shops(shops));
        cards.getChildAt(0).performClick();
        assertEquals(5, shops(shops).size());

        RapidFloatingActionLayout menu = shops.findViewById(R.id.activity_main_rfal);
        // The first back only collapses the open menu and keeps the activity alive. The second
        // back finishes it.
        shops.findViewById(R.id.activity_main_rfab).performClick();
        assertTrue(menu.isExpanded());
        shops.onBackPressed();
        assertFalse(menu.isExpanded());
        assertFalse(shops.isFinishing());
        shops.onBackPressed();
        assertTrue(shops.isFinishing());
    }

    @Test
    public void longPressActivatesAndTurnsTheBannersOff() {
        ShopActivity shops = openShops(0);
        assertEquals(View.VISIBLE, shops.findViewById(R.id.adView).getVisibility());
        // After a long press on the floating button, a newly opened shop screen hides its banner,
        // so the setting outlives this activity.
        shops.findViewById(R.id.activity_main_rfab).performLongClick();
        assertEquals(shops.getString(R.string.activated), ShadowToast.getTextOfLatestToast());

        assertEquals(View.GONE, openShops(0).findViewById(R.id.adView).getVisibility());
    }
}
