// Stand-in for the ad SDK's splash modes, which no registry serves.
package cn.domob.android.ads;

public enum v {
	DomobSplashModeFullScreen
}
