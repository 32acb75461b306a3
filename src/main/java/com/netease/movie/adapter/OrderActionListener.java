package com.netease.movie.adapter;

/**
 * The order list's screen, told when an unpaid order on it runs out of time.
 */
public interface OrderActionListener {
    void showTimeoutDialog();
}
