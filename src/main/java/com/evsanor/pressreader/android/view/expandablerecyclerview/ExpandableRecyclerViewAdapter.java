package com.evsanor.pressreader.android.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.view.expandablerecyclerview.listeners.OnGroupClickListener;
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup;
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableList;
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableListPosition;
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.ChildViewHolder;
import com.evsanor.pressreader.android.view.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Adapter of a two-level list: group rows that expand on click to show their children below.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

  protected ExpandableList expandableList;

  public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
    this.expandableList = new ExpandableList(groups);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case ExpandableListPosition.GROUP:
        GVH gvh = onCreateGroupViewHolder(parent, viewType);
        gvh.setOnGroupClickListener(this);
        return gvh;
      case ExpandableListPosition.CHILD:
        return onCreateChildViewHolder(parent, viewType);
      default:
        throw new IllegalArgumentException("viewType is not valid");
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
    ExpandableGroup group = expandableList.getExpandableGroup(listPos);
    switch (listPos.type) {
      case ExpandableListPosition.GROUP:
        onBindGroupViewHolder((GVH) holder, position, group);
        if (isGroupExpanded(group)) {
          ((GVH) holder).expand();
        } else {
          ((GVH) holder).collapse();
        }
        break;
      case ExpandableListPosition.CHILD:
        onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        break;
    }
  }

  @Override
  public int getItemCount() {
    return expandableList.getVisibleItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return expandableList.getUnflattenedPosition(position).type;
  }

  /**
   * Toggles the clicked group. Returns true when it is now expanded.
   */
  @Override
  public boolean onGroupClick(int flatPos) {
    if (flatPos == RecyclerView.NO_POSITION) {
      return false;
    }
    ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
    boolean expanded = expandableList.expandedGroupIndexes[listPos.groupPos];
    int groupFlatPos = expandableList.getFlattenedGroupIndex(listPos);
    int childCount = expandableList.groups.get(listPos.groupPos).getItemCount();
    expandableList.expandedGroupIndexes[listPos.groupPos] = !expanded;
    notifyItemChanged(groupFlatPos);
    if (childCount > 0) {
      if (expanded) {
        notifyItemRangeRemoved(groupFlatPos + 1, childCount);
      } else {
        notifyItemRangeInserted(groupFlatPos + 1, childCount);
      }
    }
    return !expanded;
  }

  public boolean isGroupExpanded(ExpandableGroup group) {
    int index = expandableList.groups.indexOf(group);
    return index >= 0 && expandableList.expandedGroupIndexes[index];
  }

  public List<? extends ExpandableGroup> getGroups() {
    return expandableList.groups;
  }

  public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

  public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

  public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

  public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);
}
