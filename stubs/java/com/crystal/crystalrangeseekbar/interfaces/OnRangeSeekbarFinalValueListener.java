/* Stand-in for com.crystal:crystalrangeseekbar (not served by any registry): told the chosen
 * (min, max) pair when a thumb is let go. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {

    void finalValue(Number minValue, Number maxValue);
}
