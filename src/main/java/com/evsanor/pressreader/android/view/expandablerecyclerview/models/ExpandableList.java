package com.evsanor.pressreader.android.view.expandablerecyclerview.models;

import java.util.List;

/**
 * The groups and which of them are expanded, with the mapping between flat (visible row)
 * positions and group/child positions. A collapsed group takes one row, an expanded one takes
 * one row plus one per child.
 */
public class ExpandableList {
  public List<? extends ExpandableGroup> groups;
  public boolean[] expandedGroupIndexes;

  public ExpandableList(List<? extends ExpandableGroup> groups) {
    this.groups = groups;
    // There is one flag per group, and all start false, so every group begins collapsed. The
    // length is fixed here and must equal groups.size() for every later lookup.
    expandedGroupIndexes = new boolean[groups.size()];
  }

  private int numberOfVisibleItemsInGroup(int group) {
    return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
  }

  public int getVisibleItemCount() {
    int count = 0;
    for (int i = 0; i < groups.size(); i++) {
      count += numberOfVisibleItemsInGroup(i);
    }
    return count;
  }

  /**
   * Maps a visible row to its group and child. Example: group 0 expanded with 2 children and group
   * 1 collapsed give flat 0 as group 0, flat 1 and 2 as its children 0 and 1, and flat 3 as group
   * 1. A flPos at or beyond getVisibleItemCount throws.
   */
  public ExpandableListPosition getUnflattenedPosition(int flPos) {
    int adapted = flPos;
    for (int i = 0; i < groups.size(); i++) {
      int groupItemCount = numberOfVisibleItemsInGroup(i);
      if (adapted == 0) {
        return ExpandableListPosition.obtain(ExpandableListPosition.GROUP, i, -1, flPos);
      } else if (adapted < groupItemCount) {
        return ExpandableListPosition.obtain(ExpandableListPosition.CHILD, i, adapted - 1, flPos);
      }
      adapted -= groupItemCount;
    }
    throw new RuntimeException("Unknown state");
  }

  /** The flat position of the group's own row. */
  public int getFlattenedGroupIndex(ExpandableListPosition listPosition) {
    int runningTotal = 0;
    for (int i = 0; i < listPosition.groupPos; i++) {
      runningTotal += numberOfVisibleItemsInGroup(i);
    }
    return runningTotal;
  }

  /**
   * The +1 skips the group's own row. Example: if group 0 is expanded with 2 children, child 0 of
   * group 1 is at 3 + 0 + 1 = 4.
   */
  public int getFlattenedChildIndex(int groupIndex, int childIndex) {
    int runningTotal = 0;
    for (int i = 0; i < groupIndex; i++) {
      runningTotal += numberOfVisibleItemsInGroup(i);
    }
    return runningTotal + childIndex + 1;
  }

  public ExpandableGroup getExpandableGroup(ExpandableListPosition listPosition) {
    return groups.get(listPosition.groupPos);
  }
}
