// Stand-in shop server: the routes of product details, collections, freight.
package shopserver;

import org.json.JSONException;

class DetailApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
