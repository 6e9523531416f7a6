// Stand-in shop server: the routes of home lists, categories and search.
package shopserver;

import org.json.JSONException;

class BrowseApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
