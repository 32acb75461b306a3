/*
 * Thrown by HttpExecutor.execute when connecting or reading times out; only this package can
 * create one.
 */
package com.netease.urs.http;

public final class HttpTimeoutException extends Exception
{
  HttpTimeoutException()
  {
    super("");
  }

  HttpTimeoutException(String message)
  {
    super(message);
  }
}
