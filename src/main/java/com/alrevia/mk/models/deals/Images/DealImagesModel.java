/*
 * Pairs a DealImagesData payload with an error flag and a boxed offset that may be null.
 */
package com.alrevia.mk.models.deals.Images;

import java.io.Serializable;

public class DealImagesModel implements Serializable {
    public DealImagesData data;
    public boolean error;
    public java.lang.Integer offset;
}
