/*
 * Receives each order whose tick reaches zero in expireOrders, before that order is marked
 * expired.
 */
package unnamed;

import com.netease.movie.document.Order;

public interface OrderExpireListener {
    void onOrderExpired(Order order);
}
