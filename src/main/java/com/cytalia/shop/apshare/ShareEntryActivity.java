/*
 * Subclasses Umeng's ShareCallbackActivity without adding any members, so all behaviour comes from
 * that base class.
 */
package com.cytalia.shop.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
