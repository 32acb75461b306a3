/*
 * Declares no members of its own and behaves exactly like its superclass.
 */
package unnamed;

public final class PlainResult extends com.netease.common.sns.weibo.response.WeiboUpdateStatusResponse {
}
