/*
 * Orders province rows, each a list of strings, by the first character of their third element, the
 * pinyin initials that ProvinceHandler appends.
 */
package com.prisaria.love.activity;

import java.util.ArrayList;
import java.util.Comparator;

class InitialComparator implements Comparator {
    final ProvinceHandler handler;

    InitialComparator(ProvinceHandler provinceHandler) {
        this.handler = provinceHandler;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareInitials((ArrayList) object1, (ArrayList) object2);
    }

    public int compareInitials(ArrayList<String> a1, ArrayList<String> a2) {
        // Only one character is compared, so rows sharing an initial tie; Collections.sort is
        // stable, so they keep their earlier relative order.
        return a1.get(2).substring(0, 1).compareTo(a2.get(2).substring(0, 1));
    }
}
