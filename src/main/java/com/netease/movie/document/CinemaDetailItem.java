/*
 * Empty model class with no fields or behavior of its own.
 */
package com.netease.movie.document;

public class CinemaDetailItem
{
}
