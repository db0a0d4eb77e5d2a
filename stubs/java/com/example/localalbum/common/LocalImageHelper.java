/* Stand-in for the LocalAlbum module's image helper (an outside album module, not served): holds the images picked in
   LocalAlbum until the caller reads them back, and the number of images the caller already has. */
package com.example.localalbum.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LocalImageHelper {
    /** Most images one case may hold; the album lets the user pick only the rest. */
    public static final int MAX_IMAGES = 9;

    private static final LocalImageHelper INSTANCE = new LocalImageHelper();

    private final List<LocalFile> checkedItems = new ArrayList<>();
    private boolean resultOk;
    private int currentSize;

    public static LocalImageHelper getInstance() {
        return INSTANCE;
    }

    /** Forgets the picks and sizes of an earlier screen. */
    public void clear11() {
        checkedItems.clear();
        resultOk = false;
        currentSize = 0;
    }

    /** The images picked in the album, in the order they were picked. */
    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /** One image: where it is on the device (or on the server), the date it is filed under and its tag. */
    public static class LocalFile implements Parcelable {
        private String originalUri;
        private String thumbnailUri;
        private String remoteUrl;
        private String date;
        private int tag;

        public LocalFile() {
        }

        protected LocalFile(Parcel in) {
            originalUri = in.readString();
            thumbnailUri = in.readString();
            remoteUrl = in.readString();
            date = in.readString();
            tag = in.readInt();
        }

        public String getOriginalUri() {
            return originalUri;
        }

        public void setOriginalUri(String originalUri) {
            this.originalUri = originalUri;
        }

        public String getThumbnailUri() {
            return thumbnailUri;
        }

        public void setThumbnailUri(String thumbnailUri) {
            this.thumbnailUri = thumbnailUri;
        }

        public String getRemoteUrl() {
            return remoteUrl;
        }

        public void setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(originalUri);
            dest.writeString(thumbnailUri);
            dest.writeString(remoteUrl);
            dest.writeString(date);
            dest.writeInt(tag);
        }

        public static final Creator<LocalFile> CREATOR = new Creator<LocalFile>() {
            @Override
            public LocalFile createFromParcel(Parcel in) {
                return new LocalFile(in);
            }

            @Override
            public LocalFile[] newArray(int size) {
                return new LocalFile[size];
            }
        };
    }
}
