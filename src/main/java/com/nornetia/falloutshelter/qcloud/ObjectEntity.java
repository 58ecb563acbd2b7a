/*
 * Flattens a bucket listing into one list of entries, each holding either a common prefix (type 0)
 * or an object's contents (type 1), with the other field null. Prefixes come first, then objects,
 * each group in listing order.
 */
package com.nornetia.falloutshelter.qcloud;

import android.text.TextUtils;

import com.tencent.cos.xml.model.tag.ListBucket;

import java.util.ArrayList;
import java.util.List;

public class ObjectEntity {

    private int type;
    private ListBucket.Contents contents;
    private ListBucket.CommonPrefixes commonPrefixes;

    public ObjectEntity(int type, ListBucket.Contents contents, ListBucket.CommonPrefixes commonPrefixes) {
        this.type = type;
        this.contents = contents;
        this.commonPrefixes = commonPrefixes;
    }

    /**
     * A null listing or null sublists give an empty or shorter list, never null. Example: two
     * prefixes plus keys a and b with except set to b give prefix, prefix, a. An empty or null
     * except skips nothing.
     */
    public static List<ObjectEntity> listBucket2ObjectList(ListBucket listBucket, String except) {
        List<ObjectEntity> objectList = new ArrayList<>();
        if (listBucket != null) {
            if (listBucket.commonPrefixesList != null) {
                for (ListBucket.CommonPrefixes commonPrefixes : listBucket.commonPrefixesList) {
                    ObjectEntity object = new ObjectEntity(0, null, commonPrefixes);
                    objectList.add(object);
                }
            }
            if (listBucket.contentsList != null) {
                for (ListBucket.Contents contents : listBucket.contentsList) {
                    // Only an exact key match is dropped; keys that merely start with except are
                    // kept.
                    if (!TextUtils.isEmpty(except) && except.equals(contents.key)) {
                        continue;
                    }
                    ObjectEntity object = new ObjectEntity(1, contents, null);
                    objectList.add(object);
                }
            }
        }

        return objectList;
    }

    public ListBucket.CommonPrefixes getCommonPrefixes() {
        return commonPrefixes;
    }

    public ListBucket.Contents getContents() {
        return contents;
    }

    public int getType() {
        return type;
    }
}
