// Stand-in for the StartApp ad type: the ad service is not rebuilt here (see README).
package com.startapp.android.publish;

/**
 * What AdEventListener is told about.
 */
public class Ad {
}
