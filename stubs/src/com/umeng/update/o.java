// Stand-in for the Umeng update SDK (obfuscated name): the update description handed to the
// app's update listener; the stand-in never has an update, so it passes none.
package com.umeng.update;

public class o {
}
