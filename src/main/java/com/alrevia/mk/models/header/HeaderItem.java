package com.alrevia.mk.models.header;

import java.io.Serializable;

/**
 * One slider, icon or banner entry of a tab header. type_id tells what href holds: 0 a deal link
 * ("...=slug"), 1 a search listing, 2 a web page, 3 opens search (no href needed), 4 a tab
 * position.
 */
public class HeaderItem implements Serializable {

    private String title;
    private String image_url;
    private String href;
    private int type_id;

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getHref() {
        return href;
    }

    public int getType_id() {
        return type_id;
    }
}
