// Stand-in shop server: the routes of the user centre.
package shopserver;

import org.json.JSONException;

class MeApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
