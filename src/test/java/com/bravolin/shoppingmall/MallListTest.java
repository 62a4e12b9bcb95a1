/*
 * Checks the launcher's mall list: its order under the slider of top malls, how the search box
 * filters and restores it, and that rows and slides open MallActivity with the right id.
 */
package com.bravolin.shoppingmall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.bravolin.shoppingmall.activity.MallActivity;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallListTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own freshly launched
     * activity.
     */
    private final MainActivity main = App.launch();
    private final RecyclerView list = main.findViewById(R.id.list_data);
    private final View sliderContainer = main.findViewById(R.id.sliderContainer);

    @Test
    public void listsTopMallsFirstThenByNameUnderASlideOfEachTopMall() {
        // The two top malls come first, then the rest by name, which is why Asok Market precedes
        // Lakeview Mall.
        assertEquals(Arrays.asList("Riverside Plaza", "Sunrise Square", "Asok Market", "Lakeview Mall"),
                App.texts(list, R.id.name));
        assertEquals("10:00 - 22:00", App.texts(list, R.id.time).get(0));
        // Two indicator dots means one slide per top mall.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.custom_indicator)).getChildCount());
    }

    @Test
    public void searchFiltersByNameAndBlankOrClosingBringsAllBack() {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        // Expanding the search hides the slider, so only the filtered list shows.
        assertEquals(View.GONE, sliderContainer.getVisibility());
        SearchView searchView = (SearchView) search.getActionView();

        searchView.setQuery("square", false);
        assertEquals(Arrays.asList("Sunrise Square"), App.texts(list, R.id.name));
        // A blank query filters nothing, so all four malls come back.
        searchView.setQuery("  ", false);
        assertEquals(4, App.rows(list).size());

        searchView.setQuery("mall", false);
        // Matching ignores case: "mall" finds Lakeview Mall and "square" finds Sunrise Square.
        assertEquals(Arrays.asList("Lakeview Mall"), App.texts(list, R.id.name));
        search.collapseActionView();
        assertEquals(4, App.rows(list).size());
        assertEquals(View.VISIBLE, sliderContainer.getVisibility());
    }

    @Test
    public void aRowAndASlideEachOpenThatMall() {
        App.rows(list).get(2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MallActivity.class.getName(), intent.getComponent().getClassName());
        // Row 2 is Asok Market, whose id in the shipped data is 3.
        assertEquals(3, App.mallId(intent));

        BaseSliderView slide = ((SliderLayout) main.findViewById(R.id.slider)).getCurrentSlider();
        slide.getView().performClick();
        // The slider may show either top mall when clicked, so the expected id follows its
        // description: 1 for Riverside Plaza, otherwise 2.
        assertEquals(slide.getDescription().equals("Riverside Plaza") ? 1 : 2,
                App.mallId(shadowOf(main).getNextStartedActivity()));
    }
}
