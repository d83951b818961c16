/*
 * Serializable response wrapper: an error flag and the variants payload.
 */
package com.alrevia.mk.models.variants;

import java.io.Serializable;

public class VariantModelsData implements Serializable{

    public boolean error;
    public VariantsModel data;
}
