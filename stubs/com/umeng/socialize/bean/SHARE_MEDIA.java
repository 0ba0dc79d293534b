// Stand-in for UMeng share's SHARE_MEDIA: the platforms the app lists.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QZONE, QQ }
