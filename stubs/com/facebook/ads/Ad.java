// Stand-in for Facebook Audience Network: not that SDK's code; written from this project's
// calls so that they run here.
package com.facebook.ads;

/** An ad of any format, as its listener hears of it. */
public interface Ad {
}
