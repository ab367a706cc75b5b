/*
 * Builds the tutorial's pages by pairing the string arrays tutorial_headers and tutorial_content
 * with a fixed list of eight drawables, one page per drawable, in index order.
 */
package com.zenvedex.mobileapp.pages.tutorial;

import android.content.Context;
import android.content.res.Resources;

import com.zenvedex.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialPage {

    /**
     * The length of this array sets the page count, and both string arrays need at least this many
     * entries.
     */
    private static final int imagesResIds[] = new int[]{
            R.drawable.tutorial_0,
            R.drawable.tutorial_1,
            R.drawable.tutorial_2,
            R.drawable.tutorial_3,
            R.drawable.tutorial_4,
            R.drawable.tutorial_5,
            R.drawable.tutorial_6,
            R.drawable.tutorial_7
    };

    public String headerText;
    public String contentText;
    public int imageResId;

    public TutorialPage(String headerText, String contentText, int imageResId) {
        this.headerText = headerText;
        this.contentText = contentText;
        this.imageResId = imageResId;
    }

    public static TutorialPage[] loadPages(Context context) {
        List<TutorialPage> pages = new ArrayList<TutorialPage>();

        Resources resources = context.getResources();
        String[] headers = resources.getStringArray(R.array.tutorial_headers);
        String[] contents = resources.getStringArray(R.array.tutorial_content);
        // The loop is bounded by the image list, so extra strings are ignored, while a shorter
        // string array throws ArrayIndexOutOfBoundsException at its first missing index.
        for (int ii = 0; ii < imagesResIds.length; ii++) {
            pages.add(new TutorialPage(headers[ii], contents[ii], imagesResIds[ii]));
        }
        // Copies the list into an array of the same size and order.
        TutorialPage[] ret = new TutorialPage[pages.size()];
        for (int ii = 0; ii < pages.size(); ii++) {
            ret[ii] = pages.get(ii);
        }
        return ret;
    }
}
