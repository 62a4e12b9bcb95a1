/*
 * A slider page that inflates render_type_text and shows the slide's description in white text. It
 * then passes the inflated view and its image view to the base class's bindEventAndShow, which
 * binds the image and the slide's events.
 */
package com.bravolin.shoppingmall.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.shoppingmall.R;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class TextSliderViewCustom extends BaseSliderView {

    public TextSliderViewCustom(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // The layout is inflated with no parent, so the slider receives a detached view.
        View v =
                LayoutInflater.from(getContext()).inflate(R.layout.render_type_text, null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView description = (TextView)v.findViewById(R.id.description);
        description.setText(getDescription());
        description.setTextColor(ContextCompat.getColor(getContext(),R.color.white_color));
        bindEventAndShow(v, target);
        return v;
    }
}
