// Stand-in shop server: the routes of sign-in, registration, third-party accounts, push-id binding.
package shopserver;

import org.json.JSONException;

class AccountApi {
    static void routes(ShopServer s) throws JSONException {
    }
}
