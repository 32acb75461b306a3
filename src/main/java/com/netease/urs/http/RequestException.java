/*
 * Thrown by HttpExecutor.execute for failures that are neither timeouts nor bad status codes.
 */
package com.netease.urs.http;

public final class RequestException extends Exception
{
  public RequestException()
  {
    super("");
  }

  public RequestException(String message)
  {
    super(message);
  }
}
