/*
 * Carries a thumbnails list and an images list of strings as serializable data.
 */
package com.alrevia.mk.models.deals.Images;

import java.io.Serializable;
import java.util.ArrayList;

public class DealImagesData implements Serializable {
    public java.util.ArrayList<String> thumbnails;
    public java.util.ArrayList<String> images;
}
