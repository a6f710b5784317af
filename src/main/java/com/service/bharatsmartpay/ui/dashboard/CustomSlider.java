/*
 * Supplies one slide for the daimajia image slider using the custom_slider layout. getView
 * inflates a fresh view on each call, and BaseSliderView then loads the image into
 * daimajia_slider_image and attaches its events.
 */
package com.service.bharatsmartpay.ui.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.service.bharatsmartpay.R;

public class CustomSlider extends BaseSliderView {

    public CustomSlider(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_slider, null);
        ImageView target = v.findViewById(R.id.daimajia_slider_image);
        bindEventAndShow(v, target);
        return v;
    }
}
