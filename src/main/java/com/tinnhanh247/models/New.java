/*
 * Holds one article in three forms: a Room row of the articles table, a Parcelable passed between
 * components, and an object built from a server JSON item. Room builds rows through the public
 * no-argument constructor and the setters, because the other two constructors carry @Ignore. The
 * Parcel constructor and writeToParcel must list the same fields in the same order.
 */
package com.tinnhanh247.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

/** An article, as the news server sends it and as the `articles` table stores it. */
@Entity(tableName = "articles")
public class New implements Parcelable {

    /**
     * Room assigns the key when a row is inserted with rowId 0, which is the value both other
     * constructors leave.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_Id")
    private int rowId;
    private String id;
    private String thumb;
    private String title;
    private String source;
    private String publishedDate;
    private String catId;
    /**
     * Not read from JSON; it stays 0 until setNextPage is called.
     */
    private int nextPage;
    private boolean homePage;

    public New() {
    }

    /** Reads an article of the news server's JSON. */
    @Ignore
    public New(JSONObject json, boolean homePage) {
        // optString gives an empty string for a missing key, so absent fields read as empty rather
        // than null, and rowId and nextPage stay 0.
        this.id = json.optString("id");
        this.catId = json.optString("catId");
        this.title = json.optString("title");
        this.source = json.optString("source");
        this.publishedDate = json.optString("publishedDate");
        this.thumb = json.optString("thumb");
        this.homePage = homePage;
    }

    @Ignore
    protected New(Parcel in) {
        // The read order matches writeToParcel exactly: rowId, id, thumb, title, source,
        // publishedDate, catId, nextPage, homePage. A field added to one side must be added to the
        // other at the same place.
        rowId = in.readInt();
        id = in.readString();
        thumb = in.readString();
        title = in.readString();
        source = in.readString();
        publishedDate = in.readString();
        catId = in.readString();
        nextPage = in.readInt();
        homePage = in.readByte() != 0;
    }

    public static final Creator<New> CREATOR = new Creator<New>() {
        @Override
        public New createFromParcel(Parcel in) {
            return new New(in);
        }

        @Override
        public New[] newArray(int size) {
            return new New[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowId);
        dest.writeString(id);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(source);
        dest.writeString(publishedDate);
        dest.writeString(catId);
        dest.writeInt(nextPage);
        // homePage travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (homePage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /** The article's id on the news server. */
    public String getArticleId() {
        return id;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * Returns the same field as getArticleId.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isHomePage() {
        return homePage;
    }

    public void setHomePage(boolean homePage) {
        this.homePage = homePage;
    }
}
