package com.cytatia.d531.contacts;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Maps flat list positions to sections using per-section item counts. Sections are kept in order,
 * so sectionStarts ascends and binarySearch works on it.
 */
public class ArraySectionIndexer implements SectionIndexer {
    private String[] sections;
    private int[] sectionStarts;
    private int totalCount;

    public ArraySectionIndexer(String[] sections, int[] contentCount) {
        // Both arrays must be non-null and the same length.
        if (sections == null || contentCount == null) {
            throw new NullPointerException();
        }

        if (sections.length != contentCount.length) {
            throw new IllegalArgumentException("The sections and counts arrays must have the same length");
        }

        // The array passed in is used directly and its entries are changed in place.
        this.sections = sections;
        sectionStarts = new int[contentCount.length];
        int start = 0;
        for (int i = 0; i < contentCount.length; i++) {
            // Empty names become a single space. Any other name except an exact single space is
            // trimmed.
            if (TextUtils.isEmpty(this.sections[i])) {
                this.sections[i] = " ";
            } else if (this.sections[i].equals(" ")) {
                // doing nothing
            } else {
                this.sections[i] = this.sections[i].trim();
            }
            sectionStarts[i] = start;
            // Counts run into each other. For counts {2,0,3}, the starts are {0,2,2} and the total
            // is 5.
            start += contentCount[i];
        }
        totalCount = start;
    }

    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return -1;
        }
        return sectionStarts[sectionIndex];
    }

    public int getSectionForPosition(int position) {
        // Positions outside 0 up to totalCount-1 give -1.
        if (position < 0 || position >= totalCount) {
            return -1;
        }
        // When sections are empty, starts repeat, so an exact hit may land on any section sharing
        // that start; the last of them is the one that holds the position.
        int index = Arrays.binarySearch(sectionStarts, position);
        while (index >= 0 && index + 1 < sectionStarts.length && sectionStarts[index + 1] == position) {
            index++;
        }

        /*
         * A negative result is -(insertion point) - 1; the position then lies in the section
         * just before the insertion point, whose index is -index - 2.
         */

        if (index < 0) {
            // Example: with starts {0,2,5}, position 3 gives -3, so the index is 1.
            index = -index - 2;
        }

        return index;
    }

    public Object[] getSections() {
        // Returns the internal array, not a copy.
        return sections;
    }

}
