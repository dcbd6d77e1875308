// Stand-in for the Umeng social-share SDK: share content for e-mail.
package com.umeng.socialize.media;

public class MailShareContent extends BaseShareContent {
}
