package unnamed;

/**
 * 回调方法
 */
public interface ResultCallback {

    /**
     * 结果回调方法
     *
     * @param result 结果
     */
    void onResult(boolean result);
}
