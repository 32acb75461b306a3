package unnamed;

import android.os.Bundle;

/**
 * YXMessage的消息内容接口
 * 定义了易信SDK的消息内容所要实现的功能
 */
public interface BundleSerializable {

    /**
     * 从Bundle中读取数据
     * 
     * @param bundle
     *            数据读取bundle
     */
    public void read(Bundle bundle);

    /**
     * 返回Json表示信息，用于输出log
     * 
     * @return Json串
     */
    public String toJson4Log();

    /**
     * 进行内容合法性校验
     * 
     * @param sendInfo
     *            校验信息
     * @return true:校验成功; false:校验失败
     */
	public boolean verifyData(SendInfo sendInfo);

    /**
     * 将数据写入Bundle
     * 
     * @param bundle
     *            数据存放Bundle
     */
    public void write(Bundle bundle);
}
