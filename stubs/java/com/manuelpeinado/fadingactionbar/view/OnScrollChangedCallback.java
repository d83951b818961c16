/* Stand-in for com.manuelpeinado:fadingactionbar (not served by any registry): told the scroll
 * position each time an ObservableScrollView scrolls. */
package com.manuelpeinado.fadingactionbar.view;

public interface OnScrollChangedCallback {

    void onScroll(int l, int t);
}
