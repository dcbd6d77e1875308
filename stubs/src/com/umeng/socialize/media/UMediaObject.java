// Stand-in for the Umeng social-share SDK: anything the share service can be given to share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
