package unnamed;

/**
 * 空任务结果，接口请求成功或失败可以从retcode和retdesc中取得
 * 
 *
 */
public final class EmptyResult extends NetworkResponse
{
}
