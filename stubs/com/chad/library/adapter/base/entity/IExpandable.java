/*
 * A stand-in for IExpandable of BRVAH 2.x (no registry serves 2.x): an item whose sub items the adapter
 * shows below it once expanded.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
