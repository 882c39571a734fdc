// Stand-in for the ad service's settings: the placements a banner can be shown in.
package com.mivorio.dev706007.app826014;

public final class AdSettings {
    public enum AdPlacement {
        CONTENT
    }
}
