// Stand-in for the Umeng update SDK (obfuscated name): listener told the outcome of an update
// check, with the status and the update found (null when there is none).
package com.umeng.update;

public interface k {
	void a(int status, o response);
}
