// Stand-in for Facebook Audience Network's AdError, which is not rebuilt here: a plain "no fill".
package com.facebook.ads;

public class AdError {
}
