// Stand-in for the Facebook SDK's ShareContent, the common type of link and photo content.
package com.facebook.share.model;

public abstract class ShareContent {
}
