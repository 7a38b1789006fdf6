// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK: there is no sharing service here, so init has
// nothing to set up.
package com.mob;

import android.content.Context;

public class MobSDK {

	public static void init(Context context) {
	}
}
