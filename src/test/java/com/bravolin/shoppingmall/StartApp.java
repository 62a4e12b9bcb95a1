/*
 * Builds a text picture of the launched main screen and prints it. The picture holds the toolbar
 * title, each tab label in brackets, the description of the slider's current slide, and then one
 * line per mall: its name field, then its time field.
 */
package com.bravolin.shoppingmall;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bravolin.shoppingmall.activity.MainActivity;
import com.daimajia.slider.library.SliderLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as Android would (the Application from the manifest,
 * then the launcher), and prints what the main screen shows. Not a test: README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = App.launch();
        StringBuilder screen = new StringBuilder("\n== " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle() + " ==\ntabs:");
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        SliderLayout slider = main.findViewById(R.id.slider);
        screen.append("\nslider of top malls, showing: ").append(slider.getCurrentSlider().getDescription()).append("\nmalls:\n");
        RecyclerView list = main.findViewById(R.id.list_data);
        // Both lists are read from the same list rows, so index i of each belongs to the same
        // mall. The loop assumes hours has at least as many entries as names.
        List<String> names = App.texts(list, R.id.name), hours = App.texts(list, R.id.time);
        for (int i = 0; i < names.size(); i++) {
            screen.append("  ").append(names.get(i)).append("  ").append(hours.get(i)).append('\n');
        }
        System.out.println(screen);
    }
}
