package com.evsanor.pressreader.android.view.expandablerecyclerview.listeners;

/**
 * Called for a click on a group row; the result tells the caller whether the group is now
 * expanded.
 */
public interface OnGroupClickListener {

  /**
   * @param flatPos the flat position (raw index within the list of visible items) of the group
   * @return true when the click expanded the group, false when it collapsed it or did nothing
   */
  boolean onGroupClick(int flatPos);
}
