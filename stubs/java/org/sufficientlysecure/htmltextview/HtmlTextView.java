/* Stand-in for org.sufficientlysecure:html-textview (no served version has the setHtmlFromString
 * API used here): a TextView that shows an HTML string through android.text.Html, with clickable
 * links and <img> sources taken from the app's drawables. */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("deprecation")
    public void setHtmlFromString(String html, final LocalImageGetter imageGetter) {
        setText(Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return imageGetter.getDrawable(getContext(), source);
            }
        }, null));
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Takes <img src="name"> as the drawable resource of that name; null for an unknown name. */
    public static class LocalImageGetter {

        @SuppressWarnings("deprecation")
        Drawable getDrawable(Context context, String source) {
            int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
            if (id == 0) {
                return null;
            }
            Drawable drawable = context.getResources().getDrawable(id);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
