package com.evsanor.pressreader.android.view.expandablerecyclerview.models;

/**
 * A position in the grouped list: the group index and, for a child row, the child index within
 * its group.
 */
public class ExpandableListPosition {

  public static final int CHILD = 1;
  public static final int GROUP = 2;

  public int groupPos;
  /** The child index within the group, or -1 for a group row. */
  public int childPos;
  /**
   * The visible row index this position was resolved from.
   */
  public int flatListPos;
  /** CHILD or GROUP. */
  public int type;

  /**
   * Builds a fresh instance on every call, so a caller may keep and change the result without
   * affecting others.
   */
  public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
    ExpandableListPosition position = new ExpandableListPosition();
    position.type = type;
    position.groupPos = groupPos;
    position.childPos = childPos;
    position.flatListPos = flatListPos;
    return position;
  }
}
