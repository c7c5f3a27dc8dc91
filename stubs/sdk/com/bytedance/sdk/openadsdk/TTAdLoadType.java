// Stand-in for the ad SDK (not served by any registry reachable here): only the members the app
// calls. The SDK initialises successfully and every ad request reports an error, so no ad shows.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType { PRELOAD }
