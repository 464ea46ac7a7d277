/*
 * Two-slide intro screen built on the AppIntro library. onCreate adds two slides that share the
 * coin image but use different background colors, and either skipping or finishing closes the
 * activity.
 */
package com.lorreria.prok.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.lorreria.prok.R;

public class DefaultIntro extends AppIntro {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SliderPage slide1 = new SliderPage();
        slide1.setTitle("!");
        slide1.setDescription("");
        slide1.setImageDrawable(R.drawable.coin);
        slide1.setBgColor(ContextCompat.getColor(this, R.color.main_head_bg));

        // Slides appear in the order they are added, so slide1 is shown first.
        addSlide(AppIntroFragment.newInstance(slide1));

        SliderPage slide2 = new SliderPage();
        slide2.setTitle("");
        slide2.setDescription("");
        slide2.setImageDrawable(R.drawable.coin);
        slide2.setBgColor(ContextCompat.getColor(this, R.color.drawer_bg));

        addSlide(AppIntroFragment.newInstance(slide2));

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // super runs first so the library handles the skip before finish() closes the screen.
        super.onSkipPressed(currentFragment);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Finishing removes the intro, so the user returns to whichever activity launched it.
        super.onDonePressed(currentFragment);
        finish();
    }
}
