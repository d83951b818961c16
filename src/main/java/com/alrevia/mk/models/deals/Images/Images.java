/*
 * Holds the same two string lists as DealImagesData, thumbnails and images, in a separate
 * serializable type.
 */
package com.alrevia.mk.models.deals.Images;

import java.io.Serializable;
import java.util.ArrayList;

public class Images implements java.io.Serializable {
    public java.util.ArrayList<String> thumbnails;
    public java.util.ArrayList<String> images;
}
