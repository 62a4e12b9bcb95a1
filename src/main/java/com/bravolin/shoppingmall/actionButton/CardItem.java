/*
 * Holds the icon resource id and name shown on one card of the floating button's list; each setter
 * returns the item, so calls chain.
 */
package com.bravolin.shoppingmall.actionButton;

/**
 * One card of the floating button's list: an icon and a name.
 */
public class CardItem {

    private String name;
    private int resId;

    public CardItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public CardItem setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public int getResId() {
        return resId;
    }
}
