// Stand-in for the ad SDK's splash listener, which no registry serves: a_() is called when the
// splash is shown, b_() when it closes, c_() when it fails.
package cn.domob.android.ads;

public interface w {

	void a_();

	void b_();

	void c_();
}
