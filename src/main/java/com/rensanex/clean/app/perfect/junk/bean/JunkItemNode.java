/*
 * Wraps a list of items so it can travel as a Parcelable. writeToParcel writes the list, and the
 * Parcel constructor, reached through CREATOR, reads it back in the same order.
 */
package com.rensanex.clean.app.perfect.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.rensanex.clean.app.perfect.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {
    private List items = new ArrayList();

    public JunkItemNode() {
        super();
    }

    public JunkItemNode(Parcel p) {
        // Reads with JunkItem's class loader so elements of that class can be rebuilt; it must
        // mirror the single writeList call in writeToParcel.
        items = p.readArrayList(JunkItem.class.getClassLoader());
    }


    static final class JunkItemNodeCreator implements Parcelable.Creator {
        public final JunkItemNode fromParcel(Parcel p) {
            return new JunkItemNode(p);
        }

        public final JunkItemNode[] newArrayOf(int n) {
            return new JunkItemNode[n];
        }

        @Override
        public Object createFromParcel(Parcel p) {
            return fromParcel(p);
        }

        @Override
        public Object[] newArray(int n) {
            return newArrayOf(n);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeList(this.items);
    }


    public static final Parcelable.Creator CREATOR = new JunkItemNodeCreator();
}
