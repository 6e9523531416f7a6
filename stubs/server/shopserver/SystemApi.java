// Stand-in shop server: the routes of messages, settings, feedback.
package shopserver;

import org.json.JSONException;

class SystemApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
