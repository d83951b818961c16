/*
 * Holds three HeaderItem lists: slider, icons and banners. Each getter and setter hands over the
 * list itself without copying.
 */
package com.alrevia.mk.models.header;

import java.io.Serializable;
import java.util.ArrayList;

public class HeaderModel implements Serializable {
    /**
     * The field is named slider while its accessors say Sliders, so anything that reads fields
     * directly sees slider.
     */
    private ArrayList<HeaderItem> slider;
    private ArrayList<HeaderItem> icons;
    private ArrayList<HeaderItem> banners;

    public ArrayList<HeaderItem>  getSliders() {
        return slider;
    }

    public void setSliders(ArrayList<HeaderItem>  slider) {
        this.slider = slider;
    }

    public ArrayList<HeaderItem>  getIcons() {
        return icons;
    }

    public void setIcons(ArrayList<HeaderItem>  icons) {
        this.icons = icons;
    }

    public ArrayList<HeaderItem>  getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<HeaderItem>  banners) {
        this.banners = banners;
    }
}
