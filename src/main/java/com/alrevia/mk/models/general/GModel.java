/*
 * Wraps a GData payload with an error flag and an offset and total that may be null.
 */
package com.alrevia.mk.models.general;

import java.io.Serializable;

public class GModel implements Serializable {
    public boolean error;
    public Integer offset;
    public Integer total;
    public GData data;
}
