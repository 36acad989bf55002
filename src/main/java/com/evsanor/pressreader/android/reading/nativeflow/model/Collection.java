/*
 * Models a bookmark collection that can be parsed from server JSON, built by static factories for
 * system, channel and local collections, or restored from a Parcel, and that can be written back
 * to JSON and to a Parcel. A collection is identified either by a server id string or, when
 * created locally, by a numeric offline id. Both JSON parsing and toJson use the id when it is
 * present and the offline id only otherwise. On parse, the read-later id forces the system type,
 * and the names of system and sharing collections are capitalised.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

public class Collection implements Parcelable {
    @Retention(RetentionPolicy.SOURCE)
    public @interface COLLECTION_TYPE {
    }

    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_SHARING = 3;

    private String mId;
    /**
     * Starts at -1 for collections that have no local offline id. Only createLocalCollection, JSON
     * that carries offline_id and the Parcel constructor replace it, and because the type is boxed
     * it can also be null.
     */
    private Long mOfflineId = Long.valueOf(-1);
    private String mCount;
    private String mName;
    private boolean mIsBookmarkAssigned;
    private int mPosition;
    private boolean mIsPublic;

    @COLLECTION_TYPE
    private int mType;

    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    private Collection() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: position, id, count, name,
     * public flag, bookmark flag, type, offline id. Changing one side without the other shifts
     * every later value. Booleans travel as single bytes, where nonzero means true.
     */
    protected Collection(Parcel in) {
        mPosition = in.readInt();
        mId = in.readString();
        mCount = in.readString();
        mName = in.readString();
        mIsPublic = in.readByte() != 0;
        mIsBookmarkAssigned = in.readByte() != 0;
        mType = in.readInt();
        mOfflineId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Carries only the CHANNEL id, which isChannel tests. Its type stays 0, so it is neither a
     * system nor a user collection.
     */
    public static Collection channel() {
        Collection collection = new Collection();
        collection.mId = CHANNEL;
        return collection;
    }

    /**
     * ALL and READ_LATER each build a new instance on every call, with a fixed id and name and
     * TYPE_SYSTEM, so isAllCollection is true for both.
     */
    public static Collection ALL() {
        Collection readLater = new Collection();

        readLater.mId = "all";
        readLater.mName = "All";
        readLater.mType = TYPE_SYSTEM;
        return readLater;
    }

    public static Collection READ_LATER() {
        Collection readLater = new Collection();

        readLater.mId = "readlater";
        readLater.mName = "Read later";
        readLater.mType = TYPE_SYSTEM;
        return readLater;
    }

    public static Collection createCollection(String collectionId) {
        Collection collection = new Collection();
        collection.mId = collectionId;
        return collection;
    }

    public static Collection createCollection(String collectionId, String collectionName) {
        Collection collection = new Collection();
        collection.mId = collectionId;
        collection.mName = collectionName;
        return collection;
    }

    public static Collection createLocalCollection(Long offlineId, String name, boolean isPublic) {
        Collection collection = new Collection();
        collection.mOfflineId = offlineId;
        collection.mName = name;
        collection.mIsPublic = isPublic;
        collection.mType = TYPE_USER;
        return collection;
    }

    public static final String COLLECTION_ID = "id";
    public static final String COLLECTION_OFFLINE_ID = "offline_id";
    public static final String COLLECTION_CONTENT_COUNT = "contentCount";
    public static final String COLLECTION_NAME = "name";
    public static final String COLLECTION_TYPE = "type";
    public static final String COLLECTION_IS_PUBLIC = "isPublic";
    public static final String CHANNEL = "channel";

    public Collection(JsonObject collectionObject) {
        // Only one identifier is read: a present id wins and offline_id is ignored, which leaves
        // mOfflineId at -1.
        if (collectionObject.has(COLLECTION_ID)) {
            mId = JsonHelper.getAsString(collectionObject, COLLECTION_ID);
        } else if (collectionObject.has(COLLECTION_OFFLINE_ID)){
            mOfflineId = JsonHelper.getAsLong(collectionObject, COLLECTION_OFFLINE_ID);
        }
        mCount = JsonHelper.getAsString(collectionObject, COLLECTION_CONTENT_COUNT);
        mName = JsonHelper.getAsString(collectionObject, COLLECTION_NAME);
        mIsPublic = JsonHelper.getAsBoolean(collectionObject, COLLECTION_IS_PUBLIC);
        mType = JsonHelper.getAsInt(collectionObject, COLLECTION_TYPE);


        // Read-later becomes TYPE_SYSTEM whatever type the JSON sent, so the capitalisation below
        // and isAllCollection treat it like the other system collections.
        if (isReadLater()) {
            mType = TYPE_SYSTEM;
        }

        // The first letter of the name is upper-cased, so "read later" becomes "Read later"; user
        // collection names are kept as received.
        if (mType == TYPE_SYSTEM || mType == TYPE_SHARING) {
            mName = mName.substring(0, 1).toUpperCase() + mName.substring(1);
        }
    }

    public static Collection parse(JsonObject collection) {
        return new Collection(collection);
    }

    public String getId() {
        return mId;
    }

    public Long getOfflineId() {
        return mOfflineId;
    }

    public String getCount() {
        return mCount;
    }

    public String getName() {
        return mName;
    }

    public boolean isPublic() {
        return mIsPublic;
    }

    public boolean isBookmarkAssigned() {
        return mIsBookmarkAssigned;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getType() {
        return mType;
    }

    public boolean isChannel() {
        return !TextUtils.isEmpty(mId) && mId.equals(CHANNEL);
    }

    /**
     * Tests the type, not the id, so it is true for every TYPE_SYSTEM collection, ALL and
     * READ_LATER alike; isAll compares the id instead.
     */
    public boolean isAllCollection() {
        return mType == TYPE_SYSTEM;
    }

    public void setBookmarkAssigned(boolean bookmarkAssigned) {
        mIsBookmarkAssigned = bookmarkAssigned;
    }

    public boolean isReadLater() {
        return "readlater".equals(mId);
    }

    public boolean isAll() {
        return "all".equals(mId);
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }

        return super.toString();
    }

    /**
     * Type, name and the public flag are always written. The id is added if it is non-empty,
     * otherwise the offline id if it is non-null, so a collection with neither a server id nor a
     * local offline id writes offline_id as -1. Count, position and the bookmark flag are left
     * out.
     */
    public JsonElement toJson() {
        JsonHelper.JsonBuilder jsonBuilder = new JsonHelper.JsonBuilder().
                add(COLLECTION_TYPE, mType)
                .add(COLLECTION_NAME, mName)
                .add(COLLECTION_IS_PUBLIC, mIsPublic);
        if(!TextUtils.isEmpty(mId)) {
            jsonBuilder.add(COLLECTION_ID, mId);
        } else if(mOfflineId != null){
            jsonBuilder.add(COLLECTION_OFFLINE_ID, mOfflineId);
        }
        return jsonBuilder.build();
    }

    /**
     * A null input yields an empty set. Duplicate ids collapse into one entry, and collections
     * without a server id add a null entry.
     */
    public static Set<String> extractIds(Set<Collection> collectionsList) {
        Set<String> ids = collectionsList != null ?
                new HashSet<>(collectionsList.size()) :
                new HashSet<>(0);
        if (null != collectionsList) {
            for (Collection collection : collectionsList) {
                ids.add(collection.getId());
            }
        }

        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the contract the Parcel constructor reads back. writeValue keeps a null
     * offline id as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPosition);
        dest.writeString(mId);
        dest.writeString(mCount);
        dest.writeString(mName);
        dest.writeByte((byte) (mIsPublic ? 1 : 0));
        dest.writeByte((byte) (mIsBookmarkAssigned ? 1 : 0));
        dest.writeInt(mType);
        dest.writeValue(mOfflineId);
    }
}
