// Stand-in for the Umeng update SDK (obfuscated name): listener told which button of the update
// dialog was pressed; the stand-in never shows that dialog.
package com.umeng.update;

public interface a_2 {
	void a(int status);
}
