/*
 * Holds a single private login status code with no accessors.
 */
package com.netease.movie.document;

public class LoginStatus
{
  private int logingStatus;
}
