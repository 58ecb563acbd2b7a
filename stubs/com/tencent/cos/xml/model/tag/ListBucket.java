// Stand-in for the Tencent COS client (not served; its cloud is a folder on this machine, see CosXmlService).
package com.tencent.cos.xml.model.tag;

import java.util.List;

public class ListBucket {
    public List<Contents> contentsList;
    public List<CommonPrefixes> commonPrefixesList;

    public static class Contents {
        public String key;
    }

    public static class CommonPrefixes {
        public String prefix;
    }
}
