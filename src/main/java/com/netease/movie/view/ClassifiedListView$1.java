/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.movie.view;

class ClassifiedListView$1 {}
