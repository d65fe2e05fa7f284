// Stand-in for Google Mobile Ads' VideoController of a native ad's video.
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract boolean hasVideoContent();
}
