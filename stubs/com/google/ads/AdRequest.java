// Stand-in for the ad SDK's AdRequest (the SDK is not available here): carries nothing.
package com.google.ads;

public class AdRequest {
}
