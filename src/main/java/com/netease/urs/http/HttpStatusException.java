/*
 * Thrown by HttpExecutor.execute when the response status is anything but 200.
 */
package com.netease.urs.http;

public final class HttpStatusException extends Exception
{
  public HttpStatusException()
  {
    super("");
  }

  public HttpStatusException(String message)
  {
    super(message);
  }
}
