/*
 * Declares an empty class with no fields or methods.
 */
package com.common.image_loader;

public class BitmapUtil
{

}
