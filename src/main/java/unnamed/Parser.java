/*
 * Base for response parsers: HttpRequestTask calls parse on the buffered response stream to get a
 * NetworkResponse.
 */
package unnamed;

import java.io.BufferedInputStream;

/**
 * 数据解析基类
 */
public abstract class Parser {

	protected abstract NetworkResponse parser(String response);

	protected abstract Parser createParser();

	public abstract NetworkResponse parse(BufferedInputStream in);
}
