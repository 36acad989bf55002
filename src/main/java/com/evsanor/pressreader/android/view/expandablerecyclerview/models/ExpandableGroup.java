/*
 * Holds a group title and its child list and lets both travel through an Android Parcel.
 * writeToParcel writes the title, a presence byte, the size, the runtime class of the first item
 * and then the list. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order, so the two methods must change together. A null list is written as byte 0x00 with size 0
 * and read back as null, which getItemCount then reports as 0.
 */
package com.evsanor.pressreader.android.view.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of child items shown by ExpandableRecyclerViewAdapter.
 */
public class ExpandableGroup<T extends Parcelable> implements Parcelable {
  private String title;
  private List<T> items;

  public ExpandableGroup(String title, List<T> items) {
    this.title = title;
    this.items = items;
  }

  public String getTitle() {
    return title;
  }

  public List<T> getItems() {
    return items;
  }

  public int getItemCount() {
    // A null list counts as zero children instead of failing.
    return items == null ? 0 : items.size();
  }

  @Override
  public String toString() {
    return "ExpandableGroup{title='" + title + "', items=" + items + '}';
  }

  @SuppressWarnings("unchecked")
  protected ExpandableGroup(Parcel in) {
    title = in.readString();
    byte hasItems = in.readByte();
    // The size is read even when no list follows, because writeToParcel writes it in both branches
    // (0 for a null list); here it only presizes the new ArrayList.
    int size = in.readInt();
    if (hasItems == 0x01) {
      items = new ArrayList<>(size);
      // The first item's class supplies the class loader for unmarshalling the elements; an empty
      // list was written with a null class, so readList gets a null loader.
      Class<?> type = (Class<?>) in.readSerializable();
      in.readList(items, type != null ? type.getClassLoader() : null);
    } else {
      items = null;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    if (items == null) {
      dest.writeByte((byte) (0x00));
      dest.writeInt(0);
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeInt(items.size());
      // Only the first element's class is recorded and it stands for the whole list when reading;
      // an empty list writes null here.
      final Class<?> objectsType = items.isEmpty() ? null : items.get(0).getClass();
      dest.writeSerializable(objectsType);
      dest.writeList(items);
    }
  }

  /**
   * Android rebuilds groups from a Parcel through this object; it uses the raw type, so rebuilt
   * groups carry no element type.
   */
  @SuppressWarnings("unused")
  public static final Creator<ExpandableGroup> CREATOR = new Creator<ExpandableGroup>() {
    @Override
    public ExpandableGroup createFromParcel(Parcel in) {
      return new ExpandableGroup(in);
    }

    @Override
    public ExpandableGroup[] newArray(int size) {
      return new ExpandableGroup[size];
    }
  };
}
