/*
 * Builds the floating button's card list: setList inflates one card per CardItem into a vertical
 * layout inside a scroll view, and each card reports taps to the registered listener by its index.
 */
package com.bravolin.shoppingmall.actionButton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravolin.shoppingmall.R;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionContent;

import java.util.List;

/**
 * Content of the floating action button: a list of cards, each with its icon and name.
 */
public class RapidFloatingActionContentCardListView extends RapidFloatingActionContent {

    public interface OnRapidFloatingActionContentCardListViewListener {
        void onRFACCardListItemClick(int position);
    }

    private OnRapidFloatingActionContentCardListViewListener listener;
    private final LinearLayout cardList;

    /**
     * The scroll view becomes the content root, so a list taller than the screen scrolls; cardList
     * is the only container that setList fills.
     */
    public RapidFloatingActionContentCardListView(Context context) {
        super(context);
        cardList = new LinearLayout(context);
        cardList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(cardList);
        setRootView(scrollView);
    }

    /**
     * Left empty because the views are built in the constructor rather than from a layout.
     */
    @Override
    protected void initialContentViews(View rootView) {
    }

    public void setOnRapidFloatingActionContentCardListViewListener(OnRapidFloatingActionContentCardListViewListener listener) {
        this.listener = listener;
    }

    public void setList(List<CardItem> items) {
        // Clearing first makes each call replace the cards, so positions always match the indices
        // of the latest list.
        cardList.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View card = LayoutInflater.from(getContext()).inflate(R.layout.item_card, cardList, false);
            ((ImageView) card.findViewById(R.id.image)).setImageResource(items.get(i).getResId());
            ((TextView) card.findViewById(R.id.name)).setText(items.get(i).getName());
            // Each card captures its own copy of i, and the listener must be set before any card
            // is tapped.
            final int position = i;
            card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRFACCardListItemClick(position);
                }
            });
            cardList.addView(card);
        }
    }
}
