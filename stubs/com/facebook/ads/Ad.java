// Stand-in for Facebook Audience Network's Ad, which is not rebuilt here: no members are called.
package com.facebook.ads;

public interface Ad {
}
