// Stand-in for the JPush client SDK's TagAliasCallback (cn.jpush.android.api): JPush is not served here.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
