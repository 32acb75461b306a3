/*
 * Lookup table from SharePlatform ordinals to case numbers 1 to 7 for the seven listed platforms,
 * built once when the class loads; every other platform maps to 0.
 */
package unnamed;

import com.netease.movie.share.SharePlatform;

public final class SharePlatformSwitchMap {
    static final int[] map;

    static {
        map = new int[SharePlatform.values().length];
        // Each entry is guarded separately, so a constant missing from the enum at run time throws
        // NoSuchFieldError. That error is skipped, leaving its slot at 0 and the other entries
        // filled.
        try
        {
            map[SharePlatform.WECHAT.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            map[SharePlatform.WECHAT_TIMELINE.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            map[SharePlatform.YIXIN.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        try
        {
            map[SharePlatform.YIXIN_TIMELINE.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror3) { }
        try
        {
            map[SharePlatform.WEIBO.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror4) { }
        try
        {
            map[SharePlatform.QQ.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror5) { }
        try
        {
            map[SharePlatform.QQ_ZONE.ordinal()] = 7;
        }
        catch (NoSuchFieldError nosuchfielderror6) { }
    }
}
