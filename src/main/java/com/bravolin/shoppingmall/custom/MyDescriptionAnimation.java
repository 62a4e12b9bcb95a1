/*
 * Slider animation hooks that set the description_layout view inside a slide to INVISIBLE at each
 * stage of a transition, for both the slide leaving and the slide arriving, which keeps the
 * description hidden through every transition step this animation drives.
 */
package com.bravolin.shoppingmall.custom;

import android.view.View;

import com.bravolin.shoppingmall.R;
import com.daimajia.slider.library.Animations.BaseAnimationInterface;

public class MyDescriptionAnimation  implements BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        current.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        next.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
        view.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onNextItemAppear(View view) {
        view.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
    }


}
