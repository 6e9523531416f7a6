// Stand-in shop server: the routes of cart, orders, payment, invoices.
package shopserver;

import org.json.JSONException;

class OrderApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
