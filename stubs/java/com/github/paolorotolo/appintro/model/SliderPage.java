/*
 * Holds a slide's title, description, image resource and background colour.
 */
package com.github.paolorotolo.appintro.model;

/**
 * Stand-in for AppIntro's slide description (see AppIntro): a title, a description, an image
 * resource and a background colour.
 */
public class SliderPage {

    private String title, description;
    private int imageDrawable, bgColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
