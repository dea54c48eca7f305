// Stand-in for the Weibo SDK's statuses open API: the app only declares a field of this type.
package com.sina.weibo.sdk.openapi.legacy;

public class StatusesAPI {
}
