/*
 * Receives a tap on a list item as the item's adapter position.
 */
package com.mivorio.dev706007.app826014;

public interface ItemClickListener {
    void onItemClick(int position);
}
