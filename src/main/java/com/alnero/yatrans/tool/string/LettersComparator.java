/*
 * Comparator over the sort letters of AZ list items; the "#" group is settled before any string
 * comparison.
 */
package com.alnero.yatrans.tool.string;

import com.alnero.yatrans.entity.activity_language_selection_language_list.AZItemEntity;

import java.util.Comparator;

/**
 * Orders items by their letter, A to Z, with "#" last.
 */
public class LettersComparator implements Comparator<AZItemEntity<?>> {
    @Override
    public int compare(AZItemEntity<?> a, AZItemEntity<?> b) {
        boolean aOther = "#".equals(a.getSortLetters());
        boolean bOther = "#".equals(b.getSortLetters());
        // When exactly one side is "#", that side goes after the other, e.g. compare("#", "B")
        // gives 1. Otherwise plain string order applies, so two "#" items compare equal.
        if (aOther != bOther) {
            return aOther ? 1 : -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
