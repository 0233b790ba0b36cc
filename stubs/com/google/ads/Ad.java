// Stand-in for the Google AdMob SDK's Ad: an ad that an AdListener hears about.
package com.google.ads;

public interface Ad {
}
